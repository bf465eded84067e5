/* Stand-in for the ijkplayer wrapper's OnPlayerBackListener: the player's own back button (not the real library). */
package com.dou361.ijkplayer.listener;

public interface OnPlayerBackListener {
    void onPlayerBack();
}
