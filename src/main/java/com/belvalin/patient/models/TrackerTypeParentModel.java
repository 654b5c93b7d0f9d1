/*
 * Adds nothing to TrackerTypeModel, so it behaves exactly like its parent, fields and accessors
 * included.
 */
package com.belvalin.patient.models;

public class TrackerTypeParentModel extends TrackerTypeModel{


}
