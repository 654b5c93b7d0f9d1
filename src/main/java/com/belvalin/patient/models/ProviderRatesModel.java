/*
 * Holds one consultation rate as a serializable bean. The amount and type name can be read back;
 * the map, doctor and type ids have setters only and are just carried in the object's state. The
 * amount is text and is never parsed here.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One consultation rate of a provider: the consultation type and its amount.
 */
public class ProviderRatesModel implements Serializable {
    private String amount;
    private String conMapId;
    private String doctorId;
    private String typeId;
    private String typeName;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConMapId(String conMapId) {
        this.conMapId = conMapId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
