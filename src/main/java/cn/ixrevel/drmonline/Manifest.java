/*
 * Holds custom permission name strings as constants, nested in a permission class so callers write
 * Manifest.permission.NAME.
 */
package cn.ixrevel.drmonline;

/**
 * 开发中用到的自定义权限，不包含系统权限
 */
public final class Manifest {

    public static final class permission {
        public static final String INCOMING_CALL = "cn.ixrevel.drmonline.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "cn.ixrevel.drmonline.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "cn.ixrevel.drmonline.permission.RECEIVE_MSG";
    }
}
