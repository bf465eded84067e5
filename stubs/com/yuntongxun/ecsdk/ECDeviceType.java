/* Stand-in for the Yuntongxun IM SDK's device kinds (not the real library). */
package com.yuntongxun.ecsdk;

public enum ECDeviceType {
    ANDROID_PHONE,
    ANDROID_PAD,
    IPHONE,
    IPAD,
    PC,
    WEB,
    UN_KNOW
}
