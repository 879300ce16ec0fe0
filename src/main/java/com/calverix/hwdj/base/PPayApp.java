/*
 * Application object that holds process-wide state: a static instance set in onCreate, the
 * logged-in user fields, a lazily built shared OkHttpClient and the list of activities still
 * running. Activities register and unregister themselves through addRunActivity and
 * removeRunActivity, and exitApp finishes whatever is left. initAPPDatas puts the user fields back
 * to the values the field initializers give.
 */
package com.calverix.hwdj.base;

import android.app.Activity;
import android.app.Application;

import com.calverix.hwdj.mvp.model.entity.VerUpdatedEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

/**
 * 应用入口 (manifest android:name)。保存登录用户和正在运行的界面。
 */
public class PPayApp extends Application {

    private static PPayApp instance;
    private OkHttpClient client;
    // 正在运行的界面
    private List<Activity> runActivities = new ArrayList<>();

    public String userId = "";
    public String userPhone = "";
    // 首页当前选中的游戏, 默认第一个游戏
    public String getgamestype = "1";
    // 当前进入的房间赛区
    public String roomsaction = "";
    // 版本更新信息
    public ArrayList<VerUpdatedEntity> mVerUpdated = new ArrayList<>();

    /**
     * Returns null until onCreate has run.
     */
    public static PPayApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initializes the xUtils library; Application.onCreate runs before any activity is
        // created.
        x.Ext.init(this);
    }

    /**
     * Retrofit 共用的 OkHttpClient, 只创建一次
     */
    public synchronized OkHttpClient genericClient() {
        // The synchronized method plus the null check mean every caller gets the same client, with
        // a 15 s connect timeout and 30 s read and write timeouts.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 退出登录: 清空用户数据
     */
    public void initAPPDatas() {
        userId = "";
        userPhone = "";
        getgamestype = "1";
        roomsaction = "";
        mVerUpdated = new ArrayList<>();
    }

    public void addRunActivity(Activity activity) {
        if (!runActivities.contains(activity)) {
            runActivities.add(activity);
        }
    }

    public void removeRunActivity(Activity activity) {
        runActivities.remove(activity);
    }

    /**
     * 关闭所有正在运行的界面
     */
    public void exitApp() {
        // Iterating over a copy keeps the loop valid even if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(runActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        runActivities.clear();
    }
}
