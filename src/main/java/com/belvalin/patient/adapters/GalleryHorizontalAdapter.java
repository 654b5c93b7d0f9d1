/*
 * Shows a strip of images from a list of ImageFile records, each loaded by Utils.setImageFromUrl
 * from a fixed base address plus the record's image name. The row's progress bar is handed to the
 * loader along with the image view. Every position is its own view type.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ImageFile;

import java.util.ArrayList;

public class GalleryHorizontalAdapter extends BaseAdapter implements JsonTagConstants {
public Activity mActivity;
public Context context;
ArrayList<ImageFile>imagelist;


    public GalleryHorizontalAdapter(Activity context, ArrayList<ImageFile>imagelist){

        this.context=context;
        this.mActivity=context;
        this.imagelist=imagelist;
    }


    @Override
    public int getViewTypeCount() {
        // Gives one view type per item, and at least one for an empty list, to match
        // getItemViewType returning the position.
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public Object getItem(int i) {
        return imagelist.get(i);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row with no parent on every call and does not reuse convertView, so
        // each bind starts a new image load.
        View row = inflater.inflate(R.layout.activity_prohoriadapter, null,
                true);
        ImageView iv = (ImageView) row.findViewById(R.id.imgIcon);
        ProgressBar prgBar=(ProgressBar)row.findViewById(R.id.progressBar);
        Utils.setImageFromUrl(mActivity, "https://api.media-host.example/Image/" + imagelist.get(position).getmImage(), iv, prgBar);


        return row;

    }

    //Gets the item type

    @Override
    public int getItemViewType(int position) {
        return position;

    }

}
