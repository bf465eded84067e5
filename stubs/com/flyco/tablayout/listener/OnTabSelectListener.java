/* Stand-in for FlycoTabLayout's OnTabSelectListener: tab taps of CommonTabLayout / SlidingTabLayout (not the real library). */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
