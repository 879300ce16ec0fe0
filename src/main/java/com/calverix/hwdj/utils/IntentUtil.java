/*
 * Starts activities and reads back their argument, using one shared extra key, so each started
 * activity carries at most one value. A lazily created singleton holds no state. The target reads
 * the value with getActvityObj or getSerializableExtra, which return the same object.
 */
package com.calverix.hwdj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 界面跳转: 所有 go 方法用同一个 extra 传值, get 方法从它读取
 */
public class IntentUtil {

    private static final String EXTRA_KEY = "IntentUtil_extra";
    private static IntentUtil instance;

    private IntentUtil() {
    }

    public static synchronized IntentUtil get() {
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    public void goActivity(Context context, Class<?> cls) {
        context.startActivity(newIntent(context, cls));
    }

    public void goActivity(Context context, Class<?> cls, Serializable value) {
        Intent intent = newIntent(context, cls);
        intent.putExtra(EXTRA_KEY, value);
        context.startActivity(intent);
    }

    /**
     * value 须可序列化 (String, Integer, 实体类)
     */
    public void goActivityObj(Context context, Class<?> cls, Object value) {
        // Throws ClassCastException when value is not Serializable.
        goActivity(context, cls, (Serializable) value);
    }

    public Object getActvityObj(Activity activity) {
        return activity.getIntent().getSerializableExtra(EXTRA_KEY);
    }

    public Serializable getSerializableExtra(Activity activity) {
        return activity.getIntent().getSerializableExtra(EXTRA_KEY);
    }

    private Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
