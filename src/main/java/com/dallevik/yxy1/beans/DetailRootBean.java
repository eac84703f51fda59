/*
 * Wraps a message String and one DetailMsg, giving the outer layer over the three DetailMsg lists;
 * getters and setters pass values through unchanged.
 */
package com.dallevik.yxy1.beans;

public class DetailRootBean {
    private String message;
    private DetailMsg dataan;

    public DetailRootBean() {
    }

    public DetailRootBean(String message, DetailMsg dataan) {
        this.message = message;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DetailMsg getDataan() {
        return dataan;
    }

    public void setDataan(DetailMsg dataan) {
        this.dataan = dataan;
    }

    /**
     * Embeds the DetailMsg's own toString, so the output nests all three of its lists.
     */
    @Override
    public String toString() {
        return "DetailRootBean{" +
                "message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
