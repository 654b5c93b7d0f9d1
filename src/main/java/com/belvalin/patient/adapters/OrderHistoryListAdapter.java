/*
 * Shows one order history row for each NewProductlistModel, reusing convertView when one is given.
 * Each row loads the product image and shows price, name, quantity, status and a date cut down to
 * day, month and year. Tapping a row opens OrderDetailsActivity with that row's detail id. Tapping
 * the cancel area shows a ConfirmationDialog; its OK button calls Deletelist, which posts the
 * order, product and count to the delete endpoint through InternetManager and shows a toast from
 * the reply.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.ConfirmationDialog;
import com.belvalin.patient.activities.shop.OrderDetailsActivity;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class OrderHistoryListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private static float totalAmount;
    ArrayList<NewProductlistModel> orderHisModelArrayList;
    /**
     * Replaced on every cancel tap, and both button callbacks dismiss through this field, so they
     * act on the most recently created dialog.
     */
    ConfirmationDialog dialog;
    Float price;
    private LayoutInflater mInflater;

    private Activity mContext;

    public OrderHistoryListAdapter(Activity mContext, ArrayList<NewProductlistModel> orderHisModelArrayList1) {
        this.mContext = mContext;
        this.orderHisModelArrayList = orderHisModelArrayList1;
        // Inflater taken once from the activity and reused for every row.
        mInflater = mContext.getLayoutInflater();

    }


    public int getCount() {
        return orderHisModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderHisModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_orderhistory_listview, parent, false);

        }


        // No holder is attached to the view, so the views are looked up again on every call, for
        // new and recycled rows alike.
        TextView txtPrice,txtCount, txtStatus, txtDate,txtItem;
        ImageView imgIcon;
        RelativeLayout relCancel;
        ProgressBar progressBar;

        txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
        txtCount= (TextView) convertView.findViewById(R.id.txtItemsCount);
        txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
        txtDate = (TextView) convertView.findViewById(R.id.txtDateTime);
        txtItem = (TextView) convertView.findViewById(R.id.itemtxt);
        imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        relCancel = (RelativeLayout) convertView.findViewById(R.id.relCancel);

        // Any exception from starting the image load is swallowed, so the row is still built
        // without its image.
        try {
            Utils.setImageFromUrl(mContext, "https://portal.example/"+orderHisModelArrayList.get(position).getmImageUrl(), imgIcon, progressBar);
        }catch (Exception e ){

        }

        // The price always gets a "$" prefix and a trailing space, whatever the locale.
        txtPrice.setText("$"+orderHisModelArrayList.get(position).getmNetAmount().toString()+ " ");
        txtPrice.setTextColor(mContext.getResources().getColor(R.color.black));
        txtItem.setText(orderHisModelArrayList.get(position).getmName());
        // A quantity such as "3.0" shows as "3" because ".0" is removed, followed by the localized
        // total-items label.
        txtCount.setText(orderHisModelArrayList.get(position).getmQuantity().replace(".0","") + " " +mContext.getResources().getString(R.string.order_history_totalitems));
        txtStatus.setText(orderHisModelArrayList.get(position).getmIsStatus());

        try {
            // The date must match the pattern in gmodifyDateLayout; a parse failure leaves the
            // date view blank rather than showing text from a recycled row.
            txtDate.setText(gmodifyDateLayout(orderHisModelArrayList.get(position).getmCreatedDate()));
        } catch (ParseException e) {
            txtDate.setText("");
            e.printStackTrace();
        }

        // Listeners are set again on every call, so a recycled view always acts on its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext,OrderDetailsActivity.class);
                // OrderDetailsActivity reads the detail id under the "Id" key.
                intent.putExtra("Id",orderHisModelArrayList.get(position).getmDetailId());
                mContext.startActivity(intent);

            }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new ConfirmationDialog(mContext, mContext.getResources().getString(R.string.delete_msgorder), new ConfirmationDialog.ButtonActions() {

                    @Override
                    public void buttoncancelPressed() {
                        dialog.dismiss();
                    }

                    @Override
                    public void buttonOkPressed() {
                        Deletelist( orderHisModelArrayList.get(position).getmCartId(),orderHisModelArrayList.get(position).getmItemId(),orderHisModelArrayList.get(position).getmQuantity());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return convertView;
    }

    public class ViewHolder {

        TextView txtDocName, txtDptName, txtapptdate;

    }
    /**
     * The input has no fractional seconds, and the output keeps only day, short month name and
     * year, dropping the time. Both formats use the default locale and time zone.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = inputFormat.parse(inputDate);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        return outputFormat.format(d);
    }
    /**
     * Order id, product id and count are joined into the query string exactly as given, with ".0"
     * stripped from the count as in the row display. The name and value arrays are empty, so every
     * parameter travels in the URL.
     */
    public void Deletelist(String CatId,String ProductId,String count) {
        InternetManager internetManager = new InternetManager("https://api.example/api/Order/DeleteOrder?OrderId="+CatId+"&Productid="+ProductId+"&Count="+count.replace(".0",""));
        String[] name = new String[]{};
        String[] value = new String[]{};
        internetManager.getResponsePOST(mContext, name, value, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {

                System.out.println("10072015:API Response::" + response);
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response);
                    String success = jsonObject.optString("Message");

                    // Only a Message of "Success", in any letter case, shows a toast, and its text
                    // comes from R.string.error_order. Any other message, or a reply that is not
                    // valid JSON, is silently ignored, and orderHisModelArrayList is not changed
                    // here.
                    if (success.equalsIgnoreCase("Success")) {

                        Toast.makeText(mContext, mContext.getResources().getString(R.string.error_order), Toast.LENGTH_LONG).show();

                    }


                } catch (Exception je) {


                }


            }

            @Override
            public void responseFailure(String failureReponse) {
                // A failed request shows the R.string.medicine_errormsg toast.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();

            }

        });


    }

}
