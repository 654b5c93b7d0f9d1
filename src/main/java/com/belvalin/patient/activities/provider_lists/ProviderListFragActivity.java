/*
 * Sends a patient from the chosen consultation fee either to payment or straight into an instant
 * video call with the doctor. The wallet balance decides which: when the fee is payable from it,
 * an instant appointment is added on the server, and the returned ids are saved and handed to the
 * call screen.
 */
package com.belvalin.patient.activities.provider_lists;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.paidinstant.InstantPaymentActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;

import org.json.JSONObject;

/**
 * A Fragment despite its name, as ConsultTypeFlag's three-argument constructor takes it: the
 * consultation-type sheet hands the chosen fee back through sendToPayVIdeo.
 */
public class ProviderListFragActivity extends Fragment {

    /**
     * As MyHealthTeamDocotrsActivity.sendToPayVIdeo: a fee of "0", or one the wallet covers, books
     * the instant call with the doctor at once; otherwise the fee is paid first on the payment page.
     */
    public void sendToPayVIdeo(String fees, float walletamount, final String doctorid) {
        // The host activity is fetched once and captured for the network callbacks below.
        final Activity mActivity = getActivity();
        // The "0" test runs first, so a free fee is never parsed. Any other fee must be numeric
        // text. For example, fee "50" with wallet 30 goes to payment, and wallet 60 books the
        // call. Fee "0.00" is parsed to 0 and books the call for any wallet of 0 or more.
        if (!fees.equals("0") && walletamount < Float.parseFloat(fees)) {
            Intent intent = new Intent(mActivity, InstantPaymentActivity.class);
            intent.putExtra("amount", fees);
            // The payment page receives the doctor id under "orderid".
            intent.putExtra("orderid", doctorid);
            mActivity.startActivity(intent);
            return;
        }
        InternetManager im = new InternetManager("https://api.telehealth.example/api/Settings/AddInstantAppointment");
        String[] keys = {"PatientId", "DoctorId", "amount"};
        String[] values = {PrefernceManager.getSignUpUserId(mActivity), doctorid, fees};
        im.getResponsePOST(mActivity, keys, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                try {
                    JSONObject jsonObjectKey = new JSONObject(successResponse);
                    if (jsonObjectKey.optString("Message").equalsIgnoreCase("Success")) {
                        // The appointment and doctor ids go to preferences for the call screen;
                        // the reply's orderId travels in the intent.
                        PrefernceManager.saveaData(mActivity, "appointmentId", jsonObjectKey.optString("appointmentId"));
                        PrefernceManager.saveaData(mActivity, "DoctorId", doctorid);
                        Intent intent = new Intent(mActivity, InstantVideocallActivity.class);
                        intent.putExtra("orderid", jsonObjectKey.optString("orderId"));
                        mActivity.startActivity(intent);
                    } else {
                        // Any reply message other than "Success", in any case, is shown as the
                        // doctor being unavailable.
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.doctor_available), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("add intantapi", e.toString());
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
            }
        });
    }
}
