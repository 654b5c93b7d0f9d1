/*
 * Shows a form where a patient picks a home-care service and asks a pharmacist about it, then adds
 * the chosen service to the cart and posts the question on a later resume. On create, suppliers
 * are fetched first, with an "All" entry of id "0" in front. Once they arrive, the service items
 * are fetched and shown in a horizontal list filtered by supplier. Selecting an item stores its
 * index in docPos, which Submit uses to pick the product sent to the cart. The "shoppayment"
 * preference links the two halves: onResume posts the question only when it reads "1", and both
 * onCreate and a successful post set it to "0". Many views and lists are static, so static methods
 * can update the screen of the last created instance, held in mActivity.
 */
package com.belvalin.patient.activities.askpharmacist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.feedback.FeedbackListActivity;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.adapters.HomeServiceAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.HospitalLocationsModel;
import com.belvalin.patient.models.SuppliersModel;
import com.belvalin.patient.models.UpdateData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DocClickListener so the service adapter reports item taps to DocClick.
 */
public class AddAskPharmacistActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants, URLConstants, HomeServiceAdapter.DocClickListener {

    private EditText edtName, edtEmail, edtPhone, edtDesc;
    /**
     * These are static so that the static methods getDataSet, setHomeService and setInstitutions
     * can reach them. They point at the views of the most recently created instance.
     */
    public static RelativeLayout etxtAvail, laySuppliers, layInstitutions, layBussiness;
    public static Spinner spnBuisness, spnInstitutions;
    public static TextView txtValue, txtInstitutionsValue, txtSuppliers;
    /**
     * The title is a TextView, not an EditText, yet Submit still requires it to be non-empty and
     * sends it as Title.
     */
    public static TextView edtTitle;
    static TextView txtPrice;

    static RecyclerView relService;
    public static Activity mActivity;
    ScrollView scrollView;
    private static Button btnSubmit;
    private Button btnCancel;
    private RelativeLayout relativeLayout;
    /**
     * avalablegrid holds the labels for the availability dialog. searchStrings collects distinct
     * business types from the cached locations. arrayList and arrayListid are index-aligned names
     * and ids of the locations of one business type.
     */
    public static ArrayList<String> avalablegrid = null, searchStrings, arrayList, arrayListid;
    public static String[] gridLabels = null;
    private RelativeLayout relType;
    private TextView txtType;
    /**
     * Filled either from the network response or from the local database. It must be loaded before
     * setInstitutions runs, since that method iterates it with no null check.
     */
    public static ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList;
    /**
     * Items currently shown in the service list, indexed by docPos. For supplier "0" it is the
     * same list object as homeModelArrayList, not a copy.
     */
    public static ArrayList<SuppliersModel> homeModelArrayListselect;
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * All service items from the last fetch. Because it is static and initialised once per class
     * load, it can still hold items from an earlier instance when getDataSet first runs in
     * initialiseUI.
     */
    public static ArrayList<SuppliersModel> homeModelArrayList = new ArrayList<>();
    /**
     * suppliersModelArrayList and suppliersStrings are kept index-aligned. "All" sits at 0 in
     * both, and getModelValuesSupplisers appends each name as it builds the model.
     */
    public static ArrayList<SuppliersModel> suppliersModelArrayList;
    private SuppliersModel suppliersModel;
    public static ArrayList<String> suppliersStrings;
    /**
     * strBuisness is sent as BusinessTypeId and is set by setInstitutions. strInstitution is sent
     * as HospitalId. Both start empty, so an empty string is posted if nothing has set them.
     */
    public static String strBuisness = "", strInstitution = "", strSuppliers = "";
    private ImageView icon, icon1, icon5;
    /**
     * Reference point for the distances in getModelValues. longitude is initialised from latitude,
     * so both start at 0.0, and nothing in this class changes them.
     */
    private Double latitude = 0.0, longitude = latitude;
    private MedienDB db;
    static RelativeLayout layOverView;
    static TextView txtOverview;
    static HomeServiceAdapter homeServiceAdapter;

    /**
     * Index of the selected item in homeModelArrayListselect. It is reset to 0 whenever
     * setHomeService rebuilds the list.
     */
    int docPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askpharmacist);
        // Set before anything else, because the static helpers and every callback below use
        // mActivity as their Context.
        mActivity = this;
        db = new MedienDB(mActivity);
        // The database stays open for the life of the activity and is closed in onDestroy.
        db.open();

        // Resetting the flag here keeps the onResume that follows onCreate from posting a
        // question.
        PrefernceManager.saveaData(mActivity, "shoppayment", "0");
        initialiseUI();
        setActionBar();

        // Starts the fetch chain: suppliers, then service items, then the service list is rebuilt
        // for "All".
        GetSuppliersApi();
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void initialiseUI() {
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        edtName = (EditText) this.findViewById(R.id.etxtName);
        edtEmail = (EditText) this.findViewById(R.id.etxtEmail);
        edtPhone = (EditText) this.findViewById(R.id.etxtPhone);
        edtTitle = (TextView) this.findViewById(R.id.txtTitle);
        edtDesc = (EditText) this.findViewById(R.id.etxtDesc);
        btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        etxtAvail = (RelativeLayout) findViewById(R.id.etxtAvail);
        laySuppliers = (RelativeLayout) findViewById(R.id.laySuppliers);
        layOverView = (RelativeLayout) findViewById(R.id.layOverView);
        spnBuisness = (Spinner) findViewById(R.id.spnBuisness);
        spnInstitutions = (Spinner) findViewById(R.id.spnInstitutions);
        layInstitutions = (RelativeLayout) findViewById(R.id.layInstitutions);
        layBussiness = (RelativeLayout) findViewById(R.id.layBussiness);
        txtValue = (TextView) findViewById(R.id.txtValue);
        txtInstitutionsValue = (TextView) findViewById(R.id.txtInstitutionsValue);
        txtSuppliers = (TextView) findViewById(R.id.txtSuppliersValue);
        // The supplier label starts at "All", matching the id "0" used for the first list built
        // below.
        txtSuppliers.setText("All");

        relService = (RecyclerView) findViewById(R.id.relService);
        txtOverview = (TextView) findViewById(R.id.txtOverView);
        txtPrice = (TextView) findViewById(R.id.txtPrice);

        // A horizontal, non-reversed list, so services scroll sideways.
        LinearLayoutManager lLayout1 = new LinearLayoutManager(AddAskPharmacistActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lLayout1.setReverseLayout(false);
        relService.setHasFixedSize(true);
        relService.setLayoutManager(lLayout1);

        // getDataSet touches layOverView, btnSubmit, relService, txtOverview and txtPrice, so it
        // must run after those views are found above. If no items are held yet, it hides the
        // overview, the list and Submit until the fetched items arrive.
        homeServiceAdapter = new HomeServiceAdapter(getDataSet("0"), AddAskPharmacistActivity.this, 1);
        relService.setAdapter(homeServiceAdapter);
        homeServiceAdapter.setDocItemClickListener(this);
        icon1 = (ImageView) findViewById(R.id.icon1);
        icon = (ImageView) findViewById(R.id.icon);
        icon5 = (ImageView) findViewById(R.id.icon5);


        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // Scaling by -1 on the X axis mirrors horizontally. In Arabic the icons are shown
            // mirrored.
            icon1.setScaleX(-1);
            icon1.setScaleY(1);
            icon.setScaleX(-1);
            icon.setScaleY(1);
            icon5.setScaleX(-1);
            icon5.setScaleY(1);

        } else {
            // Scale is set back to 1 explicitly, so every language other than "ar" shows the icons
            // unmirrored.
            icon1.setScaleX(1);
            icon1.setScaleY(1);
            icon.setScaleX(1);
            icon.setScaleY(1);
            icon5.setScaleX(1);
            icon5.setScaleY(1);


        }
        // Labels come from the availability string array, in resource order.
        avalablegrid = new ArrayList<String>();
        gridLabels = getResources().getStringArray(R.array.store_forward_avaliability);
        for (int i = 0; i < gridLabels.length; i++) {
            avalablegrid.add(gridLabels[i]);
        }
        setProfileData();


        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });
        etxtAvail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog over the availability labels with a transparent window
                // background. The back key can dismiss it because it is cancelable.
                SpinnerDilaog mediabdilaog = new SpinnerDilaog(mActivity, avalablegrid,
                        getString(R.string.availability), "173");
                mediabdilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mediabdilaog.setCancelable(true);
                mediabdilaog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                // When the flag holds neither "false" nor "true", the button does nothing. On
                // "true", AskPharmacistListActivity.isFeedBackPressed is set before finishing.
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                    AskPharmacistListActivity.isFeedBackPressed = "true";
                    mActivity.finish();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: connection, then the four required fields, then the
                // email format. The description is not required.
                if (Utils.checkInternetConnection(mActivity)) {

                    // Fields are trimmed for the emptiness check, so a field holding only spaces
                    // counts as empty.
                    if (edtName.getText().toString().trim().equals("")
                            || edtEmail.getText().toString().trim().equals("")
                            || edtPhone.getText().toString().trim().equals("")
                            || edtTitle.getText().toString().trim().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.feedback_warningmsg), Toast.LENGTH_LONG).show();

                    } else {

                        // The email is tested untrimmed, so leading or trailing spaces fail the
                        // pattern and show the email warning.
                        if (isValidEmail(edtEmail.getText().toString())) {

                            // Sends the product id of the item at docPos. getDataSet hides Submit
                            // whenever the shown list is empty.
                            addToCart(homeModelArrayListselect.get(docPos).getmItemId(), PrefernceManager.getSignUpUserId(mActivity));


                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.email_warningmsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    // A provider id of "0" selects the services of all suppliers
    public static ArrayList<UpdateData> getDataSet(String supplierId) {
        // Builds the shown list for one supplier and returns the adapter rows. For "0" the full
        // list is used as it is. Otherwise, items whose supplier id equals the argument are copied
        // in order. For example, items with supplier ids 3, 5, 3 and the argument "3" give the
        // first and the third.
        homeModelArrayListselect = new ArrayList<SuppliersModel>();

        if (supplierId.equals("0")) {
            homeModelArrayListselect = homeModelArrayList;
        } else {
            for (int i = 0; i < homeModelArrayList.size(); i++) {
                if (homeModelArrayList.get(i).getmSuppliersId().equals(supplierId)) {

                    homeModelArrayListselect.add(homeModelArrayList.get(i));

                }
            }
        }
        ArrayList results = new ArrayList<>();
        UpdateData obj;
        for (int index = 0; index < homeModelArrayListselect.size(); index++) {
            // Each row packs the name, supplier id and image URL into one comma-joined string, for
            // example "Nursing Visit,5,a.png".
            obj = new UpdateData(homeModelArrayListselect.get(index).getmSName() + "," + homeModelArrayListselect.get(index).getmSuppliersId() + "," + homeModelArrayListselect.get(index).getmImageUrl());
            results.add(index, obj);
        }

        // The overview and price start at the first item, which matches setHomeService selecting
        // position 0. An empty selection hides the overview, the list and Submit.
        if (!homeModelArrayListselect.isEmpty()) {
            layOverView.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            relService.setVisibility(View.VISIBLE);
            txtOverview.setText(homeModelArrayListselect.get(0).getmOverView());
            // The price string is used as received, so "25.00" shows as "$ 25.00".
            txtPrice.setText("$ " +homeModelArrayListselect.get(0).getmDiscountedSellingPrice());
        } else {
            layOverView.setVisibility(View.GONE);
            relService.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }
        return results;
    }

    public void DocMode(int mode) {
        // Passes the mode straight to the adapter.
        homeServiceAdapter.DocMode(mode);
    }


    @Override
    public void DocClick(int position) {
        // The position indexes homeModelArrayListselect, the same list the adapter rows were built
        // from, so it also picks the item Submit sends.
        homeServiceAdapter.selected(position);
        layOverView.setVisibility(View.VISIBLE);
        docPos=position;
        txtOverview.setText(homeModelArrayListselect.get(position).getmOverView());
        txtPrice.setText("$ " + homeModelArrayListselect.get(position).getmDiscountedSellingPrice());
    }

    //set actionbar
    public void setActionBar() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgleft);
        ImageView imgRight = (ImageView) findViewById(R.id.imgright);
        TextView txtTitle = (TextView) findViewById(R.id.header_title);
        imgLeft.setBackgroundResource(R.drawable.back);
        imgRight.setBackgroundResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.addaskpharmacist));

        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The back arrow follows the same flag rules as Cancel, and also hides the keyboard
        // whatever the flag holds.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + FeedbackListActivity.isFeedBackListEmpty);
                System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                    mActivity.finish();
                } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
                    System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
                    AskPharmacistListActivity.isFeedBackPressed = "true";
                    mActivity.finish();
                }
                Utils.hideKeyBoard(mActivity);
            }
        });

        imgLeft.setBackgroundResource(R.drawable.back);

        // The back arrow is mirrored in Arabic, as the form icons are.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        // Null gives false. Otherwise the whole text must match the platform email pattern, not
        // just a part of it.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private void addFeedbackAPI() {
        // Posts the question with the order id saved under "shoporderID".
        String orderid=PrefernceManager.getaData(mActivity,"shoporderID");
        System.out.println(orderid+ "12333");
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/AskPharmacist/Post");
        Date now_Date = Calendar.getInstance().getTime();
        // The formatter is set to UTC, matching the trailing Z. The trailing Z is a quoted
        // literal, not a zone offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 2:05:09 pm UTC gives "14:05:09Z" after the T.
        String ffCurrentTime = sdf.format(now_Date);
        System.out.println("19112015:CreateTime" + ffCurrentTime);
        // tags and values are paired by index, so both arrays must keep the same length and order.
        // FeedBackId and Comment are sent empty.
        String tags[] = {"FeedBackId", "PatientRecordId", "CreateTime", "Message", "Title",
                "Email", "PhoneNumber", "Comment", "HospitalId", "BusinessTypeId", "OrderId"};
        String values[] = {"", PrefernceManager.getSignUpUserId(mActivity), ffCurrentTime, edtDesc.getText().toString(), edtTitle.getText().toString(),
                edtEmail.getText().toString(), edtPhone.getText().toString(), "", strInstitution, strBuisness,orderid};
        internetManager.getResponsePOST(mActivity, tags, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println("10072015:TestResult API FeedBackResponse::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("Message");
                    // Only a Message of "Success", in any case, counts. Any other value, or a
                    // parse error, shows an error toast and leaves shoppayment at "1", so the next
                    // onResume posts again.
                    if (message.equalsIgnoreCase("Success")) {
                        // Marks the question list as non-empty, so Cancel, back and the back arrow
                        // just finish.
                        FeedbackListActivity.isFeedBackListEmpty = "false";
                        // Refreshes the cached list in the background. The order screen below is
                        // opened without waiting for it.
                        getFeedbackListApi();
                        Toast.makeText(mActivity, getResources().getString(R.string.ask_pharmacist_msg), Toast.LENGTH_LONG).show();
                        // Reset so a later resume does not post the same question again.
                        PrefernceManager.saveaData(mActivity, "shoppayment", "0");
                        Intent order = new Intent(mActivity, HomecareOrderDetailsActivity.class);
                        order.putExtra("Id",orderid);
                        startActivity(order);

                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.allergy_error_msg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first and finishes the activity. The checks after it matter
        // only for setting isFeedBackPressed when the flag reads "true".
        super.onBackPressed();
        System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
        if (FeedbackListActivity.isFeedBackListEmpty.equals("false")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
            mActivity.finish();
        } else if (FeedbackListActivity.isFeedBackListEmpty.equals("true")) {
            System.out.println("20112015:FeedbackListActivity.isFeedBackListEmpty:" + AskPharmacistListActivity.isFeedBackListEmpty);
            AskPharmacistListActivity.isFeedBackPressed = "true";
            mActivity.finish();
        }
    }

    private void getFeedbackListApi() {
        // Fetches the user's questions with count 0 and stores the raw response under
        // "askpharmacist". Failures are ignored, which leaves any earlier stored value in place.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/AskPharmacist/Get/" + PrefernceManager.getSignUpUserId(mActivity) + "?count=0");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                PrefernceManager.saveaData(mActivity, "askpharmacist", result);
            }

            @Override
            public void responseFailure(String error) {

            }
        });
    }

    private void GetSuppliersApi()
    {
        // The lists are reset before the request, so their indexes stay aligned from "All" at 0.
        suppliersModelArrayList = new ArrayList<>();
        suppliersStrings = new ArrayList<>();

        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/checkout/GetSuppliers");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is compared as the string "true". For any other value both lists
                    // stay empty, yet setProvider and the service fetch still run. A missing
                    // Success key throws, which ends in the failure toast without fetching
                    // services.
                    if (jsonObject.getString("Success").equals("true")) {
                        JSONArray jArray = jsonObject.getJSONArray("Data");
                        suppliersModel = new SuppliersModel();
                        suppliersModel.setmSuppliersId("0");
                        suppliersModel.setmName("All");
                        suppliersStrings.add(suppliersModel.getmName());
                        suppliersModelArrayList.add(suppliersModel);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject1 = jArray.getJSONObject(i);
                            suppliersModelArrayList.add(getModelValuesSupplisers(jsonObject1));
                        }
                    }
                    // Services are fetched only after suppliers, so the chain runs one request at
                    // a time.
                    setProvider();
                    GetHomeServiceApi();
                } catch (Exception e) {
                    Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {

            }
        });

    }

    private void GetHomeServiceApi() {
        // Replaces the full list before the request. The response then appends items in server
        // order.
        homeModelArrayList = new ArrayList<>();
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/item/GetCategoryHomeService?count=0&pagesize=0");
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("Success").equals("true")){
                        JSONArray jArray = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject1=jArray.getJSONObject(i);

                            homeModelArrayList.add(getHomeValue(jsonObject1));
                        }

                    }
                    // Runs even when Success is not "true". An empty list then hides Submit.
                    setHomeService("0");
                }catch (Exception e) {
                    Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String error) {
            }
        });



    }
    public static void setHomeService(String supplierId) {
        // Rebuilds the adapter for one supplier and selects the first row. The cast requires
        // mActivity to be an instance of this class. docPos is reset so it matches the selected
        // row and the overview set by getDataSet.
        homeServiceAdapter = new HomeServiceAdapter(getDataSet(supplierId), mActivity, 1);
        relService.setAdapter(homeServiceAdapter);
        homeServiceAdapter.selected(0);
        ((AddAskPharmacistActivity) mActivity).docPos = 0;
    }
    public void getLocationsBusiness(){
        try {
            // Fetches hospital locations with the language suffix appended to the query, without a
            // progress bar. Errors while building the request are swallowed.
            InternetManager locationManager = new InternetManager("https://api.clinic.example/api/Settings/HospitalList?Type=Hospital&count=0&status=false" + PrefernceManager.getLanguageAPI(mActivity));
            locationManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    searchStrings = new ArrayList<>();

                    try {
                        JSONArray jArray = new JSONArray(result);
                        // An empty array stores nothing and does not reload from the database.
                        // Parse errors are printed and stop the loop.
                        if (jArray.length() > 0) {
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jsonObject1 = jArray.getJSONObject(i);
                                hospitalLocationsModelArrayList.add(getModelValues(jsonObject1));
                            }
                            for(int k=0; k<hospitalLocationsModelArrayList.size();k++){
                                System.out.println("06092016 waiting time::" + hospitalLocationsModelArrayList.get(k).getmWaitingTime());
                                // Distance is stored in its string form. The empty string fills
                                // the slot between the country name and the business id.
                                db.insertLocation(hospitalLocationsModelArrayList.get(k).getmLatitude().toString(), hospitalLocationsModelArrayList.get(k).getmLongitude().toString(), hospitalLocationsModelArrayList.get(k).getmHospitalId(),
                                        hospitalLocationsModelArrayList.get(k).getmLocationName(), hospitalLocationsModelArrayList.get(k).getmAddress(), hospitalLocationsModelArrayList.get(k).getmCountryId(), hospitalLocationsModelArrayList.get(k).getmHospitalImage(), hospitalLocationsModelArrayList.get(k).getmType(),
                                        hospitalLocationsModelArrayList.get(k).getmWaitingTime(), hospitalLocationsModelArrayList.get(k).getmPhoneNumber(), hospitalLocationsModelArrayList.get(k).getmDescription(), hospitalLocationsModelArrayList.get(k).getmFacebookUrl(),
                                        hospitalLocationsModelArrayList.get(k).getmTwitterUrl(), hospitalLocationsModelArrayList.get(k).getmGooglePlus(), hospitalLocationsModelArrayList.get(k).getmEmail(), hospitalLocationsModelArrayList.get(k).getmVimeo(),
                                        hospitalLocationsModelArrayList.get(k).getmWebsiteUrl(), hospitalLocationsModelArrayList.get(k).getmDepartmentName(), hospitalLocationsModelArrayList.get(k).getmFees(),
                                        String.valueOf(hospitalLocationsModelArrayList.get(k).getmDistance()), hospitalLocationsModelArrayList.get(k).getmCountryName(), "", hospitalLocationsModelArrayList.get(k).getmBusinessId(), hospitalLocationsModelArrayList.get(k).getmBusinessType());
                            }

                            // Reading back from the database rebuilds the lists and business types
                            // from the stored rows.
                            getLaoctionLacalDB(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String error) {
                }
            });

        }catch (Exception e){}
    }
    private SuppliersModel getModelValuesSupplisers(JSONObject jsonObject) {
        // Also appends the name to suppliersStrings, which keeps that list aligned with
        // suppliersModelArrayList. optString gives an empty string for missing keys.
        suppliersModel = new SuppliersModel();
        suppliersModel.setmSuppliersId(jsonObject.optString("SuppliersId"));
        suppliersModel.setmName(jsonObject.optString("Name"));
        suppliersStrings.add(suppliersModel.getmName());
        return suppliersModel;
    }

    private SuppliersModel getHomeValue(JSONObject jsonObject) {
        suppliersModel = new SuppliersModel();
        suppliersModel.setmSuppliersId(jsonObject.optString("SuppliersId"));
        // The service name goes into mSName, which getDataSet reads for the row text.
        suppliersModel.setmSName(jsonObject.optString("Name"));
        suppliersModel.setmOverView(jsonObject.optString("OverView"));
        suppliersModel.setmDiscountedSellingPrice(jsonObject.optString("DiscountedSellingPrice"));
        suppliersModel.setmItemId(jsonObject.optString("ItemId"));
        suppliersModel.setmImageUrl(jsonObject.optString("ImageUrl"));
        return suppliersModel;
    }
    private HospitalLocationsModel getModelValues(JSONObject jsonObject) {
        try {
            // optString gives "null" for a JSON null, so a null Latitude places the location at
            // 0,0. Only Latitude is tested, and Longitude is parsed whenever Latitude is present.
            // Distance is measured from the latitude and longitude fields. If parsing throws, the
            // exception is printed and the partly filled model is still returned.
            hospitalLocationsModel = new HospitalLocationsModel();
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                Double totalDistance = Utils.Distance(Double.parseDouble(jsonObject.optString("Latitude")), Double.parseDouble(jsonObject.optString("Longitude")), latitude, longitude);
                hospitalLocationsModel.setmDistance(totalDistance);
            } else {
                hospitalLocationsModel.setmLatitude(Double.parseDouble("0"));
                hospitalLocationsModel.setmLongitude(Double.parseDouble("0"));
                Double totalDistance = Utils.Distance(Double.parseDouble("0"), Double.parseDouble("0"), latitude, longitude);
                hospitalLocationsModel.setmDistance(totalDistance);
            }

            hospitalLocationsModel.setmHospitalId(jsonObject.optString("Id"));

            hospitalLocationsModel.setmLocationName(jsonObject.optString("LocationName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("DepartmentName"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("Fees"));
            hospitalLocationsModel.setmBusinessId(jsonObject.optString("BusinessTypeId"));
            // A null business type becomes "Others", which getLaoctionLacalDB leaves out of
            // searchStrings.
            if(!jsonObject.optString("BusinessType").equals("null")) {
                hospitalLocationsModel.setmBusinessType(jsonObject.optString("BusinessType"));
            }else{
                hospitalLocationsModel.setmBusinessType("Others");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hospitalLocationsModel;
    }
    public void setProvider(){
        // Only attaches the handler. The dialog reads suppliersStrings at tap time, so later
        // changes to that list show up, and a repeated call just replaces the listener.
        laySuppliers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDilaog dilaog = new SpinnerDilaog(mActivity, suppliersStrings,
                        getString(R.string.choose_facility_type), "174");
                dilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dilaog.setCancelable(true);
                dilaog.show();
            }
        });

    }
    public static void  setInstitutions(String businessType){
        // Collects the names and ids of locations whose business type equals the argument, in list
        // order, into arrayList and arrayListid at matching indexes. strBuisness ends as the
        // business id of the last match. It is left unchanged when nothing matches.
        arrayList = new ArrayList<>();
        arrayListid = new ArrayList<>();

        for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {
            if (hospitalLocationsModelArrayList.get(i).getmBusinessType().equals(businessType)){
                arrayList.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                arrayListid.add(hospitalLocationsModelArrayList.get(i).getmHospitalId());
                strBuisness = hospitalLocationsModelArrayList.get(i).getmBusinessId();

            }



        }
        // The dialog reads arrayList at tap time, so it shows the names from the latest call.
        layInstitutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDilaog dilaog = new SpinnerDilaog(mActivity, arrayList,
                        mActivity.getString(R.string.preferred_hospital), "172");
                dilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dilaog.setCancelable(true);
                dilaog.show();
            }
        });

    }
    public void getLaoctionLacalDB(int check){

        try {
            // Reads cached rows of type "Hospital" for the given check value. Exceptions anywhere
            // in this method are swallowed.
            hospitalLocationsModelArrayList= new ArrayList<HospitalLocationsModel>();
            searchStrings= new ArrayList<>();
            List<HospitalLocationsModel> hospitalLocationsModelArrayList1 = db.getHospitalList("Hospital",check);

            // An empty cache starts a network fetch when online and shows a connection toast
            // otherwise. After storing the rows, the fetch calls back here with 0.
            if (hospitalLocationsModelArrayList1.isEmpty()) {
                if (Utils.checkInternetConnection(mActivity)) {
                    getLocationsBusiness();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            } else {
                // Keeps rows whose type is "Hospital" and records each business type once,
                // skipping "Others". For example, types A, Others, A, B give searchStrings [A, B].
                for (HospitalLocationsModel hospitalLocationsModel : hospitalLocationsModelArrayList1) {
                    if (hospitalLocationsModel.getmType().equals("Hospital")) {
                        hospitalLocationsModelArrayList.add(hospitalLocationsModel);
                        if(!hospitalLocationsModel.getmBusinessType().equals("Others")&&!searchStrings.contains(hospitalLocationsModel.getmBusinessType())) {
                            searchStrings.add(hospitalLocationsModel.getmBusinessType());
                        }


                    }
                }
                setProvider();
            }
        }catch (Exception e){}



    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen. With the flag at "1" and no connection, a toast
        // shows and the flag stays at "1", so the next resume tries again.
        if(PrefernceManager.getaData(mActivity,"shoppayment").equals("1")){
            if (Utils.checkInternetConnection(mActivity)) {
                addFeedbackAPI();
            } else {

                Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));

            }
        }
    }

    public void addToCart(String ProductId, String UserId)
    {
        // Posts one unit of the product for the user with the Patient role.
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/cart/addtocart");
        String tags[] = {"UserId", "Role", "ProductId", "Quantity"};
        String values[] = {UserId, "Patient", ProductId, "1"};
        internetManager.getResponsePOST(mActivity, tags, values, new InternetManager.ResponseListener()
        {
            @Override
            public void responseSuccess(String result)
            {
                System.out.println("10072015:API Response::" + result);
                try
                {

                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.optString("Success");
                    String msg = jObj.optString("Response");
                    // A true and a false Success both open the cart screen and toast the server's
                    // Response text. Only a parse error or a failed request stays on this screen,
                    // with a failure toast.
                    if (status.equalsIgnoreCase("true"))
                    {
                    Intent intent = new Intent(mActivity, ShopCartActivity.class);

                startActivity(intent);

                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Intent intent = new Intent(mActivity, ShopCartActivity.class);
                        startActivity(intent);

                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void responseFailure(String error)
            {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setProfileData() {
    }

}
