/*
 * Fills each product row from a SubProductListModel: the title, the price followed by the trimmed
 * currency name, an institution line, and an image loaded from a fixed base URL plus the item's
 * image path. The number of rows comes from the itemCount constructor argument, not from the list.
 * Tapping a row opens NewProductDetailActivty with the item's id and image path when Utils reports
 * a connection, and shows a toast when it does not. Each getView call builds a new ViewHolder and
 * looks up its views again.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SubProductListModel;

import java.util.ArrayList;

public class SubProductAdpter extends BaseAdapter implements JsonTagConstants, APIConstants {


    Activity mContext;
    LayoutInflater mInflater;
    ArrayList<SubProductListModel> mProductList;
    private int itemCount;
    String crrencyName;

   public SubProductAdpter(Activity context, ArrayList<SubProductListModel> productList, int itemCount, String crrencyName)

   {

        this.mContext = context;
        this.mProductList = productList;
        this.itemCount=itemCount;
        this.crrencyName=crrencyName;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * The row count is the itemCount value passed in, not the list size, so callers must keep it
     * no larger than mProductList.size().
     */
    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so callers read the data from mProductList.
        return position;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered, which is why its text fields are reset
        // below before they are filled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_category, parent, false);
        }

        // The holder is never stored as a view tag, so every view lookup runs again on each bind.
        ViewHolder holder=new ViewHolder();
        holder.relMain=(RelativeLayout) convertView.findViewById(R.id.relNotImg);
        holder.relSub=(RelativeLayout) convertView.findViewById(R.id.sub);
        holder.imageView= (ImageView)convertView.findViewById(R.id.imgBanner);
        holder.txtProductName =(TextView)convertView.findViewById(R.id.txtName);
        holder.txtProductPrice =(TextView)convertView.findViewById(R.id.txtPrice);
        holder.progessBar=(ProgressBar)convertView.findViewById(R.id.progressBar);
        holder.edtInstitutions=(EditText)convertView.findViewById(R.id.edtInstitutions);
        holder.lay=(RelativeLayout) convertView.findViewById(R.id.lay);

        // Any exception here, such as a null doc name, is swallowed; the price and institution
        // text are cleared first so a reused view does not show the previous item's values.
        holder.txtProductPrice.setText("");
        holder.edtInstitutions.setText("");
        try {
            holder.txtProductName.setText(mProductList.get(position).getmTitle());


            // String concatenation: a price of "250" with a currency name of " USD " shows "250
            // USD".
            holder.txtProductPrice.setText(mProductList.get(position).getmPrice()+ " " + crrencyName.trim());
            // A doc name equal to the text "null" (in any case), or an empty doc name, falls back
            // to the hospital name. Any other doc name is shown as it is. lay is made visible in
            // all three branches.
            if (mProductList.get(position).getmDocname().equalsIgnoreCase("null"))
            {
                holder.lay.setVisibility(View.VISIBLE);
                holder.edtInstitutions.setText((mProductList.get(position).getmHospitalName()));
            }
            else if (mProductList.get(position).getmDocname().equalsIgnoreCase(""))
            {
            holder.lay.setVisibility(View.VISIBLE);
            holder.edtInstitutions.setText((mProductList.get(position).getmHospitalName()));
            }

            else
            {
                holder.lay.setVisibility(View.VISIBLE);
                holder.edtInstitutions.setText((mProductList.get(position).getmDocname()));
            }
        } catch (Exception e) {

        }

        try {

            // Spaces in the stored path are encoded before it is appended to the base URL, so
            // "img/a b.png" becomes "img/a%20b.png".
            Utils.setImageFromUrl(mContext, "https://webapp.portal.example/" + mProductList.get(position).getmImageurl().replace(" ", "%20"), holder.imageView,holder.progessBar);


        } catch (Exception ignored) {
            // If the path is null or the loader throws, the image is cleared and the spinner
            // hidden, so a reused row does not keep the previous picture.
            holder.imageView.setImageDrawable(null);
            holder.progessBar.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked at tap time, and without a connection the detail screen
                // is not opened.
                if (Utils.checkInternetConnection(mContext)) {
                    Intent intent = new Intent(mContext, NewProductDetailActivty.class);
                    System.out.println("25012016: mDishesList.get(position).getId():" + mProductList.get(position).getmId());
                    // Extras sent to NewProductDetailActivty: "Id", "Imageurl" (the raw path,
                    // without the base URL) and "intent_from" set to "dishes".
                    intent.putExtra("Id", mProductList.get(position).getmId());
                    intent.putExtra("Imageurl", mProductList.get(position).getmImageurl());
                    intent.putExtra("intent_from","dishes");
                    mContext.startActivity(intent);
                } else {

                    Toast.makeText(mContext, R.string.internet_validation, Toast.LENGTH_LONG).show();
                }
            }
        });
  return convertView;
    }

    public class ViewHolder{

        RelativeLayout relMain,relSub,lay;

        TextView txtProductName,txtProductPrice;

        ImageView imageView;

        ProgressBar progessBar;
    EditText edtInstitutions;
    }
}
