/*
 * Plain data holder for one appointment: each field is a private String set through its setter
 * and, where a getter exists, read back unchanged, so amounts, times, flags and coordinates are
 * never parsed or checked here. Only consultationType has a starting value. Every other field is
 * null until set, so a screen that reads a field its list never filled gets null rather than text.
 * Being Serializable, a filled instance can be written and restored whole.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One appointment (clinic visit, video call or home visit) with its doctor, hospital, time and
 * payment details. Amounts, dates and flags are kept as the Strings the API returned.
 */
public class AppoinmentModel implements Serializable {
    private String id;
    private String mPatientRecordId;
    private String mDepartmentId;
    private String mDoctor;
    private String mStatus;
    private String mDepartment;
    /**
     * mStatus and mAppointmentStatus are separate fields with separate accessors. Setting one
     * leaves the other untouched, so a caller must read whichever one its list filled.
     */
    private String mAppointmentStatus;
    private String mDepartmentName;
    private String mType;
    private String mDoctorId;
    /**
     * Start and end time stay as text and are not related to each other or to mDuration here. Any
     * ordering or length check needs the caller to parse them.
     */
    private String mDayId;
    private String mStartTime;
    private String mEndTime;
    private String mAppointmentDate;
    private String mReason;
    private String mHospitalName;
    private String mCountryName;
    /**
     * Order id, payment time, amount, status, payment id and payment type are each set on their
     * own. An appointment may carry some of them and leave the rest null.
     */
    private String mOrderId;
    private String mPaymentDateTime;
    /**
     * Amount and currency are separate Strings, so a shown price needs both. The amount is not
     * turned into a number, so a value such as "250.00" stays exactly that text.
     */
    private String mAmount;
    private String mPaymentStatus;
    private String mPaymentId;
    private String mDuration;
    /**
     * The test-call and free-call flags are Strings, not booleans, so callers compare the text. A
     * flag that was never set is null rather than false.
     */
    private String mIsTestcall;
    private String mIsfreecall;
    /**
     * Coordinates are text here. A map has to parse them into numbers, and a null or empty value
     * fails at that point, not in this class.
     */
    private String mLatitude;
    private String mLongitude;
    private String mDocImage;
    private String mCurrency;
    private String mPaymentType;
    private String mClaimStatus;
    /**
     * Only the Appointments page's list reads ConsultationType; rows from the other lists keep the
     * text "null", which is how the API's own nulls read, so the detail screen shows no type.
     */
    private String consultationType = "null";
    private String mAddress;
    private String mPhoneNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setmPatientRecordId(String mPatientRecordId) {
        this.mPatientRecordId = mPatientRecordId;
    }

    public void setmDepartmentId(String mDepartmentId) {
        this.mDepartmentId = mDepartmentId;
    }

    public String getmDoctor() {
        return mDoctor;
    }

    public void setmDoctor(String mDoctor) {
        this.mDoctor = mDoctor;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getmAppointmentStatus() {
        return mAppointmentStatus;
    }

    public void setmAppointmentStatus(String mAppointmentStatus) {
        this.mAppointmentStatus = mAppointmentStatus;
    }

    public String getmDepartmentName() {
        return mDepartmentName;
    }

    public void setmDepartmentName(String mDepartmentName) {
        this.mDepartmentName = mDepartmentName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmAppointmentDate() {
        return mAppointmentDate;
    }

    public void setmAppointmentDate(String mAppointmentDate) {
        this.mAppointmentDate = mAppointmentDate;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }

    public String getmHospitalName() {
        return mHospitalName;
    }

    public void setmHospitalName(String mHospitalName) {
        this.mHospitalName = mHospitalName;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmPaymentDateTime() {
        return mPaymentDateTime;
    }

    public void setmPaymentDateTime(String mPaymentDateTime) {
        this.mPaymentDateTime = mPaymentDateTime;
    }

    public String getmAmount() {
        return mAmount;
    }

    public void setmAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getmPaymentStatus() {
        return mPaymentStatus;
    }

    public void setmPaymentStatus(String mPaymentStatus) {
        this.mPaymentStatus = mPaymentStatus;
    }

    public String getmPaymentId() {
        return mPaymentId;
    }

    public void setmPaymentId(String mPaymentId) {
        this.mPaymentId = mPaymentId;
    }

    public String getmDuration() {
        return mDuration;
    }

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getmIsTestcall() {
        return mIsTestcall;
    }

    public void setmIsTestcall(String mIsTestcall) {
        this.mIsTestcall = mIsTestcall;
    }

    public String getmIsfreecall() {
        return mIsfreecall;
    }

    public void setmIsfreecall(String mIsfreecall) {
        this.mIsfreecall = mIsfreecall;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmDocImage() {
        return mDocImage;
    }

    public void setmDocImage(String mDocImage) {
        this.mDocImage = mDocImage;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmPaymentType() {
        return mPaymentType;
    }

    public void setmPaymentType(String mPaymentType) {
        this.mPaymentType = mPaymentType;
    }

    public void setmClaimStatus(String mClaimStatus) {
        this.mClaimStatus = mClaimStatus;
    }

    /**
     * Returns the text "null" rather than a Java null when the setter was never called, so a
     * caller checking with == null will not catch an unset type. Calling the setter with null does
     * store a real null, and checks written against the text then no longer match.
     */
    public String getConsultationType() {
        return consultationType;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }
}
