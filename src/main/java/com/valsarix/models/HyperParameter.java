/*
 * Carries a model's input size as Gson reads it from the JSON keys width and height; a key missing
 * from the JSON leaves that field at zero.
 */
package com.valsarix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Input size of a model: images are resized to width x height before detection.
 */
public class HyperParameter {
    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
