/* Stand-in for the Yuntongxun IM SDK's group notice (not the real library); the app only receives it. */
package com.yuntongxun.ecsdk.im.group;

import java.io.Serializable;

public class ECGroupNoticeMessage implements Serializable {
}
