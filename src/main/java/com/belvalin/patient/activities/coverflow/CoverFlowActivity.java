/*
 * Empty activity type that only inherits AppCompatActivity behaviour and the JsonTagConstants
 * members.
 */
package com.belvalin.patient.activities.coverflow;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.constants.JsonTagConstants;

public class CoverFlowActivity extends AppCompatActivity implements JsonTagConstants {
}
