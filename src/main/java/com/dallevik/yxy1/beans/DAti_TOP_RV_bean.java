/*
 * Pairs an int with a Boolean flag, set by constructor or setters and printed by toString.
 */
package com.dallevik.yxy1.beans;

public class DAti_TOP_RV_bean {
     private int localnum;      //题号
     /**
      * A boxed Boolean, so it is null after the no-argument constructor; unboxing it then, as in
      * an if test, throws NullPointerException.
      */
     private Boolean hasChecked;    //是否已经回答 true | false

    public DAti_TOP_RV_bean() {
    }

    public DAti_TOP_RV_bean(int localnum, Boolean hasChecked) {
        this.localnum = localnum;
        this.hasChecked = hasChecked;
    }

    public int getLocalnum() {
        return localnum;
    }

    public void setLocalnum(int localnum) {
        this.localnum = localnum;
    }

    public Boolean getHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(Boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @Override
    public String toString() {
        return "DAti_TOP_RV_bean{" +
                "localnum=" + localnum +
                ", hasChecked=" + hasChecked +
                '}';
    }
}
