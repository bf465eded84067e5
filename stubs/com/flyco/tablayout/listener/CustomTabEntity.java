/* Stand-in for FlycoTabLayout's CustomTabEntity: the data of one tab of CommonTabLayout (not the real library). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
