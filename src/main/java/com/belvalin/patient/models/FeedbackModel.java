/*
 * Stores one feedback entry as String fields that are set through setters and partly read back
 * through getters, with every value passed through unchanged. The entry's own text and the reply
 * to it live in separate fields. Ids for the user, doctor and order are optional references. Any
 * field never set reads as null.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One feedback or ask-the-pharmacist thread entry: title, message, the reply comment and who it
 * concerns.
 */
public class FeedbackModel implements Serializable {
    private String mFeedBackId;
    private String mUserId;
    /**
     * The creation time stays text in whatever format was set; no parsing or time-zone handling
     * happens here.
     */
    private String mCreateTime;
    /**
     * mMessage and mComment are independent, so storing a reply in mComment leaves the original
     * message intact.
     */
    private String mMessage;
    private String mTitle;
    /**
     * Email and phone are stored as given, with no format check.
     */
    private String mEmail;
    private String mPhoneNumber;
    private String mComment;
    private String mBusinessType;
    private String mHospitalName;
    /**
     * doctorId drops the m prefix that the other fields use, so its accessors are getDoctorId and
     * setDoctorId.
     */
    private String doctorId;
    /**
     * The user, doctor and order ids are each optional text. Nothing here requires any of them,
     * and any unset one reads as null.
     */
    private String mOrderId;
    private String mType;

    public void setmFeedBackId(String mFeedBackId) {
        this.mFeedBackId = mFeedBackId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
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

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
