/*
 * Builds a menu screen listing four health record categories, each paired with an icon, and opens
 * the list screen for the tapped category. onCreate inflates the layout, then initialiseUI fills
 * the list and wires taps, then setActionBar configures the shared header. Each tap first checks
 * connectivity through Utils and shows a toast instead of navigating when offline. The header
 * shows only a back arrow, mirrored when the stored language is "ar".
 */
package com.belvalin.patient.activities.healthprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.allergies.AllergyListActivity;
import com.belvalin.patient.activities.healthcondition.HealthConditionListActivity;
import com.belvalin.patient.activities.surgery.SurgeryListActivity;
import com.belvalin.patient.activities.vaccination.VaccinationListActivity;
import com.belvalin.patient.adapters.HealthListAdapter;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

/*
* @Name         : HealthProfileActivity
*
* @Description  : class used to Health Profile screen
*
* */
public class HealthProfileActivity extends AppCompatActivity
{
    /**
     * Holds this activity as the Context passed to the adapter and to the Utils helpers, including
     * from inside the anonymous listeners.
     */
    private Activity mActivity;
    private TextView txtHint;
    private ListView lstMenus;
    private HealthListAdapter mHealthAdapter;
    private HeaderManager mHeaderManager;
    private RelativeLayout relativeHeader;
    private ImageView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialiseUI and setActionBar run, because both look up
        // views with findViewById and would get null otherwise.
        setContentView(R.layout.activity_healthprofile);

        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI()
    {
        relativeHeader = findViewById(R.id.relativeHeader);
        lstMenus    = findViewById(R.id.lstMenus);
        txtHint     = findViewById(R.id.txtHint);
        // The hint is shown here. The fragment version of this screen hides it.
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.healthprofile_hint));
        // menus and imagesId are parallel arrays: index i gives the label and icon of row i. The
        // click handler below relies on the same order, so adding, removing or reordering an entry
        // means changing all three places together.
        final String menus[] = {getResources().getString(R.string.health_conditions),
                getResources().getString(R.string.allergy),
                getResources().getString(R.string.vaccination),
                getResources().getString(R.string.surgery)};
        Integer imagesId [] = {R.drawable.health_conditions,
                R.drawable.allergies,
                R.drawable.vaccinations,
                R.drawable.surgery};

        // The adapter gets both arrays. Row count follows from what it is given, four rows here.
        mHealthAdapter = new HealthListAdapter(mActivity,menus,imagesId);
        lstMenus.setAdapter(mHealthAdapter);

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // Row positions map by index to the menu order above: 0 opens health conditions, 1
                // allergies, 2 vaccinations, 3 surgeries. Any other position does nothing.
                if(position==0)
                {
                    // Navigation happens only when Utils reports a connection. Otherwise the
                    // shared common error message is shown and the user stays on this screen.
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        Intent mIntent = new Intent(HealthProfileActivity.this, HealthConditionListActivity.class);
                        startActivity(mIntent);
                    }
                    else
                    {
                        Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                    }
                }
                else if(position==1)
                {
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        Intent mIntent = new Intent(HealthProfileActivity.this, AllergyListActivity.class);
                        startActivity(mIntent);
                    }
                    else
                    {
                        Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                    }
                }
                else if(position==2)
                {
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        Intent mIntent = new Intent(HealthProfileActivity.this, VaccinationListActivity.class);
                        startActivity(mIntent);
                    }
                    else
                    {
                        Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                    }
                }
                else if(position==3)
                {
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        Intent mIntent = new Intent(HealthProfileActivity.this, SurgeryListActivity.class);
                        startActivity(mIntent);
                    }
                    else
                    {
                        Utils.showtoast(mActivity,getResources().getString(R.string.common_error_msg));
                    }
                }
            }

        });


    }


    /**
     * Configures the header views from the activity layout, so it must run after setContentView.
     * It sets the title and leaves only the back arrow visible.
     */
    public void setActionBar() {

        ImageView imgBack = findViewById(R.id.imgleft);
        ImageView imgAdd = findViewById(R.id.imgright);
        ImageView imgNext = findViewById(R.id.imgrightnext);
        TextView txtTitle = findViewById(R.id.header_title);

        imgBack.setBackgroundResource(R.drawable.back);
        imgAdd.setBackgroundResource(R.drawable.add);
        imgNext.setBackgroundResource(R.drawable.add);

        txtTitle.setText(getResources().getString(R.string.more_healthprofile));

        imgBack.setVisibility(View.VISIBLE);
        // The add and next icons get backgrounds and listeners, but GONE keeps them hidden and
        // untappable on this screen.
        imgAdd.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HealthProfileActivity.this.onBackPressed();
                // The keyboard is hidden after the back navigation is requested, using the
                // activity reference captured in onCreate.
                Utils.hideKeyBoard(mActivity);
            }
        });
        imgBack.setBackgroundResource(R.drawable.back);

        // Mirror the back arrow for right-to-left Arabic layout
        if(PrefernceManager.getLanguage(mActivity).equals("ar"))
        {
            // Negating the X axis mirrors the arrow horizontally, which points it the other
            // way for "ar".
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        }
        else
        {
            // Both axes are set explicitly in this branch, so the arrow draws unmirrored for every
            // language other than "ar".
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

}
