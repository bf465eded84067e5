/*
 * Shared constants: names of top-level storage folders and a logout action string.
 */
package cn.ixrevel.drmonline.utils;

public class Common {
    /*一级文件夹*/
    public static final String ROOT_DIR = "mentality";
    public static final String ROOT_AUDIO_DIR = "audio";
    public static final String ROOT_APK_DIR = "apk";

    public static final String ACTION_LOGIN_OUT="Action_login_out";
}
