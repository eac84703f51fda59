/*
 * Downloads an APK to update.apk in the app's external files directory while showing progress.
 * showDownloadDialog opens a dialog with a 0–100 horizontal bar, then a worker thread copies the
 * response in 8 KB chunks. The cancel button only sets the volatile flag, which the loop checks
 * before each read. The finally block always disconnects and dismisses the dialog. Failures are
 * only logged, so callers learn nothing about the outcome.
 */
package com.dallevik.yxy1.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the new APK into the app's external files dir, showing a progress dialog. */
public class UpdateManage {
    private final Context mContext;
    private final String apkUrl;
    /**
     * volatile, so the worker thread sees the flag that the button sets on the UI thread.
     */
    private volatile boolean cancelled;

    public UpdateManage(Context context, String apkUrl) {
        mContext = context;
        this.apkUrl = apkUrl;
    }

    public void showDownloadDialog() {
        final ProgressBar progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        final Dialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("正在下载")
                .setView(progress)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelled = true;
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    int length = conn.getContentLength();
                    File apk = new File(mContext.getExternalFilesDir(null), "update.apk");
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while (!cancelled && (n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // getContentLength is -1 when the length is unknown, and the bar then
                            // stays at 0. The long sum keeps done × 100 from overflowing; for
                            // example, 4 MB of 8 MB gives 50.
                            if (length > 0) {
                                progress.setProgress((int) (done * 100 / length));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("UpdateManage", "download failed", e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Dialog.dismiss may be called from this thread, and it does nothing if the
                    // button already closed the dialog.
                    dialog.dismiss();
                }
            }
        }).start();
    }
}
