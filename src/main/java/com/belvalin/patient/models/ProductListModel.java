/*
 * Holds one category as a serializable bean of text fields stored and returned unchanged; the
 * product count and active flag are not parsed or checked here.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One shop category: title, image, description, product count and the provider it belongs to.
 */
public class ProductListModel implements Serializable {
    private String mCategoryId;
    /**
     * The application id, description, product count and active flag have setters but no getters
     * in this class, so their values only stay in the object's state, which serialization also
     * carries.
     */
    private String mApplicationId;
    private String mTitle;
    private String mDescription;
    private String mProductCount;
    private String mActive;
    private String mImageUrl;

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setmApplicationId(String mApplicationId) {
        this.mApplicationId = mApplicationId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmProductCount(String mProductCount) {
        this.mProductCount = mProductCount;
    }

    public void setmActive(String mActive) {
        this.mActive = mActive;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}
