/* Stand-in for the Yuntongxun IM SDK's message notification (not the real library); the app only receives it. */
package com.yuntongxun.ecsdk.im;

import java.io.Serializable;

public class ECMessageNotify implements Serializable {
}
