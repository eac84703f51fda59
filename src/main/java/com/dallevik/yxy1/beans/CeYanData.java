/*
 * Pairs a list of CeyanXuanZeBean with a list of CeyanTianKongBean in one Serializable object, set
 * by constructor or setters and printed by toString.
 */
package com.dallevik.yxy1.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Both setters and the two-argument constructor store the caller's list itself, so this object
 * shares those lists rather than owning copies.
 */
public class CeYanData implements Serializable{
    private List<CeyanXuanZeBean> xz;
    private List<CeyanTianKongBean> tk;

    public CeYanData() {
    }

    public CeYanData(List<CeyanXuanZeBean> xz, List<CeyanTianKongBean> tk) {
        this.xz = xz;
        this.tk = tk;
    }

    public List<CeyanXuanZeBean> getXz() {
        return xz;
    }

    public void setXz(List<CeyanXuanZeBean> xz) {
        this.xz = xz;
    }

    public List<CeyanTianKongBean> getTk() {
        return tk;
    }

    public void setTk(List<CeyanTianKongBean> tk) {
        this.tk = tk;
    }

    @Override
    public String toString() {
        return "CeYanData{" +
                "xz=" + xz +
                ", tk=" + tk +
                '}';
    }
}
