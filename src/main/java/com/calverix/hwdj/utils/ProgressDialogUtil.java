/*
 * Shows at most one progress dialog at a time. The dialog cannot be cancelled by the user and
 * stays in a static field until dismissProgressDialog clears it.
 */
package com.calverix.hwdj.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框, 同一时间只有一个
 */
public class ProgressDialogUtil {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        // Closing any earlier dialog first keeps just one dialog, even when show is called twice.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
