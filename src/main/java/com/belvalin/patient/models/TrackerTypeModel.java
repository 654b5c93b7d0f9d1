/*
 * Holds a tracker's identifier and name as two strings with plain accessors. It is Serializable
 * and serves as the base of TrackerTypeParentModel.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class TrackerTypeModel implements Serializable {

    private String mTrackerId;
    private String mTrackerName;

    public String getmTrackerId() {
        return mTrackerId;
    }

    public void setmTrackerId(String mTrackerId) {
        this.mTrackerId = mTrackerId;
    }

    public String getmTrackerName() {
        return mTrackerName;
    }

    public void setmTrackerName(String mTrackerName) {
        this.mTrackerName = mTrackerName;
    }
}
