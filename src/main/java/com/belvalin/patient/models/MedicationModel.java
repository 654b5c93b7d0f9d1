/*
 * Holds one medication entry as nineteen String fields, each written by its setter and returned
 * unchanged by its getter. Nothing is parsed or checked, so dates, quantities and other values
 * keep the exact text they were given, and any field never set reads as null. Because every field
 * is a String, an instance can be written and restored whole through Java serialization.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One medication of the patient: name, strength and form, dosage, schedule, course dates and
 * the illness it treats.
 */
public class MedicationModel implements Serializable {
    /**
     * Nothing here generates mID, so it stays null until setmID is called.
     */
    private String mID;
    private String mUserId;
    private String mName;
    private String mIllness;
    private String mForm;
    /**
     * Strength and form each have their own field, and mMedicineStrengthForm is a separate
     * combined field. No setter derives one from the others, so each must be set on its own.
     */
    private String mStrength;
    private String mTakingCourse;
    /**
     * Quantity is text. mQuantityForm is stored apart from it, and no code here ties the two
     * together.
     */
    private String mQuantity;
    private String mWhen;
    /**
     * Start and end dates are kept as text with no format check. Nothing here makes sure the end
     * date falls after the start date.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * mLongTerm is a String, not a boolean, so callers compare its text. It is stored exactly as
     * given and reads as null when unset.
     */
    private String mLongTerm;
    /**
     * General instructions are free text, and no length limit or trimming is applied here.
     */
    private String mGeneralInstructions;
    private String mMedicineStrengthForm;
    private String mQuantityForm;
    private String mBusinessType;
    private String mHospitalName;
    private String mImage;
    private String mCategoryId;

    public String getmID() {
        return mID;
    }

    public void setmID(String mID) {
        this.mID = mID;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmIllness() {
        return mIllness;
    }

    public void setmIllness(String mIllness) {
        this.mIllness = mIllness;
    }

    public String getmForm() {
        return mForm;
    }

    public void setmForm(String mForm) {
        this.mForm = mForm;
    }

    public String getmStrength() {
        return mStrength;
    }

    public void setmStrength(String mStrength) {
        this.mStrength = mStrength;
    }

    public String getmTakingCourse() {
        return mTakingCourse;
    }

    public void setmTakingCourse(String mTakingCourse) {
        this.mTakingCourse = mTakingCourse;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }

    public String getmWhen() {
        return mWhen;
    }

    public void setmWhen(String mWhen) {
        this.mWhen = mWhen;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmLongTerm() {
        return mLongTerm;
    }

    public void setmLongTerm(String mLongTerm) {
        this.mLongTerm = mLongTerm;
    }

    public String getmGeneralInstructions() {
        return mGeneralInstructions;
    }

    public void setmGeneralInstructions(String mGeneralInstructions) {
        this.mGeneralInstructions = mGeneralInstructions;
    }

    public String getmMedicineStrengthForm() {
        return mMedicineStrengthForm;
    }

    public void setmMedicineStrengthForm(String mMedicineStrengthForm) {
        this.mMedicineStrengthForm = mMedicineStrengthForm;
    }

    public String getmQuantityForm() {
        return mQuantityForm;
    }

    public void setmQuantityForm(String mQuantityForm) {
        this.mQuantityForm = mQuantityForm;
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

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }
}
