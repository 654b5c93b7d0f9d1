/*
 * Stores one emergency contact as twelve independent String fields. Each field has a getter and a
 * setter that pass the value through unchanged. Fields start as null, and nothing here validates
 * phone formats or makes any field required.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One emergency contact of the patient with relation, phone numbers and postal address.
 */
public class EmergencyContactModel implements Serializable {
    /**
     * The contact record's identifier is kept as text; this class does not check it for uniqueness
     * or emptiness.
     */
    private String mId;
    private String mStreet;
    private String mState;
    /**
     * Mobile, home and office phones are three separate fields. A null or empty value in one never
     * falls back to another.
     */
    private String mMobile;
    private String mCity;
    /**
     * mAddress is stored apart from mStreet, mCity, mState and mPinCode. Setting one neither fills
     * nor rebuilds the others.
     */
    private String mAddress;
    private String mHomePhone;
    private String mOfficePhone;
    /**
     * Held as a String, so a leading zero is kept exactly as entered.
     */
    private String mPinCode;
    private String mRemarks;
    private String mRelation;
    private String mName;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmStreet() {
        return mStreet;
    }

    public void setmStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getmState() {
        return mState;
    }

    public void setmState(String mState) {
        this.mState = mState;
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmHomePhone() {
        return mHomePhone;
    }

    public void setmHomePhone(String mHomePhone) {
        this.mHomePhone = mHomePhone;
    }

    public String getmOfficePhone() {
        return mOfficePhone;
    }

    public void setmOfficePhone(String mOfficePhone) {
        this.mOfficePhone = mOfficePhone;
    }

    public String getmPinCode() {
        return mPinCode;
    }

    public void setmPinCode(String mPinCode) {
        this.mPinCode = mPinCode;
    }

    public String getmRemarks() {
        return mRemarks;
    }

    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public String getmRelation() {
        return mRelation;
    }

    public void setmRelation(String mRelation) {
        this.mRelation = mRelation;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
