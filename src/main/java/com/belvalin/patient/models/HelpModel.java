package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One message of a help or reply thread: the message, the reply comment, its time and the doctor
 * and patient it belongs to.
 */
public class HelpModel implements Serializable {
    private String mCreateTime;
    private String mMessage;
    private String doctorId;
    private String patientId;
    private String mComment;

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

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }
}
