/*
 * Shows one chat message as a text bubble or an image bubble, like the left-side fragment but
 * without delivery status or app colour. Constructor data is kept in the saved-state Bundle and
 * restored in onCreate. onCreateView picks the layout from status and the bubble from ImageID, and
 * decodeFile loads image messages with Glide, hiding the progress bar when loading ends. Tapping
 * the image starts CommenWebView with the image address.
 */
package com.belvalin.patient.activities.quickblox.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ruochuan.bubblelayout.BubbleLayout;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;

/**
 * ValidFragment lint is suppressed because message data is passed through a constructor rather
 * than fragment arguments.
 */
@SuppressLint("ValidFragment")
public class rightchatFragment extends Fragment {
    String chat, ImageID;
    TextView bubbleTextView, name;
    ImageView bubbleImageView;
    Activity activity;
    /**
     * Defaults to 0, which selects fragment_rightchat; any other value selects list_recivemessage.
     */
    int status = 0;
    boolean isSet = false;
    BubbleLayout imagecarries, textlay;
    ProgressBar progressBar;
    /**
     * Set only for image messages; the click handler passes it as the url extra.
     */
    String imageurl;

    public rightchatFragment() {
    }

    @SuppressLint("ValidFragment")
    public rightchatFragment(String chat, String ImageID, Activity activity, int status) {
        this.chat = chat;
        this.ImageID = ImageID;
        this.activity = activity;
        this.status = status;
    }

    /**
     * Android recreates the fragment with the no-argument constructor, so the message is kept in
     * the saved state and read back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            chat = savedInstanceState.getString("chat");
            ImageID = savedInstanceState.getString("ImageID");
            status = savedInstanceState.getInt("status");
            // Only the message fields are saved, so the host Activity must be fetched again.
            // getActivity returns it because the fragment is already attached when onCreate runs.
            activity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onCreate.
        outState.putString("chat", chat);
        outState.putString("ImageID", ImageID);
        outState.putInt("status", status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView;
        // Each layout must contain all the ids looked up below, since the views are used directly.
        if (status == 0) {
            rootView = inflater.inflate(R.layout.fragment_rightchat, container, false);
        } else {
            rootView = inflater.inflate(R.layout.list_recivemessage, container, false);
        }
        bubbleTextView = (TextView) rootView.findViewById(R.id.message_content);
        bubbleImageView = (ImageView) rootView.findViewById(R.id.image_message_content);
        name = (TextView) rootView.findViewById(R.id.message_user);
        imagecarries = (BubbleLayout) rootView.findViewById(R.id.imagecarries);
        progressBar = (ProgressBar) rootView.findViewById(R.id.upprogress);
        textlay = (BubbleLayout) rootView.findViewById(R.id.textlay);
        // An empty ImageID or the literal "null" means a text message. A null ImageID throws
        // NullPointerException here.
        if (!ImageID.equals("") && !ImageID.equals("null")) {
            Log.e("here happens", ImageID + " then ");
            imagecarries.setVisibility(View.VISIBLE);
            textlay.setVisibility(View.GONE);
            if (!isSet) {
                decodeFile(ImageID, bubbleImageView, progressBar);
                // imageurl is only assigned in this branch, so the click handler forwards the same
                // address that was loaded.
                imageurl = ImageID;
            }
        } else {
            imagecarries.setVisibility(View.GONE);
            textlay.setVisibility(View.VISIBLE);
            bubbleTextView.setText(chat);
        }
        bubbleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommenWebView.class);
                intent.putExtra("mTitle", "Image");
                intent.putExtra("url", imageurl);
                // Starts through the activity field, so it depends on that field having been set
                // by the constructor or by onCreate.
                activity.startActivity(intent);
            }
        });
        return rootView;
    }

    public void decodeFile(String url, final ImageView imageView, final ProgressBar mpbProgress) {
        // Glide shows default_image while loading and on error, and caches both the original and
        // the resized data on disk. Both callbacks return false, so Glide still applies the result
        // to the ImageView after the progress bar is hidden.
        Glide.with(activity).load(url)
                .placeholder((R.drawable.default_image))
                .error(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception arg0, String arg1,
                                               Target<GlideDrawable> arg2, boolean arg3) {
                        mpbProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                                   Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                        mpbProgress.setVisibility(View.GONE);
                        return false;
                    }

                }).into(imageView);
    }
}
