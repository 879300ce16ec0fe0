/*
 * Stand-in for the China UMS unified payment SDK (com.chinaums.pppay.unify), which no package
 * registry serves. A billing stand-in: it takes the request, keeps it, and answers that the
 * payment did not complete. It pays nothing and credits nothing.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UnifyPayPlugin {

    private static final String TAG = "UnifyPayPlugin";

    private static UnifyPayPlugin instance;

    private final Context context;

    /** The last request sent, kept so it can be inspected. */
    public UnifyPayRequest lastRequest;

    private UnifyPayPlugin(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin(context);
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
        Log.e(TAG, "sendPayRequest payChannel=" + request.payChannel + " payData=" + request.payData + " -> unpaid");
        Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
