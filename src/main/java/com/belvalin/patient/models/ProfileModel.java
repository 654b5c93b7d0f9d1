/*
 * Stores the patient's profile as a serializable bean of text fields, each written and read
 * through its own accessor without validation or conversion. Nothing is derived between fields:
 * BMI is set on its own, so changing height or weight through their setters leaves a stored BMI
 * unchanged until setBMI is called again. A field that was never set reads back as null, which
 * callers showing names, dates or measures must handle.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * The patient's profile: names, contact, date of birth, gender, body measures, insurance and the
 * record and track codes, as Strings.
 */
public class ProfileModel implements Serializable {
    private String mPatientRecordId;
    /**
     * Has a setter but no getter here, so the record number is kept only as part of the object's
     * state; the record id is the value readers can get back.
     */
    private String mPatientRecordNumber;
    private String mFirstName;
    private String mMiddleName;
    private String mLastname;
    private String mEmail;
    private String mMobileNumber;
    /**
     * The date of birth is kept as text in whatever format the setter received; no date parsing
     * happens here, so age sums or comparisons need the caller to parse it.
     */
    private String mDOB;
    private String mGender;
    /**
     * Height and weight carry no unit; any unit comes from whoever sets them.
     */
    private String mHeight;
    private String mWeight;
    private String mImage;
    private String mNRIC;
    private String mtrackCode;
    private String mInsuranceProvider;
    private String mInsuranceProviderID;
    /**
     * Unlike the other fields this one has no m prefix, so its accessors are getBMI and setBMI. A
     * value such as "22.9" stays a string and is never recomputed from the height and weight.
     */
    private String BMI;
    private String mCountryId;
    private String address;
    private String mHospitalId;

    public String getmPatientRecordId() {
        return mPatientRecordId;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public void setmPatientRecordNumber(String mPatientRecordNumber) {
        this.mPatientRecordNumber = mPatientRecordNumber;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmMiddleName() {
        return mMiddleName;
    }

    public void setmMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    public String getmLastname() {
        return mLastname;
    }

    public void setmLastname(String mLastname) {
        this.mLastname = mLastname;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmMobileNumber() {
        return mMobileNumber;
    }

    public void setmMobileNumber(String mMobileNumber) {
        this.mMobileNumber = mMobileNumber;
    }

    public String getmDOB() {
        return mDOB;
    }

    public void setmDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getmGender() {
        return mGender;
    }

    public void setmGender(String mGender) {
        this.mGender = mGender;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmNRIC() {
        return mNRIC;
    }

    public void setmNRIC(String mNRIC) {
        this.mNRIC = mNRIC;
    }

    public String getMtrackCode() {
        return mtrackCode;
    }

    public void setMtrackCode(String mtrackCode) {
        this.mtrackCode = mtrackCode;
    }

    public String getmInsuranceProvider() {
        return mInsuranceProvider;
    }

    public void setmInsuranceProvider(String mInsuranceProvider) {
        this.mInsuranceProvider = mInsuranceProvider;
    }

    public String getmInsuranceProviderID() {
        return mInsuranceProviderID;
    }

    public void setmInsuranceProviderID(String mInsuranceProviderID) {
        this.mInsuranceProviderID = mInsuranceProviderID;
    }

    public String getBMI() {
        return BMI;
    }

    public void setBMI(String BMI) {
        this.BMI = BMI;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getmHospitalId() {
        return mHospitalId;
    }

    public void setmHospitalId(String mHospitalId) {
        this.mHospitalId = mHospitalId;
    }
}
