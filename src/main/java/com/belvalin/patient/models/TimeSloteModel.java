/*
 * Pairs a time string with doctor, day and time identifiers, all kept as strings behind plain
 * accessors. It is Serializable, and because every field is a String, an instance serializes as
 * is.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class TimeSloteModel implements Serializable{
    /**
     * The time is free text, and nothing here parses it.
     */
    private String mTime;
    private String mDoctorId;
    private String mDayid;
    private String mTimeid;

    public String getmTimeid() {
        return mTimeid;
    }

    public void setmTimeid(String mTimeid) {
        this.mTimeid = mTimeid;
    }

    public String getmDayid() {
        return mDayid;
    }

    public void setmDayid(String mDayid) {
        this.mDayid = mDayid;
    }

    public String getmDoctorId() {
        return mDoctorId;
    }

    public void setmDoctorId(String mDoctorId) {
        this.mDoctorId = mDoctorId;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
