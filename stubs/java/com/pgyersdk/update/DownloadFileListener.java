// Stand-in for the Pgyer update SDK's DownloadFileListener: progress (percent in integers[0]) and the end of
// PgyUpdateManager.downLoadApk, called on the main thread.
package com.pgyersdk.update;

import java.io.File;

public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(File file);

    void onProgressUpdate(Integer... integers);
}
