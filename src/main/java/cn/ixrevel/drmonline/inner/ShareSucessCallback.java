/*
 * Callback that receives the platform name after a share succeeds.
 */
package cn.ixrevel.drmonline.inner;

public interface ShareSucessCallback {
    void shareSucess(String platform);
}
