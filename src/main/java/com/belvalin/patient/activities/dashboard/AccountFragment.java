/*
 * Shows the account tab: the header, the user's name and email from preferences, a menu list whose
 * entries each open a screen, a logout dialog, and profile shortcuts on the avatar and the edit
 * icon. onCreateView stores the activity and parses the app colour before initialiseUI runs,
 * because initialiseUI uses both for preference reads and tinting. initialiseUI loads the menu
 * titles and only then calls setAdapter, which pairs them by position with icons and click
 * targets. Each onResume fetches the profile from the server, then fills the balance text and
 * loads the avatar image.
 */
package com.belvalin.patient.activities.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.callHistory.CallHistoryActivity;
import com.belvalin.patient.activities.dialog.CustomDialogClass;
import com.belvalin.patient.activities.emergencycontact.EmergencyContactListAcitivity;
import com.belvalin.patient.activities.myprofile.ProfileViewEditOnly;
import com.belvalin.patient.activities.practice_group.PracticeGroupActivity;
import com.belvalin.patient.adapters.AccountAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.fragments.SettingFragment;
import com.belvalin.patient.fragments.TermsFragment;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

/**
 * Implementing these interfaces makes their constants usable without qualification.
 */
public class AccountFragment extends Fragment implements JsonTagConstants, APIConstants {
	TextView balanceText;
	private View mRootView;
	private FragmentActivity mActivity;
	/**
	 * Loaded from a string array resource; its order must match menuIcons and the position
	 * branches in the item click handler.
	 */
	private String[] menuTitles;
	private ListView lvList;
	private TextView txtEmail;
	private TextView txtName;
	private TextView imgLogout;
	private int[] menuIcons;
	private CircleImageView imgImage,edit_icon;
	private ProgressBar prgressBar1;
	TextView txtVersion;
	/**
	 * Colour int from the stored colour string. Color.parseColor throws IllegalArgumentException
	 * if that string is not a valid colour.
	 */
	int AppMainColor;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_account, container, false);
		mActivity = getActivity();
		// Must come before initialiseUI, which tints the balance text, the avatar borders and the
		// progress bar with it.
		AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		initialiseUI();
		setupActionbar();
		return mRootView;
	}
	/**
	 * All three header buttons are hidden, and their click listeners do nothing; only the title is
	 * visible.
	 */
	private void setupActionbar() {
		ImageView imgBack = (ImageView) mRootView.findViewById(R.id.imgleft);
		ImageView imgRight = (ImageView) mRootView
				.findViewById(R.id.imgright);
		ImageView imgRightNext = (ImageView) mRootView
				.findViewById(R.id.imgrightnext);
		TextView txtTitle = (TextView) mRootView
				.findViewById(R.id.header_title);
		imgBack.setBackgroundResource(R.drawable.back);
		imgRight.setBackgroundResource(R.drawable.add);
		imgRightNext.setBackgroundResource(R.drawable.add);
		txtTitle.setText(getResources().getString(R.string.tab_account));
		imgBack.setVisibility(View.GONE);
		imgRight.setVisibility(View.GONE);
		imgRightNext.setVisibility(View.GONE);
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		imgRightNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		imgBack.setBackgroundResource(R.drawable.back);
		// With Arabic, scale X is -1, which mirrors the back icon horizontally so it points
		// the other way.
		if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
			imgBack.setScaleX(-1);
			imgBack.setScaleY(1);
		} else {
			imgBack.setScaleX(1);
			imgBack.setScaleY(1);
		}
	}
	private void initialiseUI() {
		menuTitles = getResources().getStringArray(R.array.account_array);
		lvList = (ListView) mRootView.findViewById(R.id.lvList);
		// Nested scrolling is only set on API 21 and above, where ListView supports it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			lvList.setNestedScrollingEnabled(true);
		}
		txtEmail = (TextView) mRootView.findViewById(R.id.txtEmail);
		txtName = (TextView) mRootView.findViewById(R.id.txtName);
		imgLogout = (TextView) mRootView.findViewById(R.id.imgLogout);
		imgImage = (CircleImageView) mRootView.findViewById(R.id.imgIcon);
		edit_icon= (CircleImageView) mRootView.findViewById(R.id.edit_icon);
		prgressBar1 = (ProgressBar) mRootView.findViewById(R.id.progressBar);
		balanceText = (TextView) mRootView.findViewById(R.id.balanceText);
		balanceText.setTextColor(AppMainColor);
		txtVersion = (TextView) mRootView.findViewById(R.id.txtVersion);
		txtVersion.setText("4.3");
		txtEmail.setText(PrefernceManager.getprofile_pref_email(mActivity));
		Log.v("name************",PrefernceManager.getprofile_pref_fname(mActivity)+" "+PrefernceManager.getprofile_pref_lname(mActivity));
		// The name is shown as the first name, a space, then the last name.
		txtName.setText(PrefernceManager.getprofile_pref_fname(mActivity)+" "+PrefernceManager.getprofile_pref_lname(mActivity));

		// Runs after menuTitles is loaded, because the adapter is built from it.
		setAdapter();
		imgLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialogClass customDialogClass = new CustomDialogClass(mActivity);
				customDialogClass.show();
			}
		});
		imgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent profileView=new Intent(mActivity, ProfileViewEditOnly.class);
				startActivity(profileView);
			}
		});
		edit_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent profileView=new Intent(mActivity, ProfileViewEditOnly.class);
				startActivity(profileView);
			}
		});
		imgImage.setBorderColor(AppMainColor);
		edit_icon.setBorderColor(AppMainColor);
		// MULTIPLY blends the app colour into the spinner drawable.
		prgressBar1.getIndeterminateDrawable().setColorFilter(AppMainColor, PorterDuff.Mode.MULTIPLY);
	}
	private void setAdapter() {
		// Five icons; index 0 to 4 pairs with the matching title and click branch.
		menuIcons = new int[] { R.drawable.emergency_contact, R.drawable.callnew,R.drawable.practitioner,R.drawable.tab_settings,R.drawable.tab_terms };
		AccountAdapter adapter = new AccountAdapter(mActivity, menuTitles,menuIcons);
		lvList.setAdapter(adapter);

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Positions 0 to 4 open emergency contacts, call history, practice groups,
				// settings and terms; any other position does nothing.
				if(position == 0){
					Intent EmergencyList=new Intent(mActivity, EmergencyContactListAcitivity.class);
					startActivity(EmergencyList);
				}else if(position==1){
					Intent callHistoryIntent=new Intent(mActivity, CallHistoryActivity.class);
					startActivity(callHistoryIntent);
				}else if(position==2){
					Intent practitioner=new Intent(mActivity, PracticeGroupActivity.class);
					startActivity(practitioner);
				}else if(position==3){
					Intent settings=new Intent(mActivity, SettingFragment.class);
					startActivity(settings);
				}
				else if(position==4){
					Intent termsIntent=new Intent(mActivity, TermsFragment.class);
					startActivity(termsIntent);
				}
			}
		});
	}
	private void getProfileApi() {
		// The profile is requested for the user id saved at sign-up.
		String api = "https://api.healthportal.example/api/Settings/UserProfileView" + "?userId=" + PrefernceManager.getSignUpUserId(mActivity);
		InternetManager mClass = new InternetManager(api);
		// The request runs without a progress dialog; the result arrives in the listener below.
		mClass.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String mResponce) {
				System.out.println("Response:" + mResponce);
				try {
					JSONObject jsonObject = null;
					System.out.println("Try block:" + "jsonArray" + mResponce.toString());
					jsonObject = new JSONObject(mResponce);
					System.out.println("08122015:jsonObject:" + jsonObject);
					// optString returns an empty string when the key is absent, so a missing
					// balance shows as a bare "$".
					String image = jsonObject.optString("Image");
					String bal = jsonObject.optString("Balance");
					// The text is the wallet label from resources, then " $", then the balance.
					balanceText.setText(""+ mActivity.getResources().getString(R.string.apply_wallet) + " $"+bal);
					// The image value is a relative path, appended to the server base before it is
					// loaded into the avatar while the progress bar is shown.
					Utils.setImageProfile(mActivity, "https://api.healthportal.example/" + image, imgImage,prgressBar1);

				} catch (Exception ex) {
					// A parse or view error is logged, and the balance and image stay unchanged.
					Log.e("AccountFragment", "Could not read profile response", ex);
				}
			}
			@Override
			public void responseFailure(String failureResponse) {

			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();

		// The profile is refetched on every resume, so the balance and avatar refresh when the
		// user returns from another screen.
		getProfileApi();
	}
}
