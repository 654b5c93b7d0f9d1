/*
 * Feeds image paths to a horizontal strip. Each position inflates a new row and starts loading its
 * image from the portal with Utils.setImageFromUrl, passing the row's progress bar.
 * getItemViewType returns the position and getViewTypeCount returns the item count, so each
 * position is its own view type and no view is recycled across positions; getView also ignores
 * convertView.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

public class ProductHorizontalAdapter extends BaseAdapter implements JsonTagConstants {
    public Context context;
    public Activity mActivity;
    ArrayList<String> imagelist;

    public ProductHorizontalAdapter(Activity activity, ArrayList<String> imagelist) {
        this.context = activity;
        this.mActivity = activity;
        this.imagelist = imagelist;
    }

    @Override
    public int getViewTypeCount() {
        // Math.max keeps the count at one when the list is empty, because the framework rejects a
        // view type count below one.
        return Math.max(1, getCount());
    }

    public int getCount() {
        return this.imagelist.size();
    }

    public Object getItem(int position) {
        // Returns the list size boxed as an Integer for every position, not the path stored at
        // that position.
        return Integer.valueOf(imagelist.size());
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getItemViewType(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied, and
        // attachToRoot has no effect without a parent.
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_prohoriadapter, null, true);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.highlight);

        // Each entry is a path appended to the fixed portal base before loading.
        Utils.setImageFromUrl(mActivity,"https://portal.example/"+ imagelist.get(position), imgIcon, progressBar);
        return convertView;
    }
}
