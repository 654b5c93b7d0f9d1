package com.belvalin.patient.constants;

/**
 * Constants for the web services' URLs. The screens write out their URLs in full.
 */
public interface URLConstants {
}
