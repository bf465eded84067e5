/* Stand-in for the Yuntongxun IM SDK's "another device of this account" state (not the real library). */
package com.yuntongxun.ecsdk;

public class ECMultiDeviceState {

    private final ECDeviceType deviceType;
    private final boolean online;

    public ECMultiDeviceState(ECDeviceType deviceType, boolean online) {
        this.deviceType = deviceType;
        this.online = online;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isOnline() {
        return online;
    }
}
