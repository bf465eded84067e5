/* Stand-in for the ijkplayer wrapper's VideoijkBean: one play source, its url (not the real library). */
package com.dou361.ijkplayer.bean;

public class VideoijkBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
