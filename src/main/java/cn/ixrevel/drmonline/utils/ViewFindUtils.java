/*
 * Finds a child view by id and casts it to whatever view type the call site expects.
 */
package cn.ixrevel.drmonline.utils;

import android.view.View;

/**
 * findViewById的泛型写法
 */
public class ViewFindUtils {

    private ViewFindUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException at the
        // call site.
        return (T) view.findViewById(id);
    }
}
