package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One image of a shop product: its id and URL.
 */
public class ProductImageModel implements Serializable {
    private String id;
    private String mUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
