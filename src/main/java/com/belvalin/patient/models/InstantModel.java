/*
 * Holds one doctor offered for an instant consultation as plain Strings, filled through its
 * setters and read back through its getters. No method checks or converts a value, so each field
 * stays null until its setter runs and then returns exactly what was stored, null included.
 * Because every field is a String, an instance can be written and restored whole through Java
 * serialization.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One doctor available for an instant paid consultation: doctor, hospital, department, fees and
 * rating.
 */
public class InstantModel implements Serializable {
    /**
     * Like every field here, the rating is text. A caller that wants a number must parse it and
     * cope with null or non-numeric input, because setRating accepts anything.
     */
    private String rating;
    private String mAddress;
    private String mImage;
    private String mDescription;
    private String mDepartmentName;
    private String mTime;
    private String mCountryName;
    /**
     * Fees are held in two fields, mFeesString and mFees, each with its own accessors. Setting one
     * never fills the other, so a reader must use whichever one the filling code set.
     */
    private String mFeesString;
    private String mFees;
    private String mDoctorId;
    private String mCurrencyName;
    private String mDoctorName;
    private String mHospitalName;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmFeesString() {
        return mFeesString;
    }

    public void setmFeesString(String mFeesString) {
        this.mFeesString = mFeesString;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmDoctorId() {
        return mDoctorId;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public String getmCurrencyName() {
        return mCurrencyName;
    }

    public void setmCurrencyName(String mCurrencyName) {
        this.mCurrencyName = mCurrencyName;
    }

    public String getmDoctorName() {
        return mDoctorName;
    }

    public void setmDoctorName(String mDoctorName) {
        this.mDoctorName = mDoctorName;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }
}
