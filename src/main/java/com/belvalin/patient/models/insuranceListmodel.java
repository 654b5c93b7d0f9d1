/*
 * Holds one insurance entry for a patient record as private strings: provider, holder, policy and
 * group numbers, insured person details, dates, primary flag and card image. fromJson is the way
 * in from JSON; it creates a new instance and copies each value through the setters, using the key
 * that matches the field name. The other methods are plain accessors with no checks, and the class
 * is Serializable with only String fields.
 */
package com.belvalin.patient.models;

import org.json.JSONObject;

import java.io.Serializable;

public class insuranceListmodel implements Serializable {
    private String InsuranceId;
    private String PatientRecordId;
    /**
     * Provider id and name are stored independently, and nothing checks that the name belongs to
     * the id.
     */
    private String InsuranceProviderId;
    private String InsuranceProviderName;
    private String PrimaryHolder;
    /**
     * TradingPartnerId also appears on insuranceProvider, but no code here copies it between the
     * two.
     */
    private String TradingPartnerId;

    public String getFileSource() {
        return FileSource;
    }

    public void setFileSource(String fileSource) {
        FileSource = fileSource;
    }

    private String FileSource;

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getIsPrimary() {
        return IsPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        IsPrimary = isPrimary;
    }

    private String EffectiveDate;
    private String EndDate;
    /**
     * IsPrimary is a string, not a boolean; optString turns a JSON true into "true", so callers
     * compare text.
     */
    private String IsPrimary;
    private String CardImage;

    public String getCardImage() {
        return CardImage;
    }

    public void setCardImage(String cardImage) {
        CardImage = cardImage;
    }

    public String getInsuranceId() {
        return InsuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        InsuranceId = insuranceId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getInsuranceProviderId() {
        return InsuranceProviderId;
    }

    public void setInsuranceProviderId(String insuranceProviderId) {
        InsuranceProviderId = insuranceProviderId;
    }

    public String getInsuranceProviderName() {
        return InsuranceProviderName;
    }

    public void setInsuranceProviderName(String insuranceProviderName) {
        InsuranceProviderName = insuranceProviderName;
    }

    public String getPrimaryHolder() {
        return PrimaryHolder;
    }

    public void setPrimaryHolder(String primaryHolder) {
        PrimaryHolder = primaryHolder;
    }

    public String getTradingPartnerId() {
        return TradingPartnerId;
    }

    public void setTradingPartnerId(String tradingPartnerId) {
        TradingPartnerId = tradingPartnerId;
    }

    public String getInsuredName() {
        return InsuredName;
    }

    public void setInsuredName(String insuredName) {
        InsuredName = insuredName;
    }

    public String getPolicyNumber() {
        return PolicyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        PolicyNumber = policyNumber;
    }

    public String getGroupNumber() {
        return GroupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        GroupNumber = groupNumber;
    }

    public String getInsuredPhone() {
        return InsuredPhone;
    }

    public void setInsuredPhone(String insuredPhone) {
        InsuredPhone = insuredPhone;
    }

    public String getInsuredDOB() {
        return InsuredDOB;
    }

    public void setInsuredDOB(String insuredDOB) {
        InsuredDOB = insuredDOB;
    }

    public String getInsurancePhone() {
        return InsurancePhone;
    }

    public void setInsurancePhone(String insurancePhone) {
        InsurancePhone = insurancePhone;
    }

    public String getEmployerName() {
        return EmployerName;
    }

    public void setEmployerName(String employerName) {
        EmployerName = employerName;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String relation) {
        Relation = relation;
    }

    private String InsuredName;
    private String PolicyNumber;
    private String GroupNumber;
    private String InsuredPhone;
    /**
     * InsuredDOB stays as the raw text from JSON, with no date parsing.
     */
    private String InsuredDOB;
    private String InsurancePhone;
    private String EmployerName;
    private String Relation;

    /**
     * One row of GetInsuranceList; optString gives "" for a missing key, so no field is null
     * (UpdateInsuranceActivity calls equals on several).
     */
    public static insuranceListmodel fromJson(JSONObject object) {
        // Each call makes a new object, so models built from different rows share no state.
        insuranceListmodel model = new insuranceListmodel();
        // Each key is looked up by its exact, case-sensitive name, so a key spelled differently in
        // the JSON is treated as absent. The object argument must be non-null, since a null one
        // throws NullPointerException on this first optString call.
        model.setInsuranceId(object.optString("InsuranceId"));
        model.setPatientRecordId(object.optString("PatientRecordId"));
        model.setInsuranceProviderId(object.optString("InsuranceProviderId"));
        model.setInsuranceProviderName(object.optString("InsuranceProviderName"));
        model.setPrimaryHolder(object.optString("PrimaryHolder"));
        model.setTradingPartnerId(object.optString("TradingPartnerId"));
        model.setInsuredName(object.optString("InsuredName"));
        model.setPolicyNumber(object.optString("PolicyNumber"));
        model.setGroupNumber(object.optString("GroupNumber"));
        model.setInsuredPhone(object.optString("InsuredPhone"));
        model.setInsuredDOB(object.optString("InsuredDOB"));
        model.setInsurancePhone(object.optString("InsurancePhone"));
        model.setEmployerName(object.optString("EmployerName"));
        model.setRelation(object.optString("Relation"));
        // Dates are copied as given, in the JSON's own format.
        model.setEffectiveDate(object.optString("EffectiveDate"));
        model.setEndDate(object.optString("EndDate"));
        model.setIsPrimary(object.optString("IsPrimary"));
        model.setCardImage(object.optString("CardImage"));
        // All nineteen fields are set here, and a field added later needs its own line or it stays
        // null after fromJson.
        model.setFileSource(object.optString("FileSource"));
        return model;
    }
}
