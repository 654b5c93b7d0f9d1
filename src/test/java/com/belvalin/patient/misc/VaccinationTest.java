/*
 * Tests the vaccination tips flow. The schedule form takes a child's name and birth date, stores
 * both in preferences and opens the schedule screen with the child's age in months. That screen
 * lists each vaccination type from the backend on its due date and stores the date of the upcoming
 * dose. A row's calendar icon opens a booking form whose submit posts a help-and-support request.
 * Birth dates come from born(), relative to today, so the expected age stays at two months and
 * every expected date is computed rather than fixed.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.appoinments.CustomAppoinment;
import com.belvalin.patient.activities.tips.VaccinationScheduleActivity;
import com.belvalin.patient.activities.tips.VaccinationViewScheduleActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/** Vaccination schedule tips and booking a vaccination. */
public class VaccinationTest extends Screens {

    /**
     * Two types: BCG due at birth, and Hepatitis B due at six months, whose description ends in a
     * space that the schedule row must trim.
     */
    private static final String TYPES = "[{\"VaccinationTypeId\":\"1\",\"Description\":\"BCG\",\"NumberOfMonths\":\"0\",\"Status\":\"true\"},"
            + "{\"VaccinationTypeId\":\"2\",\"Description\":\"Hepatitis B \",\"NumberOfMonths\":\"6\",\"Status\":\"true\"}]";

    /** The first day of the month two months ago: the child's birth date picked in the tests. */
    private static Calendar born() {
        Calendar born = Calendar.getInstance();
        // Going back two months can clamp the day, for example from the 31st to the 30th of a
        // shorter month; setting the day to 1 afterwards makes the result the 1st of that month
        // either way.
        born.add(Calendar.MONTH, -2);
        born.set(Calendar.DAY_OF_MONTH, 1);
        return born;
    }

    private static void pickDate(int field, VaccinationScheduleActivity form, Calendar day) {
        click(form, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based just like updateDate's, so the value passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener fill the field before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the child on the tips screen and asks for the schedule. */
    private static Intent enterChild() {
        VaccinationScheduleActivity form = start(VaccinationScheduleActivity.class);
        type(form, R.id.edtName, "Mia");
        pickDate(R.id.edtDate, form, born());
        click(form, R.id.btnShed);
        // Returns the intent the schedule button started, without starting that screen.
        return next(form);
    }

    @Test
    public void enteringTheChildOpensTheSchedule() {
        Intent schedule = enterChild();
        assertEquals(VaccinationViewScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        // A child born on the 1st two months back is 2 months old; the default of -1 would show
        // that the extra is missing.
        assertEquals(2, schedule.getIntExtra("NumberOfMonths", -1));
        Calendar born = born();
        // The birth date is stored as a day/month/year string with slashes.
        assertEquals(DateFormat.format("dd/MM/yyyy", born).toString(), PrefernceManager.getChildDob(RuntimeEnvironment.getApplication()));
        assertEquals("Mia", PrefernceManager.getChildName(RuntimeEnvironment.getApplication()));
        // Only the calendar day is compared, because the Date's time of day can differ from
        // born().
        assertEquals(DateFormat.format("yyyyMMdd", born), DateFormat.format("yyyyMMdd", (Date) schedule.getSerializableExtra("DateOfBirth")));
    }

    @Test
    public void aSavedBirthDateGivesTheChildsAge() {
        Calendar born = born();
        PrefernceManager.saveChildDob(RuntimeEnvironment.getApplication(), DateFormat.format("dd/MM/yyyy", born).toString());
        // The birth date is saved both as a string and as milliseconds, and the form is submitted
        // without picking a date.
        PrefernceManager.saveChildDobasDate(RuntimeEnvironment.getApplication(), born.getTimeInMillis());
        VaccinationScheduleActivity form = start(VaccinationScheduleActivity.class);
        type(form, R.id.edtName, "Mia");
        click(form, R.id.btnShed);
        assertEquals(2, next(form).getIntExtra("NumberOfMonths", -1));
    }

    @Test
    public void theChildsNameIsRequired() {
        VaccinationScheduleActivity form = start(VaccinationScheduleActivity.class);
        pickDate(R.id.edtDate, form, born());
        click(form, R.id.btnShed);
        assertEquals(form.getString(R.string.tips_view_vacc_scdl_errormsg), ShadowToast.getTextOfLatestToast());
        // A null from next shows that no schedule screen was started.
        assertEquals(null, next(form));
    }

    @Test
    public void scheduleShowsEachDoseOnItsDateAndKeepsTheNextOne() {
        backend.reply("GET", "/api/Settings/VaccinationtypeList", TYPES);
        VaccinationViewScheduleActivity schedule = start(VaccinationViewScheduleActivity.class, enterChild());
        ListView rows = schedule.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        Calendar due = born();
        // Hepatitis B falls due six months after birth, four months after today.
        due.add(Calendar.MONTH, 6);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Hepatitis B", ((TextView) row.findViewById(R.id.txtVaccTitle)).getText().toString());
        // The row shows the due month as its abbreviated name.
        assertEquals(DateFormat.format("MMM", due).toString(), ((TextView) row.findViewById(R.id.txtVaccMonth)).getText().toString());
        // The stored next date is Hepatitis B's, since BCG's date is the birth date, two months in
        // the past.
        assertEquals(DateFormat.format("MMM dd yyyy", due).toString(),
                PrefernceManager.getaData(RuntimeEnvironment.getApplication(), "ccnotifydate"));
    }

    private CustomAppoinment bookFromSchedule() {
        // Marks the user as logged in before the booking path is taken.
        PrefernceManager.saveLoggedIn(RuntimeEnvironment.getApplication(), 1);
        backend.reply("GET", "/api/Settings/VaccinationtypeList", TYPES);
        VaccinationViewScheduleActivity schedule = start(VaccinationViewScheduleActivity.class, enterChild());
        ListView rows = schedule.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        // The row's calendar icon (hidden by the adapter) opens the booking form.
        assertTrue(rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgIcon).performClick());
        Intent book = next(schedule);
        // The booking form is opened in its vaccine mode.
        assertEquals("vaccine", book.getStringExtra("mType"));
        CustomAppoinment form = start(CustomAppoinment.class, book);
        // The form's title is the vaccination from the tapped row.
        assertEquals("Hepatitis B", text(form, R.id.txtTitle));
        type(form, R.id.etxtName, "Ana");
        type(form, R.id.etxtEmail, "ana@mail.example");
        type(form, R.id.etxtPhone, "5550100");
        type(form, R.id.etxtDesc, "Mornings");
        return form;
    }

    @Test
    public void bookingAVaccinationFromTheScheduleSendsTheRequest() {
        CustomAppoinment form = bookFromSchedule();
        click(form, R.id.edtDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Month 2 is zero-based March, so the date picked is 9 March of next year.
        picker.updateDate(year, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
        click(form, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/HelpAndSupport/Post").form();
        assertEquals("Vaccination appointment: Hepatitis B", sent.get("Title"));
        // The message is the date as two-digit day, short month and year, followed by a newline
        // and the text typed into etxtDesc.
        assertEquals("Preferred date: 09 Mar " + year + "\nMornings", sent.get("Message"));
        assertEquals("ana@mail.example", sent.get("Email"));
        assertEquals(USER, sent.get("PatientRecordId"));
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.custom_appt_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRequestIsTimedInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone well away from UTC, with a half-hour offset, so a local time would differ from
        // UTC; the default is restored in finally for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            CustomAppoinment form = bookFromSchedule();
            click(form, R.id.edtDate);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 9);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            backend.reply("POST", "/api/HelpAndSupport/Post", "{\"Message\":\"Success\"}");
            click(form, R.id.btnSubmit);
            // The posted CreateTime must pass assertNowInUtc.
            assertNowInUtc(waitForRequest("POST", "/api/HelpAndSupport/Post").form().get("CreateTime"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bookingWithoutADateIsRefused() {
        CustomAppoinment form = bookFromSchedule();
        // Without a preferred date, submit shows the date warning and no POST is sent.
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.custom_appt_date_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("POST", "/api/HelpAndSupport/Post"));
    }
}
