/*
 * Wraps one int set once in the constructor; there is no setter.
 */
package com.jalsara.yezhu.bean;

public class Property {
    private int imageId;

    public Property(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
