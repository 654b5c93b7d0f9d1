/*
 * Lists the signed-in user's store-and-forward requests in pages and opens the screen for creating
 * a new one. Each onResume clears the list and pageSize and fetches from offset 0. getListApi
 * sends the offset as count, and setAdaper appends the parsed rows and rebinds the ListView.
 * pageSize is shared state: it holds the offset before a request and the length of the last page
 * after one, which decides whether the load-more link shows. An empty first page shows the
 * scrollView2 placeholder; its add button, like the header's add icon, opens StoreForwardActivity
 * with DoctorId "0" and closes this screen.
 */
package com.belvalin.patient.activities.storeforward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.adapters.StoreAndForwardAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ImageFile;
import com.belvalin.patient.models.StoreAndForwardModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreForwardListActivity extends AppCompatActivity implements JsonTagConstants, APIConstants, URLConstants {
    ImageView imgBanner,imgback;
    TextView textBannerText, textAdd;
    private ListView lstMenus;
    private Activity mActivity;
    private RelativeLayout relBtn;
    private ImageView btnAdd;
    private RelativeLayout scrollView2;
    private ArrayList<StoreAndForwardModel> storeAndForwardModelArrayList;
    TextView txtLoadMore;
    /**
     * Before a request this is the number of rows already loaded. After setAdaper it is the row
     * count of the last page, so a value of 0 when a response arrives marks the first page.
     */
    private int pageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        lstMenus = findViewById(R.id.lstMenus);
        scrollView2 = findViewById(R.id.scrollView2);
        btnAdd = findViewById(R.id.btnAdd);
        textBannerText = findViewById(R.id.textBannerText);
        textBannerText.setText(getString(R.string.storeforward));
        textAdd = findViewById(R.id.textAdd);
        relBtn = findViewById(R.id.relBtn);
        imgBanner = findViewById(R.id.imgBanner);
        textAdd.setText(getString(R.string.second_add));
     imgback=findViewById(R.id.imgback);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgback.setScaleX(-1);
            imgback.setScaleY(1);
        } else {
            imgback.setScaleX(1);
            imgback.setScaleY(1);
        }
        //Load more
        txtLoadMore = findViewById(R.id.txtLoadMore);
        txtLoadMore = findViewById(R.id.txtLoadMore);

        storeAndForwardModelArrayList = new ArrayList<>();
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the next page, starting after the rows already held. For example, with
                // 20 rows loaded the URL carries count=20, and a reply of 7 rows brings the list
                // to 27.
                pageSize = storeAndForwardModelArrayList.size();
                getListApi(pageSize);
                // Anchors the list to its bottom, where appended rows land, so the new page is in
                // view after rebinding.
                lstMenus.setStackFromBottom(true);
            }
        });
    }

    /*****
     * Set TopBar
     */
    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        TextView tvhead = findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        tvhead.setText(getResources().getString(R.string.storeforward));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.VISIBLE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen opens only when a connection is available. This screen then
                // finishes instead of staying on the back stack.
                if (Utils.checkInternetConnection(mActivity)) {
                    Intent intent = new Intent(mActivity, StoreForwardActivity.class);
                    intent.putExtra("DoctorId", "0");
                    startActivity(intent);
                    mActivity.finish();
                } else {
                    //show error
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);
                onBackPressed();
            }
        });
        imgleft.setBackgroundResource(R.drawable.back);
        // For Arabic the back arrow is flipped horizontally, which mirrors it (scale X -1).
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }

    }


    /**
     * The count parameter is the offset into the user's list, and DoctorId is fixed to 0. The
     * success body is parsed as a bare JSON array.
     */
    private void getListApi(final int pageSize) {
        new InternetManager("https://api.carebridge.example/api/StoreandForward/Get?Id=" + PrefernceManager.getSignUpUserId(mActivity) +
                "&DoctorId=0&count="+pageSize)
                .getResponse(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String result) {
                        System.out.println(result+"03may2018");

                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // Reads the field, not the parameter. Both are equal for calls from
                            // onResume and load more, since each sets the field just before
                            // calling.
                            if (StoreForwardListActivity.this.pageSize == 0) {
                                // An empty first page shows the placeholder instead of the list
                                // and wires its add button. An empty later page falls through to
                                // setAdaper, which adds nothing and hides load more.
                                if (jsonArray.length() == 0) {
                                    scrollView2.setVisibility(View.VISIBLE);
                                    btnAdd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mActivity, StoreForwardActivity.class);
                                            intent.putExtra("DoctorId", "0");
                                            startActivity(intent);
                                            mActivity.finish();
                                        }
                                    });
                                } else {
                                    scrollView2.setVisibility(View.GONE);
                                    setAdaper(result);
                                }
                            } else {
                                scrollView2.setVisibility(View.GONE);
                                setAdaper(result);

                            }
                        } catch (Exception e) {
                        }
                    }

                    // A body that does not parse above, or a transport failure here, leaves the
                    // screen as it was with no message.
                    @Override
                    public void responseFailure(String result) {

                    }
                });
    }
    /**
     * Missing keys become empty strings through optString. Images come from the nested
     * "StoreandForwardfiles" array.
     */
    private StoreAndForwardModel getModelValues(JSONObject jsonObject) {
        StoreAndForwardModel storeAndForwardModel = new StoreAndForwardModel();
        storeAndForwardModel.setId(jsonObject.optString("Id"));
        storeAndForwardModel.setMedicalComplaint(jsonObject.optString("MedicalComplaint"));
        storeAndForwardModel.setDescription(jsonObject.optString("Description"));
        storeAndForwardModel.setBusiness(jsonObject.optString("BusinessType"));
        storeAndForwardModel.setHospital(jsonObject.optString("HospitalName"));
        storeAndForwardModel.setComment(jsonObject.optString("Comment"));
        storeAndForwardModel.setmImage(getImageValues(jsonObject));
        storeAndForwardModel.setDoctor(jsonObject.optString("DoctorName"));
        storeAndForwardModel.setDoctorId(jsonObject.optString("DoctorId"));
        storeAndForwardModel.setAvailability(jsonObject.optString("Availability"));
        storeAndForwardModel.setFees(jsonObject.optString("Fees"));
        storeAndForwardModel.setTestsConducted(jsonObject.optString("TestsConducted"));
        return storeAndForwardModel;
    }

    /**
     * A missing or non-array "StoreandForwardfiles" makes getJSONArray throw, which is caught and
     * gives an empty list. If a later element fails, the images parsed before it are still
     * returned.
     */
    private ArrayList<ImageFile> getImageValues(JSONObject jsonObject) {

        ArrayList<ImageFile> mImageFiles = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("StoreandForwardfiles");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    mImageFiles.add(getImageModel(jsonArray.getJSONObject(i)));
                }
            } else {
                System.out.println("412016   3");
            }
        } catch (Exception e) {
            System.out.println("412016   3" + e.toString());
        }
        return mImageFiles;
    }

    private ImageFile getImageModel(JSONObject jsonObject) {
        ImageFile imageFile = new ImageFile();
        imageFile.setId(jsonObject.optString("Id"));
        imageFile.setmImage(jsonObject.optString("File"));
        return imageFile;
    }



    private void setAdaper(String result) {
        try {
            // The body is parsed again here, and its rows are appended to the list built since the
            // last onResume rather than replacing it.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                storeAndForwardModelArrayList.add(getModelValues(jsonObject));
            }
            // pageSize becomes the length of this page, not the total. A reply of 20 or more rows
            // counts as a full page and shows load more; fewer hides it.
            pageSize=jsonArray.length();

            StoreAndForwardAdapter StoreAndForwardAdapter = new StoreAndForwardAdapter(mActivity, storeAndForwardModelArrayList);
            // A new adapter is bound for each page over the same growing list.
            lstMenus.setAdapter(StoreAndForwardAdapter);
            // Load more data

            if (pageSize >= 20) {
                txtLoadMore.setVisibility(View.VISIBLE);
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // The list and offset are reset on every resume, so returning from another screen
            // reloads from the first page instead of keeping the pages already loaded.
            storeAndForwardModelArrayList = new ArrayList<>();
            pageSize = 0;
            getListApi(0);
        } else {
            //show error
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
        }
    }

}
