/*
 * Serializable holder for a banner's img and url strings, both starting empty; getImgae and
 * setImgae read and write img, which toString labels imgae.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class Bannerdata implements Serializable{
    private String img="";
    private String url="";

    public Bannerdata(String img, String url) {
        this.img = img;
        this.url = url;
    }

    public String getImgae() {
        return img;
    }

    public void setImgae(String imgae) {
        this.img = imgae;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Bannerdata{" +
                "imgae='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
