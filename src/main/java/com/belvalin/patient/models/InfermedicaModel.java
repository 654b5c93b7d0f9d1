package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One symptom-checker row kept in the local database: a symptom item (id and name) or a
 * condition (id, name and probability as a fraction text such as "0.2345") with the date it was
 * checked.
 */
public class InfermedicaModel implements Serializable {
    private String mConditionid;
    private String mConditionname;
    private String mConditionprobability;
    private String mDate;
    private String mItemID;
    private String mItemName;

    public String getmConditionid() {
        return mConditionid;
    }

    public void setmConditionid(String mConditionid) {
        this.mConditionid = mConditionid;
    }

    public String getmConditionname() {
        return mConditionname;
    }

    public void setmConditionname(String mConditionname) {
        this.mConditionname = mConditionname;
    }

    public String getmConditionprobability() {
        return mConditionprobability;
    }

    public void setmConditionprobability(String mConditionprobability) {
        this.mConditionprobability = mConditionprobability;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmItemID() {
        return mItemID;
    }

    public void setmItemID(String mItemID) {
        this.mItemID = mItemID;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }
}
