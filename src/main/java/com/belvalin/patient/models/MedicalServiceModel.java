/*
 * Keeps one hospital service as Strings that callers set and read back unchanged, with no
 * validation. The hospital and country appear both by name and by id. The setters keep these
 * independent, so nothing keeps a name in step with its id.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One medical service a hospital offers: name, description, cost, image and the hospital and
 * country it belongs to.
 */
public class MedicalServiceModel implements Serializable {
    private String mServiceId;
    private String mDescription;
    private String mHosName;
    private String mCountryName;
    private String mImage;
    private String mServiceName;
    /**
     * The cost is text, so any arithmetic on it needs parsing. The caller must handle a null or
     * non-numeric value.
     */
    private String mCost;
    /**
     * setmCountryID and setmHospitalID store ids only. Changing an id leaves mCountryName and
     * mHosName as they were.
     */
    private String mCountryID;
    private String mHospitalID;

    public String getmServiceId() {
        return mServiceId;
    }

    public void setmServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmHosName() {
        return mHosName;
    }

    public void setmHosName(String mHosName) {
        this.mHosName = mHosName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public void setmServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getmCost() {
        return mCost;
    }

    public void setmCost(String mCost) {
        this.mCost = mCost;
    }

    public String getmCountryID() {
        return mCountryID;
    }

    public void setmCountryID(String mCountryID) {
        this.mCountryID = mCountryID;
    }

    public String getmHospitalID() {
        return mHospitalID;
    }

    public void setmHospitalID(String mHospitalID) {
        this.mHospitalID = mHospitalID;
    }
}
