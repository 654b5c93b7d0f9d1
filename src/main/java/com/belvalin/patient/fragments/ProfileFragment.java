/*
 * Shows a doctor's profile: description, specialities, certification, languages and licensed
 * states. The text values come in through the constructor and are kept across recreation in the
 * saved state. onCreateView fills the views and treats the literal text "null" as no data.
 * Specialities and languages are stored as lists of codes and are turned into names by matching
 * them against lists fetched from the server, while licensed states are fetched by doctor id. Each
 * reply fills its own card and hides its own progress bar, so the sections can finish in any
 * order.
 */
package com.belvalin.patient.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check on the argument constructor is suppressed. The values it takes are also written
 * in onSaveInstanceState, so recreation through the empty constructor restores them.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment implements APIConstants, JsonTagConstants {
    private Activity mContext;
    private View mRootView;
    private TextView txtDocDesc, txtspec, txtcert, txtlang, txtlice;
    private String dec = "";
    String description, speciality, certification, language, license, doc_id;
    /**
     * 0 while the description is cut at the EDUCATION AND EXPERIENCE heading, 1 while it is shown
     * in full; the Read More click switches between them.
     */
    int rstatus = 0;
    ProgressBar pgrbar, pgrspec, pgrcert, pgrlang, pgrlic;
    TextView readmore;
    CardView cardView, specia, certifi, langu, lice;

    public ProfileFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProfileFragment(String speciality, String description, String certification, String language, String doc_id) {
        this.speciality = speciality;
        this.description = description;
        this.certification = certification;
        this.language = language;
        this.doc_id = doc_id;
    }


    /**
     * Android recreates the fragment with the no-argument constructor, so the profile is kept in
     * the saved state and read back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            speciality = savedInstanceState.getString("speciality");
            description = savedInstanceState.getString("description");
            certification = savedInstanceState.getString("certification");
            language = savedInstanceState.getString("language");
            doc_id = savedInstanceState.getString("doc_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read back in onCreate.
        outState.putString("speciality", speciality);
        outState.putString("description", description);
        outState.putString("certification", certification);
        outState.putString("language", language);
        outState.putString("doc_id", doc_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.activity_profiletab, container, false);
        mContext = getActivity();

        try {
            // Must run first: it binds every view that the branches below and the language and
            // speciality callbacks write to, and it starts the licensed-states request.
            initialiseUI();

            // Only the literal text "null" counts as missing; any other text, empty included, goes
            // to the lookup.
            if (language.equals("null")) {
                txtlang.setText("No data");
                pgrlang.setVisibility(View.GONE);
            } else {
                setLanguages(language);
            }
            if (speciality.equals("null")) {
                txtspec.setText("No data");
                pgrspec.setVisibility(View.GONE);
            } else {
                setSpeciality(speciality);
            }

            // Replaces the text initialiseUI already set. Example: "Intro EDUCATION AND EXPERIENCE
            // Degrees" shows "Intro " collapsed with Read More. Text without the heading is shown
            // whole and Read More is hidden.
            if (description.contains("EDUCATION AND EXPERIENCE")) {
                String[] separated = description.split("EDUCATION AND EXPERIENCE");
                txtDocDesc.setText(separated[0]);
                pgrbar.setVisibility(View.GONE);
                rstatus = 0;
                readmore.setVisibility(View.VISIBLE);
                readmore.setText("Read More");
            } else if (description.equals("null")) {
                              txtDocDesc.setText("No data available");
            } else {
                txtDocDesc.setText(description);
                pgrbar.setVisibility(View.GONE);
                rstatus = 1;
                readmore.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("error hree", e.toString());
        }
        return mRootView;
    }

    private void initialiseUI() throws ParseException {
        txtDocDesc = (TextView) mRootView.findViewById(R.id.txtDocDesc);
        txtspec = (TextView) mRootView.findViewById(R.id.txtspec);
        txtcert = (TextView) mRootView.findViewById(R.id.txt_certificates);
        txtlang = (TextView) mRootView.findViewById(R.id.txt_languages);
        txtlice = (TextView) mRootView.findViewById(R.id.txtlic);
        cardView = (CardView) mRootView.findViewById(R.id.card_view);
        specia = (CardView) mRootView.findViewById(R.id.speciality);
        certifi = (CardView) mRootView.findViewById(R.id.certificates);
        langu = (CardView) mRootView.findViewById(R.id.langu);
        lice = (CardView) mRootView.findViewById(R.id.license);
        readmore = (TextView) mRootView.findViewById(R.id.txtReadMore);

        pgrbar = (ProgressBar) mRootView.findViewById(R.id.prgbar);
        pgrspec = (ProgressBar) mRootView.findViewById(R.id.prgbar_spec);
        pgrcert = (ProgressBar) mRootView.findViewById(R.id.prgbar_certificates);
        pgrlang = (ProgressBar) mRootView.findViewById(R.id.prgbar_languages);
        pgrlic = (ProgressBar) mRootView.findViewById(R.id.prgbar_lic);


        // Sets a first description text, which onCreateView then replaces in each of its branches.
        if (description.equals("null")) {
            txtDocDesc.setText("No data");
            pgrbar.setVisibility(View.GONE);
        } else {
            readmore.setVisibility(View.VISIBLE);
            String[] separated = description.split("EDUCATION AND EXPERIENCE");
            txtDocDesc.setText(separated[0]);
            pgrbar.setVisibility(View.GONE);
        }


        if (certification.equals("null")) {
            txtcert.setText("No data");
            pgrcert.setVisibility(View.GONE);
        } else {
            txtcert.setText(certification);
            pgrcert.setVisibility(View.GONE);
            pgrcert.setVisibility(View.GONE);
        }


        // Collapsed (rstatus 0) shows the full description; expanded cuts it at the heading again.
        readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rstatus == 0) {
                    txtDocDesc.setText(description);
                    rstatus = 1;
                    readmore.setText("Read less");

                } else {
                    String[] separated = description.split("EDUCATION AND EXPERIENCE");
                    txtDocDesc.setText(separated[0]);
                    pgrbar.setVisibility(View.GONE);
                    rstatus = 0;
                    readmore.setText("Read More");
                }
            }
        });
        // Started last, after every view its callbacks write to has been bound.
        getlicenceState();

    }

    private void getlicenceState() {
        try {
            // A one-element array so the anonymous listener can extend the text, since captured
            // locals must be effectively final.
            final String[] states = {""};
            String mGetLicensedStatesUrl = "https://api.clinic.example/api/Settings/DoctorsLicensedStates?doctorId=" + doc_id;
            InternetManager mInternetManager = new InternetManager(mGetLicensedStatesUrl);
            mInternetManager.getResponse(getActivity(), new InternetManager.ResponseListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void responseSuccess(String response1) {

                    Log.e("API_DOCTOR_PROVIDER_RATES", response1);

                    try {
                        JSONArray jsonArray = new JSONArray(response1);
                        pgrlic.setVisibility(View.GONE);
                        if (jsonArray.length() > 0) {

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObjectState = jsonArray.getJSONObject(j);
                                // The separator is added after each setText, so the shown text
                                // never ends in ", ". Example: with names A and B the view shows
                                // "A", then "A, B".
                                states[0] = states[0] + jsonObjectState.optString("CountryName");
                                txtlice.setText(states[0]);
                                states[0] = states[0] + ", ";

                            }

                        } else {
                            // The doctor has no licensed states.
                            txtlice.setText("No data");
                            pgrlic.setVisibility(View.GONE);

                        }


                    } catch (Exception e3) {
                        // Reached when the reply is not a JSON array or an element is not an
                        // object.
                        e3.printStackTrace();
                        Log.e("response123error", e3.toString());
                        txtlice.setText("No data");
                        pgrlic.setVisibility(View.GONE);
                    }
                }

                @SuppressLint("LongLogTag")
                @Override
                public void responseFailure(String Response) {
                    Log.e("response failure Response", Response);
                    txtlice.setText("No data");
                }
            });

        } catch (Exception e) {
            // Catches failures while building or sending the request itself.
            Log.e("response456error", e.toString());
            txtlice.setText("No data");
            pgrlic.setVisibility(View.GONE);
        }

    }

    /**
     * Turns stored language codes into names. Example: the stored text ["1", "3"] loses its
     * brackets and quotes to become 1, 3, which splits into "1" and " 3". Whitespace is removed at
     * comparison, so codes 1 and 3 both match.
     */
    public void setLanguages(String languages) {

        String string = languages;
        string = string.replace("[", "");
        string = string.replace("]", "");
        string = string.replace("\"", "");
        Log.e("string", string);

        // String.split drops trailing empty pieces, so empty text still gives one empty element.
        // Only text made of commas alone gives none and reaches the else branch.
        String[] separated = string.split(",");

        final String[] lngs = {""};

        if (separated.length > 0) {

            String mGetLanguagesUrl = "https://api.clinic.example/api/Settings/DoctorsLanguageList";
            InternetManager mInternetManager = new InternetManager(mGetLanguagesUrl);
            mInternetManager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String Response) {
                    try {
                        JSONArray aJsonArray = new JSONArray(Response);
                        if (aJsonArray.length() == 0) {
                            System.out.println("11112015:NO DOCTORS FOUND");
                            pgrlang.setVisibility(View.GONE);
                            txtlang.setText("No data");

                        } else {
                            // Names come out in the order of the fetched list, not the stored
                            // order, and a code stored twice is named twice. If nothing matches,
                            // the progress bar is still hidden and the text stays as the layout
                            // set it.
                            for (int i = 0; i < aJsonArray.length(); i++) {
                                JSONObject dataJsonObject = aJsonArray.getJSONObject(i);
                                for (int j = 0; j < separated.length; j++) {
                                    pgrlang.setVisibility(View.GONE);
                                    if (dataJsonObject.optString("DoctorLanguageInt").equals(separated[j].replaceAll("\\s", ""))) {
                                        // Same separator pattern as the licensed states: the shown
                                        // text has no trailing ", ".
                                        lngs[0] = lngs[0] + dataJsonObject.optString("DoctorlanguagesString");
                                        txtlang.setText(lngs[0]);
                                        lngs[0] = lngs[0] + ", ";
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A reply that cannot be read as an array of objects hides the whole
                        // languages card.
                        langu.setVisibility(View.GONE);
                        txtlang.setText("No data");
                    }
                }

                @Override
                public void responseFailure(String Response) {

                    langu.setVisibility(View.GONE);
                    txtlang.setText("No data");
                }
            });
        } else {
            langu.setVisibility(View.GONE);
            txtlang.setText("No data");
        }
    }

    /**
     * Same steps as setLanguages, but matches the codes against DoctorTagsInt and shows
     * DoctorTagsString names in the speciality card.
     */
    private void setSpeciality(String specialities) {

        String string = specialities;
        string = string.replace("[", "");
        string = string.replace("]", "");
        string = string.replace("\"", "");

        String[] separated = string.split(",");

        final String[] specs = {""};
        if (separated.length > 0) {

            String mGetSpecialityUrl = "https://api.clinic.example/api/Settings/DoctorsSpecialityList";
            InternetManager mInternetManager = new InternetManager(mGetSpecialityUrl);
            mInternetManager.getResponseNoProgressBar(mContext, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String Response) {
                    try {
                        JSONArray aJsonArray = new JSONArray(Response);
                        if (aJsonArray.length() == 0) {
                            System.out.println("11112015:NO DOCTORS FOUND");
                            pgrspec.setVisibility(View.GONE);
                            txtspec.setText("No data");


                        } else {
                            for (int i = 0; i < aJsonArray.length(); i++) {
                                JSONObject dataJsonObject = aJsonArray.getJSONObject(i);
                                for (int j = 0; j < separated.length; j++) {
                                    pgrspec.setVisibility(View.GONE);
                                    // Whitespace is stripped only from the stored code; the
                                    // server's code is compared as sent.
                                    if (dataJsonObject.optString("DoctorTagsInt").equals(separated[j].replaceAll("\\s", ""))) {
                                        specs[0] = specs[0] + dataJsonObject.optString("DoctorTagsString");
                                        txtspec.setText(specs[0]);
                                        specs[0] = specs[0] + ", ";
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // An unreadable reply hides the whole speciality card.
                        specia.setVisibility(View.GONE);
                        txtspec.setText("No data");
                    }

                }

                @Override
                public void responseFailure(String Response) {

                    specia.setVisibility(View.GONE);
                    txtspec.setText("No data");
                }
            });
        } else {
            // Reached only when the stored text is made of commas alone.
            specia.setVisibility(View.GONE);
            txtspec.setText("No data");
        }
    }
}
