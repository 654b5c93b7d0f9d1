/*
 * Shows a chat conversation as a list where every row inflates the same layout. A message with no
 * image id fills the left text bubble. A message with an image id asks QBContent for that file's
 * public URL in the background, then loads it with Glide. The holder fields ImageID, isSet, count
 * and imageurl record which image a recycled row is showing, so a late callback cannot load into a
 * row that was rebound. Tapping the image opens CommenWebView with the resolved URL.
 */
package com.belvalin.patient.activities.quickblox.chatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quickblox.chat.QBChatService;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.ruochuan.bubblelayout.BubbleLayout;
import com.ruochuan.bubbleview.BubbleImageView;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.CommenWebView;
import com.belvalin.patient.activities.quickblox.chatModel;

import java.util.ArrayList;

public class chatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    private LayoutInflater inflater;
    ArrayList<chatModel> qbChatMessages;

    public chatActivityAdapter(Activity context, ArrayList<chatModel> qbChatMessages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.qbChatMessages = qbChatMessages;
    }

    /**
     * viewType is ignored, so every row uses R.layout.chatsend and is a MyHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.chatsend, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder.
        final MyHolder myHolder = (MyHolder) holder;
        chatModel current = this.qbChatMessages.get(position);
        // String.valueOf turns a null image into the text "null", which the empty-id check below
        // treats as a text-only message.
        String imageId = String.valueOf(current.getChatImage());
        // A recycled holder rebound to another id, for example from "12" to "15", drops its URL
        // and load flags and clears any pending Glide request, so the old picture is not shown
        // while the new one loads.
        if (!imageId.equals(myHolder.ImageID)) {
            myHolder.isSet = false;
            myHolder.count = "1";
            myHolder.imageurl = null;
            Glide.clear(myHolder.bubbleImageView);
        }
        myHolder.ImageID = imageId;
        Log.e("image id in ada", myHolder.ImageID);
        Log.e("messsage id in ada", current.getChatBody());
        Log.e("messsage sender", current.getChatSenderid());
        Log.e("messsage user", String.valueOf(QBChatService.getInstance().getUser().getId()));
        // An empty or "null" id is a text message: the image container is hidden and the body goes
        // into the left bubble.
        if (myHolder.ImageID.equals("") || myHolder.ImageID.equals("null")) {
            myHolder.imagecarries.setVisibility(View.GONE);
            myHolder.textlay_left.setVisibility(View.VISIBLE);
            myHolder.bubbleTextView_left.setText(this.qbChatMessages.get(position).getChatBody());
        } else {
            Log.e("here happens", myHolder.ImageID + " then ");
            myHolder.imagecarries.setVisibility(View.VISIBLE);
            myHolder.textlay.setVisibility(View.GONE);
            myHolder.textlay_left.setVisibility(View.GONE);
            // isSet and count live on the holder and are reset when it is bound to a different
            // image id, so the file lookup and the Glide load run at most once per bound image id.
            if (!myHolder.isSet) {
                // The id is captured when the request is made; the callback compares it with the
                // holder's current id and discards the result if the holder was rebound in the
                // meantime.
                final String requestedId = myHolder.ImageID;
                // Integer.parseInt throws NumberFormatException for a non-numeric id, before any
                // request is sent.
                QBContent.getFile(Integer.parseInt(myHolder.ImageID)).performAsync(new QBEntityCallback<QBFile>() {
                    public void onSuccess(QBFile qbFile, Bundle b) {
                        if (!requestedId.equals(myHolder.ImageID)) {
                            return;
                        }
                        myHolder.imageurl = qbFile.getPublicUrl();
                        // count starts at "1" and becomes "0" after the first load, so Glide loads
                        // into this holder only once per bound image id.
                        if (!myHolder.count.equals("0")) {
                            Glide.with(chatActivityAdapter.this.context).load(myHolder.imageurl).placeholder(R.drawable.default_image).error(R.drawable.default_image).override(200, 200).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(myHolder.bubbleImageView);
                            myHolder.count = "0";
                        }
                        myHolder.isSet = true;
                    }

                    // On failure isSet stays false, so the next bind of the same id retries the
                    // lookup.
                    public void onError(QBResponseException e) {
                    }
                });
            }
        }
        // The URL is read when the user taps, not when the listener is set, so a tap before the
        // lookup succeeds passes a null "url" extra.
        myHolder.bubbleImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent viewIntent = new Intent(chatActivityAdapter.this.context, CommenWebView.class);
                viewIntent.putExtra("mTitle", "Image");
                viewIntent.putExtra("url", myHolder.imageurl);
                chatActivityAdapter.this.context.startActivity(viewIntent);
            }
        });
    }

    /**
     * The list is held by reference, so the count follows whatever the caller adds to it.
     */
    public int getItemCount() {
        return this.qbChatMessages.size();
    }

    /**
     * Holds the views for both bubble sides of the chatsend layout, plus the per-binding image
     * state used by onBindViewHolder.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView bubbleImageView;
        BubbleImageView bubbleImageView_left;
        TextView bubbleTextView;
        TextView bubbleTextView_left;
        RelativeLayout imagecarries;
        RelativeLayout imagecarries_left;
        /**
         * The image id this holder was last bound to; onBindViewHolder compares it with the new id
         * to decide whether to reset.
         */
        String ImageID;
        String count = "1";
        /**
         * Public URL of the bound image; it is null until the file lookup succeeds for the current
         * id.
         */
        String imageurl;
        boolean isSet = false;
        TextView name;
        ProgressBar progressBar;
        ProgressBar progressBar_left;
        BubbleLayout textlay;
        BubbleLayout textlay_left;

        public MyHolder(View itemView) {
            super(itemView);
            this.bubbleTextView = (TextView) itemView.findViewById(R.id.message_content);
            this.bubbleImageView = (ImageView) itemView.findViewById(R.id.image_message_content);
            this.name = (TextView) itemView.findViewById(R.id.message_user);
            this.imagecarries = (RelativeLayout) itemView.findViewById(R.id.imagecarries);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.upprogress);
            this.textlay = (BubbleLayout) itemView.findViewById(R.id.textlay);
            this.bubbleTextView_left = (TextView) itemView.findViewById(R.id.message_content_left);
            this.bubbleImageView_left = (BubbleImageView) itemView.findViewById(R.id.image_message_content_left);
            this.imagecarries_left = (RelativeLayout) itemView.findViewById(R.id.imagecarries_left);
            this.progressBar_left = (ProgressBar) itemView.findViewById(R.id.upprogress_left);
            this.textlay_left = (BubbleLayout) itemView.findViewById(R.id.textlay_left);
        }
    }
}
