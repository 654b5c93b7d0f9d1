/*
 * BaseAdapter that shows remote images from relative paths and highlights the one at the index
 * given to the constructor. Each position reports its own view type, and getView always inflates a
 * new row, so no row is reused across positions. The highlighted index is private and only set at
 * construction, so changing it means building a new adapter.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;

public class ShopImageAdapter extends BaseAdapter implements JsonTagConstants{
    public Context context;
    public Activity mActivity;
    ArrayList<String> imagelist;
    private int pos;

    public ShopImageAdapter(Activity activity, ArrayList<String> imagelist,int pos) {
        super();
        this.context = activity;
        this.mActivity = activity;
        this.imagelist = imagelist;
        this.pos=pos;

    }
    @Override
    public int getViewTypeCount() {
        // Adapters must report at least one view type, so an empty list still returns 1; with 4
        // images it returns 4, matching getItemViewType's values 0 to 3.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return imagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        v = li.inflate(R.layout.adapter_storeimage, null, true);
        ImageView imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
        ImageView imgClose = (ImageView) v.findViewById(R.id.imgClose);
        RelativeLayout lay=(RelativeLayout)v.findViewById(R.id.lay);
        // The close icon is hidden on every row.
        imgClose.setVisibility(View.GONE);

        // Paths are stored relative to the web app's base URL; a path "a.jpg" becomes the base
        // followed by "a.jpg".
        String image = "https://webapp.clinic-portal.example/" + imagelist.get(position);
        Utils.setImageProfileNoProgress(mActivity, image, imgProfile);

        // An index outside the list, such as -1, highlights no row and every row gets the gray
        // background.
        if(position==pos){
            lay.setBackgroundColor(mActivity.getResources().getColor(R.color.yellow));
        }else {
            lay.setBackground(mActivity.getResources().getDrawable(R.drawable.background_gray));
        }


        return v;
    }
}
