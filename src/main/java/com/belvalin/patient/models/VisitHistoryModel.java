/*
 * Gathers one patient visit record: its creator, purpose, findings, diagnosis, signature image
 * text, description, dates and follow-up. It also holds name, phone, address and licence number
 * strings and three lists of treatments, investigations and prescriptions. Each value is set and
 * read through plain accessors, nothing is computed or checked, and every field stays null until
 * its setter runs. It is Serializable, so an instance writes out whole only when the objects in
 * its lists serialize too; TreatmentModel does.
 */
package com.belvalin.patient.models;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitHistoryModel implements Serializable
{
    /**
     * Fields have package access, so code in the same package can bypass the accessors.
     */
    String PatientVisitHistoryId;
    String PatientRecordId;
    String CreatedBy;
    String CreatedTypeId;
    String CreatedByName;
    String VisitPurpose;
    String PatientFindings;
    String Diagnosis;
    /**
     * SignatureImage is a string, so it holds whatever text the source gives rather than an image
     * object.
     */
    String SignatureImage;
    String Description;
    /**
     * All dates stay as unparsed strings, and no ordering between CreatedDate and FollowupDate is
     * enforced.
     */
    String CreatedDate;
    String FollowupNotes;
    String FollowupDate;

    public ArrayList<TreatmentModel> getTreatmentModels() {
        return treatmentModels;
    }

    /**
     * Keeps the passed list itself, so later edits to it by the caller show through
     * getTreatmentModels, and passing null makes the getter return null.
     */
    public void setTreatmentModels(ArrayList<TreatmentModel> treatmentModels) {
        this.treatmentModels = treatmentModels;
    }

    ArrayList<TreatmentModel> treatmentModels;

    public String getFollowupDate() {
        return FollowupDate;
    }

    public String getFollowupNotes() {
        return FollowupNotes;
    }

    public void setFollowupNotes(String followupNotes) {
        FollowupNotes = followupNotes;
    }

    public void setFollowupDate(String followupDate) {
        FollowupDate = followupDate;
    }

    /**
     * Name, PhoneNumber, Address and LicenceNumber are kept apart from CreatedByName, and the
     * setters keep no link between them.
     */
    String Name;
    String PhoneNumber;
    String Address;
    String LicenceNumber;
    /**
     * The investigation and prescription lists start as null, not empty, so callers must check for
     * null before iterating them.
     */
    ArrayList<InvestigationsModel> investigationsModelArrayList;
    ArrayList<PrescriptionModel>prescriptionModelArrayList;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLicenceNumber() {
        return LicenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        LicenceNumber = licenceNumber;
    }

    public ArrayList<InvestigationsModel> getInvestigationsModelArrayList() {
        return investigationsModelArrayList;
    }

    public void setInvestigationsModelArrayList(ArrayList<InvestigationsModel> investigationsModelArrayList) {
        this.investigationsModelArrayList = investigationsModelArrayList;
    }

    public ArrayList<PrescriptionModel> getPrescriptionModelArrayList() {
        return prescriptionModelArrayList;
    }

    public void setPrescriptionModelArrayList(ArrayList<PrescriptionModel> prescriptionModelArrayList) {
        this.prescriptionModelArrayList = prescriptionModelArrayList;
    }

    public String getPatientVisitHistoryId() {
        return PatientVisitHistoryId;
    }

    public void setPatientVisitHistoryId(String patientVisitHistoryId) {
        PatientVisitHistoryId = patientVisitHistoryId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedTypeId() {
        return CreatedTypeId;
    }

    public void setCreatedTypeId(String createdTypeId) {
        CreatedTypeId = createdTypeId;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        VisitPurpose = visitPurpose;
    }

    public String getPatientFindings() {
        return PatientFindings;
    }

    public void setPatientFindings(String patientFindings) {
        PatientFindings = patientFindings;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        Diagnosis = diagnosis;
    }

    public String getSignatureImage() {
        return SignatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        SignatureImage = signatureImage;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
