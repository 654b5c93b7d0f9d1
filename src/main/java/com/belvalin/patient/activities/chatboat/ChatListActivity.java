/*
 * Shows a four-tile menu screen: a grid whose tiles pair a label string with an icon, and each
 * tile opens a different screen when tapped. onCreate sets the static mActivity first, because
 * initialiseUI, the adapter and the header setup all use it as their context. initialiseUI then
 * builds the grid and copies the bundled chatbot.json asset into preferences under "ChatBoat", and
 * setActionBar configures the shared header. Every tap also writes "chatlist" as "0" to
 * preferences before starting the next screen.
 */
package com.belvalin.patient.activities.chatboat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.feed.FeedsListActivity;
import com.belvalin.patient.activities.providerlocation.NewFindProviderActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.PrefernceManager;

import java.io.IOException;
import java.io.InputStream;

public class ChatListActivity extends AppCompatActivity implements
        APIConstants, JsonTagConstants {

    private GridView grid;
    /**
     * Static, so it keeps pointing at the last created instance until another onCreate overwrites
     * it.
     */
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatlist);
        // Must come before initialiseUI and setActionBar, which both read mActivity; on a first
        // launch it would otherwise still be null there.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        grid = (GridView) findViewById(R.id.grid);

        // Labels and icons are parallel arrays in which index i of each forms tile i, and this
        // order must match the position branches in GridAdapter.getView that pick each tile's
        // colours and the screen it opens.
        String[] gridLabels = {
                getResources().getString(R.string.chat_talk),
                getResources().getString(R.string.chat_stay),
                getResources().getString(R.string.chat_doctor),
                getResources().getString(R.string.chat_store)};

        Integer[] menuIcons
                = {
                R.drawable.cahtbot,
                R.drawable.healthy,
                R.drawable.doctors,
                R.drawable.medicstore};

        GridAdapter adapter = new GridAdapter(mActivity,
                gridLabels, menuIcons);
        grid.setAdapter(adapter);

        // The asset is re-read and saved on every onCreate, so the stored "ChatBoat" value follows
        // the bundled file; if reading fails, null is what gets saved.
        String jsonObject=loadJSONFromAsset();
        PrefernceManager.saveaData(mActivity, "ChatBoat", jsonObject);
    }

    /**
     * Sizes the buffer from available(), reads it in a single call and decodes the bytes as UTF-8.
     * Any IOException is printed and becomes a null return instead of propagating to the caller.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open("chatbot.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void setActionBar() {
        ImageView leftArrow, imgright, imgrightnext;
        final TextView headertitle;
        headertitle = (TextView) findViewById(R.id.header_title);
        leftArrow = (ImageView) findViewById(R.id.imgleft);
        imgright = (ImageView) findViewById(R.id.imgright);
        imgrightnext = (ImageView) findViewById(R.id.imgrightnext);
        leftArrow.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgrightnext.setBackgroundResource(R.drawable.add);
        // The header shows the symptom-check title even though this screen is the four-tile menu.
        headertitle.setText(getResources().getString(R.string.symptom_ck));

        leftArrow.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the system back handling, which finishes this screen unless
                // onBackPressed is overridden.
                onBackPressed();
            }
        });

        leftArrow.setBackgroundResource(R.drawable.back);
        // Mirror the back arrow for right-to-left (Arabic) layouts
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // A scaleX of -1 flips the arrow horizontally around its pivot; the else branch resets
            // it to 1, so switching back to a non-Arabic language shows the normal arrow again.
            leftArrow.setScaleX(-1);
            leftArrow.setScaleY(1);
        } else {
            leftArrow.setScaleX(1);
            leftArrow.setScaleY(1);
        }
    }

    public class GridAdapter extends BaseAdapter {
        private Activity mContext;

        private String[] mGridLabels;

        private LayoutInflater mInflater;
        private Integer[] menuIcons;
        private ImageView imgarrow;


        /**
         * Keeps the activity to obtain its layout inflater once, and holds the two arrays by
         * reference without copying them.
         */
        public GridAdapter(Activity context,
                           String[] gridLabels, Integer[] menuIcons) {
            mContext = context;
            mGridLabels = gridLabels;
            this.menuIcons = menuIcons;
            mInflater = mContext.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The count comes from the label array alone, so menuIcons needs at least as many
            // entries, or getView throws for the extra positions.
            return mGridLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return mGridLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            if (convertView == null) {
                // Inflated with a null parent, so layout parameters on the root of adpter_grid are
                // not applied by the inflater and the GridView supplies its own.
                convertView = mInflater
                        .inflate(R.layout.adpter_grid, null);
            }
            TextView textView = (TextView) convertView
                    .findViewById(R.id.txtName);

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.imgIcon);

            RelativeLayout gridLayout = (RelativeLayout) convertView.findViewById(R.id.relGrid);
            RelativeLayout textLayout = (RelativeLayout) convertView.findViewById(R.id.reltxt);

            textView.setText(mGridLabels[position]);
            imageView.setBackgroundResource(menuIcons[position]);

            // Only positions 0 to 3 get colours; a fifth label would leave that tile with the
            // layout's default backgrounds. For example, position 2 gets chat_h3 on the whole tile
            // and chat_s3 behind the label.
            if (position == 0) {
                gridLayout.setBackgroundColor(getResources().getColor(R.color.chat_h1));
                textLayout.setBackgroundColor(getResources().getColor(R.color.chat_s1));
            } else if (position == 1) {
                gridLayout.setBackgroundColor(getResources().getColor(R.color.chat_h2));
                textLayout.setBackgroundColor(getResources().getColor(R.color.chat_s2));
            } else if (position == 2) {
                gridLayout.setBackgroundColor(getResources().getColor(R.color.chat_h3));
                textLayout.setBackgroundColor(getResources().getColor(R.color.chat_s3));
            } else if (position == 3) {
                gridLayout.setBackgroundColor(getResources().getColor(R.color.chat_h4));
                textLayout.setBackgroundColor(getResources().getColor(R.color.chat_s4));
            }

            // Each bind replaces the previous listener with one that captures this call's final
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Written for every tile before the branch, so all four destinations see
                    // "chatlist" as "0"; only the first tile also resets "ChatStatus" to "0"
                    // before opening ChatReasultActivity.
                    PrefernceManager.saveaData(mActivity, "chatlist", "0");
                    if (position == 0) {
                        PrefernceManager.saveaData(mActivity, "ChatStatus", "0");
                        Intent i=new Intent(mActivity, ChatReasultActivity.class);
                        startActivity(i);
                    } else if (position == 1) {
                        Intent i=new Intent(mActivity, FeedsListActivity.class);
                        startActivity(i);
                    } else if (position == 2) {
                        Intent i=new Intent(mActivity, NewFindProviderActivity.class);
                        startActivity(i);
                    } else if (position == 3) {
                        Intent i=new Intent(mActivity, ShopHomeTabActivity.class);
                        startActivity(i);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so GridView only hands a recycled view back to
            // the same position; a view built for tile 0 is never rebound as tile 3.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // The view type count equals the tile count, which keeps every value returned by
            // getItemViewType, 0 up to count minus 1, below this count as the adapter contract
            // requires.
            return getCount();
        }
    }

}
