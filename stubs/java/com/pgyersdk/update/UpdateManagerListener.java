// Stand-in for the Pgyer update SDK's UpdateManagerListener: the result of PgyUpdateManager.Builder.register(),
// called on the main thread.
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    void onUpdateAvailable(AppBean appBean);

    void onNoUpdateAvailable();

    void checkUpdateFailed(Exception e);
}
