package com.dallevik.yxy1.beans;

/**
 * 首页轮播图: image url and the page it opens (empty: not clickable).
 */
public class MainViewPagerBean {
    private String img;
    private String url;

    public MainViewPagerBean() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
