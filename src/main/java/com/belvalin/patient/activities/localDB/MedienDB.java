package com.belvalin.patient.activities.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belvalin.patient.models.DoctorsModel;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.HospitalModel;
import com.belvalin.patient.models.InfermedicaModel;
import com.belvalin.patient.models.OrderCartModel;
import com.belvalin.patient.models.SearchModel;
import com.belvalin.patient.models.SpecialityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite database. It keeps the chosen language, the shop cart, the medication
 * reminders and the symptom-checker conditions and history, and caches the server lists of
 * hospital locations (the map data), hospitals, departments, doctors and search suggestions so
 * the list screens can show them before, or instead of, a network call.
 */
public class MedienDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "medien.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LANGUAGE = "language";
    private static final String TABLE_CART = "cart";
    private static final String TABLE_LOCATION = "hospital_location";
    private static final String TABLE_HOSPITAL = "hospital";
    private static final String TABLE_DEPARTMENT = "department";
    private static final String TABLE_DOCTOR = "doctor";
    private static final String TABLE_SEARCH = "search";
    private static final String TABLE_REMINDER = "reminder";
    private static final String TABLE_CONDITION = "infermedica_condition";
    private static final String TABLE_HISTORY = "infermedica_history";

    private static final String[] ALL_TABLES = {TABLE_LANGUAGE, TABLE_CART, TABLE_LOCATION,
            TABLE_HOSPITAL, TABLE_DEPARTMENT, TABLE_DOCTOR, TABLE_SEARCH, TABLE_REMINDER,
            TABLE_CONDITION, TABLE_HISTORY};

    private SQLiteDatabase database;

    public MedienDB(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LANGUAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " code TEXT, api_value TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " item_id TEXT, item_name TEXT, item_qty TEXT, item_price TEXT, item_image TEXT,"
                + " discount TEXT, total_price TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LOCATION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " latitude TEXT, longitude TEXT, hospital_id TEXT, location_name TEXT, address TEXT,"
                + " country_id TEXT, hospital_image TEXT, type TEXT, waiting_time TEXT,"
                + " phone_number TEXT, description TEXT, facebook_url TEXT, twitter_url TEXT,"
                + " google_plus TEXT, email TEXT, vimeo TEXT, website_url TEXT, department_name TEXT,"
                + " fees TEXT, distance TEXT, country_name TEXT, fees_string TEXT, business_id TEXT,"
                + " business_type TEXT, UNIQUE (hospital_id, type, department_name))");
        db.execSQL("CREATE TABLE " + TABLE_HOSPITAL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " hospital_id TEXT UNIQUE, country_id TEXT, hospital_name TEXT, hospital_image TEXT,"
                + " hospital_type TEXT, description TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DEPARTMENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " department_id TEXT, country_id TEXT, hospital_id TEXT, hospital_name TEXT,"
                + " title TEXT, description TEXT, image TEXT, type TEXT,"
                + " UNIQUE (department_id, hospital_id))");
        db.execSQL("CREATE TABLE " + TABLE_DOCTOR + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " doctor_id TEXT, country_id TEXT, hospital_id TEXT, doctor_name TEXT,"
                + " doctor_image TEXT, type TEXT, department_id TEXT, department_name TEXT, fees TEXT,"
                + " fees_string TEXT, location TEXT, is_second_opinion TEXT,"
                + " appointment_type_id TEXT, UNIQUE (doctor_id, department_id, hospital_id))");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " search_id TEXT, name TEXT, type TEXT, UNIQUE (search_id, type))");
        db.execSQL("CREATE TABLE " + TABLE_REMINDER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " medication_id TEXT, name TEXT, quantity TEXT, strength TEXT, start_date TEXT,"
                + " end_date TEXT, times TEXT, instructions TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CONDITION + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " condition_id TEXT UNIQUE, name TEXT, probability TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " condition_id TEXT, name TEXT, severity TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : ALL_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Opens (creating or upgrading if needed) the database. Screens call this once after
     * constructing the helper and before any other method.
     */
    public void open() {
        database = getWritableDatabase();
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    // ---------------------------------------------------------------- language

    public void clearLanguageTable() {
        db().delete(TABLE_LANGUAGE, null, null);
    }

    /**
     * Stores the chosen language code ("en"/"ar") with the suffix request URLs append for it,
     * e.g. "&Language=ar".
     */
    public void addToLanguage(String code, String apiValue) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("api_value", apiValue);
        db().insert(TABLE_LANGUAGE, null, values);
    }

    // ---------------------------------------------------------------- cart

    /**
     * Adds one cart line: product id and title, quantity, unit price, image, discount percent
     * ("0" for none) and the discounted unit price.
     */
    public void addTocart(String itemId, String itemName, String quantity, String price,
                          String image, String discount, String totalPrice) {
        ContentValues values = new ContentValues();
        values.put("item_id", itemId);
        values.put("item_name", itemName);
        values.put("item_qty", quantity);
        values.put("item_price", price);
        values.put("item_image", image);
        values.put("discount", discount);
        values.put("total_price", totalPrice);
        db().insert(TABLE_CART, null, values);
    }

    /**
     * Every cart line in the order it was added; an empty list for an empty cart.
     */
    public ArrayList<OrderCartModel> getAllCartItems() {
        ArrayList<OrderCartModel> items = new ArrayList<>();
        Cursor cursor = db().query(TABLE_CART, null, null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                OrderCartModel model = new OrderCartModel();
                model.setmItemId(text(cursor, "item_id"));
                model.setmItemName(text(cursor, "item_name"));
                model.setmItemQty(text(cursor, "item_qty"));
                model.setmItemPrice(text(cursor, "item_price"));
                model.setmDiscount(text(cursor, "discount"));
                items.add(model);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public void clearCartTable() {
        db().delete(TABLE_CART, null, null);
    }

    // ---------------------------------------------------------------- hospital locations (map)

    /**
     * Stores one hospital/practitioner location from a HospitalList reply. A row with the same
     * id, type and department replaces the stored one.
     */
    public void insertLocation(String latitude, String longitude, String hospitalId,
                               String locationName, String address, String countryId,
                               String hospitalImage, String type, String waitingTime,
                               String phoneNumber, String description, String facebookUrl,
                               String twitterUrl, String googlePlus, String email, String vimeo,
                               String websiteUrl, String departmentName, String fees,
                               String distance, String countryName, String feesString,
                               String businessId, String businessType) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("hospital_id", hospitalId);
        values.put("location_name", locationName);
        values.put("address", address);
        values.put("country_id", countryId);
        values.put("hospital_image", hospitalImage);
        values.put("type", type);
        values.put("waiting_time", waitingTime);
        values.put("phone_number", phoneNumber);
        values.put("description", description);
        values.put("facebook_url", facebookUrl);
        values.put("twitter_url", twitterUrl);
        values.put("google_plus", googlePlus);
        values.put("email", email);
        values.put("vimeo", vimeo);
        values.put("website_url", websiteUrl);
        values.put("department_name", departmentName);
        values.put("fees", fees);
        values.put("distance", distance);
        values.put("country_name", countryName);
        values.put("fees_string", feesString);
        values.put("business_id", businessId);
        values.put("business_type", businessType);
        db().insertWithOnConflict(TABLE_LOCATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stored locations of the given type ("Hospital", "Practitioner", ...) in stored order. A
     * limit above 0 returns at most that many rows; 0 returns them all.
     */
    public List<HospitalLocationsModel> getHospitalList(String type, int limit) {
        return readLocations("type = ?", new String[]{type}, limit > 0 ? String.valueOf(limit) : null);
    }

    /**
     * Stored locations of the given type, or all of them when the type is empty.
     */
    public List<HospitalLocationsModel> getLocation(String type) {
        if (TextUtils.isEmpty(type)) {
            return readLocations(null, null, null);
        }
        return readLocations("type = ?", new String[]{type}, null);
    }

    /**
     * Stored locations whose business type id matches.
     */
    public List<HospitalLocationsModel> getBusinessList(String businessTypeId) {
        return readLocations("business_id = ?", new String[]{businessTypeId}, null);
    }

    /**
     * Stored locations (of any type) listed under the given department name.
     */
    public List<HospitalLocationsModel> getDoctorDepartment(String departmentName) {
        return readLocations("department_name = ?", new String[]{departmentName}, null);
    }

    /**
     * Removes the stored locations of one type, e.g. "Practitioner" before a refetch.
     */
    public void clearHospitalDBType(String type) {
        db().delete(TABLE_LOCATION, "type = ?", new String[]{type});
    }

    /**
     * Removes every stored location (the map data).
     */
    public void clearMap() {
        db().delete(TABLE_LOCATION, null, null);
    }

    private List<HospitalLocationsModel> readLocations(String selection, String[] args, String limit) {
        List<HospitalLocationsModel> locations = new ArrayList<>();
        Cursor cursor = db().query(TABLE_LOCATION, null, selection, args, null, null, "_id ASC", limit);
        try {
            while (cursor.moveToNext()) {
                HospitalLocationsModel model = new HospitalLocationsModel();
                model.setmLatitude(number(text(cursor, "latitude"), 0.0));
                model.setmLongitude(number(text(cursor, "longitude"), 0.0));
                model.setmDistance(number(text(cursor, "distance"), null));
                model.setmHospitalId(text(cursor, "hospital_id"));
                model.setmLocationName(text(cursor, "location_name"));
                model.setmAddress(text(cursor, "address"));
                model.setmCountryId(text(cursor, "country_id"));
                model.setmHospitalImage(text(cursor, "hospital_image"));
                model.setmType(text(cursor, "type"));
                model.setmWaitingTime(text(cursor, "waiting_time"));
                model.setmPhoneNumber(text(cursor, "phone_number"));
                model.setmDescription(text(cursor, "description"));
                model.setmFacebookUrl(text(cursor, "facebook_url"));
                model.setmTwitterUrl(text(cursor, "twitter_url"));
                model.setmGooglePlus(text(cursor, "google_plus"));
                model.setmEmail(text(cursor, "email"));
                model.setmVimeo(text(cursor, "vimeo"));
                model.setmWebsiteUrl(text(cursor, "website_url"));
                model.setmDepartmentName(text(cursor, "department_name"));
                model.setmFees(text(cursor, "fees"));
                model.setmCountryName(text(cursor, "country_name"));
                model.setmFeesString(text(cursor, "fees_string"));
                model.setmBusinessId(text(cursor, "business_id"));
                model.setmBusinessType(text(cursor, "business_type"));
                // The doctor lists bind these too. The table keeps none of them: a practitioner's
                // id is its location id, it has no rating, and the rest read as a JSON null.
                model.setDoctor_id(model.getmHospitalId());
                model.setQualification("null");
                model.setRating("0");
                model.setmAppointmentTypeId("null");
                model.setCanAllowFreeCall("null");
                locations.add(model);
            }
        } finally {
            cursor.close();
        }
        return locations;
    }

    // ---------------------------------------------------------------- hospitals

    /**
     * Stores one hospital of a country; a hospital id already stored is replaced.
     */
    public void insertHospital(String hospitalId, String countryId, String hospitalName,
                               String hospitalImage, String hospitalType, String description) {
        ContentValues values = new ContentValues();
        values.put("hospital_id", hospitalId);
        values.put("country_id", countryId);
        values.put("hospital_name", hospitalName);
        values.put("hospital_image", hospitalImage);
        values.put("hospital_type", hospitalType);
        values.put("description", description);
        db().insertWithOnConflict(TABLE_HOSPITAL, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored hospitals of one country id, in stored order.
     */
    public List<HospitalModel> getCountryHospitals(String countryId) {
        List<HospitalModel> hospitals = new ArrayList<>();
        Cursor cursor = db().query(TABLE_HOSPITAL, null, "country_id = ?", new String[]{countryId},
                null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                HospitalModel model = new HospitalModel();
                model.setmHospitalId(text(cursor, "hospital_id"));
                model.setmCountryId(text(cursor, "country_id"));
                model.setmHospitalName(text(cursor, "hospital_name"));
                model.setMhospitalImage(text(cursor, "hospital_image"));
                model.setmHospitalType(text(cursor, "hospital_type"));
                model.setmDiscription(text(cursor, "description"));
                hospitals.add(model);
            }
        } finally {
            cursor.close();
        }
        return hospitals;
    }

    /**
     * Removes the stored hospitals of one country id.
     */
    public void clearHosptalDBTable(String countryId) {
        db().delete(TABLE_HOSPITAL, "country_id = ?", new String[]{countryId});
    }

    /**
     * Empties the cached server lists: hospitals, departments, doctors and search suggestions.
     * The cart, reminders, symptom history and map data are kept (clearMap empties the map).
     */
    public void clearTable() {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE_HOSPITAL, null, null);
            db.delete(TABLE_DEPARTMENT, null, null);
            db.delete(TABLE_DOCTOR, null, null);
            db.delete(TABLE_SEARCH, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- departments

    /**
     * Stores one department of a hospital; the same department of the same hospital is replaced.
     */
    public void insertDepartment(String departmentId, String countryId, String hospitalId,
                                 String hospitalName, String title, String description,
                                 String image, String type) {
        ContentValues values = new ContentValues();
        values.put("department_id", departmentId);
        values.put("country_id", countryId);
        values.put("hospital_id", hospitalId);
        values.put("hospital_name", hospitalName);
        values.put("title", title);
        values.put("description", description);
        values.put("image", image);
        values.put("type", type);
        db().insertWithOnConflict(TABLE_DEPARTMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored departments of one hospital id, in stored order.
     */
    public List<SpecialityModel> getDepartment(String hospitalId) {
        List<SpecialityModel> departments = new ArrayList<>();
        Cursor cursor = db().query(TABLE_DEPARTMENT, null, "hospital_id = ?", new String[]{hospitalId},
                null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                SpecialityModel model = new SpecialityModel();
                model.setId(text(cursor, "department_id"));
                model.setCountryId(text(cursor, "country_id"));
                model.setHospitalId(text(cursor, "hospital_id"));
                model.setHospitalName(text(cursor, "hospital_name"));
                model.setmDptTitle(text(cursor, "title"));
                model.setmDptDescription(text(cursor, "description"));
                model.setmDptImage(text(cursor, "image"));
                model.setmType(text(cursor, "type"));
                departments.add(model);
            }
        } finally {
            cursor.close();
        }
        return departments;
    }

    // ---------------------------------------------------------------- doctors

    /**
     * Stores one doctor of a department. location is the hospital name shown with the doctor. The
     * same doctor in the same department and hospital is replaced.
     */
    public void insertDoctor(String doctorId, String countryId, String hospitalId, String doctorName,
                             String doctorImage, String type, String departmentId,
                             String departmentName, String fees, String feesString,
                             String location, String isSecondOpinion, String appointmentTypeId) {
        ContentValues values = new ContentValues();
        values.put("doctor_id", doctorId);
        values.put("country_id", countryId);
        values.put("hospital_id", hospitalId);
        values.put("doctor_name", doctorName);
        values.put("doctor_image", doctorImage);
        values.put("type", type);
        values.put("department_id", departmentId);
        values.put("department_name", departmentName);
        values.put("fees", fees);
        values.put("fees_string", feesString);
        values.put("location", location);
        values.put("is_second_opinion", isSecondOpinion);
        values.put("appointment_type_id", appointmentTypeId);
        db().insertWithOnConflict(TABLE_DOCTOR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every stored doctor, in stored order.
     */
    public ArrayList<DoctorsModel> getDoctors() {
        return readDoctors(null, null);
    }

    /**
     * The stored doctors of one hospital id.
     */
    public List<DoctorsModel> getHosptailDoctors(String hospitalId) {
        return readDoctors("hospital_id = ?", new String[]{hospitalId});
    }

    /**
     * The stored doctors of one department id.
     */
    public List<DoctorsModel> getDoctor(String departmentId) {
        return readDoctors("department_id = ?", new String[]{departmentId});
    }

    /**
     * Removes every stored doctor.
     */
    public void deleteCDoctor() {
        db().delete(TABLE_DOCTOR, null, null);
    }

    private ArrayList<DoctorsModel> readDoctors(String selection, String[] args) {
        ArrayList<DoctorsModel> doctors = new ArrayList<>();
        Cursor cursor = db().query(TABLE_DOCTOR, null, selection, args, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                DoctorsModel model = new DoctorsModel();
                model.setmDocId(text(cursor, "doctor_id"));
                model.setmCountryID(text(cursor, "country_id"));
                model.setmHospitalID(text(cursor, "hospital_id"));
                model.setmDocName(text(cursor, "doctor_name"));
                model.setmDocImage(text(cursor, "doctor_image"));
                model.setmType(text(cursor, "type"));
                model.setmDocDptId(text(cursor, "department_id"));
                model.setmDocDeptName(text(cursor, "department_name"));
                model.setmFees(text(cursor, "fees"));
                model.setmStringFees(text(cursor, "fees_string"));
                model.setmLocation(text(cursor, "location"));
                model.setmIsSecondOpinion(text(cursor, "is_second_opinion"));
                model.setmAppointmentTypeId(text(cursor, "appointment_type_id"));
                doctors.add(model);
            }
        } finally {
            cursor.close();
        }
        return doctors;
    }

    // ---------------------------------------------------------------- search suggestions

    /**
     * Stores one search suggestion (a country, hospital or practitioner); the same id and type is
     * replaced.
     */
    public void insertSearch(String id, String name, String type) {
        ContentValues values = new ContentValues();
        values.put("search_id", id);
        values.put("name", name);
        values.put("type", type);
        db().insertWithOnConflict(TABLE_SEARCH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every stored search suggestion, in stored order.
     */
    public List<SearchModel> getSerach() {
        List<SearchModel> suggestions = new ArrayList<>();
        Cursor cursor = db().query(TABLE_SEARCH, null, null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                SearchModel model = new SearchModel();
                model.setmId(text(cursor, "search_id"));
                model.setmName(text(cursor, "name"));
                model.setmType(text(cursor, "type"));
                suggestions.add(model);
            }
        } finally {
            cursor.close();
        }
        return suggestions;
    }

    // ---------------------------------------------------------------- medication reminders

    /**
     * Stores a dose reminder for a medication id. quantity is the dose count the reminder is
     * looked up by (e.g. "1 Tablet"), times the comma-separated dose times (e.g.
     * "08:00AM,02:00PM,09:00PM").
     */
    public void addRemainder(String medicationId, String name, String quantity, String strength,
                             String startDate, String endDate, String times, String instructions) {
        ContentValues values = new ContentValues();
        values.put("medication_id", medicationId);
        values.put("name", name);
        values.put("quantity", quantity);
        values.put("strength", strength);
        values.put("start_date", startDate);
        values.put("end_date", endDate);
        values.put("times", times);
        values.put("instructions", instructions);
        db().insert(TABLE_REMINDER, null, values);
    }

    /**
     * The latest reminder stored for a medication id and dose count (compared with spaces
     * removed), as "id,count,startDate,endDate,time1,time2,time3" (fields 2-3 are the dates,
     * 4 onwards the times), or "" when there is none.
     */
    public String getRemainder(String count, String medicationId) {
        Cursor cursor = db().query(TABLE_REMINDER, null,
                "medication_id = ? AND REPLACE(quantity, ' ', '') = ?",
                new String[]{medicationId, count == null ? "" : count.replace(" ", "")},
                null, null, "_id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return "";
            }
            return text(cursor, "medication_id") + "," + text(cursor, "quantity") + ","
                    + text(cursor, "start_date") + "," + text(cursor, "end_date") + ","
                    + text(cursor, "times");
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes every reminder stored for a medication id.
     */
    public void clearReminders(String medicationId) {
        db().delete(TABLE_REMINDER, "medication_id = ?", new String[]{medicationId});
    }

    // ---------------------------------------------------------------- symptom checker

    /**
     * Stores one likely condition of the current symptom check; probability is a fraction text
     * such as "0.2345". The same condition id is replaced.
     */
    public void insertCondition(String conditionId, String name, String probability) {
        ContentValues values = new ContentValues();
        values.put("condition_id", conditionId);
        values.put("name", name);
        values.put("probability", probability);
        db().insertWithOnConflict(TABLE_CONDITION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The conditions of the current symptom check, most likely first.
     */
    public List<InfermedicaModel> getConditions() {
        List<InfermedicaModel> conditions = new ArrayList<>();
        Cursor cursor = db().query(TABLE_CONDITION, null, null, null, null, null,
                "CAST(probability AS REAL) DESC");
        try {
            while (cursor.moveToNext()) {
                InfermedicaModel model = new InfermedicaModel();
                model.setmConditionid(text(cursor, "condition_id"));
                model.setmConditionname(text(cursor, "name"));
                model.setmConditionprobability(text(cursor, "probability"));
                conditions.add(model);
            }
        } finally {
            cursor.close();
        }
        return conditions;
    }

    public void clearConditions() {
        db().delete(TABLE_CONDITION, null, null);
    }

    /**
     * Adds a viewed condition to the symptom-check history with its severity and the date text.
     */
    public void insertHistory(String conditionId, String name, String severity, String date) {
        ContentValues values = new ContentValues();
        values.put("condition_id", conditionId);
        values.put("name", name);
        values.put("severity", severity);
        values.put("date", date);
        db().insert(TABLE_HISTORY, null, values);
    }

    /**
     * The symptom-check history, newest first; the severity is returned as the probability text.
     */
    public List<InfermedicaModel> getHistory() {
        List<InfermedicaModel> history = new ArrayList<>();
        Cursor cursor = db().query(TABLE_HISTORY, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                InfermedicaModel model = new InfermedicaModel();
                model.setmConditionid(text(cursor, "condition_id"));
                model.setmConditionname(text(cursor, "name"));
                model.setmConditionprobability(text(cursor, "severity"));
                model.setmDate(text(cursor, "date"));
                history.add(model);
            }
        } finally {
            cursor.close();
        }
        return history;
    }

    // ---------------------------------------------------------------- helpers

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static Double number(String value, Double fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
