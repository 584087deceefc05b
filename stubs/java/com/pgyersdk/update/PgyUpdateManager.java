// Stand-in for the Pgyer update SDK's PgyUpdateManager. register() asks the update service (the backend stand-in,
// at RetrofitClient's base URL + "app/version") for the newest version and compares its version code with the
// app's (from the package info); downLoadApk() fetches the file into the app's external files dir reporting percent
// progress; installApk() starts the ACTION_VIEW install intent (a file:// Uri). Listeners are called on the main
// thread. The app's context comes from HSApplication.getAppContext() (the real SDK finds its own).
package com.pgyersdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.gson.Gson;
import com.meltafen.hs_network_library.RetrofitClient;
import com.meltafen.mos.HSApplication;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PgyUpdateManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Set by the last register(); downLoadApk reports to it. */
    private static DownloadFileListener downloadFileListener;

    public static class Builder {
        private boolean deleteHistroyApk;
        private UpdateManagerListener updateManagerListener;
        private DownloadFileListener downloadFileListener;

        /** Only the SDK's own update dialog uses this; the stand-in has none (the app sets its own listener). */
        public Builder setForced(boolean forced) {
            return this;
        }

        /** Only the SDK's own download dialog uses this; the stand-in has none (the app sets its own listener). */
        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        /** true: earlier downloaded APKs are deleted before the check. */
        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            this.downloadFileListener = listener;
            return this;
        }

        public void register() {
            PgyUpdateManager.downloadFileListener = downloadFileListener;
            final UpdateManagerListener listener = updateManagerListener;
            final boolean deleteHistory = deleteHistroyApk;
            new Thread(() -> {
                try {
                    if (deleteHistory) {
                        File[] old = apkDir().listFiles();
                        if (old != null) for (File f : old) f.delete();
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(RetrofitClient.getInstance().getBaseUrl() + "app/version").openConnection();
                    AppBean bean;
                    try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                        bean = new Gson().fromJson(r, AppBean.class);
                    }
                    if (bean == null) throw new IOException("empty version answer");
                    Context context = HSApplication.getAppContext();
                    long current = PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
                    MAIN.post(() -> {
                        if (listener == null) return;
                        if (bean.getVersionCode() > current) listener.onUpdateAvailable(bean);
                        else listener.onNoUpdateAvailable();
                    });
                } catch (Exception e) {
                    MAIN.post(() -> {
                        if (listener != null) listener.checkUpdateFailed(e);
                    });
                }
            }).start();
        }
    }

    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = downloadFileListener;
        new Thread(() -> {
            File file = null;
            try {
                file = new File(apkDir(), url.substring(url.lastIndexOf('/') + 1));
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                long total = c.getContentLengthLong();
                long done = 0;
                int last = -1;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last && listener != null) MAIN.post(() -> listener.onProgressUpdate(percent));
                        last = percent;
                    }
                }
                if (total > 0 && done != total) throw new IOException("incomplete download " + done + "/" + total);
                final File saved = file;
                if (listener != null) MAIN.post(() -> listener.downloadSuccessful(saved));
            } catch (Exception e) {
                if (file != null) file.delete();
                if (listener != null) MAIN.post(listener::downloadFailed);
            }
        }).start();
    }

    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HSApplication.getAppContext().startActivity(intent);
    }

    private static File apkDir() throws IOException {
        File dir = HSApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) throw new IOException("no download dir");
        return dir;
    }
}
