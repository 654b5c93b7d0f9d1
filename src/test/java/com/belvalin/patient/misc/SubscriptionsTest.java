/*
 * Tests the subscription list screen against stubbed plans. The screen requests the user's plans
 * and lists them, and a row opens the plan detail screen; an empty answer brings the no-data toast
 * instead.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.subscriptions.SubscriptionsListActivity;
import com.belvalin.patient.activities.subscriptions.ViewSubscriptionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Subscription plans. */
public class SubscriptionsTest extends Screens {

    @Test
    public void listShowsMyPlansAndOpensOne() {
        // One plan with 10 offers, 3 redeemed and 7 pending, and with PlanStatus given as the text
        // "null".
        backend.reply("GET", "/api/Subscriptions/GetUserPlans", "[{\"PlanId\":\"2\",\"StartDate\":\"2024-01-01T00:00:00\","
                + "\"EndDate\":\"2024-12-31T00:00:00\",\"PlanName\":\"Family care\",\"TotalOffers\":\"10\",\"TotalRedeemed\":\"3\","
                + "\"TotalPending\":\"7\",\"PlanStatus\":\"null\"}]");
        SubscriptionsListActivity list = start(SubscriptionsListActivity.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // The plans request carries the user's record id as PatientRecordId.
        assertEquals(USER, backend.last("GET", "/api/Subscriptions/GetUserPlans").params().get("PatientRecordId"));
        rows.getAdapter().getView(0, null, rows).performClick();
        ViewSubscriptionsActivity plan = start(ViewSubscriptionsActivity.class, next(list));
        assertEquals("Family care", text(plan, R.id.txtsub_name));
        // The end timestamp is shown as day/month/year with slashes and without its time.
        assertEquals("31/12/2024", text(plan, R.id.txtend_date));
        // The available count shown is 7, the TotalPending value.
        assertEquals("7", text(plan, R.id.txttotal_available));
        // The status given as the text "null" must show as an empty field.
        assertEquals("", text(plan, R.id.txtStatus));
    }

    @Test
    public void noPlansIsSaid() {
        backend.reply("GET", "/api/Subscriptions/GetUserPlans", "[]");
        SubscriptionsListActivity list = start(SubscriptionsListActivity.class);
        // The toast appears only once the empty answer arrives, hence the wait.
        waitFor(() -> list.getString(R.string.nodata_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
