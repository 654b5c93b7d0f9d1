/*
 * Holds the descriptive strings for one practice group: description, type, image, hospital name,
 * theme and button colours, name, id and custom code. Each private field has a matching getter and
 * setter. The setters store the value as given and the getters return it unchanged, with no
 * checks, so null or empty strings pass straight through.
 */
package com.belvalin.patient.activities.practice_group.practiceGroupData;

import java.io.Serializable;

/**
 * Being Serializable lets an instance travel as a single Bundle or Intent extra, and every field
 * is a String, so no extra serialization code is needed.
 */
public class PracticeGroupModel implements Serializable {

    private String Description;
    private String Type;
    private String Image;
    private String HospitalName;
    private String ThemeColor;
    private String ButtonColor;
    private String Name;
    private String Id;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        // The fields start with a capital letter, so each setter can assign without this; the
        // parameter differs from the field only in case.
        Description = description;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        ThemeColor = themeColor;
    }

    public String getButtonColor() {
        return ButtonColor;
    }

    public void setButtonColor(String buttonColor) {
        ButtonColor = buttonColor;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * This field is declared among the accessors but behaves like the others; its getter and
     * setter come last in the class.
     */
    private String CustomCode;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCustomCode() {
        return CustomCode;
    }

    public void setCustomCode(String customCode) {
        CustomCode = customCode;
    }
}
