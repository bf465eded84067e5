/*
 * Keeps one process-wide ordered stack of activities so the most recently added one can be looked
 * up as the current screen. Callers push an activity on creation and remove it on destruction.
 */
package cn.ixrevel.drmonline.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈（单例）：界面创建时入栈、销毁时出栈，栈顶即当前界面
 */
public class ActUtil {

    private static ActUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActUtil() {
    }

    public static synchronized ActUtil getInstance() {
        if (instance == null) {
            instance = new ActUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps each activity in the stack at most once, so re-adding a tracked
        // activity moves it to the top instead of duplicating it.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public void removeActivitiyFromStack(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * @return 栈顶的Activity，栈空时为null
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
