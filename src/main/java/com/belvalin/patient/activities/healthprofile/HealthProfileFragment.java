/*
 * Fragment form of the health profile menu, showing three categories (allergies, vaccinations,
 * surgeries) with icons and opening the matching list activity on tap. onCreateView inflates the
 * same layout the activity uses, stores the host activity, and calls initialiseUI, which builds
 * the adapter and click handling. Each tap checks connectivity first and shows a toast when
 * offline. setActionBar configures header views found in the inflated root.
 */
package com.belvalin.patient.activities.healthprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.allergies.AllergyListActivity;
import com.belvalin.patient.activities.surgery.SurgeryListActivity;
import com.belvalin.patient.activities.vaccination.VaccinationListActivity;
import com.belvalin.patient.adapters.HealthListAdapter;
import com.belvalin.patient.manager.HeaderManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

/*
* @Name         : HealthProfileFragment
*
* @Description  : class used to Health Profile screen
*
* */
public class HealthProfileFragment extends Fragment
{
    /**
     * Root of the inflated layout. All view lookups in this fragment go through it, so it must be
     * set before initialiseUI or setActionBar runs.
     */
    private View mRootView;
    /**
     * Host activity captured in onCreateView. It serves as the Context for the adapter, the
     * intents and the Utils calls.
     */
    private Activity mActivity;
    private TextView txtHint;
    private ListView lstMenus;
    private HealthListAdapter mHealthAdapter;
    private HeaderManager mHeaderManager;
    private RelativeLayout relativeHeader;
    private ImageView mBackButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup contanier,final Bundle savedInstanceState) {

        // Passing false keeps the inflater from attaching the view itself. The fragment manager
        // attaches the returned view to the container.
        mRootView = inflater.inflate(R.layout.activity_healthprofile, contanier, false);
        mActivity = getActivity();
        initialiseUI();

        return mRootView;
    }

    private void initialiseUI()
    {
        relativeHeader = mRootView.findViewById(R.id.relativeHeader);
        lstMenus    = mRootView.findViewById(R.id.lstMenus);
        txtHint     = mRootView.findViewById(R.id.txtHint);
        // The hint text is still set, but the view is GONE, so it takes no space in this embedded
        // version of the screen.
        txtHint.setVisibility(View.GONE);
        txtHint.setText(getResources().getString(R.string.healthprofile_hint));
        // There is no health conditions entry here, so positions are shifted by one compared with
        // the activity. Row 0 is allergies, not health conditions. Labels, icons and the click
        // handler must stay in the same order.
        final String menus[] = {getResources().getString(R.string.allergy),
                getResources().getString(R.string.vaccination),
                getResources().getString(R.string.surgery)};
        Integer imagesId [] = {R.drawable.allergies,
                R.drawable.vaccinations,
                R.drawable.surgery};

        mHealthAdapter = new HealthListAdapter(mActivity,menus,imagesId);
        lstMenus.setAdapter(mHealthAdapter);

        lstMenus.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // Maps the tapped index to a list activity: 0 allergies, 1 vaccinations, 2
                // surgeries. Other positions are ignored.
                if(position==0)
                {
                    // Offline taps show the shared error toast instead of starting the activity.
                    if(Utils.checkInternetConnection(mActivity))
                    {
                        Intent mIntent = new Intent(mActivity, AllergyListActivity.class);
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
                        Intent mIntent = new Intent(mActivity, VaccinationListActivity.class);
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
                        Intent mIntent = new Intent(mActivity, SurgeryListActivity.class);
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
     * Reads the header views from mRootView, so it is valid only after onCreateView has inflated
     * it. It shows the title and back arrow and hides the add and next icons.
     */
    public void setActionBar() {

        ImageView imgBack = mRootView.findViewById(R.id.imgleft);
        ImageView imgAdd = mRootView.findViewById(R.id.imgright);
        ImageView imgNext = mRootView.findViewById(R.id.imgrightnext);
        TextView txtTitle = mRootView.findViewById(R.id.header_title);

        imgBack.setBackgroundResource(R.drawable.back);
        imgAdd.setBackgroundResource(R.drawable.add);
        imgNext.setBackgroundResource(R.drawable.add);

        txtTitle.setText(getResources().getString(R.string.more_healthprofile));

        imgBack.setVisibility(View.VISIBLE);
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
                // Back is delegated to the host activity, so it behaves like the system back press
                // for the whole activity, not just this fragment.
                mActivity.onBackPressed();
            }
        });
        imgBack.setBackgroundResource(R.drawable.back);


        // Mirror the back arrow for right-to-left Arabic layout
        if(PrefernceManager.getLanguage(mActivity).equals("ar"))
        {
            // The X scale is negated to mirror the arrow for "ar". The else branch restores scale
            // 1 on both axes.
            imgBack.setScaleX(-1);
            imgBack.setScaleY(1);
        }
        else
        {
            imgBack.setScaleX(1);
            imgBack.setScaleY(1);
        }
    }

}
