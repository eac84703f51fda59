/*
 * Holds one study material's name, status and material type as strings, with a no-argument
 * constructor and setters so it can be filled field by field after construction.
 */
package com.dallevik.yxy1.beans;

/**
 * 学习详情: one material and whether it was studied.
 */
public class DetailMater {
    private String name;
    private String status;
    private String material_type;

    public DetailMater() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }
}
