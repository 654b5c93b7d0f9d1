package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One insurance service type for the eligibility check: id, name and the value sent to the API.
 */
public class ServiceTypeModel implements Serializable {
    private String mServiceId;
    private String mServiceName;
    private String mServiceValue;

    public void setmServiceId(String mServiceId) {
        this.mServiceId = mServiceId;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public void setmServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getmServiceValue() {
        return mServiceValue;
    }

    public void setmServiceValue(String mServiceValue) {
        this.mServiceValue = mServiceValue;
    }
}
