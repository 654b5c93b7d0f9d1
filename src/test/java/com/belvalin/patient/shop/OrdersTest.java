/*
 * Drives the shop's order screens against the scripted backend. Each test queues canned JSON with
 * backend.reply before starting the screen that asks for it, works the screen through the
 * ShopScreens helpers, then checks both what is shown and the parameters the app sent. ORDERS and
 * DETAIL are the shared fixtures. Variants are made from them with String.replace on exact
 * key-value text, and ShopviewTest reuses ORDERS.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.OrderDetailsActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.activities.webviews.SocialWebviews;
import com.belvalin.patient.fragments.OrderHistoryFragment;

import org.junit.Test;

import java.util.Map;

/** My orders: the list, an order's details, cancel and tracking, cancel from the list. */
public class OrdersTest extends ShopScreens {

    /**
     * One placed order, traced through the tests: DetailId 301 goes to the detail request. CartId
     * 7, ItemId 11 and Quantity 2.0 are what the list's cancel sends as OrderId, Productid and
     * Count, where 2.0 arrives as "2".
     */
    static final String ORDERS = "{\"Success\":\"true\",\"Response\":\"\",\"Data\":[{\"CartId\":\"7\",\"CheckOutId\":\"99\","
            + "\"NetAmount\":\"16\",\"Quantity\":\"2.0\",\"Status\":\"Placed\",\"DetailId\":\"301\","
            + "\"Product\":{\"ItemId\":\"11\",\"Name\":\"Vitamin C\",\"CreatedDate\":\"2024-03-01T10:00:00\"}}]}";
    /**
     * The detail reply. Status Placed keeps the cancel control visible, and TrackingURL is what
     * the track button hands on. shippedOrderCannotBeCancelled changes the status by replacing the
     * exact text "Status":"Placed", so that fragment must keep its spelling and spacing.
     */
    static final String DETAIL = "{\"Success\":\"true\",\"Response\":\"\",\"Data\":{\"Product\":{\"ItemId\":\"11\","
            + "\"Name\":\"Vitamin C\",\"Provider\":{\"DoctorName\":\"Dr Adams\"}},\"MRP\":\"10\",\"Rate\":\"8\","
            + "\"DiscountPercentage\":\"20\",\"NetAmount\":\"16\",\"CheckOutId\":\"99\",\"Quantity\":\"2\",\"Status\":\"Placed\","
            + "\"TrackingURL\":\"https://track.example/99\",\"CheckOut\":{\"OrderDate\":\"2024-03-01T10:00:00\","
            + "\"AddressLine1\":\"1 Main St\",\"City\":\"Springfield\"}}}";

    /**
     * Tab 3 of the shop is the order history fragment. The wait for a non-null adapter means the
     * orders reply has been bound, so callers can count rows at once.
     */
    ListView openOrders(ShopHomeTabActivity shop) {
        OrderHistoryFragment orders = tab(shop, 3);
        ListView rows = orders.getView().findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void ordersListOpensAnOrdersDetails() {
        backend.reply("GET", "/api/checkout/getorders", ORDERS);
        ShopHomeTabActivity shop = openShop();
        ListView rows = openOrders(shop);
        assertEquals(1, rows.getAdapter().getCount());
        // The orders request is keyed by the patient id of the signed-in USER from the base class.
        assertEquals(USER, backend.last("GET", "/api/checkout/getorders").params().get("patientid"));
        View row = row(rows, 0);
        // The row prints NetAmount 16 with a trailing space, and the assertion pins that exact
        // text.
        assertEquals("$16 ", ((android.widget.TextView) row.findViewById(R.id.txtPrice)).getText().toString());

        // The click only fires an intent. The detail activity is started by hand below, and its
        // reply is queued in between so it is ready when loading begins.
        row.performClick();
        Intent open = next(shop);
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        backend.reply("GET", "/api/checkout/GetOrderDetail", DETAIL);
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, open);
        waitFor(() -> "Vitamin C".equals(text(detail, R.id.itemtxt)));
        // The row's DetailId 301, not CartId 7 or CheckOutId 99, travels to the detail request as
        // detailid.
        assertEquals("301", backend.last("GET", "/api/checkout/GetOrderDetail").params().get("detailid"));
        assertEquals("$16", text(detail, R.id.txtTotal));
        assertEquals("Dr Adams", text(detail, R.id.txtProvidername));
        // A Placed order can still be cancelled, so the cancel row is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relCancel).getVisibility());

        // Tracking opens the in-app web view with the order's TrackingURL in the url extra.
        click(detail, R.id.imgTrack);
        Intent track = next(detail);
        assertEquals(SocialWebviews.class.getName(), track.getComponent().getClassName());
        assertEquals("https://track.example/99", track.getStringExtra("url"));
    }

    @Test
    public void orderIsCancelledFromItsDetails() {
        backend.reply("GET", "/api/checkout/GetOrderDetail", DETAIL);
        backend.reply("POST", "/api/checkout/cancel", "{\"Success\":\"true\",\"Response\":\"Cancelled\"}");
        // Started directly with the Id extra the list would pass, so no orders reply is needed.
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("Id", "301"));
        waitFor(() -> "Vitamin C".equals(text(detail, R.id.itemtxt)));
        click(detail, R.id.relCancel);
        // Cancelling asks for confirmation first. press waits for the latest dialog to show its OK
        // button.
        press(R.id.buttonOk);
        // The cancel call is asynchronous, so the test waits for the POST. It carries the same 301
        // as orderid.
        assertEquals("301", waitForRequest("POST", "/api/checkout/cancel").params().get("orderid"));
        // On success the screen closes and toasts the server's Response text.
        waitFor(detail::isFinishing);
        assertEquals("Cancelled", toast());
    }

    @Test
    public void shippedOrderCannotBeCancelled() {
        // Only the Status value differs from DETAIL.
        backend.reply("GET", "/api/checkout/GetOrderDetail", DETAIL.replace("\"Status\":\"Placed\"", "\"Status\":\"Shipped\""));
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("Id", "301"));
        // Waiting for the status text ensures the reply was applied before visibility is checked.
        waitFor(() -> "Shipped".equals(text(detail, R.id.txtStatus)));
        assertEquals(View.GONE, detail.findViewById(R.id.relCancel).getVisibility());
    }

    @Test
    public void orderIsCancelledFromTheList() {
        backend.reply("GET", "/api/checkout/getorders", ORDERS);
        // Cancelling from the list uses a different endpoint, whose reply has a Message field
        // rather than Success and Response.
        backend.reply("POST", "/api/Order/DeleteOrder", "{\"Message\":\"Success\"}");
        ShopHomeTabActivity shop = openShop();
        // row() draws the row through its adapter, so the cancel control keeps its click listener.
        row(openOrders(shop), 0).findViewById(R.id.relCancel).performClick();
        press(R.id.buttonOk);
        Map<String, String> sent = waitForRequest("POST", "/api/Order/DeleteOrder").params();
        // OrderId is the CartId 7 from ORDERS.
        assertEquals("7", sent.get("OrderId"));
        assertEquals("11", sent.get("Productid"));
        // Quantity 2.0 from ORDERS is sent without its fraction.
        assertEquals("2", sent.get("Count"));
        // The toast after this cancel is a fixed app string, not the server's Message.
        String done = shop.getString(R.string.error_order);
        waitFor(() -> done.equals(toast()));
    }

    @Test
    public void noOrdersShowsTheMessage() {
        // A successful reply whose Data array is empty.
        backend.reply("GET", "/api/checkout/getorders", "{\"Success\":\"true\",\"Response\":\"\",\"Data\":[]}");
        OrderHistoryFragment orders = tab(openShop(), 3);
        // Waiting for the request first ties the message check to the empty reply.
        waitFor(() -> backend.last("GET", "/api/checkout/getorders") != null);
        waitFor(() -> orders.getView().findViewById(R.id.txtMessage).getVisibility() == View.VISIBLE);
    }
}
