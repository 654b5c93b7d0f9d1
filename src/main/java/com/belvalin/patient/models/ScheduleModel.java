/*
 * Holds one schedule slot as a serializable bean of text fields stored and returned unchanged. The
 * zone time is set separately rather than converted from the start and end times, so changing
 * those leaves it as it was.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One schedule slot of a doctor: the day, start and end time, slot length, and the slot time
 * shown in the user's time zone.
 */
public class ScheduleModel implements Serializable {
    private String mStartTime;
    private String mEndTime;
    /**
     * The day id has a setter but no getter in this class, so it is kept only as state of the
     * object.
     */
    private String mDayId;
    private String mTimeSlot;
    private String mid;
    private String mMin;
    private String mZoneTime;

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

    public void setmDayId(String mDayId) {
        this.mDayId = mDayId;
    }

    public String getmTimeSlot() {
        return mTimeSlot;
    }

    public void setmTimeSlot(String mTimeSlot) {
        this.mTimeSlot = mTimeSlot;
    }

    public String getmid() {
        return mid;
    }

    public void setmid(String mid) {
        this.mid = mid;
    }

    public String getmMin() {
        return mMin;
    }

    public void setmMin(String mMin) {
        this.mMin = mMin;
    }

    public String getmZoneTime() {
        return mZoneTime;
    }

    public void setmZoneTime(String mZoneTime) {
        this.mZoneTime = mZoneTime;
    }
}
