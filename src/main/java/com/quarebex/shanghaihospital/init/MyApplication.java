/*
 * Holds the process-wide application instance and initializes OkGo and RongIM at startup. It also
 * keeps a list of registered activities so they can all be finished together when the app exits.
 */
package com.quarebex.shanghaihospital.init;

import android.app.Activity;
import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

public class MyApplication extends Application {

    /**
     * 底部虚拟按键高度；内容不绘制到导航栏下面，所以为 0
     */
    public static int virtKeyHeight = 0;

    private static MyApplication instance;

    /**
     * Activities join through addActivity and leave through removeActivity; adding one that is
     * already listed is ignored.
     */
    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
        RongIM.init(this);
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // Iterating a copy lets removeActivity run during the loop without disturbing it;
        // afterwards the list is cleared regardless.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 退出应用
     */
    public void AppExit() {
        finishAllActivity();
    }
}
