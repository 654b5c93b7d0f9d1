/*
 * Binds appointment records to FoldingCell rows, filling both faces of each cell with doctor,
 * department, hospital, date, time, status and payment details. getView uses the status strings,
 * the duration and the free-call and test-call flags to decide which cancel and join controls
 * show. It also wires click handlers that open a cancel dialog, a video call screen or a location
 * screen. Which rows are open is kept as a set of positions that the host updates through
 * registerToggle, registerFold and registerUnfold, and getView replays that set when it reuses a
 * cell. A static saved timeout links a join tap, which may raise the system screen-off timeout, to
 * restoreScreenTimeout, which the list screens call on resume.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dialog.CancelAppoiDialog;
import com.belvalin.patient.activities.flotinganimations.FoldingCell;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.location.VideocallLocationActivity;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * The list passed to the constructor goes to ArrayAdapter, so getItem and getCount read straight
 * from it.
 */
public class FoldingCellListAdapter extends ArrayAdapter<AppoinmentModel> {
/**
 * Holds the same Activity as mActvity, and the two are used interchangeably for resources, toasts
 * and starting activities.
 */
Context mContext;
/** The timeout that a join raised, or -1. The list screens rebuild this adapter, so it is static. */
static int savedScreenTimeout = -1;

/** Puts back the timeout that a join raised; the list screens call it when they resume. */
public static void restoreScreenTimeout(Context context) {
    // A negative value means nothing is pending, so calling this when no join raised the timeout,
    // or calling it twice, writes nothing. Resetting to -1 after the write keeps a later resume
    // from writing an old value back.
    if (savedScreenTimeout >= 0) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, savedScreenTimeout);
        savedScreenTimeout = -1;
    }
}

/**
 * Keyed by list position, not by item, so an open state stays with the position when the data
 * behind it changes.
 */
private HashSet<Integer> unfoldedIndexes = new HashSet<>();
Activity mActvity;
private View.OnClickListener defaultRequestBtnClickListener;

/**
 * Passes 0 as the layout resource because getView inflates R.layout.cell itself and never uses
 * ArrayAdapter's default row view.
 */
public FoldingCellListAdapter(Activity context, ArrayList<AppoinmentModel> objects) {
super(context, 0, objects);
mContext=context;
mActvity=context;


}
/**
 * Caches one cell's views, looked up once when the cell is inflated and stored as its tag, so
 * rebinding a reused cell skips every findViewById. Fields ending in 1, such as txtapptday1,
 * receive the same values as their unnumbered partners.
 */
private static class ViewHolder {
TextView txtDptName,txtDocName,txtapptday,txtapptmon,txtapptime,txt_docDepartment,txtDocname,
txtapptday1,
txtapptmon1,
txtapptime1,
txtTimeslote,txtHospitalName,txtDepartment,txtLocation,txtdate,txtOderid,txtAmount,txtApptStaus,txtId,paymentstatus,txt_Reson,txtlablereson,txtStatus;
ImageView img_map,content_avatar,imgProfile;
ImageView imgStatus;

TextView btnApptCancel,btnJoinSession;
RelativeLayout relCancel,relJoin;

}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
    // get item for selected view
    final AppoinmentModel apptModel = getItem(position);
    // if cell is exists - reuse it, if not - create the new one
    FoldingCell cell = (FoldingCell) convertView;
   final ViewHolder viewHoldr;
    // A null convertView means a fresh cell, so it is inflated and every view is collected into a
    // new holder.
    if (cell == null) {
        viewHoldr = new ViewHolder();
        LayoutInflater vi = LayoutInflater.from(getContext());
        cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);

        viewHoldr.txtDptName= (TextView) cell.findViewById(R.id.txtTitle);
        viewHoldr.txtDocName= (TextView) cell.findViewById(R.id.txtDocName);
       viewHoldr.txtapptday=(TextView)cell.findViewById(R.id.title_day_label);
        viewHoldr.txtapptmon=(TextView)cell.findViewById(R.id.title_mon_label);
        viewHoldr.txtapptime=(TextView)cell.findViewById(R.id.title_time_label);

        viewHoldr.txtapptday1=(TextView)cell.findViewById(R.id.title_day_label1);
        viewHoldr.txtapptmon1=(TextView)cell.findViewById(R.id.title_mon_label1);
        viewHoldr.txtapptime1=(TextView)cell.findViewById(R.id.title_time_label1);
        viewHoldr.txtApptStaus=(TextView)cell.findViewById(R.id.txtApptStaus);
        viewHoldr.txtHospitalName=(TextView)cell.findViewById(R.id.txtHospitalName);
        viewHoldr.imgStatus=(ImageView)cell.findViewById(R.id.imgStatus) ;
        viewHoldr.txt_docDepartment=(TextView)cell.findViewById(R.id.txt_docDepartment);
        viewHoldr.txtDocname=(TextView)cell.findViewById(R.id.txt_docName);
        viewHoldr.txtDepartment=(TextView)cell.findViewById(R.id.txtDepartment);
        viewHoldr.txtLocation=(TextView)cell.findViewById(R.id.txt_docHospital);

        viewHoldr.txtdate=(TextView)cell.findViewById(R.id.txtDatevalue);
        viewHoldr.txtOderid=(TextView)cell.findViewById(R.id.txtOredridvalue);
        viewHoldr.txtId=(TextView)cell.findViewById(R.id.txtPaymentIDvalue);
        viewHoldr.paymentstatus=(TextView)cell.findViewById(R.id.StatusDvalue);
        viewHoldr.txtAmount=(TextView)cell.findViewById(R.id.txtAmount);
        viewHoldr.txtStatus=(TextView)cell.findViewById(R.id.txt_status);
        viewHoldr.txtTimeslote=(TextView)cell.findViewById(R.id.txtApptTime);
        viewHoldr.btnApptCancel=(TextView)cell.findViewById(R.id.btnCancel);
        viewHoldr.btnJoinSession=(TextView)cell.findViewById(R.id.btnFreecall);
        viewHoldr.txt_Reson=(TextView)cell.findViewById(R.id.txt_valueReson);
        viewHoldr.txtlablereson=(TextView)cell.findViewById(R.id.txt_Reson);
        viewHoldr.img_map=(ImageView)cell.findViewById(R.id.img_map);
        viewHoldr.content_avatar=(ImageView)cell.findViewById(R.id.content_avatar);
        viewHoldr.imgProfile=(ImageView)cell.findViewById(R.id.imgProfile);

        viewHoldr.relJoin=(RelativeLayout)cell.findViewById(R.id.relJoin);
        viewHoldr.relCancel=(RelativeLayout)cell.findViewById(R.id.relCancel);
        // The else branch gets the holder back from this tag when the cell is reused.
        cell.setTag(viewHoldr);

    } else {
        // for existing cell set valid valid state(without animation)
        if (unfoldedIndexes.contains(position)) {
            cell.unfold(true);
        } else {
            cell.fold(true);
        }
        viewHoldr = (ViewHolder) cell.getTag();
    }

    // Both avatar views load the same doctor image, built from a fixed base address plus the image
    // path stored in the model.
    Utils.setImageProfileNoProgress(mActvity, "https://webapp.clinic-host.example/" + apptModel.getmDocImage(), viewHoldr.content_avatar);
    Utils.setImageProfileNoProgress(mActvity, "https://webapp.clinic-host.example/" + apptModel.getmDocImage(), viewHoldr.imgProfile);

    viewHoldr.txtDptName.setText(apptModel.getmDepartmentName());
    viewHoldr.txt_docDepartment.setText(apptModel.getmDepartmentName());
    viewHoldr.txtDocName.setText(apptModel.getmDoctor());
    viewHoldr.txtDepartment.setText(apptModel.getmDepartmentName());
    viewHoldr.txtDocname.setText(apptModel.getmDoctor());

    // Label styling below reads getmAppointmentStatus, while control visibility further down reads
    // getmStatus, which is a separate field of the model.
    String status=apptModel.getmAppointmentStatus();



    // trim() is called directly, so the hospital name must be non-null here.
    viewHoldr.txtHospitalName.setText(apptModel.getmHospitalName().trim());
    viewHoldr.txtLocation.setText(apptModel.getmHospitalName().trim());
    viewHoldr.txt_Reson.setText(apptModel.getmReason());
    try {

        String date=Utils.getAppZoneTime(apptModel.getmStartTime());
        // The zone-converted start ("dd MMM yyyy") is split on spaces and parts 0 to 2 are used.
        // With fewer than three parts the exception is caught below and these labels are not set
        // in this bind.
        String []datevalue=date.split(" ");

        // txtapptday and txtapptday1 both get only the first part.
        viewHoldr.txtapptday.setText(datevalue[0]);
        viewHoldr.txtapptmon.setText(datevalue[1] + " " + datevalue[2]);

        viewHoldr.txtapptday1.setText(datevalue[0]);
        viewHoldr.txtapptmon1.setText(datevalue[1] + " " + datevalue[2]);

    }catch (Exception e){
        e.printStackTrace();


    }

    // Comparisons are case-insensitive. A status that matches no branch leaves the label's text
    // and colour as the previous bind of this reused cell left them.
    if(status.equalsIgnoreCase("Cancelled")){

        // Only the Cancelled and Approved branches also colour txtStatus.
        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        viewHoldr.txtStatus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Canceled));
    }
    else if(status.equalsIgnoreCase("Approved")){

        try {

            // Start, end and the current moment are all reduced to "HH:mm a" text for
            // Utils.getTimeValidation. Utils.getCurrentDateTimeNew must therefore return the same
            // yyyy-MM-dd'T'HH:mm:ss form, or parsing throws.
            String starttime=gmodifyDateLayoutTIME(apptModel.getmStartTime());
            String endtime=gmodifyDateLayoutTIME(apptModel.getmEndTime());
            String currenttime=gmodifyDateLayoutTIME(Utils.getCurrentDateTimeNew());
            String appdate=Utils.dateFormatConversion(apptModel.getmAppointmentDate(), "yyyy-MM-dd'T'HH:mm:ss","MM/dd/yyyy");

            String currentdate=Utils.getCurrentDateNow();

            // The live indicator is only changed on the appointment's own day, with appdate turned
            // into MM/dd/yyyy text for comparison with Utils.getCurrentDateNow. On any other day
            // imgStatus keeps the visibility it already had.
            if(currentdate.equals(appdate)){

                String cv=Utils.getTimeValidation(starttime,endtime,currenttime);

                // imgStatus is shown only when getTimeValidation returns the string "1"; any other
                // result hides it.
                if(cv.equals("1")){
                    viewHoldr.imgStatus.setVisibility(View.VISIBLE);


                }else{
                    viewHoldr.imgStatus.setVisibility(View.GONE);


                }

            }
            // A parse failure above is only logged and skips the rest of this try, including this
            // join label. The colour and label lines after the catch still run.
            viewHoldr.  btnJoinSession.setText(mActvity.getResources().getString(R.string.appoinment_join_session));


        }catch (Exception e){
            Log.e("error cell1",e.toString());

        }


        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.app_green));
        viewHoldr.txtStatus.setTextColor(mContext.getResources().getColor(R.color.app_green));
        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Approved));

    }
    else if(status.equalsIgnoreCase("Requested")){

        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.app_lightblue));
        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Requested));

    }
    else if(status.equalsIgnoreCase("Rejected")){
        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Rejected));

    }else if(status.equalsIgnoreCase("Completed")){
        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appt_completed1));
        // For a completed appointment the join button's label is switched to the free-session
        // string.
        viewHoldr.  btnJoinSession.setText(mActvity.getResources().getString(R.string.appoinment_free_session));


        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Completed));

    }
    else if(status.equalsIgnoreCase("Expired")){
        viewHoldr.txtApptStaus.setTextColor(mContext.getResources().getColor(R.color.appcolor));

        viewHoldr.txtApptStaus.setText(mActvity.getResources().getString(R.string.Expired));

    }
    try {

        // Shows the appointment date as "dd MMM yyyy". If parsing fails, the field keeps its
        // earlier text.
        viewHoldr.txtdate.setText(gmodifyDateLayout(apptModel.getmAppointmentDate()));
    } catch (ParseException e) {
        e.printStackTrace();
        Log.e("error cell",e.toString());
    }
    String statusvalue=apptModel.getmStatus();
    String module=apptModel.getmType();
    String id=apptModel.getId();

    // Float.valueOf throws on a missing or non-numeric duration and nothing here catches it, so
    // the duration must be numeric. For example, "2.5" or "3" keeps the controls eligible, while
    // "3.5" hides all four.
    float value=Float.valueOf(apptModel.getmDuration());

    if (value<=3){



        // The literal text "null" marks an unset free-call flag. In that case this block changes
        // nothing and the controls keep their previous visibility.
        if(!apptModel.getmIsfreecall().equals("null")){

            if(apptModel.getmIsfreecall().equals("true")){
                viewHoldr.btnJoinSession.setVisibility(View.GONE);
                viewHoldr. btnApptCancel.setVisibility(View.GONE);
                viewHoldr. relCancel.setVisibility(View.GONE);
                viewHoldr. relJoin.setVisibility(View.GONE);
            }else{

                // Completed hides only the cancel pair and leaves the join pair as it was. Any
                // other status shows both buttons and both containers.
                if(statusvalue.equals("Completed")){
                    viewHoldr.  btnApptCancel.setVisibility(View.GONE);
                    viewHoldr. relCancel.setVisibility(View.GONE);
                }else{
                    viewHoldr.btnJoinSession.setVisibility(View.VISIBLE);
                    viewHoldr. btnApptCancel.setVisibility(View.VISIBLE);
                    viewHoldr. relCancel.setVisibility(View.VISIBLE);
                    viewHoldr. relJoin.setVisibility(View.VISIBLE);
                }
            }
        }

    }else{

        viewHoldr.btnJoinSession.setVisibility(View.GONE);
        viewHoldr. btnApptCancel.setVisibility(View.GONE);
        viewHoldr. relCancel.setVisibility(View.GONE);
        viewHoldr. relJoin.setVisibility(View.GONE);
    }


    // This pass runs after the duration rules, so its hiding wins. It acts only when the test-call
    // flag is neither "null" nor "true". Cancelled, Expired and Rejected then hide all four
    // controls, and Requested hides only the join pair.
    if(apptModel.getmIsTestcall().equals("null")){


    }else{
        if(apptModel.getmIsTestcall().equals("true")){


        }else{
            if(statusvalue.equals("Cancelled")){
                viewHoldr.btnJoinSession.setVisibility(View.GONE);
                viewHoldr. btnApptCancel.setVisibility(View.GONE);
                viewHoldr. relCancel.setVisibility(View.GONE);
                viewHoldr. relJoin.setVisibility(View.GONE);
            }else if(statusvalue.equals("Expired")){
                viewHoldr.btnJoinSession.setVisibility(View.GONE);
                viewHoldr. btnApptCancel.setVisibility(View.GONE);
                viewHoldr. relCancel.setVisibility(View.GONE);
                viewHoldr. relJoin.setVisibility(View.GONE);
            }else if(statusvalue.equals("Rejected")){
                viewHoldr.btnJoinSession.setVisibility(View.GONE);
                viewHoldr. btnApptCancel.setVisibility(View.GONE);
                viewHoldr. relCancel.setVisibility(View.GONE);
                viewHoldr. relJoin.setVisibility(View.GONE);
            }else if(statusvalue.equals("Requested")){
                viewHoldr.  btnJoinSession.setVisibility(View.GONE);
                viewHoldr. relJoin.setVisibility(View.GONE);
            }

        }

    }

    // These three fields are set unconditionally first, and the checks below overwrite them only
    // for values that are not the literal "null".
    viewHoldr.txtOderid.setText(apptModel.getmOrderId());
    viewHoldr.txtId.setText(apptModel.getmPaymentId());
    viewHoldr.txtAmount.setText(apptModel.getmCurrency() + " " + apptModel.getmAmount());


    if(apptModel.getmOrderId().equals("null")){

    }else{

        viewHoldr.txtOderid.setText(apptModel.getmOrderId());
    }
    if(apptModel.getmPaymentStatus().equals("null")){

    }else{
        viewHoldr.paymentstatus.setText(apptModel.getmPaymentStatus());
    }
    if(apptModel.getmAmount().equals("null")){

    }else{
        // Amount "0" shows as the currency followed by "0", and "0.0" shows as a bare "0" with no
        // currency. Any other value keeps only its whole-number part.
        if(apptModel.getmAmount().equals("0")){
            viewHoldr.txtAmount.setText(apptModel.getmCurrency() + " " + apptModel.getmAmount());


        }else if(apptModel.getmAmount().equals("0.0")){

            viewHoldr.txtAmount.setText("0");


        }else {

            String str= apptModel.getmAmount();
            // This drops the decimal part, so "250.0000" becomes "250".
            int dot = str.indexOf('.');
            str = dot >= 0 ? str.substring(0, dot) : str;
            viewHoldr.txtAmount.setText(apptModel.getmCurrency() + " " + str);
        }
    }



    // Only zoneTime reaches the screen, filling both time labels from the start time. The end time
    // is parsed first, so an unparsable end time also skips both labels, and the empty catch logs
    // nothing.
    try {

        String apptTime = apptModel.getmStartTime();

        String time=gmodifyDateLayout1(apptModel.getmEndTime());
        String current = Utils.getTime();

        String zoneTime = Utils.getZoneTime(apptTime);
        viewHoldr.txtapptime.setText(zoneTime);
        viewHoldr.txtapptime1.setText(zoneTime);


    }catch (Exception e){

    }
    // Listeners are attached again on every bind because cells are reused and each closure must
    // capture this bind's apptModel. Cancelling is refused with a toast when today's date, read as
    // yyyy-MM-dd and reformatted, equals the appointment date in the same "dd MMM yyyy" form.
    // Otherwise CancelAppoiDialog opens for this id, and a parse failure does nothing.
    viewHoldr.relCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {


                String current = getmodifyDateLayout(Utils.getCurrentDate());

                String date = gmodifyDateLayout(apptModel.getmAppointmentDate());

                if (current.equals(date)) {
                    Toast.makeText(mActvity, mActvity.getResources().getString(R.string.cancel_message), Toast.LENGTH_LONG).show();


                } else {
                    new CancelAppoiDialog(mActvity, apptModel.getId()).show();

                }

            }catch (Exception e){

            }

        }
    });

    // Only types "3" and "6" act: they start VideocallActivity with the id, the type and the whole
    // model as a serializable extra. Type "2" and every other type do nothing.
    viewHoldr. relJoin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", apptModel);
            String appstatus = apptModel.getmStatus();
            String Type = apptModel.getmType();
            String apttID = apptModel.getId();
            if (Type.equalsIgnoreCase("3")||Type.equalsIgnoreCase("6") ){

                // getInt returns 1000 when the setting is absent, which counts as under a minute.
                // Once one join has written 1800000, a second join before resume reads that value
                // and does not overwrite the saved original.
                int sleepTime = Settings.System.getInt(mContext.getContentResolver(),  Settings.System.SCREEN_OFF_TIMEOUT, 1000);



                System.out.println("1132016::: "+sleepTime);
                // Anything under one minute (60000 ms) is raised to 30 minutes (1800000 ms). This
                // changes a system-wide setting, so it is written only when the app may write
                // settings, and the list screen puts the old value back when it resumes.
                if(sleepTime<60000 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext))){
                    savedScreenTimeout = sleepTime;
                    Settings.System.putInt(mContext.getContentResolver(),  Settings.System.SCREEN_OFF_TIMEOUT,1800000);
                }

                Intent in=new Intent(mContext,VideocallActivity.class);
                in.putExtra("ApptId", apttID);
                in.putExtra("ApptType", Type);

                in.putExtras(bundle);
                mContext.startActivity(in);

            } else if (Type.equalsIgnoreCase("2")){

            }

        }
    });
    // Opens the location screen with the model's latitude and longitude as extras "lat" and "lon".
    viewHoldr.img_map.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            Intent in = new Intent(mActvity, VideocallLocationActivity.class);
            in.putExtra("lat", apptModel.getmLatitude());
            in.putExtra("lon", apptModel.getmLongitude());
            mActvity.startActivity(in);

        }
    });
    return cell;
}

/**
 * Toggle the folded state registered for the given position
 */
public void registerToggle(int position) {
    // A position not yet in the set gets unfolded, so the first toggle of any row opens it. Only
    // the recorded state changes here; getView applies it on the next bind of a reused cell.
    if (unfoldedIndexes.contains(position))
        registerFold(position);
    else
        registerUnfold(position);
}

/**
 * Register position for which cell will be folded
 */
public void registerFold(int position) {
    unfoldedIndexes.remove(position);
}

/**
 * Register position for which cell will be unfolded
 */
public void registerUnfold(int position) {
    unfoldedIndexes.add(position);
}

public View.OnClickListener getDefaultRequestBtnClickListener() {
    return defaultRequestBtnClickListener;
}

public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
    this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
}

@Override
public int getViewTypeCount() {
    // This gives one view type per row (and at least one), paired with getItemViewType returning
    // the position, so convertView is always the cell built for this same position.
    return Math.max(1, getCount());
}

/**
 * Together with getViewTypeCount this keeps each position in its own type, which is valid while
 * position is below getCount().
 */
@Override
public int getItemViewType(int position) {
    return position;
}

/**
 * Reads yyyy-MM-dd text and returns it as day, short month name and year. The cancel check
 * compares this output with gmodifyDateLayout's output for the same format.
 */
public String getmodifyDateLayout(String inputDate) throws ParseException {

    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
    return new SimpleDateFormat("dd MMM yyyy").format(date);

}
/**
 * Drops the time of day. Both the date label and the cancel check depend on this "dd MMM yyyy"
 * form.
 */
public String gmodifyDateLayout(String inputDate) throws ParseException {

    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
    return new SimpleDateFormat("dd MMM yyyy").format(date);

}
/**
 * "HH" is a 24-hour hour but "a" adds an AM/PM marker, so a 14:30 start becomes "14:30 PM".
 * getTimeValidation receives text in this shape.
 */
public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {

    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
    return new SimpleDateFormat("HH:mm a").format(date);

}

/**
 * Uses a 12-hour hour with a marker, so a 14:30 end time renders with "02:30 PM" after the date
 * and 'T'.
 */
public String gmodifyDateLayout1(String inputDate) throws ParseException {

    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
    return new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a").format(date);

}

}
