/*
 * Inflates the specialties layout and sets its header title to the specialties string; it holds no
 * other state or behaviour.
 */
package com.belvalin.patient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvalin.patient.R;

public class SpecialityFragment extends Fragment {

	/**
	 * Context for current screen activity
	 */
	private FragmentActivity mContext;

	private View mRootView;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false so the fragment manager adds the view itself; initialiseUI needs
		// mRootView set first.
		mRootView = inflater.inflate(R.layout.fragment_specialties, container, false);
		mContext = getActivity();
		initialiseUI();
		return mRootView;
	}

	/**
	 * Sets the header title of the specialties screen.
	 */
	private void initialiseUI() {
		((TextView) mRootView.findViewById(R.id.custom_header_title_text)).setText(getResources().getString(R.string.specialties));
	}

 
}
