/*
 * Every accessor reopens the same private SharedPreferences file through prefs(), so any code
 * holding a Context reads and writes one shared store with no instance to pass around. Setters use
 * apply(), which updates the in-memory copy at once, so a getter called right after sees the new
 * value; the disk write happens later in the background and reports no failure. Keys are fixed
 * strings, except in the two keyed families, whose names get a "data_" or "insurance_" prefix. The
 * health tracker getter reads a bundled asset instead of the store, and clearAllPreferanceFIle
 * wipes every key in the file.
 */
package com.belvalin.patient.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the signed-in user's data, kept in one SharedPreferences file. Each
 * value has a getter and a setter; a getter gives its default until the value is saved.
 */
public class PrefernceManager {

    /**
     * The name of the single backing file. Changing it would make every saved value, including the
     * sign-in state, read as unset.
     */
    private static final String PREFERENCE_FILE = "patient_preferences";

    /**
     * getSharedPreferences returns the same cached instance for a file name within the process, so
     * calling this on every access does not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Kept as a hex string; with nothing saved, callers get "#1E63C8".
     */
    public static String getApp_Color(Context context) {
        return prefs(context).getString("app_color", "#1E63C8");
    }

    public static void saveApp_Color(Context context, String value) {
        prefs(context).edit().putString("app_color", value).apply();
    }

    public static void saveApp_Button_Color(Context context, String value) {
        prefs(context).edit().putString("app_button_color", value).apply();
    }

    /**
     * The count is a String with default "0", so callers parse it themselves; text saved in
     * another form comes back unchanged.
     */
    public static String getAppointmentcount(Context context) {
        return prefs(context).getString("appointment_count", "0");
    }

    public static void saveAppointmentcount(Context context, String value) {
        prefs(context).edit().putString("appointment_count", value).apply();
    }

    public static String getChildDob(Context context) {
        return prefs(context).getString("child_dob", "");
    }

    public static void saveChildDob(Context context, String value) {
        prefs(context).edit().putString("child_dob", value).apply();
    }

    /**
     * The numeric form of the child's birth date, kept apart from the text in getChildDob and
     * saved separately, so the two must be updated together to stay in step. Returns 0 until
     * saveChildDobasDate runs, so 0 means unset.
     */
    public static long getChildDobasDate(Context context) {
        return prefs(context).getLong("child_dob_date", 0L);
    }

    public static void saveChildDobasDate(Context context, long value) {
        prefs(context).edit().putLong("child_dob_date", value).apply();
    }

    public static String getChildName(Context context) {
        return prefs(context).getString("child_name", "");
    }

    public static void saveChildName(Context context, String value) {
        prefs(context).edit().putString("child_name", value).apply();
    }

    public static String getChildPic(Context context) {
        return prefs(context).getString("child_pic", "");
    }

    public static void saveChildPic(Context context, String value) {
        prefs(context).edit().putString("child_pic", value).apply();
    }

    /**
     * Returns "" until a value is stored under "device_id".
     */
    public static String getDeviceID(Context context) {
        return prefs(context).getString("device_id", "");
    }

    /**
     * The health tracker categories, read locally: the catalogue that ships with the app
     * (assets/health_trackers.json), groups in the order HealthVitalActivity expects.
     */
    public static String getHealthTrackers(Context context) {
        // Opened from the app's assets, not from the preferences, so clearAllPreferanceFIle does
        // not affect it. readAllBytes loads the whole file into memory at once, and the
        // try-with-resources closes the stream.
        try (java.io.InputStream in = context.getAssets().open("health_trackers.json")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // A missing or unreadable asset yields "" instead of an exception, so callers must
            // handle an empty string before parsing JSON.
            return "";
        }
    }

    public static String getLanguage(Context context) {
        return prefs(context).getString("language", "en");
    }

    public static void saveLanguage(Context context, String value) {
        prefs(context).edit().putString("language", value).apply();
    }

    /**
     * Held as a ready query-string fragment, default "&Language=en", that callers append to a URL
     * as is. It is independent of getLanguage, so changing the language means saving both values.
     */
    public static String getLanguageAPI(Context context) {
        return prefs(context).getString("language_api", "&Language=en");
    }

    public static void saveLanguageAPI(Context context, String value) {
        prefs(context).edit().putString("language_api", value).apply();
    }

    /**
     * Sign-in flag as an int; it reads 0 until saveLoggedIn stores something else, and 0 again
     * after a clear.
     */
    public static int getLoggedIn(Context context) {
        return prefs(context).getInt("logged_in", 0);
    }

    public static void saveLoggedIn(Context context, int value) {
        prefs(context).edit().putInt("logged_in", value).apply();
    }

    /**
     * Both notification settings default to true, so notifications count as on until the user
     * turns them off, and again after a clear.
     */
    public static boolean getNotificationCheckboxState(Context context) {
        return prefs(context).getBoolean("notification_checkbox", true);
    }

    public static void saveNotificationCheckboxState(Context context, boolean value) {
        prefs(context).edit().putBoolean("notification_checkbox", value).apply();
    }

    public static boolean getNotificationSwitchState(Context context) {
        return prefs(context).getBoolean("notification_switch", true);
    }

    public static void saveNotificationSwitchState(Context context, boolean value) {
        prefs(context).edit().putBoolean("notification_switch", value).apply();
    }

    /**
     * The id saved at sign-up; "" when none is saved or after a clear.
     */
    public static String getSignUpUserId(Context context) {
        return prefs(context).getString("signup_user_id", "");
    }

    public static void saveSignUpUserId(Context context, String value) {
        prefs(context).edit().putString("signup_user_id", value).apply();
    }

    /**
     * The method names differ from the key "tokbox_api_key"; anything reading the file directly
     * must use the key, not the method name.
     */
    public static String getTockbox(Context context) {
        return prefs(context).getString("tokbox_api_key", "");
    }

    public static void saveTockbox(Context context, String value) {
        prefs(context).edit().putString("tokbox_api_key", value).apply();
    }

    /**
     * Stored under "call_type"; "" means no call type has been saved.
     */
    public static String get_call_type(Context context) {
        return prefs(context).getString("call_type", "");
    }

    public static void set_call_type(Context context, String value) {
        prefs(context).edit().putString("call_type", value).apply();
    }

    /**
     * The setter's name, save_profile_practice_group, does not match this getter's, but both use
     * the key "practice_group", so they pair up.
     */
    public static String get_practice_group(Context context) {
        return prefs(context).getString("practice_group", "");
    }

    public static void save_profile_practice_group(Context context, String value) {
        prefs(context).edit().putString("practice_group", value).apply();
    }

    /**
     * The four appointment getters (end time, id, start time, time slot) have no setter here; each
     * returns "" until its key is written.
     */
    public static String getaEndtime(Context context) {
        return prefs(context).getString("appointment_end_time", "");
    }

    public static String getaid(Context context) {
        return prefs(context).getString("appointment_id", "");
    }

    public static String getastarttime(Context context) {
        return prefs(context).getString("appointment_start_time", "");
    }

    public static String getatimeslot(Context context) {
        return prefs(context).getString("appointment_time_slot", "");
    }

    /**
     * The lock screen state is the string "0" by default, not an int or boolean, so callers
     * compare text.
     */
    public static String getlockscreenvalue(Context context) {
        return prefs(context).getString("lock_screen", "0");
    }

    public static void savelockscreenvalue(Context context, String value) {
        prefs(context).edit().putString("lock_screen", value).apply();
    }

    /**
     * Each profile field is a plain string under its own "profile_" key, defaulting to "". Nothing
     * checks the format, so a birth date or mobile number comes back exactly as saved.
     */
    public static String getprofile_pref_Pic(Context context) {
        return prefs(context).getString("profile_pic", "");
    }

    public static void saveprofile_pref_Pic(Context context, String value) {
        prefs(context).edit().putString("profile_pic", value).apply();
    }

    public static String getprofile_pref_dob(Context context) {
        return prefs(context).getString("profile_dob", "");
    }

    public static void saveprofile_pref_dob(Context context, String value) {
        prefs(context).edit().putString("profile_dob", value).apply();
    }

    public static String getprofile_pref_email(Context context) {
        return prefs(context).getString("profile_email", "");
    }

    public static void saveprofile_pref_email(Context context, String value) {
        prefs(context).edit().putString("profile_email", value).apply();
    }

    public static String getprofile_pref_fname(Context context) {
        return prefs(context).getString("profile_first_name", "");
    }

    public static void saveprofile_pref_fname(Context context, String value) {
        prefs(context).edit().putString("profile_first_name", value).apply();
    }

    public static String getprofile_pref_gender(Context context) {
        return prefs(context).getString("profile_gender", "");
    }

    public static void saveprofile_pref_gender(Context context, String value) {
        prefs(context).edit().putString("profile_gender", value).apply();
    }

    public static String getprofile_pref_lname(Context context) {
        return prefs(context).getString("profile_last_name", "");
    }

    public static void saveprofile_pref_lname(Context context, String value) {
        prefs(context).edit().putString("profile_last_name", value).apply();
    }

    public static String getprofile_pref_mobile_number(Context context) {
        return prefs(context).getString("profile_mobile_number", "");
    }

    public static void saveprofile_pref_mobile_number(Context context, String value) {
        prefs(context).edit().putString("profile_mobile_number", value).apply();
    }

    public static String getprofile_pref_patient_recno(Context context) {
        return prefs(context).getString("profile_patient_record_number", "");
    }

    public static void saveprofile_pref_patient_recno(Context context, String value) {
        prefs(context).edit().putString("profile_patient_record_number", value).apply();
    }

    /**
     * These setters have no matching getter in this class; their values stay in the file until
     * overwritten or cleared.
     */
    public static void saveprofile_pref_height(Context context, String value) {
        prefs(context).edit().putString("profile_height", value).apply();
    }

    public static void saveprofile_pref_weight(Context context, String value) {
        prefs(context).edit().putString("profile_weight", value).apply();
    }

    public static void saveprofile_pref_nric(Context context, String value) {
        prefs(context).edit().putString("profile_nric", value).apply();
    }

    /**
     * Each address part has its own "address_" key, so saving one part leaves the others as they
     * were.
     */
    public static void saveCityAddress(Context context, String value) {
        prefs(context).edit().putString("address_city", value).apply();
    }

    public static void saveContactAddress(Context context, String value) {
        prefs(context).edit().putString("address_contact", value).apply();
    }

    public static void saveMobileAddress(Context context, String value) {
        prefs(context).edit().putString("address_mobile", value).apply();
    }

    public static void saveStateAddress(Context context, String value) {
        prefs(context).edit().putString("address_state", value).apply();
    }

    public static void saveStreetAddress(Context context, String value) {
        prefs(context).edit().putString("address_street", value).apply();
    }

    public static void saveZipAddress(Context context, String value) {
        prefs(context).edit().putString("address_zip", value).apply();
    }

    public static void saveDoctorStatus(Context context, String value) {
        prefs(context).edit().putString("doctor_status", value).apply();
    }

    public static void saveDoctorValue(Context context, String value) {
        prefs(context).edit().putString("doctor_value", value).apply();
    }

    public static void saveHospitalId(Context context, String value) {
        prefs(context).edit().putString("hospital_id", value).apply();
    }

    /**
     * Whole server replies are stored as strings in the same file, which the system loads fully
     * into memory the first time it is opened, so large replies add to that load.
     */
    public static void saveNetwokPharmacyResponse(Context context, String value) {
        prefs(context).edit().putString("network_pharmacy_response", value).apply();
    }

    public static void savePharmacyFormularyResponse(Context context, String value) {
        prefs(context).edit().putString("pharmacy_formulary_response", value).apply();
    }

    public static void savePharmacyPlanResponse(Context context, String value) {
        prefs(context).edit().putString("pharmacy_plan_response", value).apply();
    }

    public static void saveagreementFlag(Context context, String value) {
        prefs(context).edit().putString("agreement_flag", value).apply();
    }

    /**
     * Data that a screen keeps under its own key (cached replies, the chosen doctor, ...).
     */
    public static String getaData(Context context, String key) {
        // The "data_" prefix keeps caller-chosen keys apart from the fixed ones: saveaData(ctx,
        // "doctor", v) stores under "data_doctor". An unknown key returns "".
        return prefs(context).getString("data_" + key, "");
    }

    public static void saveaData(Context context, String key, String value) {
        prefs(context).edit().putString("data_" + key, value).apply();
    }

    /**
     * Insurance and shop address form fields, each under its own key.
     */
    public static String getInsuranceData(Context context, String key) {
        // The same scheme with an "insurance_" prefix: the key "zip" becomes "insurance_zip",
        // separate from the "address_zip" written by saveZipAddress.
        return prefs(context).getString("insurance_" + key, "");
    }

    public static void saveInsuranceData(Context context, String key, String value) {
        prefs(context).edit().putString("insurance_" + key, value).apply();
    }

    /**
     * Removes every saved value (sign-out).
     */
    public static void clearAllPreferanceFIle(Context context) {
        // clear() drops every key in the file, including both prefixed families and the language
        // and colour settings, so getters fall back to defaults such as "en" and true. The
        // asset-backed health trackers are not touched.
        prefs(context).edit().clear().apply();
    }
}
