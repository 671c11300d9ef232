/*
 * Keeps a static list of activities in push order so that code can finish them by instance or by
 * class; push and remove only track, while the finish methods also call finish(). isTopActivity
 * asks ActivityManager and not this list.
 */
package com.ralmedex.chahotvest.util;

import android.app.Activity;
import android.app.ActivityManager;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    /**
     * Holds the activities until remove or a finish method drops them; an activity pushed twice is
     * listed twice, and remove drops only its first entry.
     */
    private static List<Activity> activities = new LinkedList<>();

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity(Activity activity) {
        if (null != activity) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public static void finishActivityByClass(Class<?> cls) {
        Activity activity = null;
        // The loop has no break, so with several instances of cls the one pushed last is chosen;
        // the match is on the exact class, and with no match finishActivity gets null and does
        // nothing.
        for (Activity baseActivity : activities) {
            if (baseActivity.getClass().equals(cls)) {
                activity = baseActivity;
            }
        }
        finishActivity(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    //判断页面在不在栈顶
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity){
        // Looks only at the first running task's top activity, and get(0) needs that list to be
        // non-empty. isInstance is also true when activity is a subclass of that class.
        ActivityManager am = (ActivityManager)activity.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        String topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        try {
            return Class.forName(topActivityName).isInstance(activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

}
