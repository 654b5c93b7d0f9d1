/*
 * Holds one offered consultation as private Strings set through setters. A value that was never
 * set reads as null, and the amount stays text until a caller parses it for arithmetic.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One consultation type a doctor offers (for example video or clinic visit) with its amount.
 */
public class ConsultationModel implements Serializable {
    private String conMapId;
    private String typeId;
    private String doctorId;
    private String amount;
    private String typeName;

    public void setConMapId(String conMapId) {
        this.conMapId = conMapId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Returns the amount exactly as stored, so "500" stays a String. A blank or non-numeric amount
     * is not rejected here.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
