/*
 * Holds a test-result type id and type name as two public strings, usable directly or through
 * accessors, and is Serializable.
 */
package com.belvalin.patient.models;

import java.io.Serializable;

public class file_type implements Serializable
{
    public String getTestResultsTypeId() {
        return TestResultsTypeId;
    }

    public void setTestResultsTypeId(String testResultsTypeId) {
        TestResultsTypeId = testResultsTypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String TestResultsTypeId;
    public String TypeName;
}
