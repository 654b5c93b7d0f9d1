/*
 * Reads the verification code out of incoming SMS messages. Each PDU in the broadcast is rebuilt
 * into a message. When the sender address contains "CALLDR" and the body has a colon, the text
 * after the first colon is saved as the "smsTrackCode" preference and typed into VerifyTrackCode's
 * static input field.
 */
package com.belvalin.patient.activities.smsGateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.belvalin.patient.activities.myprofile.VerifyTrackCode;
import com.belvalin.patient.manager.PrefernceManager;

public class SmsReceiver extends BroadcastReceiver {
    public SmsReceiver() {
    }

    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String Sender = msgs[i].getDisplayOriginatingAddress();
                    String Message = msgs[i].getDisplayMessageBody();
                    if (Sender.contains("CALLDR")) {
                        try {
                            System.out.println(
                                    "01032017 Phonenumber::" + Sender);


                            if (Message.contains(":")) {
                                String arrSMS[] = Message.split(":");
                                // Only the second piece is kept, so "Code:1234:x" gives "1234". A
                                // body such as "Code:" splits into one piece, so index 1 throws
                                // and the inner catch logs it.
                                String smstrackcode = arrSMS[1];
                                PrefernceManager.saveaData(context, "smsTrackCode", smstrackcode);
                                // The code is already saved before this line, so a failure here
                                // still leaves the preference set.
                                VerifyTrackCode.edtVerifyCode.setText(smstrackcode);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }

            } catch (Exception e) {
            }
        }
    }
}
