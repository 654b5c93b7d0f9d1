/*
 * Holds supplier and item details as package-private strings behind getters and setters, with no
 * validation or conversion. It extends ParentModel but does not itself declare Serializable,
 * unlike several models beside it.
 */
package com.belvalin.patient.models;

public class SuppliersModel extends ParentModel
{
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * without going through the accessors.
     */
    String mSuppliersId;
    String mName;
    String mcontactName;
    String  mImageUrl;
    String  mOverView;
    /**
     * The selling price is text and is not derived from any other field here.
     */
    String  mDiscountedSellingPrice;
    String  mSName;
    String  mItemId;

    public String getmItemId() {
        return mItemId;
    }

    public void setmItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public String getmSName() {
        return mSName;
    }

    public void setmSName(String mSName) {
        this.mSName = mSName;
    }

    public String getmDiscountedSellingPrice() {
        return mDiscountedSellingPrice;
    }

    public void setmDiscountedSellingPrice(String mDiscountedSellingPrice) {
        this.mDiscountedSellingPrice = mDiscountedSellingPrice;
    }

    public String getmOverView() {
        return mOverView;
    }

    public void setmOverView(String mOverView) {
        this.mOverView = mOverView;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmSuppliersId() {
        return mSuppliersId;
    }

    public void setmSuppliersId(String mSuppliersId) {
        this.mSuppliersId = mSuppliersId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    /**
     * The accessor pair for mcontactName is spelled with a capital M, unlike the getm pattern of
     * the others, so any lookup by accessor name must use getMcontactName.
     */
    public String getMcontactName() {
        return mcontactName;
    }

    public void setMcontactName(String mcontactName) {
        this.mcontactName = mcontactName;
    }
}
