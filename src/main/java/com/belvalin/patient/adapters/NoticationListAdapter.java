/*
 * Backs a notification list whose rows cannot be selected. getView inflates a new row for every
 * position and fills it from the NotificationModel list with the title, the message and a
 * reformatted creation date. For "Picture Messages" it also loads the thumbnail from the portal
 * and opens it full size in an ImageDialog on tap. The share button passes the row's position and
 * its thumbnail view to onShareClick, which builds the shared text from the notification type and
 * then either sends the image or offers a chooser of mail and social apps. shareBody is a field,
 * so the text from one share stays until a later share overwrites it. getBitmapFromURL and the
 * LoadImage task download a bitmap into the shared icon field.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ImageDialog;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NotificationModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticationListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    /**
     * List supplied by the caller and read by index on every call; this adapter never adds to it
     * or removes from it.
     */
    private ArrayList<NotificationModel> NotificationModelArrayList;
    private LayoutInflater mInflater;
    /**
     * Activity used to inflate rows, read resources and preferences, and start the image dialog
     * and the share choosers.
     */
    private Activity mContext;
    private int pos;
    /**
     * Text of the most recent share. Types that match no branch in onShareClick reuse whatever an
     * earlier click left here, which starts out empty.
     */
    String shareBody="";
    /**
     * Written by LoadImage on its background thread.
     */
    Bitmap icon=null;

    public NoticationListAdapter(Activity context, ArrayList<NotificationModel> notificationModelArrayList) {
        this.mContext = context;
        this.NotificationModelArrayList = notificationModelArrayList;
    }


    public int getCount() {
        return NotificationModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return NotificationModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // All rows are disabled as list items, so list selection and item clicks are off; the
        // thumbnail and the share button handle their own clicks instead.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and a freshly inflated view are made on each call and convertView is never
        // reused. A row therefore never carries listeners or visibility left over from another
        // position.
        final ViewHolder viewHolder = new ViewHolder();
        pos = position;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.activity_notifictionlistcommon, parent, false);
        viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.notif_iv_thumb);
        viewHolder.btnShare = (Button) convertView.findViewById(R.id.notif_iv_share);

        viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);


        viewHolder.txtContent = (TextView) convertView.findViewById(R.id.notif_tv_desc);
        viewHolder.txtDec = (TextView) convertView.findViewById(R.id.notif_tv_content);
        viewHolder.txtDate = (TextView) convertView.findViewById(R.id.notif_date);


        // Every occurrence of the literal text "null" is removed, including inside longer words,
        // so a missing value rendered as that word shows as empty.
        viewHolder.txtContent.setText(NotificationModelArrayList.get(position).getmTitle().replace("null", ""));
        viewHolder.txtDec.setText(NotificationModelArrayList.get(position).getmMessage().replace("null", ""));

        // The date string must match the input pattern of gmodifyDateLayout; on a parse failure
        // only the stack trace is logged and the date view keeps the layout's default text.
        try {
            viewHolder.txtDate.setText(gmodifyDateLayout(NotificationModelArrayList.get(position).getmCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Only picture messages change the thumbnail; the other types keep the layout's default
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Push Messages")) {
            if (NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Generic")) {

            } else if (NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Lab results")) {

            } else if (NotificationModelArrayList.get(position).getmPushMessageTypeName().equalsIgnoreCase("Insurance notifications")) {

            }
        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Audio Messages")) {

        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Video Messages")) {

        } else if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Picture Messages")) {

            // Set explicitly because the final else hides the thumbnail for any type not named
            // above.
            viewHolder.imageView1.setVisibility(View.VISIBLE);

            // The image path from the model is appended to the fixed portal base; the progress bar
            // is handed over together with the image view.
            Utils.setImageFromUrl(mContext, "https://portal.example/"+NotificationModelArrayList.get(position).getmImageUrl(), viewHolder.imageView1, viewHolder.progressBar);

            viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is final and captured here, so a tap opens this row's image even
                    // after pos has moved on as other rows were built.
                    ImageDialog obj=new ImageDialog(mContext,"https://portal.example/"+NotificationModelArrayList.get(position).getmImageUrl());
                    obj.setCancelable(true);
                    obj.show();
                }
            });

        }
        else {
            viewHolder.imageView1.setVisibility(View.GONE);
        }
        // Passes this row's own ImageView so a picture share can turn the image currently on
        // screen into a local URI.
        viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareClick(position, viewHolder.imageView1);
            }
        });

        return convertView;
    }

    /**
     * Push uses the message as shareBody. Audio and Video both join the title, the video URL and
     * the stored "weburl" preference, separated by blank lines. Picture shares the thumbnail
     * together with the message and weburl. Every other type goes to a chooser built from
     * installed text-sharing apps.
     */
    public void onShareClick(int position, ImageView image) {


        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Push Messages")) {
            shareBody = NotificationModelArrayList.get(position).getmMessage();
        }
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Audio Messages")) {
            shareBody=NotificationModelArrayList.get(position).getmTitle()+"\n\n\n"+NotificationModelArrayList.get(position).getmVideoUrl()+"\n \n"+ PrefernceManager.getaData(mContext,"weburl");
        }
        if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Video Messages")) {
            shareBody=NotificationModelArrayList.get(position).getmTitle()+"\n\n\n"+NotificationModelArrayList.get(position).getmVideoUrl()+"\n \n"+ PrefernceManager.getaData(mContext,"weburl");
        }

            if (NotificationModelArrayList.get(position).getmNotificationType().equalsIgnoreCase("Picture Messages")) {

                // When Utils.getLocalBitmapUri returns null, this click shares nothing and shows
                // nothing.
                Uri imageUri = Utils.getLocalBitmapUri(image, mContext);

                if (imageUri != null) {
                    shareBody=NotificationModelArrayList.get(position).getmMessage()+"\n \n"+ PrefernceManager.getaData(mContext,"weburl");
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, NotificationModelArrayList.get(position).getmTitle());
                    sharingIntent.setType("image/*");

                    // The chooser title is fixed text rather than a string resource.
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                }
            } else {

                Resources res = mContext.getResources();
                // Base intent of the chooser. It only gains a package and extras when a package
                // name containing "android.email" turns up among the text/plain handlers.
                final Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");

                PackageManager pm = mContext.getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                Intent openInChooser = Intent.createChooser(emailIntent, "Share via");

                // Lists every activity that accepts ACTION_SEND with text/plain; the loop keeps
                // entries by substring matches on their package names.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    // Extract the label, append it, and repackage it in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("android.email")) {
                        emailIntent.setPackage(packageName);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Notification from Hospital");

                    }
                    else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                        // Each kept app gets an explicit component intent, so it shows up as its
                        // own entry in the chooser.
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        if (packageName.contains("twitter")) {
                            intent.putExtra(Intent.EXTRA_TEXT, "twitter");
                        } else if (packageName.contains("facebook")) {
                            // The facebook entry carries a fixed web page as its text, not the
                            // notification text.
                            intent.putExtra(Intent.EXTRA_TEXT, "http://site.example/index.html");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Notification from Hospital");
                        } else if (packageName.contains("mms")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Notification from Hospital");
                        } else if (packageName.contains("android.gm")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Notification from Hospital");
                            // Gmail's type is changed to message/rfc822 after the extras are
                            // added; the explicit component still points at the same activity.
                            intent.setType("message/rfc822");
                        } else if (packageName.contains("com.whatsapp")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Notification from Hospital");
                        }

                        // The label comes from the package manager and the icon from the resolve
                        // info, so each entry looks like the installed app.
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }
                // convert intentList to array
                LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                // EXTRA_INITIAL_INTENTS puts the collected app intents in front of the chooser's
                // regular targets for emailIntent.
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                mContext.startActivity(openInChooser);

            }

    }

    /**
     * Holds the row views looked up in getView; a new one is made per call and never stored on the
     * view with setTag.
     */
    public class ViewHolder {
        ImageView imageView1;
        Button btnShare;
        TextView txtDec, txtDate, txtContent;
        ProgressBar progressBar;

    }

    /**
     * Downloads a bitmap on a background thread into the adapter's icon field. Any exception is
     * stored in exception, and the task then returns null.
     */
    class LoadImage extends AsyncTask<String, Void, Bitmap> {
        private Exception exception;
        protected Bitmap doInBackground(String... args) {
            try {
                String url = args[0];
                icon = getBitmapFromURL(url);

                return icon;
            } catch (Exception e) {
                this.exception = e;

                return null;
            }
        }
        protected void onPostExecute(String feed) {
        }
    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap; finally blocks close
     * the stream and disconnect even when decoding throws. Any IOException, including a malformed
     * URL, returns null, and BitmapFactory.decodeStream also returns null when the body is not an
     * image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;

        }
    }

    /**
     * The input must include milliseconds after the seconds, or parse throws ParseException. The
     * output is day, short month name, year and a 12-hour time with an AM/PM marker. Both formats
     * use the default locale and time zone, so the time is reformatted but not shifted between
     * zones.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date d = inputFormat.parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");

        return outputFormat.format(d);
    }

}
