package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One shop category: title, image, description, dish count and the provider it belongs to.
 */
public class ProductListModel implements Serializable {
    private String mCuisineId;
    private String mRestaurantId;
    private String mTitle;
    private String mDescription;
    private String mDishCount;
    private String mActive;
    private String mImageUrl;

    public String getmCuisineId() {
        return mCuisineId;
    }

    public void setmCuisineId(String mCuisineId) {
        this.mCuisineId = mCuisineId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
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

    public void setmDishCount(String mDishCount) {
        this.mDishCount = mDishCount;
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
