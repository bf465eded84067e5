/* Stand-in for the ijkplayer wrapper's OnShowThumbnailListener: lets the app load the cover picture into the
   player's thumbnail view (not the real library). */
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
