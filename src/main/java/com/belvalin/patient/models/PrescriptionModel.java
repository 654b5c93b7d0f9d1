/*
 * Holds one prescription entry as nineteen String fields, each written by its setter. Nothing is
 * parsed or validated, so dates, quantities and instructions keep the exact text they were given,
 * and any field never set reads as null. The fields parallel MedicationModel's under different
 * names, but the two classes share no code, so copying between them must be done field by field.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

/**
 * One prescribed medicine from a visit: medicine, strength and form, dosage, schedule, course
 * dates, illness and the prescribing provider.
 */
public class PrescriptionModel implements Serializable {
    private String medicationId;
    private String userId;
    private String medicineName;
    private String illness;
    private String medicineForm;
    /**
     * Strength, form and the combined medicineStrengthForm are three independent fields. Setting
     * one does not update the others.
     */
    private String medicineStrength;
    private String medicineTaking;
    /**
     * quantity and quantityForm are both text, and no code here links them.
     */
    private String quantity;
    private String medicineWhen;
    /**
     * Dates are plain text with no format check, and nothing checks that endDate comes after
     * startDate.
     */
    private String startDate;
    private String endDate;
    /**
     * longTerm is a String, so its meaning lies in its text value. It reads as null when never
     * set.
     */
    private String longTerm;
    /**
     * This name is generalInstruction, while MedicationModel uses mGeneralInstructions, so code
     * that maps between the two classes has to pair these names by hand.
     */
    private String generalInstruction;
    private String medicineStrengthForm;
    private String quantityForm;
    private String businessType;
    /**
     * hospitalName and businessType are set independently, and nothing ties one to the other.
     */
    private String hospitalName;
    private String type;
    /**
     * image is text stored as given, and nothing here loads or checks it.
     */
    private String image;

    public void setMedicationId(String medicationId) {
        this.medicationId = medicationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getIllness() {
        return illness;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public String getMedicineForm() {
        return medicineForm;
    }

    public void setMedicineForm(String medicineForm) {
        this.medicineForm = medicineForm;
    }

    public String getMedicineStrength() {
        return medicineStrength;
    }

    public void setMedicineStrength(String medicineStrength) {
        this.medicineStrength = medicineStrength;
    }

    public String getMedicineTaking() {
        return medicineTaking;
    }

    public void setMedicineTaking(String medicineTaking) {
        this.medicineTaking = medicineTaking;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMedicineWhen() {
        return medicineWhen;
    }

    public void setMedicineWhen(String medicineWhen) {
        this.medicineWhen = medicineWhen;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLongTerm() {
        return longTerm;
    }

    public void setLongTerm(String longTerm) {
        this.longTerm = longTerm;
    }

    public String getGeneralInstruction() {
        return generalInstruction;
    }

    public void setGeneralInstruction(String generalInstruction) {
        this.generalInstruction = generalInstruction;
    }

    public String getMedicineStrengthForm() {
        return medicineStrengthForm;
    }

    public void setMedicineStrengthForm(String medicineStrengthForm) {
        this.medicineStrengthForm = medicineStrengthForm;
    }

    public String getQuantityForm() {
        return quantityForm;
    }

    public void setQuantityForm(String quantityForm) {
        this.quantityForm = quantityForm;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
