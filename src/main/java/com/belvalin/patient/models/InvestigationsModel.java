/*
 * Carries one investigation entry as Strings that a caller fills with setters and reads back with
 * getters. There is no validation or parsing: the date stays in whatever text form it was given,
 * and any field left unset reads as null.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One investigation ordered during a visit: category, the investigation, date and remark.
 */
public class InvestigationsModel implements Serializable {
    private String mcategoryid;
    private String minvestigations;
    private String mRecordID;
    private String mcategoryName;
    private String minvestigationsid;
    private String mremark;
    private String mdate;

    public void setMcategoryid(String mcategoryid) {
        this.mcategoryid = mcategoryid;
    }

    /**
     * Returns the investigation text exactly as set, or null until setMinvestigations runs.
     */
    public String getMinvestigations() {
        return minvestigations;
    }

    public void setMinvestigations(String minvestigations) {
        this.minvestigations = minvestigations;
    }

    public void setmRecordID(String mRecordID) {
        this.mRecordID = mRecordID;
    }

    public String getMcategoryName() {
        return mcategoryName;
    }

    public void setMcategoryName(String mcategoryName) {
        this.mcategoryName = mcategoryName;
    }

    public void setMinvestigationsid(String minvestigationsid) {
        this.minvestigationsid = minvestigationsid;
    }

    public String getMremark() {
        return mremark;
    }

    public void setMremark(String mremark) {
        this.mremark = mremark;
    }

    public String getMdate() {
        return mdate;
    }

    /**
     * mdate is kept as text, so sorting or comparing dates means the caller has to parse it.
     */
    public void setMdate(String mdate) {
        this.mdate = mdate;
    }
}
