/*
 * Holds one plan's id, name and amount as Strings, returned exactly as set and null until set. The
 * amount is text, so a caller doing arithmetic must parse it and handle a non-numeric value.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One subscription plan offered at checkout: id, name and amount.
 */
public class PlansModel implements Serializable {
    private String mPlanId;
    private String mPlanName;
    private String mPlanAmount;

    public String getmPlanId() {
        return mPlanId;
    }

    public void setmPlanId(String mPlanId) {
        this.mPlanId = mPlanId;
    }

    public String getmPlanName() {
        return mPlanName;
    }

    public void setmPlanName(String mPlanName) {
        this.mPlanName = mPlanName;
    }

    public String getmPlanAmount() {
        return mPlanAmount;
    }

    public void setmPlanAmount(String mPlanAmount) {
        this.mPlanAmount = mPlanAmount;
    }
}
