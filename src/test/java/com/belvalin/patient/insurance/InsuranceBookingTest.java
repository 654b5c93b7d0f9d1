/*
 * Tests the insurance step of the video booking and the add-insurance form it leads to. booking()
 * queues replies for the country, hospital, department and doctor lists, and waits for the
 * time-slot request as the sign that the doctor is loaded. insuranceStep then queues the user's
 * insurance list, taps Book and takes the fragment tagged "dialog". From there, a chosen card is
 * sent with the appointment, and an empty list blocks the insurance path. addForm goes from the
 * empty-list prompt to AddInsuranceActivity and fills it, leaving the submit and its checks to
 * each test.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.addinsurance.AddInsuranceActivity;
import com.belvalin.patient.activities.addinsurance.insuranceDetailFragment;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The video booking's insurance step: paying with an insurance on file, and adding one from
 * there.
 */
public class InsuranceBookingTest extends InsuranceScreens {

    /** The booking screen with its first country, hospital, department and doctor loaded. */
    private AddVideoSessionActivity booking() {
        backend.reply("GET", "/api/Settings/CountryList&Language=en", "[{\"CountryId\":\"1\",\"CountryName\":\"USA\"}]");
        backend.reply("GET", "/api/Settings/CountrywiseHospitalList", "[{\"Id\":\"2\",\"Name\":\"City Clinic\"}]");
        backend.reply("GET", "/api/Settings/DepartmentList", "[{\"DepartmentId\":\"3\",\"DepartmentName\":\"Cardiology\"}]");
        // The doctor's DoctorId 4 is later expected on the IsAppointmentExists request.
        backend.reply("GET", "/api/Settings/DoctorByType", "[{\"DoctorId\":\"4\",\"DoctorName\":\"Dr Lee\",\"DepartmentId\":\"3\","
                + "\"NPI\":\"1234567890\",\"Fees\":\"50\",\"Currency\":\"USD\",\"Address\":\"Main St\",\"Phonenumber\":\"555\"}]");
        AddVideoSessionActivity booking = start(AddVideoSessionActivity.class);
        // The doctor is loaded once its time slots are asked for
        waitForRequest("GET", "/api/Appointment/AppointmentTimeSlotList1");
        return booking;
    }

    /** Books with the doctor loaded and opens the insurance step, with the user's insurances. */
    private insuranceDetailFragment insuranceStep(AddVideoSessionActivity booking, String insurances) {
        // The list is fetched by the user id USER, the same id the add form later sends as
        // PatientRecordId.
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, insurances);
        click(booking, R.id.btnBook);
        waitForRequest("GET", "/api/Insurances/GetInsuranceList/" + USER);
        // The step is looked up by its fragment tag; null would mean Book did not open it.
        insuranceDetailFragment step = (insuranceDetailFragment) booking.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(step);
        return step;
    }

    @Test
    public void theChosenInsurancePaysTheAppointment() throws Exception {
        backend.reply("GET", "/api/Appointment/IsAppointmentExists", "{\"Message\":\"Not Exist\"}");
        backend.reply("POST", "/api/Appointment/AddAppointment", "{\"Message\":\"Success\"}");
        AddVideoSessionActivity booking = booking();
        insuranceDetailFragment step = insuranceStep(booking,
                "[" + InsuranceListTest.CIGNA + "," + InsuranceListTest.AETNA + "]");
        View view = step.getView();
        RecyclerView names = view.findViewById(R.id.insurance_names);
        // Waits until both cards are bound as child views, because the clicks below address the
        // cards by child index.
        waitFor(() -> names.getAdapter() != null && names.getChildCount() == 2);
        // The user takes the insurance path and picks the second card
        assertTrue(view.findViewById(R.id.insurance).performClick());
        // Child 1 is the second entry as listed, and the appointment sent afterwards names Aetna
        // as its partner.
        assertTrue(names.getChildAt(1).performClick());
        // Waiting for the policy number to appear shows that the selection has been applied before
        // Proceed is tapped.
        waitFor(() -> "P-100".equals(((android.widget.TextView) view.findViewById(R.id.policyvalue)).getText().toString()));
        assertTrue(view.findViewById(R.id.btnproceed).performClick());

        Map<String, String> sent = waitForRequest("POST", "/api/Appointment/AddAppointment").form();
        // PatientInsurance is a JSON array sent as a string; the chosen card is its first element.
        assertEquals("Insurance", sent.get("PaymentType"));
        JSONObject insurance = new JSONArray(sent.get("PatientInsurance")).getJSONObject(0);
        assertEquals("9", insurance.getString("TradingPartnerId"));
        assertEquals("Aetna", insurance.getString("TradingPartnerName"));
        assertEquals("4", backend.last("GET", "/api/Appointment/IsAppointmentExists").params().get("DoctorId"));
    }

    @Test
    public void theInsurancePathNeedsAnInsuranceOnFile() {
        AddVideoSessionActivity booking = booking();
        insuranceDetailFragment step = insuranceStep(booking, "[]");
        View view = step.getView();
        // With no insurances the add prompt becomes visible, so waiting on it confirms the empty
        // list has been handled.
        waitFor(() -> view.findViewById(R.id.addinsurance_view).getVisibility() == View.VISIBLE);
        assertTrue(view.findViewById(R.id.insurance).performClick());
        assertTrue(view.findViewById(R.id.btnproceed).performClick());
        // Proceeding on the insurance path without a card stops at a toast, before the appointment
        // check is requested.
        assertEquals("Please add your insurance", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("GET", "/api/Appointment/IsAppointmentExists"));
    }

    /** From the insurance step's "add insurance" prompt to the add form, with the providers. */
    private AddInsuranceActivity addForm() {
        // Queued first, so the provider list is in place whenever the add form requests it.
        backend.reply("GET", "/api/Insurances/GetProvider",
                "[{\"Id\":\"4\",\"TradingPartnerId\":\"bcbs\",\"Name\":\"Blue Cross\"},"
                        + "{\"Id\":\"9\",\"TradingPartnerId\":\"aetna\",\"Name\":\"Aetna\"}]");
        AddVideoSessionActivity booking = booking();
        View view = insuranceStep(booking, "[]").getView();
        waitFor(() -> view.findViewById(R.id.addinsurance_view).getVisibility() == View.VISIBLE);
        assertTrue(view.findViewById(R.id.addinsurance_view).performClick());
        // Tapping the prompt only records the start request; the test starts AddInsuranceActivity
        // itself from that intent.
        Intent add = next(booking);
        assertEquals(AddInsuranceActivity.class.getName(), add.getComponent().getClassName());
        AddInsuranceActivity form = start(AddInsuranceActivity.class, add);
        // The user picks "Aetna" from the provider suggestions
        AutoCompleteTextView provider = form.findViewById(R.id.providername);
        waitFor(() -> provider.getAdapter() != null);
        provider.setText("Aetna");
        // The item listener is called directly with position 0 and null views. The test expects
        // this position to resolve to Aetna, whose Id 9 is later sent as InsuranceProviderId.
        provider.getOnItemClickListener().onItemClick(null, null, 0, 0);
        type(form, R.id.policynumber, "P-300");
        // DatePicker months are zero-based, so month 0 is sent as 01 and month 4 as 05, each month
        // first in the sent dates.
        pickDate(form, R.id.insured_enddate, 2031, 0, 15);
        pickDate(form, R.id.insured_effectiveDate, 2024, 4, 1);
        return form;
    }

    /**
     * Sets the date on the latest dialog and presses its positive button. Idling the main looper
     * then lets the chosen date reach the field before the next step.
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addingAnInsuranceSendsTheFormWithTheCardPhoto() {
        backend.reply("POST", "/api/Insurances/AddInsurance", "{\"Message\":\"Success\"}");
        AddInsuranceActivity form = addForm();
        // The card is photographed with the camera
        click(form, R.id.upload_image);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The camera button of the choice dialog leads to an ACTION_IMAGE_CAPTURE intent.
        assertTrue(((Button) choice.findViewById(R.id.btnCamera)).performClick());
        Intent camera = next(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is fed back with a small bitmap under "data"; the submit then carries
        // a non-empty Image field.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(form, R.id.submitbtn);

        Map<String, String> sent = waitForRequest("POST", "/api/Insurances/AddInsurance").form();
        assertEquals("9", sent.get("InsuranceProviderId"));
        assertEquals("P-300", sent.get("PolicyNumber"));
        assertEquals("01/15/2031", sent.get("EndDate"));
        assertEquals("05/01/2024", sent.get("EffectiveDate"));
        // PrimaryHolder is "true" while the primary checkbox is left untouched.
        assertEquals("true", sent.get("PrimaryHolder"));
        assertEquals(USER, sent.get("PatientRecordId"));
        assertTrue(!sent.get("Image").isEmpty());
        // A successful reply closes the form.
        waitFor(form::isFinishing);
    }

    @Test
    public void addingRefusesAFormWithoutTheCardPhoto() {
        AddInsuranceActivity form = addForm();
        click(form, R.id.submitbtn);
        // Without a card photo the submit stops at a toast, and no add request is recorded.
        assertEquals("Upload Insurance card image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("POST", "/api/Insurances/AddInsurance"));
    }

    @Test
    public void addingRefusesAProviderNotPickedFromTheList() {
        AddInsuranceActivity form = addForm();
        // Typing over the picked provider, even a prefix of a listed name, makes the form refuse
        // the provider.
        type(form, R.id.providername, "Aetn");
        click(form, R.id.submitbtn);
        assertEquals(form.getString(R.string.select_provider_list), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInsuredPersonOtherThanTheHolderNeedsAName() {
        AddInsuranceActivity form = addForm();
        // Unticking "primary holder" asks for the insured person's details
        click(form, R.id.checkbox_primary);
        assertEquals(View.VISIBLE, form.findViewById(R.id.layprime).getVisibility());
        // With the holder box unticked and no insured name entered, the submit is refused with a
        // toast.
        click(form, R.id.submitbtn);
        assertEquals(form.getString(R.string.select_insuerd_name), ShadowToast.getTextOfLatestToast());
    }
}
