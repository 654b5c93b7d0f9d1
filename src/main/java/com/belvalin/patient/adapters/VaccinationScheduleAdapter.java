package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.appoinments.CustomAppoinment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.CalenderModel;
import com.belvalin.patient.models.VaccinationScheduleAppoinmentModel;
import com.belvalin.patient.models.VaccinationScheduleModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VaccinationScheduleAdapter extends BaseAdapter{
    /*
     *  Module : Vaccination Schedule
     *  Class Description : used for setting vaccination data to the listadapter
     * variable description :
     * 1) private ArrayList<VaccinationScheduleModel> mListItems; - used as a reference to declare the parsed data
     * 2) private Integer[] mListIcons; - used to declare the icon image for parsing it in the listAdapter
     * 3) private int maxarraySize - used for decalring the maxArray size of the arraylist
     * 4) private Date DateOfBirth;- used for declaring the date of birth
     * 5) private int NumberOfMonths; - used for declaring the number of months for vaccination date to be shown
     * 6) int loggedIn; - used for storing the preference value which is logged in or not
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<VaccinationScheduleModel> mListItems;
    private Integer[] mListIcons;
    private int maxarraySize;
    private Date DateOfBirth;
    private int NumberOfMonths;
    int loggedIn;
    VaccinationScheduleAppoinmentModel ap;
    CalenderModel calModel=new CalenderModel();
    private ArrayList<VaccinationScheduleAppoinmentModel> SottList=new ArrayList<VaccinationScheduleAppoinmentModel>();
    /*
     *   Function Name : Public VaccinationScheduleAdapter - Constructor -(Activity, Date of Birth, ArrayList<VaccinationScheduleModel>)
     *   Parameter Type : Activity,Date of birth,the Arraylist which will be parsed
     *   The value of maxarraysize is the array list size
     */

    public static int nextvalue;
    /**
     * maxarraySize is fixed here. If the list changes size later, the last-row check in getView no
     * longer lines up with getCount.
     */
    public VaccinationScheduleAdapter(Activity activity, Date DateOfBirth,  ArrayList<VaccinationScheduleModel> lstItems) {
        maxarraySize = lstItems.size();
        mActivity = activity;
        mListItems = lstItems;
        this.DateOfBirth = DateOfBirth;
        mInflater = mActivity.getLayoutInflater();
    }


    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each position is its own view type, so getView is only handed a recycled view that was built
     * for the same position. Per-row colours therefore never carry over to other rows.
     */
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    public int getItemViewType(int position) {
        return position;
    }
    /*
     *   Function Name : Public View - getView(int, View, ViewGroup)
     *   Description : Shows the vaccination date (date of birth plus the number of months)
     *   and highlights the earliest upcoming one
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_lv_vacc_schedule, parent, false);
        }
        // The month offset arrives as text, and a non-numeric value throws NumberFormatException.
        // Calendar clamps to the last day of the month, so Jan 31 plus 1 month gives Feb 28 or 29.
        NumberOfMonths=Integer.parseInt(mListItems.get(position).getmNumberOfMonths());
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateOfBirth);
        cal.add(Calendar.MONTH, (NumberOfMonths));
        Date vaccinationDate = cal.getTime();

        String strDay=(String) DateFormat.format("EEEE", vaccinationDate);
        String Month = (String) DateFormat.format("MMM", vaccinationDate);
        String tempmonth= (String) DateFormat.format("MM", vaccinationDate);
        String Year = (String) DateFormat.format("yyyy", vaccinationDate);
        String Day = (String) DateFormat.format("dd", vaccinationDate);
        TextView txtVaccTitle = (TextView) convertView.findViewById(R.id.txtVaccTitle);
        TextView txtVaccMonth = (TextView) convertView.findViewById(R.id.txtVaccMonth);
        TextView txtVaccDay = (TextView) convertView.findViewById(R.id.txtVaccDay);
        TextView txtVaccYear = (TextView) convertView.findViewById(R.id.txtVaccYear);
        RelativeLayout relrow=(RelativeLayout) convertView.findViewById(R.id.relrow);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(R.drawable.calendar_icon);
        imgIcon.setVisibility(View.GONE);
        txtVaccTitle.setText(mListItems.get(position).getmDescription().trim());
        txtVaccMonth.setText(Month);
        txtVaccDay.setText(Day);
        txtVaccYear.setText(Year);
        // Calculates the date comparison
        Calendar now = Calendar.getInstance();
        // compareTo compares full instants including the time of day. A date on today's calendar
        // day can fall on either side of now; the isSameDay check below handles that case first.
        int compdate=cal.compareTo(now);
        // The earliest collected future date is highlighted only when the last row is bound.
        // SottList holds entries from every earlier bind, so the result depends on which rows have
        // already been shown and in what order.
        if(position==maxarraySize-1)
        {
            Collections.sort(SottList, new ScheduleDateComp());

            System.out.println("Sorted list entries: ");
            for(VaccinationScheduleAppoinmentModel aa: SottList){

                System.out.println(aa);
            }
            if(SottList.size()!=0) {
                int firstid = SottList.get(0).getposition();
                System.out.println("26102015:highlight position................" + firstid);
                System.out.println("26102015:current position........................"+ position);
                // nextvalue is public and static, shared by all instances. It holds the position
                // of the earliest future date found at the last-row bind.
                nextvalue=firstid;
                if (position == firstid) {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
                }
            }
        }
        // Leaves the row unstyled when the vaccination date is today
        if(!isSameDay(cal, now))
        {
            // Past dates get a clear row background and black text.
            if (compdate < 0) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                txtVaccTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                txtVaccDay.setTextColor(mActivity.getResources().getColor(R.color.black));
                txtVaccMonth.setTextColor(mActivity.getResources().getColor(R.color.black));
                txtVaccYear.setTextColor(mActivity.getResources().getColor(R.color.black));
            } else if (compdate > 0) {
               // Each bind of a future row adds a new entry in front, so the sort below puts it
               // first among entries of the same date. A row scrolled back into view is added
               // again, with the same date and position.
               ap=new VaccinationScheduleAppoinmentModel(vaccinationDate,position);
                        SottList.add(0, ap);
                relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
                // After sorting, the first entry is the earliest future date seen so far. Only
                // that row gets the "next" style and has its date saved.
                Collections.sort(SottList, new ScheduleDateComp());
                if (position == SottList.get(0).getposition()) {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
                    txtVaccTitle.setTextColor(Color.BLACK);
                    txtVaccDay.setTextColor(Color.BLACK);
                    txtVaccMonth.setTextColor(Color.BLACK);
                    txtVaccYear.setTextColor(Color.BLACK);
                    try {
                        // Saved in the form "MMM dd yyyy" from the row's own text fields. Any
                        // exception from saving is swallowed so the row still displays.
                        PrefernceManager.saveaData(mActivity, "ccnotifydate", txtVaccMonth.getText().toString() + " " + txtVaccDay.getText().toString()+" "+ txtVaccYear.getText().toString());
                    } catch (Exception e) {
                    }
                } else {
                    relrow.setBackgroundColor(mActivity.getResources().getColor(R.color.app_graylight));
                    txtVaccTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
                    txtVaccDay.setTextColor(mActivity.getResources().getColor(R.color.black));
                    txtVaccMonth.setTextColor(mActivity.getResources().getColor(R.color.black));
                    txtVaccYear.setTextColor(mActivity.getResources().getColor(R.color.black));
                }
            }
        }
        // The icon is set to GONE above, so this handler runs only if something makes it visible.
        // A loggedIn value of 0 shows the guest toast instead of opening the booking screen.
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loggedIn = PrefernceManager.getLoggedIn(mActivity);
                if (loggedIn != 0) {
                    Intent i = new Intent(mActivity, CustomAppoinment.class);
                    i.putExtra("mTitle",mListItems.get(position).getmDescription());
                    i.putExtra("mType","vaccine");
                    mActivity.startActivity(i);
                }
                 else {
                    Utils.showtoast(mActivity,mActivity.getResources().getString(R.string.alert_for_guest));
                }
            }
        });
        return convertView;
    }

    /**
     * Same day means equal era, year and day of year; the time of day is ignored. A null argument
     * gives false.
     */
    public boolean isSameDay(Calendar date1, Calendar date2) {
        return date1 != null && date2 != null && date1.get(Calendar.ERA) == date2.get(Calendar.ERA) && date1.get(date1.YEAR) == date2.get(date2.YEAR) && date1.get(date1.DAY_OF_YEAR) == date2.get(date2.DAY_OF_YEAR);
    }
    /**
     * Orders entries by date, earliest first.
     */
    class ScheduleDateComp implements Comparator<VaccinationScheduleAppoinmentModel> {

        @Override
        public int compare(VaccinationScheduleAppoinmentModel line1, VaccinationScheduleAppoinmentModel line2) {
            return line1.getDate().compareTo(line2.getDate());
        }
    }

}
