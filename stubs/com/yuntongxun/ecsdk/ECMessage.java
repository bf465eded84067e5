/* Stand-in for the Yuntongxun IM SDK's chat message (not the real library); the app only receives it. */
package com.yuntongxun.ecsdk;

import java.io.Serializable;

public class ECMessage implements Serializable {
}
