/*
 * Shows a list built from two string arrays and a one-entry icon array, where tapping the first
 * row opens the video call list. A language icon toggles between English and Arabic. It rewrites
 * the language table in MedienDB, updates the resource configuration and the stored language
 * preferences, then starts HomeDashboardActivity with flag "1" and finishes the host activity. The
 * database is opened during onCreateView through initialiseUI and closed in onDestroyView.
 */
package com.belvalin.patient.activities.dashboard;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.videosession.VideoCallListActivity;
import com.belvalin.patient.adapters.VirtualAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.Locale;

public class VirtualCareFragment extends Fragment implements JsonTagConstants, APIConstants {

    private View mRootView;
    private FragmentActivity mActivity;
    private String[] menuTitles,menusubTitles;
    private int[] menuIcons;
    private ListView lvList;
    /**
     * Opened in initialiseUI and closed in onDestroyView; the language handler uses it in between.
     */
    MedienDB medienDB;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_virtual, container, false);
        // Must be set before initialiseUI and setActionbarView, which pass it to MedienDB, the
        // adapter and PrefernceManager.
        mActivity = getActivity();

        initialiseUI();
        setActionbarView();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the database opened in initialiseUI, since a new one is opened on every
        // onCreateView.
        medienDB.close();
        super.onDestroyView();
    }

    /**
     * Hides all three header icons, leaving only the title; their click handlers do nothing.
     */
    private void setActionbarView() {
    ImageView imgleft, imgright, imgrightnext;
    TextView tvHeader;
    imgleft = (ImageView) mRootView.findViewById(R.id.imgleft);
    imgright = (ImageView) mRootView.findViewById(R.id.imgright);
    imgrightnext = (ImageView) mRootView.findViewById(R.id.imgrightnext);
    tvHeader = (TextView) mRootView.findViewById(R.id.header_title);

    imgleft.setBackgroundResource(R.drawable.back);
    imgright.setBackgroundResource(R.drawable.add);
    imgrightnext.setBackgroundResource(R.drawable.add);

    tvHeader.setText(getResources().getString(R.string.calender));
    imgleft.setVisibility(View.GONE);
    imgright.setVisibility(View.GONE);
    imgrightnext.setVisibility(View.GONE);


        imgright.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });
        imgleft.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    });

        imgleft.setBackgroundResource(R.drawable.back);

        // Same back-arrow flip as in the other screens: flipped horizontally for Arabic, normal
        // scale otherwise.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {

        imgleft.setScaleX(-1);
        imgleft.setScaleY(1);

    } else {

        imgleft.setScaleX(1);
        imgleft.setScaleY(1);

    }
}

    private void initialiseUI()  {
        // Opened before the click handlers are attached, because language() clears and writes its
        // table.
        medienDB = new MedienDB(mActivity);
        medienDB.open();

        menuTitles = getResources().getStringArray(R.array.virtual_care_array);
        menusubTitles = getResources().getStringArray(R.array.virtual_care_arraydec);
        lvList = (ListView)mRootView.findViewById(R.id.lvList);
        setAdapter();

        ImageView img=(ImageView)mRootView.findViewById(R.id.imgLanguage) ;

        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                language();
            }
        });


    }
    /**
     * Picks the target from the stored language: "en" switches to Arabic, and any other value,
     * including an empty one, switches to English. The language table is cleared before the new
     * pair is added, and both preferences are saved before the dashboard restarts so the new
     * screen reads them.
     */
    private void language() {

        medienDB.clearLanguageTable();
        Configuration config = new Configuration();
        if (PrefernceManager.getLanguage(mActivity).equals("en")) {
            Locale locale = new Locale("ar");
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);

            medienDB.addToLanguage("ar","&Language=ar");

            PrefernceManager.saveLanguage(mActivity, "ar");
            PrefernceManager.saveLanguageAPI(mActivity, "&Language=ar");
        } else {

            Locale locale = new Locale("en");
            config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
            PrefernceManager.saveLanguage(mActivity, "en");
            medienDB.addToLanguage("en","&Language=en");

            PrefernceManager.saveLanguageAPI(mActivity, "&Language=en");
        }
        getResources().updateConfiguration(config, null);


        // Restarts the dashboard with flag "1" and finishes the current activity, so screens are
        // rebuilt under the new configuration.
        Intent intent = new Intent(mActivity, HomeDashboardActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
        mActivity.finish();

    }
    private void setAdapter() {
        // Holds a single icon, which the adapter receives along with the title and subtitle
        // arrays.
        menuIcons = new int[] { R.drawable.virtual_care,};

        VirtualAdapter adpter = new VirtualAdapter(mActivity,menuTitles,
                menuIcons,menusubTitles);
        lvList.setAdapter(adpter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the first row reacts; taps on other positions do nothing.
                if (position == 0) {

                    Intent intent = new Intent(mActivity, VideoCallListActivity.class);
                    startActivity(intent);

                }
            }
        });
    }
}
