/*
 * Maps an activity class to its latest registered instance so other code can ask whether a screen
 * of that class is open.
 */
package cn.ixrevel.drmonline.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按类记录存活的Activity
 */
public class ActivityCollector {

    private static final Map<Class<?>, Activity> activities = new HashMap<>();

    private ActivityCollector() {
    }

    public static void addActivity(Activity activity, Class<?> clz) {
        // Registering a second activity under the same class replaces the first.
        activities.put(clz, activity);
    }

    public static void removeActivity(Activity activity) {
        // The map is searched by value, so one call drops every key registered with this instance.
        // Using the iterator's remove avoids a ConcurrentModificationException.
        Iterator<Map.Entry<Class<?>, Activity>> it = activities.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == activity) {
                it.remove();
            }
        }
    }

    /**
     * @return 该类的Activity已创建且未结束
     */
    public static boolean isActivityExist(Class<?> clz) {
        Activity activity = activities.get(clz);
        // The isFinishing check treats an activity that has started finishing but has not been
        // removed yet as gone.
        return activity != null && !activity.isFinishing();
    }
}
