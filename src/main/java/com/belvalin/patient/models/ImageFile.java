package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One image attached to a store-and-forward case: its id and the image path.
 */
public class ImageFile implements Serializable {
    private String id;
    private String mImage;

    public void setId(String id) {
        this.id = id;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}
