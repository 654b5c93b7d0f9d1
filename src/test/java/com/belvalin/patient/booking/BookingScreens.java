package com.belvalin.patient.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;

/** What the booking tests share: a doctor as the backend sends it, and taps on list rows. */
public abstract class BookingScreens extends Screens {

    static final String DOCTOR = "{\"Id\":\"5\",\"DoctorName\":\"Dr Ada\",\"LocationName\":\"Dr Ada\",\"HospitalName\":\"City Clinic\","
            + "\"DepartmentId\":\"2\",\"HospitalId\":\"3\",\"CountryId\":\"1\",\"CountryName\":\"India\",\"Rating\":\"4\","
            + "\"ConsultationFee\":\"50\",\"FeesString\":\"$ 50\",\"AppointmentTypeId\":\"3\",\"AppointmentType\":\"Video\","
            + "\"Qualification\":\"MD\",\"FellowshipSuffix\":\"null\",\"Gender\":\"female\",\"Description\":\"Heart doctor\","
            + "\"PhoneNumber\":\"555\",\"Address\":\"Main St\",\"ReferralStatus\":\"false\",\"canAllowFreeCall\":\"false\","
            + "\"Latitude\":\"null\",\"Email\":\"ada@example.org\",\"NPI\":\"99\",\"IsSecondOpinion\":\"false\"}";

    /** One free slot of the doctor tomorrow, as AppointmentTimeSlotList1 answers. */
    static final String SLOTS = "{\"Table\":[{\"Id\":\"77\",\"DayId\":\"5\",\"Time\":\"10:00 AM - 10:30 AM\","
            + "\"StartTime\":\"2031-01-02T10:00:00\",\"EndTime\":\"2031-01-02T10:30:00\"}]}";
    /** Taps a list row (its own view, as built by the adapter) and returns the screen it started. */
    static Intent tapRow(Activity screen, ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        assertTrue(list.getAdapter().getView(position, null, list).performClick());
        return next(screen);
    }

    /** Lays the list out and taps the row at position (its "lay" part when it has one). */
    static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View target = holder.itemView.findViewById(R.id.lay);
        if (target == null || !target.hasOnClickListeners()) {
            target = holder.itemView.findViewById(R.id.relativetextitems);
        }
        if (target == null || !target.hasOnClickListeners()) {
            target = holder.itemView;
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen that a reply's handling starts. */
    static Intent nextStarted(Activity screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next(screen)) != null);
        return started[0];
    }

    /** Waits for the toast that a reply's handling shows. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    static void assertStarts(Class<?> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void assertTrue(boolean condition) {
        org.junit.Assert.assertTrue(condition);
    }
}
