/*
 * Holds one doctor's listing data as plain mutable Strings that callers fill through setters and
 * read back through getters. No parsing, validation or derived value sits between a setter and its
 * getter. Every field starts as null, and its getter returns null until its setter has run.
 * Default Java serialization writes every field, because none is transient.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One doctor as listed by department or hospital: identity, department, fees, appointment type
 * and location details, all as Strings.
 */
public class DoctorsModel implements Serializable {
    /**
     * Kept as text exactly as set; this class does not check it for null, emptiness or uniqueness.
     */
    private String mDocId;
    private String mDocName;
    private String mDocDescription;
    /**
     * The department id and department name are set independently, so nothing here keeps the two
     * matching.
     */
    private String mDocDptId;
    private String mDocDeptName;
    private String mDocRating;
    private String mDocImage;
    private String mAppointmentType;
    private String mAppointmentTypeId;
    private String mChildType;
    /**
     * mFees and mStringFees are two separate fields, each with its own accessors. Setting one
     * leaves the other unchanged, and neither is parsed as a number here.
     */
    private String mFees;
    /**
     * The currency is stored apart from both fee fields, and this class never combines them.
     */
    private String mCurrency;
    /**
     * This is the only field without the m prefix, so its accessors are getNPI and setNPI.
     */
    private String NPI;
    private String mPhoneNumber;
    private String mAddress;
    private String mType;
    private String mCountryID;
    /**
     * Country and hospital ids are free text like the other fields; nothing here looks them up or
     * ties them to a hospital object.
     */
    private String mHospitalID;
    private String mStringFees;
    /**
     * Held as a String, not a boolean, so whatever text was set is returned unchanged; this class
     * applies no true or false meaning to it.
     */
    private String mIsSecondOpinion;
    private String mLocation;

    public String getmDocId() {
        return mDocId;
    }

    /**
     * Setters replace the value outright, null included, and never merge it with the previous
     * value.
     */
    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public String getmDocName() {
        return mDocName;
    }

    public void setmDocName(String mDocName) {
        this.mDocName = mDocName;
    }

    public void setmDocDescription(String mDocDescription) {
        this.mDocDescription = mDocDescription;
    }

    public String getmDocDptId() {
        return mDocDptId;
    }

    public void setmDocDptId(String mDocDptId) {
        this.mDocDptId = mDocDptId;
    }

    public String getmDocDeptName() {
        return mDocDeptName;
    }

    public void setmDocDeptName(String mDocDeptName) {
        this.mDocDeptName = mDocDeptName;
    }

    public void setmDocRating(String mDocRating) {
        this.mDocRating = mDocRating;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public String getmAppointmentType() {
        return mAppointmentType;
    }

    public void setmAppointmentType(String mAppointmentType) {
        this.mAppointmentType = mAppointmentType;
    }

    public String getmAppointmentTypeId() {
        return mAppointmentTypeId;
    }

    public void setmAppointmentTypeId(String mAppointmentTypeId) {
        this.mAppointmentTypeId = mAppointmentTypeId;
    }

    public void setmChildType(String mChildType) {
        this.mChildType = mChildType;
    }

    public String getmFees() {
        return mFees;
    }

    public void setmFees(String mFees) {
        this.mFees = mFees;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getNPI() {
        return NPI;
    }

    public void setNPI(String NPI) {
        this.NPI = NPI;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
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

    public String getmStringFees() {
        return mStringFees;
    }

    public void setmStringFees(String mStringFees) {
        this.mStringFees = mStringFees;
    }

    public String getmIsSecondOpinion() {
        return mIsSecondOpinion;
    }

    public void setmIsSecondOpinion(String mIsSecondOpinion) {
        this.mIsSecondOpinion = mIsSecondOpinion;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }
}
