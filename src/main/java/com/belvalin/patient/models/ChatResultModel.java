package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One line of the symptom-checker conversation: who wrote it (mUsers), the text (mValue), the
 * result id and the entities sent back by the checker.
 */
public class ChatResultModel implements Serializable {
    private String mUsers;
    private String mValue;
    private String mResultId;
    private String mEntities;

    public String getmUsers() {
        return mUsers;
    }

    public void setmUsers(String mUsers) {
        this.mUsers = mUsers;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }

    public String getmResultId() {
        return mResultId;
    }

    public void setmResultId(String mResultId) {
        this.mResultId = mResultId;
    }

    public String getmEntities() {
        return mEntities;
    }

    public void setmEntities(String mEntities) {
        this.mEntities = mEntities;
    }
}
