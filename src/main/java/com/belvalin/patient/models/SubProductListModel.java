/*
 * Holds one product entry as plain strings plus two lists, filled through setters and read back
 * through getters with no parsing or checks. It extends ParentModel, so it can go wherever that
 * type is expected. Price, discount, stock quantity and cooking time stay as text, so any
 * arithmetic needs the caller to parse them first. Several fields are declared between the
 * accessors rather than at the top, but they are ordinary instance fields that stay null until
 * set.
 */
package com.belvalin.patient.models;

import java.util.ArrayList;

public class SubProductListModel extends ParentModel {
    private String mId;
    private String mTitle;
    /**
     * Price and discount are separate strings that nothing here combines, so a price after
     * discount must be worked out by whoever reads this model.
     */
    private String mPrice;
    private String mDiscount;
    /**
     * Stock quantity is text, so compare it only after parsing to a number; as strings, "10" sorts
     * before "9".
     */
    private String mStockQuantity;
    private String mDescription;
    private String mCuisineId;
    private String mDocname;

    public String getmDocname() {
        return mDocname;
    }

    public void setmDocname(String mDocname) {
        this.mDocname = mDocname;
    }

    public String getmBusinessType() {
        return mBusinessType;
    }

    public void setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    private String mBusinessType;

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    private  String mHospitalName;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmRestaurantId() {
        return mRestaurantId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    private String mRestaurantId;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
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

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmCuisine() {
        return mCuisine;
    }

    public void setmCuisine(String mCuisine) {
        this.mCuisine = mCuisine;
    }

    public String getmCuisineId() {
        return mCuisineId;
    }

    public void setmCuisineId(String mCuisineId) {
        this.mCuisineId = mCuisineId;
    }

    public String getmImageurl() {
        return mImageurl;
    }

    public void setmImageurl(String mImageurl) {
        this.mImageurl = mImageurl;
    }

    public ArrayList<ProductImageModel> getmImage() {
        return mImage;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show up through
     * getmImage.
     */
    public void setmImage(ArrayList<ProductImageModel> mImage) {
        this.mImage = mImage;
    }

    private String mCuisine;
    private String mImageurl;
    /**
     * Two image sources sit side by side, the single mImageurl string and this list, and no setter
     * keeps them in step.
     */
    private ArrayList<ProductImageModel>mImage;

    public String getmCookingTime() {
        return mCookingTime;
    }

    public void setmCookingTime(String mCookingTime) {
        this.mCookingTime = mCookingTime;
    }

    private String mCookingTime;

    public ArrayList<String> getmAvailableLocations() {
        return mAvailableLocations;
    }

    /**
     * Stores the given list reference as is, so changes the caller makes afterwards are seen
     * through getmAvailableLocations, and a null argument makes the getter return null.
     */
    public void setmAvailableLocations(ArrayList<String> mAvailableLocations) {
        this.mAvailableLocations = mAvailableLocations;
    }

    private ArrayList<String>mAvailableLocations;

}
