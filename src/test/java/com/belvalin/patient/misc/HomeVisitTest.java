/*
 * Drives the home-visit screens against a stubbed backend. The list screen's add button opens the
 * request form, and the form's business, institution, doctor and date pickers are filled through
 * their dialogs. The tests then check the posted form fields, the toasts and the activity started
 * next. The static pick and pickShown helpers find the list inside the latest dialog and tap an
 * entry by its text, and StoreForwardTest reuses pickShown for its plan dialog. openRequestForm
 * has to run before any picking, because it stubs every list the form loads and waits until they
 * arrive.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.homevisit.AddHomeVisit;
import com.belvalin.patient.activities.homevisit.HomeVisitListActivity;
import com.belvalin.patient.activities.homevisit.HomeVisitPaymentActivity;
import com.belvalin.patient.activities.homevisit.ViewHomeVisitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Home visits. */
public class HomeVisitTest extends Screens {

    /** Opens the picker behind a row and taps the item with this text. */
    static void pick(Activity screen, int row, String item) {
        click(screen, row);
        // pickShown reads the latest dialog, so the click above must be what opened it; otherwise
        // a dialog left over from an earlier step would be searched instead.
        pickShown(item);
    }

    /** Taps the item with this text in the picker shown last. */
    static void pickShown(String item) {
        // The whole decor view is searched because the list sits somewhere inside the dialog's
        // layout; only the first ListView found is used.
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched with equals against the adapter's own objects, so the item must
            // be exactly the shown string, with the same case and spacing.
            if (item.equals(list.getAdapter().getItem(i))) {
                // The position is passed as both the position and the row id, and the view
                // argument is null, so the item listener gets no row view.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry matches, so a missing choice fails the test by name instead
        // of leaving the picker open.
        throw new AssertionError(item + " is not offered");
    }

    /**
     * Depth-first search that returns the first ListView in layout order, the starting view
     * included, or null when the tree holds none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private AddHomeVisit openRequestForm() {
        // An empty visit list for the user, one country, one hospital named North of type Clinic
        // with id 3, and one doctor at hospital 3 with id 9; these ids are the ones later expected
        // in the posted form.
        backend.reply("GET", "/api/HomeVisit/Get/" + USER, "[]");
        backend.reply("GET", "/api/Settings/CountryList", "[{\"CountryId\":\"1\",\"CountryName\":\"Qatar\"}]");
        backend.reply("GET", "/api/Settings/HospitalList", "[{\"Id\":\"3\",\"LocationName\":\"North\",\"Type\":\"Hospital\","
                + "\"BusinessType\":\"Clinic\",\"BusinessTypeId\":\"2\",\"Latitude\":\"1.5\",\"Longitude\":\"2.5\"}]");
        backend.reply("GET", "/api/HomeVisit/DoctorList", "[{\"HospitalId\":\"3\",\"DoctorName\":\"Dr Ode\",\"DoctorId\":\"9\"}]");
        HomeVisitListActivity list = start(HomeVisitListActivity.class);
        // Waiting for the list's own request makes sure the list screen has finished loading
        // before its add button is tapped.
        waitForRequest("GET", "/api/HomeVisit/Get/" + USER);
        click(list, R.id.btnAdd);
        // next(list) supplies the intent the add button started, so the form opens exactly as the
        // list would open it.
        AddHomeVisit form = start(AddHomeVisit.class, next(list));
        waitForRequest("GET", "/api/HomeVisit/DoctorList");
        // Waits until the form's static searchStrings holds the Clinic business type taken from
        // the hospital list; picking before that would find no Clinic entry.
        waitFor(() -> AddHomeVisit.searchStrings != null && AddHomeVisit.searchStrings.contains("Clinic"));
        return form;
    }

    /** The request form with clinic, institution and doctor picked, and 20 May of the given year. */
    AddHomeVisit formForMay20(int year) {
        AddHomeVisit form = openRequestForm();
        // The picks follow their dependency: business type first, then an institution of that
        // type, then a doctor of that institution.
        pick(form, R.id.lnrBuisness, "Clinic");
        pick(form, R.id.lnrInstitutions, "North");
        pick(form, R.id.lnrDoctors, "Dr Ode");
        click(form, R.id.edtdate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is May.
        date.updateDate(year, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener's work reach the date field before the
        // form is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void requestsAHomeVisitAndOpensItsPayment() {
        // The year after the current one, so 20 May always lies after today, whatever day the test
        // runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        AddHomeVisit form = formForMay20(year);
        // The field shows year, month and day joined by dashes; the posted CreateTime is the same
        // date with a midnight time added.
        assertEquals(year + "-05-20", text(form, R.id.edtdate));
        type(form, R.id.etxtDesc, "Wound dressing");
        backend.reply("POST", "/api/HomeVisit/Post", "{\"Message\":\"Success\"}");
        click(form, R.id.btnSubmit);
        Map<String, String> sent = waitForRequest("POST", "/api/HomeVisit/Post").form();
        assertEquals("3", sent.get("HospitalId"));
        assertEquals("9", sent.get("DoctorId"));
        assertEquals("Wound dressing", sent.get("PurposeofVisit"));
        assertEquals(year + "-05-20 00:00:00", sent.get("CreateTime"));
        assertEquals(USER, sent.get("PatientRecordId"));
        // The form closes after a successful post; only then are the success toast and the payment
        // screen start checked.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.home_visit_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeVisitPaymentActivity.class.getName(), next(form).getComponent().getClassName());
    }

    @Test
    public void anArabicDeviceSendsTheVisitDateInWesternDigits() {
        // The default locale is global to the JVM, so it is saved here and restored in finally to
        // keep later tests on the original locale.
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
            AddHomeVisit form = formForMay20(year);
            type(form, R.id.etxtDesc, "Wound dressing");
            backend.reply("POST", "/api/HomeVisit/Post", "{\"Message\":\"Success\"}");
            click(form, R.id.btnSubmit);
            Map<String, String> sent = waitForRequest("POST", "/api/HomeVisit/Post").form();
            // Even with an Arabic default locale, the posted date must be written with the digits
            // 0 to 9.
            assertEquals(year + "-05-20 00:00:00", sent.get("CreateTime"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aRequestWithoutADoctorIsRefused() {
        AddHomeVisit form = openRequestForm();
        // The date is typed in directly and no business, institution or doctor is picked, so
        // validation has to reject the form for the missing doctor.
        type(form, R.id.edtdate, "2030-05-20");
        type(form, R.id.etxtDesc, "Wound dressing");
        click(form, R.id.btnSubmit);
        assertEquals(form.getString(R.string.feedback_warningmsg), ShadowToast.getTextOfLatestToast());
        // A null from backend.last shows that no POST reached the backend.
        assertEquals(null, backend.last("POST", "/api/HomeVisit/Post"));
    }

    @Test
    public void aFailedRequestIsReported() {
        AddHomeVisit form = openRequestForm();
        pick(form, R.id.lnrBuisness, "Clinic");
        pick(form, R.id.lnrInstitutions, "North");
        pick(form, R.id.lnrDoctors, "Dr Ode");
        type(form, R.id.edtdate, "2030-05-20");
        type(form, R.id.etxtDesc, "Wound dressing");
        // The POST is answered with status 500.
        backend.reply("POST", "/api/HomeVisit/Post", 500, "error");
        click(form, R.id.btnSubmit);
        waitFor(() -> form.getString(R.string.medicine_errormsg).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form must stay open, unlike the success path, where it finishes.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void paymentPageClosesOnStripeSuccess() {
        // Started with no extras, the payment page loads an address ending in storeandforward=2,
        // as asserted.
        HomeVisitPaymentActivity pay = start(HomeVisitPaymentActivity.class);
        WebView web = pay.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/stripe/storeandforwardpay?storeandforward=2"));
        // Calls the web client's onPageFinished directly with an address on the success path,
        // which must show the success toast and close the screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://payapi.clinic.example/Stripe/Success");
        assertEquals(pay.getString(R.string.store_successmsg), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void listShowsMyHomeVisitsAndOpensOne() {
        // One visit whose CreateTime is an ISO timestamp with a time of day.
        backend.reply("GET", "/api/HomeVisit/Get/" + USER, "[{\"HospitalName\":\"North\",\"DoctorName\":\"Dr Ode\",\"BusinessType\":\"Clinic\","
                + "\"Comment\":\"Bring the chart\",\"CreateTime\":\"2024-05-20T10:00:00\",\"PurposeofVisit\":\"Wound dressing\"}]");
        HomeVisitListActivity list = start(HomeVisitListActivity.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A fresh row is built from the adapter and clicked, so the row's own click listener, not
        // the ListView's item listener, must start the detail screen.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent open = next(list);
        ViewHomeVisitActivity visit = start(ViewHomeVisitActivity.class, open);
        assertEquals("Wound dressing", text(visit, R.id.txtPurpose));
        assertEquals("Dr Ode", text(visit, R.id.txtDocName));
        // The date part of the ISO timestamp is shown reordered as day-month-year with dashes, and
        // the time is dropped.
        assertEquals("20-05-2024", text(visit, R.id.txtDate));
    }
}
