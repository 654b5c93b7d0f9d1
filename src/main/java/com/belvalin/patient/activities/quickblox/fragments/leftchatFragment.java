/*
 * Shows one chat message as either a text bubble or an image bubble. The status value picks the
 * layout and ImageID picks the bubble type. A constructor supplies the data, which is written to
 * the saved-state Bundle and read back in onCreate when the fragment is recreated; onCreateView
 * then binds it to the views. Image messages load with Glide through decodeFile, which hides the
 * progress bar when loading ends, and tapping the image opens CommenWebView with the image
 * address.
 */
package com.belvalin.patient.activities.quickblox.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.belvalin.patient.manager.PrefernceManager;

/**
 * Lint's ValidFragment check is suppressed because the class has constructors that take the
 * message directly rather than through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class leftchatFragment extends Fragment {
    String chat, ImageID, delivery_status;
    TextView bubbleTextView, name,delstaimg,delsta;
    ImageView bubbleImageView;
    Activity activity;
    /**
     * Layout selector read by onCreateView: 0 inflates fragment_leftchat and any other value
     * inflates fragment_chat_send. It is saved and restored with the message.
     */
    int status;
    boolean isSet = false;
    BubbleLayout imagecarries, textlay;
    ProgressBar progressBar;
    /**
     * Parsed from the stored app colour string in each constructor, and again in onCreate after
     * recreation.
     */
    int AppMainColor;
    /**
     * Address passed to the image click handler; it is assigned only when the message is an image.
     */
    String imageurl;

    public leftchatFragment() {
    }

    @SuppressLint("ValidFragment")
    public leftchatFragment(String chat, String ImageID, Activity activity, int status, String delivery_status) {
        this.chat = chat;
        this.ImageID = ImageID;
        this.activity = activity;
        this.status = status;
        this.delivery_status = delivery_status;
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // construction fails if the stored colour is not a valid colour string.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));
    }

    @SuppressLint("ValidFragment")
    public leftchatFragment(String chat, String ImageID, Activity activity, int status) {
        this.chat = chat;
        this.ImageID = ImageID;
        this.activity = activity;
        this.status = status;
        // This constructor has no delivery status, so an empty string is used and the status
        // labels stay blank.
        delivery_status = "";
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));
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
            delivery_status = savedInstanceState.getString("delivery_status");
            // The Activity passed to a constructor is not kept across recreation, so the host is
            // fetched again. The fragment is attached by the time onCreate runs, so getActivity
            // returns it here.
            activity = getActivity();
            AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("chat", chat);
        outState.putString("ImageID", ImageID);
        outState.putInt("status", status);
        outState.putString("delivery_status", delivery_status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView;
        // Both layouts must contain every id looked up below, because each view is used without a
        // check.
        if (status == 0) {
            rootView = inflater.inflate(R.layout.fragment_leftchat, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_chat_send, container, false);
        }
        delstaimg = (TextView) rootView.findViewById(R.id.delstaimg);
        delsta = (TextView) rootView.findViewById(R.id.delsta);
        bubbleTextView = (TextView) rootView.findViewById(R.id.message_content);
        bubbleImageView = (ImageView) rootView.findViewById(R.id.image_message_content);
        name = (TextView) rootView.findViewById(R.id.message_user);
        imagecarries = (BubbleLayout) rootView.findViewById(R.id.imagecarries);
        progressBar = (ProgressBar) rootView.findViewById(R.id.upprogress);
        textlay = (BubbleLayout) rootView.findViewById(R.id.textlay);

        // An empty ImageID or the literal text "null" marks a text message, and anything else is
        // treated as an image address. ImageID itself must not be null, or equals throws
        // NullPointerException.
        if (!ImageID.equals("") && !ImageID.equals("null")) {
            Log.e("here happens", ImageID + " then ");
            imagecarries.setVisibility(View.VISIBLE);
            textlay.setVisibility(View.GONE);
            // isSet starts false, so the image is loaded on each view creation unless something
            // sets the flag first.
            if (!isSet) {
                decodeFile(ImageID, bubbleImageView, progressBar);
                imageurl = ImageID;
                // The delivery status goes to the label that belongs to the visible bubble:
                // delstaimg for images, delsta for text.
                delstaimg.setText(delivery_status);
            }
        } else {
            imagecarries.setVisibility(View.GONE);
            textlay.setVisibility(View.VISIBLE);
            bubbleTextView.setText(chat);
            delsta.setText(delivery_status);
        }
        // The listener uses the activity field, which after recreation holds the host fetched in
        // onCreate.
        bubbleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommenWebView.class);
                intent.putExtra("mTitle", "Image");
                intent.putExtra("url", imageurl);
                activity.startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Glide shows default_image while loading and again on error, and DiskCacheStrategy.ALL caches
     * both the source and the resized image. Both callbacks only hide the progress bar and return
     * false, so Glide still applies the loaded image or the error drawable to the ImageView
     * itself.
     */
    public void decodeFile(String url, final ImageView imageView, final ProgressBar mpbProgress) {
        Log.e("image url  *", url + "* then ");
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
