package com.callabex.model;

/** A home-screen banner sent by the server (SliderImageRequest). */
public class BannerBean {
    /**
     * The field is public, so it can be set directly or through the setter. It is null until set.
     */
    public String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }
}
