/*
 * Tests the ask-a-pharmacist flow and homecare orders against canned replies. It covers the
 * question list and its answer screen, and asking a question, which first orders a home service
 * through the cart. The question is expected to be posted only after the order's payment page
 * reports success. It also covers order details with cancel, and following the provider on a map.
 * The ask test keeps an ActivityController for the form so it can pause and resume that same
 * instance after payment, and it then expects the question post carrying order 88. QUESTIONS and
 * ORDER share order id 88 and doctor id 9, which later requests must pass on.
 */
package com.belvalin.patient.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.askpharmacist.AddAskPharmacistActivity;
import com.belvalin.patient.activities.askpharmacist.AskPharmacistListActivity;
import com.belvalin.patient.activities.askpharmacist.HomecareOrderDetailsActivity;
import com.belvalin.patient.activities.askpharmacist.ProviderLocationActivity;
import com.belvalin.patient.activities.askpharmacist.ViewAskPharmacistActivity;
import com.belvalin.patient.activities.shop.ShopPaymentActivity;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Ask a pharmacist and homecare orders. */
public class AskPharmacistTest extends Screens {

    /**
     * One answered question. Its DoctorId 9 becomes the Id of the live-location request, and its
     * CreateTime is shown as day/month/year.
     */
    private static final String QUESTIONS = "[{\"FeedBackId\":\"4\",\"UserId\":\"42\",\"CreateTime\":\"2024-03-05T09:30:00\","
            + "\"Message\":\"Can I take it with food?\",\"Title\":\"Ibuprofen\",\"Comment\":\"Yes, after meals\","
            + "\"BusinessType\":\"Pharmacy\",\"HospitalName\":\"North\",\"DoctorId\":\"9\",\"OrderId\":\"88\"}]";

    /**
     * The detail reply for order 88. Product.Name is the label the tests wait for,
     * Provider.DoctorName fills the provider label, and NetAmount 40 becomes the total.
     * TrackingURL holds the string null, not a JSON null.
     */
    private static final String ORDER = "{\"Success\":\"true\",\"Response\":\"ok\",\"Data\":{\"Product\":{\"ItemId\":\"3\","
            + "\"Name\":\"Wound care visit\",\"ImageUrl\":\"w.png\",\"Provider\":{\"DoctorName\":\"Nurse Ray\"}},\"Quantity\":\"1\","
            + "\"NetAmount\":\"40\",\"Rate\":\"40\",\"MRP\":\"50\",\"DiscountPercentage\":\"20\",\"CheckOutId\":\"88\",\"Status\":\"Placed\","
            + "\"TrackingURL\":\"null\",\"CheckOut\":{\"OrderDate\":\"2024-03-05T09:30:00\",\"City\":\"Doha\",\"PaymentMode\":\"Card\"}}}";

    /**
     * Returns once an adapter is set, which marks the question reply as used.
     */
    private ListView listOfQuestions(AskPharmacistListActivity list) {
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void listShowsMyQuestionsAndOpensTheAnswer() {
        backend.reply("GET", "/api/AskPharmacist/Get/" + USER, QUESTIONS);
        AskPharmacistListActivity list = start(AskPharmacistListActivity.class);
        ListView rows = listOfQuestions(list);
        assertEquals(1, rows.getAdapter().getCount());
        // The first page is requested with count 0, meaning no rows are held yet.
        assertEquals("0", backend.last("GET", "/api/AskPharmacist/Get/" + USER).params().get("count"));
        rows.getAdapter().getView(0, null, rows).performClick();
        ViewAskPharmacistActivity answer = start(ViewAskPharmacistActivity.class, next(list));
        assertEquals("Ibuprofen", text(answer, R.id.txtTitle));
        assertEquals("Yes, after meals", text(answer, R.id.etxtDocResp));
        assertEquals("05/03/2024", text(answer, R.id.txtDate));
    }

    @Test
    public void askingOrdersTheServiceThenPostsTheQuestionOncePaid() {
        backend.reply("GET", "/api/AskPharmacist/Get/" + USER, "[]");
        // Suppliers and home services are answered before the form starts. The form shows its
        // submit button only after the service list has arrived, and it displays that service's
        // overview.
        backend.reply("GET", "/api/checkout/GetSuppliers", "{\"Success\":\"true\",\"Data\":[{\"SuppliersId\":\"6\",\"Name\":\"CarePlus\"}]}");
        backend.reply("GET", "/api/item/GetCategoryHomeService", "{\"Success\":\"true\",\"Data\":[{\"SuppliersId\":\"6\",\"Name\":\"Wound care\","
                + "\"OverView\":\"Dressing at home\",\"DiscountedSellingPrice\":\"40\",\"ItemId\":\"3\",\"ImageUrl\":\"w.png\"}]}");
        backend.reply("POST", "/api/cart/addtocart", "{\"Success\":\"true\",\"Response\":\"Added\"}");
        backend.reply("POST", "/api/AskPharmacist/Post", "{\"Message\":\"Success\"}");
        AskPharmacistListActivity list = start(AskPharmacistListActivity.class);
        waitForRequest("GET", "/api/AskPharmacist/Get/" + USER);
        click(list, R.id.btnAdd);
        // Built through a controller instead of start so the same instance can be paused and
        // resumed after the payment step.
        ActivityController<AddAskPharmacistActivity> controller = Robolectric.buildActivity(AddAskPharmacistActivity.class, next(list)).setup();
        AddAskPharmacistActivity ask = controller.get();
        waitForRequest("GET", "/api/item/GetCategoryHomeService");
        waitFor(() -> ask.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        assertEquals("Dressing at home", text(ask, R.id.txtOverView));
        type(ask, R.id.etxtName, "Ana");
        type(ask, R.id.etxtEmail, "ana@mail.example");
        type(ask, R.id.etxtPhone, "5550100");
        type(ask, R.id.txtTitle, "Dressing");
        type(ask, R.id.etxtDesc, "Knee wound");
        click(ask, R.id.btnSubmit);
        // Submitting first adds service item 3 to the cart for USER and opens the cart. The
        // question must not be posted yet.
        Map<String, String> cart = waitForRequest("POST", "/api/cart/addtocart").form();
        assertEquals("3", cart.get("ProductId"));
        assertEquals(USER, cart.get("UserId"));
        assertEquals(ShopCartActivity.class.getName(), next(ask).getComponent().getClassName());

        // The card page of the order (a billing service, not rebuilt) reports success.
        ShopPaymentActivity pay = start(ShopPaymentActivity.class, intent(ShopPaymentActivity.class).putExtra("orderID", "88"));
        WebView web = pay.findViewById(R.id.webView);
        // The payment screen, started with orderID 88, is told that a page whose path ends in
        // Success has finished loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://shopapi.example/Stripe/Success");

        // The question post is awaited only after the form is paused and resumed. It must carry
        // order 88 together with the typed title, message and email.
        controller.pause().resume();
        Map<String, String> sent = waitForRequest("POST", "/api/AskPharmacist/Post").form();
        assertEquals("Dressing", sent.get("Title"));
        assertEquals("Knee wound", sent.get("Message"));
        assertEquals("ana@mail.example", sent.get("Email"));
        assertEquals("88", sent.get("OrderId"));
        assertEquals(USER, sent.get("PatientRecordId"));
        // After the post, the form opens the details of that same order.
        Intent order = next(ask);
        assertEquals(HomecareOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("88", order.getStringExtra("Id"));
    }

    @Test
    public void askingWithoutATitleIsRefused() {
        backend.reply("GET", "/api/checkout/GetSuppliers", "{\"Success\":\"true\",\"Data\":[]}");
        backend.reply("GET", "/api/item/GetCategoryHomeService", "{\"Success\":\"true\",\"Data\":[{\"SuppliersId\":\"6\",\"Name\":\"Wound care\","
                + "\"OverView\":\"Dressing\",\"DiscountedSellingPrice\":\"40\",\"ItemId\":\"3\",\"ImageUrl\":\"w.png\"}]}");
        AddAskPharmacistActivity ask = start(AddAskPharmacistActivity.class);
        waitFor(() -> ask.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        type(ask, R.id.etxtName, "Ana");
        type(ask, R.id.etxtEmail, "ana@mail.example");
        type(ask, R.id.etxtPhone, "5550100");
        click(ask, R.id.btnSubmit);
        // Name, email and phone are filled but the title is empty. The form toasts the warning,
        // and nothing reaches the cart.
        assertEquals(ask.getString(R.string.feedback_warningmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("POST", "/api/cart/addtocart"));
    }

    @Test
    public void orderDetailsShowTheOrderAndCancelIt() {
        backend.reply("GET", "/api/checkout/GetCheckoutDetail", ORDER);
        backend.reply("POST", "/api/checkout/cancel", "{\"Success\":\"true\",\"Response\":\"Cancelled\"}");
        // The Id extra becomes the CheckoutId query parameter of the detail request.
        HomecareOrderDetailsActivity order = start(HomecareOrderDetailsActivity.class,
                intent(HomecareOrderDetailsActivity.class).putExtra("Id", "88"));
        waitFor(() -> text(order, R.id.itemtxt).equals("Wound care visit"));
        assertEquals("88", backend.last("GET", "/api/checkout/GetCheckoutDetail").params().get("CheckoutId"));
        assertEquals("Nurse Ray", text(order, R.id.txtProvidername));
        assertEquals("$40", text(order, R.id.txtTotal));
        // Cancel asks for confirmation in a dialog. Its OK button sends the order id as orderid,
        // and a Success of true closes the screen and toasts the Response text.
        click(order, R.id.relCancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.buttonOk).performClick());
        assertEquals("88", waitForRequest("POST", "/api/checkout/cancel").params().get("orderid"));
        waitFor(order::isFinishing);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedCancelKeepsTheOrderOpen() {
        backend.reply("GET", "/api/checkout/GetCheckoutDetail", ORDER);
        // With Success false, the Response text is still toasted but the screen stays open.
        backend.reply("POST", "/api/checkout/cancel", "{\"Success\":\"false\",\"Response\":\"Already shipped\"}");
        HomecareOrderDetailsActivity order = start(HomecareOrderDetailsActivity.class,
                intent(HomecareOrderDetailsActivity.class).putExtra("Id", "88"));
        waitFor(() -> text(order, R.id.itemtxt).equals("Wound care visit"));
        click(order, R.id.relCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> "Already shipped".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!order.isFinishing());
    }

    @Test
    public void trackingCanBeLeftBeforeTheMapHasLoaded() {
        backend.reply("GET", "/api/LiveLocation/GetLiveLocation", "[{\"latitude\":\"25.28\",\"longitude\":\"51.52\"}]");
        // Only create() runs, so the screen is neither started nor resumed, and the back icon must
        // still close it.
        ProviderLocationActivity track = Robolectric.buildActivity(ProviderLocationActivity.class,
                intent(ProviderLocationActivity.class).putExtra("docid", "9")).create().get();
        click(track, R.id.imgleft);
        assertTrue(track.isFinishing());
    }

    @Test
    public void trackingFollowsTheProvidersLiveLocation() {
        backend.reply("GET", "/api/AskPharmacist/Get/" + USER, QUESTIONS);
        backend.reply("GET", "/api/LiveLocation/GetLiveLocation", "[{\"latitude\":\"25.28\",\"longitude\":\"51.52\"}]");
        AskPharmacistListActivity list = start(AskPharmacistListActivity.class);
        ListView rows = listOfQuestions(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        ViewAskPharmacistActivity answer = start(ViewAskPharmacistActivity.class, next(list));
        click(answer, R.id.btnProvider_track);
        ProviderLocationActivity track = start(ProviderLocationActivity.class, next(answer));
        assertEquals("9", waitForRequest("GET", "/api/LiveLocation/GetLiveLocation").params().get("Id"));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) track.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The camera must move to the reply's latitude 25.28 and longitude 51.52, which arrive as
        // strings. The delta of 0.0 demands an exact match.
        waitFor(() -> map[0] != null && map[0].getCameraPosition().target.latitude == 25.28);
        assertEquals(51.52, map[0].getCameraPosition().target.longitude, 0.0);
    }
}
