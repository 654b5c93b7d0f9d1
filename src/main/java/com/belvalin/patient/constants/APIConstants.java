package com.belvalin.patient.constants;

/**
 * Constants for the web services that the screens call.
 */
public interface APIConstants {
    /**
     * The app's id and key at the symptom checker's API, sent as its App-Id and App-Key headers.
     */
    String INFERMEDICA_APP_ID = "belvalin-patient";
    String INFERMEDICA_APP_KEY = "belvalin-patient-key";
}
