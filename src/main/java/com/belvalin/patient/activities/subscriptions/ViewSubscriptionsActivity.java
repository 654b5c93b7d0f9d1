/*
 * Shows the details of one subscription plan passed in through the intent. onCreate binds the text
 * views first, then fills them from the Serializable model stored under the key model. Start and
 * end times are reformatted to day/month/year. The four count and status fields show blank when
 * they hold the literal text null.
 */
package com.belvalin.patient.activities.subscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.SubscriptionsModel;

public class ViewSubscriptionsActivity extends AppCompatActivity implements APIConstants , JsonTagConstants {
    private Activity mActivity;

    SubscriptionsModel model;

    TextView txtName,txtStart,txtEnd,txtTotalOffered,txtTotalRedeemed,txtTotalAvailable,txtSubscriptionStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriper);
        mActivity = ViewSubscriptionsActivity.this;
        // Views are bound first because getIntentData writes straight into them.
        initialiseUI();
        getIntentData();
        setActionBar();

    }



    private void getIntentData()
    {
       // Requires the intent to carry extras holding the model; with no extras this throws before
       // the null check runs.
       model = (SubscriptionsModel) getIntent().getExtras().getSerializable("model");
       if(model!=null)
       {

             // The plan name is shown as it is, with no check for the text null.
             txtName.setText(model.getPlanName());
             // The shared helper is asked to convert from the date-time pattern with a T separator
             // to day/month/year; the end date below uses the same two patterns.
             txtStart.setText(Utils.dateFormatConversion(model.getStartDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
             txtEnd.setText(Utils.dateFormatConversion(model.getEndDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));

             // Each of these four checks compares against the literal text null and blanks the
             // view on a match; any other text, including empty, is shown unchanged.
             if(model.getTotalOffers().equals("null")){
              txtTotalOffered.setText("");
             }else{
              txtTotalOffered.setText(model.getTotalOffers());
             }

             if(model.getTotalRedeemed().equals("null")){
              txtTotalRedeemed.setText("");
             }else{
              txtTotalRedeemed.setText(model.getTotalRedeemed());
             }

             if(model.getTotalPending().equals("null")){
              txtTotalAvailable.setText("");
             }else{
              // The available count is filled from the pending total.
              txtTotalAvailable.setText(model.getTotalPending());
             }

             if(model.getPlanStatus().equals("null")){
              txtSubscriptionStatus.setText("");
             }else{
              txtSubscriptionStatus.setText(model.getPlanStatus());
             }

       }
    }


    private void initialiseUI()
    {
        txtName = (TextView)findViewById(R.id.txtsub_name);
        txtStart = (TextView)findViewById(R.id.txtstart_date);
        txtEnd = (TextView)findViewById(R.id.txtend_date);
        txtTotalOffered = (TextView)findViewById(R.id.txttotal_offers);
        txtTotalRedeemed = (TextView)findViewById(R.id.txttotal_redeemed);
        txtTotalAvailable = (TextView)findViewById(R.id.txttotal_available);
        txtSubscriptionStatus = (TextView)findViewById(R.id.txtStatus);
    }

    public void setActionBar() {

    }
}
