/*
 * Carries one product's details as a serializable bean whose accessors store and return values as
 * given, with no parsing, checks or links between fields. Price, discount, stock quantity and
 * rating are all kept as text, so a caller doing arithmetic must parse them itself and handle a
 * null or non-numeric value. The image list is the only nested value, and it serializes along with
 * the rest because ProductImageModel is Serializable.
 */
package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full details of one shop product or service: title, description, price and discount, terms,
 * video, rating, the provider and the product's images.
 */
public class ProductDetailsListModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
     * Adding, removing or retyping a field changes it, and bytes written before the change then
     * fail to read back with InvalidClassException.
     */
    private String id;
    private String mTitle;
    private String mPrice;
    /**
     * Has a setter but no getter in this class, so the value is only carried in the object's
     * state, for example through serialization.
     */
    private String mCuisine;
    private String mDescription;
    private String mDiscount;
    private String mStockQuantity;
    /**
     * Like the cuisine field, this image URL can be set but not read back through this class.
     */
    private String mImageurl;
    private String mTerms;
    private String mRating;
    private String mBusinessType;
    private String mHospitalName;
    private String mVideo;
    private String mStatus;
    private String mDoctorName;
    /**
     * Stays null until setmImage is called, so readers of getmImage must allow for null as well as
     * for an empty list.
     */
    private ArrayList<ProductImageModel> mImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPrice() {
        return mPrice;
    }

    /**
     * Stores the text as given: a value such as "12.50" is never converted, so any formatting and
     * currency come from whoever set it.
     */
    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setmCuisine(String mCuisine) {
        this.mCuisine = mCuisine;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getmStockQuantity() {
        return mStockQuantity;
    }

    public void setmStockQuantity(String mStockQuantity) {
        this.mStockQuantity = mStockQuantity;
    }

    public void setmImageurl(String mImageurl) {
        this.mImageurl = mImageurl;
    }

    public String getmTerms() {
        return mTerms;
    }

    public void setmTerms(String mTerms) {
        this.mTerms = mTerms;
    }

    public String getmRating() {
        return mRating;
    }

    public void setmRating(String mRating) {
        this.mRating = mRating;
    }

    public String getmBusinessType() {
        return mBusinessType;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmVideo() {
        return mVideo;
    }

    public void setmVideo(String mVideo) {
        this.mVideo = mVideo;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmDoctorName() {
        return mDoctorName;
    }

    public void setmDoctorName(String mDoctorName) {
        this.mDoctorName = mDoctorName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list also
     * change this object's images.
     */
    public ArrayList<ProductImageModel> getmImage() {
        return mImage;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setmImage(ArrayList<ProductImageModel> mImage) {
        this.mImage = mImage;
    }
}
