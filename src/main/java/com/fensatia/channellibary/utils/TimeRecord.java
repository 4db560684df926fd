/*
 * Measures foreground time in whole seconds by watching each activity's lifecycle once init
 * registers callbacks on the Application. The callbacks share flags with resetTime: when the app
 * is seen to go to the background or to exit, the next resume restarts the timer, and resetTime
 * reports the seconds since the current start.
 */
package com.fensatia.channellibary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
* 记录前台在线时长
*/
public class TimeRecord {

    /**
     * A single shared instance; each init call registers another set of callbacks and resets the
     * start time.
     */
    public static TimeRecord instance = new TimeRecord();
    //应用是否存活,有可能退到后台，资源被回收
    private boolean isAppAlive = true;
    //是否切换activity
    private boolean isSwitchActivity = false;
    //当前展示的activity
    private String topActivity;
    //应用是否退出
    private boolean isAppExit = false;
    //记录未销毁的activity
    private Map<String,String> map = new HashMap<String,String>();
    //计时开始时间(秒)
    private long timeStart = 0L;
    private String TAG = "TimeRecord-bz";
    public void init(Context context){
        Application app = (Application) context.getApplicationContext();
        timeStart = System.currentTimeMillis() / 1000;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity.getClass().getSimpleName();
                if (topActivity == null){
                    return;
                }
                // Activities are keyed by toString(), so two instances of the same class are
                // tracked separately; the map is empty only after every created activity is
                // destroyed.
                map.put(activity.toString(),topActivity);
                isAppAlive = true;
                isSwitchActivity = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (topActivity == null){

                    return;
                }
                // Resuming a class other than the last top one marks a switch, so the old
                // activity's stop is not taken as going to the background.
                if (!activity.getClass().getSimpleName().equals(topActivity)){
                    isSwitchActivity = true;
                }else {
                    isSwitchActivity = false;
                }
                topActivity = activity.getClass().getSimpleName();
                //解决应用退到后台被系统回收时启动的情况(例如锁屏)
                if (!isAppAlive || isAppExit){
                    isAppExit = false;
                    timeStart = System.currentTimeMillis() / 1000;
                    isAppAlive = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 应用挂起状态(home、back、锁屏)
                if (topActivity != null && topActivity.equals(activity.getClass().getSimpleName())) {
                    if (!isSwitchActivity) {
                        isAppAlive = false;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                map.remove(activity.toString());
                //所有Activity都已销毁且应用仍标记为存活
                if (map.size() == 0 && isAppAlive) {
                    isAppAlive = false;
                }
                //所有Activity被destroy(应用的正常退出)
                if (map.size() == 0) {
                    isAppExit = true;
                }
            }
        });
    }


    /**
     * 重置前台在线时长
     */
    public long resetTime() {
        long timeEnd = System.currentTimeMillis() / 1000;
        long timegap = (timeEnd - timeStart);
        // Only a gap of 60 seconds or more restarts the count. For example, with a start of 1000,
        // a call at 1045 returns 45 and keeps 1000, and a call at 1070 returns 70 and moves the
        // start to 1070.
        if (timegap >= 60 ) {
            timeStart = timeEnd;
        }
        return timegap;
    }
}
