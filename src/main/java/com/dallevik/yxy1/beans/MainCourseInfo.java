/*
 * Groups three lists for one screen: lunbo holds MainViewPagerBean items, while ksxx and jjks both
 * hold ContentStudingLvBean items. Because ksxx and jjks share a type, a swapped constructor
 * argument or setter call compiles without error. MainInfo carries one of these in its dataan
 * field. The lists are stored and returned as given, without copying or null checks.
 */
package com.dallevik.yxy1.beans;

import java.util.List;

public class MainCourseInfo {
    //轮播实体类
    private List<MainViewPagerBean> lunbo;
    /** 最新课程实体类*/
    private List<ContentStudingLvBean> ksxx;
    /** 我的学习实体类*/
    private List<ContentStudingLvBean> jjks;

    public MainCourseInfo() {
    }

    public MainCourseInfo(List<MainViewPagerBean> lunbo, List<ContentStudingLvBean> ksxx, List<ContentStudingLvBean> jjks) {
        this.lunbo = lunbo;
        this.ksxx = ksxx;
        this.jjks = jjks;
    }

    public List<MainViewPagerBean> getLunbo() {
        return lunbo;
    }

    public void setLunbo(List<MainViewPagerBean> lunbo) {
        this.lunbo = lunbo;
    }

    public List<ContentStudingLvBean> getKsxx() {
        return ksxx;
    }

    public void setKsxx(List<ContentStudingLvBean> ksxx) {
        this.ksxx = ksxx;
    }

    public List<ContentStudingLvBean> getJjks() {
        return jjks;
    }

    public void setJjks(List<ContentStudingLvBean> jjks) {
        this.jjks = jjks;
    }

    @Override
    public String toString() {
        // Each nested list prints through its elements' own toString, so the output can grow long.
        return "MainCourseInfo{" +
                "lunbo=" + lunbo +
                ", ksxx=" + ksxx +
                ", jjks=" + jjks +
                '}';
    }
}
