package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测应用是否在前台
 * Android检测程序是前台还是后台可以具体到每个Activity的变化，当在不同的Activity之间切换是常规的页面跳转，不应该当做后台处理
 */
public class ForegroundTracker {

    /**
     * Times each foreground session in whole seconds and passes the elapsed count to
     * reporter.report. Open Activities are keyed by instance, so the count ends only when the last
     * one is destroyed.
     */
    public boolean foreground = true;
    public boolean switchingActivity = false;
    public boolean pendingRefresh = false;
    public Map<String, String> activeActivities = new HashMap<>();
    public LineTimeReporter reporter;
    public long startTime = 0L;
    public String currentPage;

    public void register(Context context, LineTimeReporter callBack) {
        Application application = (Application) context.getApplicationContext();
        reporter = callBack;
        // reporter.onCountStart runs before each new count starts, here and on every restart in
        // onActivityResumed.
        reporter.onCountStart();
        startTime = System.currentTimeMillis() / 1000;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                //如果Activity发生了切换 则携带状态信息切换
                if (!activity.getClass().getSimpleName().equals(currentPage)) {
                    // Resuming a different class than the last recorded page counts as a switch.
                    // onActivityCreated already records a new Activity, so its first resume is not
                    // a switch.
                    switchingActivity = true;
                } else {
                    switchingActivity = false;
                }
                currentPage = activity.getClass().getSimpleName();
                // Also records an Activity created before register, such as the game's own that
                // calls init from its onCreate.
                activeActivities.put(activity.toString(), currentPage);
                //回到前台或全部Activity销毁后，重新开始计时
                if (!foreground || pendingRefresh) {
                    pendingRefresh = false;
                    reporter.onCountStart();
                    startTime = System.currentTimeMillis() / 1000;
                    foreground = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // A switch ends once the page switched to is left again, so that page's own stop
                // ends the count.
                switchingActivity = false;
            }

            //当前页面停止且不是切换Activity时，读秒结束
            @Override
            public void onActivityStopped(Activity activity) {
                // Only the current page stopping without a switch ends the count. For example,
                // start 1000 and stop 1075 reports "75".
                if (currentPage != null && currentPage.equals(activity.getClass().getSimpleName()))
                    if (!switchingActivity) {
                        long currTime = System.currentTimeMillis() / 1000;
                        if (reporter != null) {
                            String time = String.valueOf(currTime - startTime);
                            reporter.report(time);
                        }
                        foreground = false;
                    }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activeActivities.remove(activity.toString());
                //如果全部Activity都已经销毁了，则读秒结束
                if (activeActivities.size() == 0 && foreground) {
                    // Checking foreground keeps the count from being reported a second time after
                    // onActivityStopped has already ended it.
                    long currTime = System.currentTimeMillis() / 1000;
                    if (reporter != null) {
                        String time = String.valueOf(currTime - startTime);
                        reporter.report(time);
                    }
                    foreground = false;
                }
                //如果全部的Activity都销毁了，读秒结束后需要刷新
                if (activeActivities.size() == 0) {
                    // onActivityCreated sets foreground back to true before the next resume. This
                    // flag is therefore what forces the timer to restart once every Activity has
                    // been destroyed.
                    pendingRefresh = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //将创建的Activity加入到map
                currentPage = activity.getClass().getSimpleName();
                activeActivities.put(activity.toString(), currentPage);
                // A count ended in the background restarts at this Activity's resume.
                if (!foreground) pendingRefresh = true;
                foreground = true;
                switchingActivity = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

}
