/*
 * Shows the video-call tutorial screen: onCreate inflates its layout and puts the video header
 * string into the custom header title. It then calls setActionBar, whose body is empty.
 */
package com.belvalin.patient.activities.videosession;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;

public class VideoHinitTutorialActivity extends AppCompatActivity{
	private Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocalltutorial);
        initialiseUI();
        setActionBar();
        mActivity=this;
	}

    private void initialiseUI() {
        TextView headerTitle = (TextView) findViewById(R.id.custom_header_title_text);
        headerTitle.setText(getResources().getString(R.string.video_header));
    }

    public void setActionBar() {
    }
	
	

}
