/*
 * Binds each FeedListModel to a notification-style row. The date is reformatted, the banner is
 * loaded from BANNER_HOST plus the model's relative path, and each row gets its own Share listener
 * that builds a plain-text body from the same model. The banner display and the share body both
 * treat null, empty and the text "null" as no banner. The web address read from preferences under
 * "weburl" is checked in the same way before it is shared.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.FeedListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists news-feed posts: title, description, banner image, posting date and a Share button that
 * sends the post as text through the system chooser. Reuses the notification row layout.
 */
public class FeedListAdapter extends BaseAdapter {

    /**
     * BannerImage in the feed JSON is a path relative to this host, as on the home feed page.
     */
    private static final String BANNER_HOST = "https://webapp.patient-portal.example/";

    /**
     * This must be an Activity because it supplies the layout inflater and starts the share
     * chooser.
     */
    private Activity mContext;
    private ArrayList<FeedListModel> mFeedList;
    private LayoutInflater mInflater;

    public FeedListAdapter(Activity context, ArrayList<FeedListModel> feedList) {
        mContext = context;
        mFeedList = feedList;
        mInflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mFeedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.activity_notifictionlistcommon, parent, false);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.notif_tv_desc);
        TextView txtDescription = (TextView) view.findViewById(R.id.notif_tv_content);
        TextView txtDate = (TextView) view.findViewById(R.id.notif_date);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.notif_iv_thumb);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        Button btnShare = (Button) view.findViewById(R.id.notif_iv_share);

        // Declared final so that the Share listener created in this bind captures this row's post.
        final FeedListModel model = mFeedList.get(position);
        txtTitle.setText(model.getmTitle());
        txtDescription.setText(model.getmDescription());
        // A date that does not match the pattern falls back to the raw server text.
        try {
            txtDate.setText(gmodifyDateLayout(model.getmCreatedDate()));
        } catch (ParseException e) {
            txtDate.setText(model.getmCreatedDate());
        }

        // A post without a banner hides the image area instead of showing the previous row's.
        if (model.getmBannerImage() == null || model.getmBannerImage().isEmpty()
                || model.getmBannerImage().equals("null")) {
            // The progress bar is hidden along with the image, so an empty banner area shows no
            // spinner.
            imgBanner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // Both views are made visible again because a recycled row may have hidden them for a
            // post without a banner.
            imgBanner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            Utils.setImageFromUrl(mContext, BANNER_HOST + model.getmBannerImage(), imgBanner, progressBar);
        }

        // Set on every bind, so a recycled row shares the post it now shows rather than an earlier
        // one.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePost(model);
            }
        });
        return view;
    }

    /**
     * Shares title, description, banner link and the app's web address as plain text.
     */
    private void sharePost(FeedListModel model) {
        StringBuilder shareBody = new StringBuilder();
        shareBody.append(model.getmTitle()).append("\n\n").append(model.getmDescription());
        // The banner link is added as a full address only when the post has a banner, with the
        // same checks used when showing it.
        if (model.getmBannerImage() != null && !model.getmBannerImage().isEmpty()
                && !model.getmBannerImage().equals("null")) {
            shareBody.append("\n\n").append(BANNER_HOST).append(model.getmBannerImage());
        }
        // The app's web address is appended only when one is stored; a missing value or the text
        // "null" leaves just title, description and banner.
        String webUrl = PrefernceManager.getaData(mContext, "weburl");
        if (webUrl != null && !webUrl.isEmpty() && !webUrl.equals("null")) {
            shareBody.append("\n\n").append(webUrl);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The subject carries only the title, for apps such as email that use it; EXTRA_TEXT
        // carries the whole body.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, model.getmTitle());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString());
        // The chooser asks the user to pick the target app each time, even if a default app is set
        // for text sharing.
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Turns yyyy-MM-dd'T'HH:mm:ss (anything after the seconds, such as milliseconds, is ignored)
     * into "dd MMM yyyy", e.g. "05 Mar 2018".
     */
    private String gmodifyDateLayout(String inputDate) throws ParseException {
        // parse reads only as far as the pattern needs, so trailing milliseconds or a zone suffix
        // are ignored. A value with a date part but no time part throws ParseException, and
        // getView then shows the raw text.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        // The month abbreviation follows the device's default locale. Both formats use the default
        // time zone, so the shown day is the date as written, with no conversion.
        return new SimpleDateFormat("dd MMM yyyy").format(date);
    }
}
