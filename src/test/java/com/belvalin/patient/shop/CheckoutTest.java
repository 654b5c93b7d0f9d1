/*
 * Robolectric tests of the check-out path that follows the cart. The address screen posts a new
 * order and hands the returned CheckOutId to the card payment screen, and the insurance screen
 * pays an order with a saved insurance. The address screen is started with a hand-built one-row
 * cart, and both payment screens with orderID 99. Card payment is judged by the address the web
 * view finishes on. Leaving either payment screen with Back posts a delete for the order.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.AddressShopActivity;
import com.belvalin.patient.activities.shop.InsuranceShopActivity;
import com.belvalin.patient.activities.shop.ShopPaymentActivity;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.NewProductlistModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

/** Check-out: the delivery address places the order, paid by card or by insurance. */
public class CheckoutTest extends ShopScreens {

    /** The address screen as the cart's Confirm starts it, with the cart's one row. */
    AddressShopActivity openAddress() {
        // One row with item 11, cart id 7, quantity 2 at price 8, the same row the cart test's
        // reply holds, passed as a serializable list under model with position 0.
        NewProductlistModel item = new NewProductlistModel();
        item.setmItemId("11");
        item.setmCartId("7");
        item.setmQuantity("2");
        item.setmDiscountedSellingPrice("8");
        ArrayList<NewProductlistModel> cart = new ArrayList<>();
        cart.add(item);
        return start(AddressShopActivity.class, intent(AddressShopActivity.class).putExtra("position", "0").putExtra("model", cart));
    }

    /**
     * Fills every address field these tests rely on. A test can then blank one field, as the
     * empty-city test does, to trigger a single refusal.
     */
    void typeAddress(AddressShopActivity address) {
        type(address, R.id.edtAddress1, "1 Main St");
        type(address, R.id.edtCity, "Springfield");
        type(address, R.id.edtState, "IL");
        type(address, R.id.edtZipcode, "62701");
    }

    @Test
    public void addressPlacesTheOrderAndOpensTheCardPayment() {
        backend.reply("POST", "/api/checkout/neworder", "{\"Success\":\"true\",\"Data\":{\"CheckOutId\":\"99\"}}");
        AddressShopActivity address = openAddress();
        typeAddress(address);
        click(address, R.id.btnSubmit);
        // The order must go out with PaymentMode Cash and the cart rows as JSON text in Details,
        // which is why ItemId is checked as a substring.
        Map<String, String> sent = waitForRequest("POST", "/api/checkout/neworder").form();
        assertEquals(USER, sent.get("UserId"));
        assertEquals("1 Main St", sent.get("AddressLine1"));
        assertEquals("62701", sent.get("ZIP"));
        assertEquals("Cash", sent.get("PaymentMode"));
        assertTrue(sent.get("Details").contains("\"ItemId\":\"11\""));
        // The address screen finishes itself once the order is placed, and only then is the
        // started intent read. CheckOutId 99 from the reply becomes its orderID extra.
        waitFor(address::isFinishing);
        Intent pay = next(address);
        assertEquals(ShopPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("99", pay.getStringExtra("orderID"));
        // The typed city is also kept in the insurance preferences under shopcity.
        assertEquals("Springfield", PrefernceManager.getInsuranceData(address, "shopcity"));
    }

    @Test
    public void addressRefusesAnEmptyCity() {
        AddressShopActivity address = openAddress();
        typeAddress(address);
        // Only the city is blanked after a full fill, so the refusal toast comes from that field
        // alone, and no order request may be made.
        type(address, R.id.edtCity, "");
        click(address, R.id.btnSubmit);
        assertEquals(address.getString(R.string.tips_view_vacc_scdl_errormsg), toast());
        assertEquals(null, backend.last("POST", "/api/checkout/neworder"));
    }

    @Test
    public void refusedOrderShowsTheServersMessage() {
        backend.reply("POST", "/api/checkout/neworder", "{\"Success\":\"false\",\"Response\":\"Out of stock\"}");
        AddressShopActivity address = openAddress();
        typeAddress(address);
        click(address, R.id.btnSubmit);
        // A reply with Success false shows its Response text as the toast and keeps the screen
        // open.
        waitFor(() -> "Out of stock".equals(toast()));
        assertEquals(false, address.isFinishing());
    }

    @Test
    public void unreadableOrderReplyIsReported() {
        // A reply with Success true but no Data carries no CheckOutId; it must show the generic
        // error message and keep the screen open.
        backend.reply("POST", "/api/checkout/neworder", "{\"Success\":\"true\"}");
        AddressShopActivity address = openAddress();
        typeAddress(address);
        click(address, R.id.btnSubmit);
        waitForRequest("POST", "/api/checkout/neworder");
        assertEquals(address.getString(R.string.medicine_errormsg), toast());
        assertEquals(false, address.isFinishing());
    }

    ShopPaymentActivity openPayment() {
        return start(ShopPaymentActivity.class, intent(ShopPaymentActivity.class).putExtra("orderID", "99"));
    }

    @Test
    public void cardPaymentLoadsTheStripePageAndTakesItsSuccess() {
        ShopPaymentActivity payment = openPayment();
        WebView page = payment.findViewById(R.id.webView);
        // The card page is loaded with the order id as its orderid query value.
        assertEquals("https://shopapi.example//Stripe/OrderPay?orderid=99", shadowOf(page).getLastLoadedUrl());
        // the billing service is not rebuilt: its success redirect is driven here
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A finished page at the success address stores shoppayment as 1, shows the order message
        // and finishes the screen.
        client.onPageFinished(page, "https://shopapi.example/Stripe/Success?orderid=99");
        assertEquals("1", PrefernceManager.getaData(payment, "shoppayment"));
        assertEquals(payment.getString(R.string.ordermessage), toast());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void failedOrAbandonedCardPaymentIsNotTakenAsPaid() {
        ShopPaymentActivity payment = openPayment();
        WebView page = payment.findViewById(R.id.webView);
        // Any other finished page, such as the failed one, shows the failure message and leaves
        // shoppayment empty.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://shopapi.example/Stripe/Failed");
        assertEquals(payment.getString(R.string.ordermessagefiald), toast());
        assertEquals("", PrefernceManager.getaData(payment, "shoppayment"));

        // A second screen is opened for the same order. Pressing Back on it must post a delete
        // with orderid 99.
        ShopPaymentActivity left = openPayment();
        left.onBackPressed();
        assertEquals("99", waitForRequest("POST", "/api/checkout/delete").params().get("orderid"));
    }

    InsuranceShopActivity openInsurance(String insurances) {
        // The insurance list is fetched per user, with the user id in the path. The helper returns
        // only after that request has been made.
        backend.reply("GET", "/api/Insurances/GetInsuranceList/" + USER, insurances);
        InsuranceShopActivity pay = start(InsuranceShopActivity.class, intent(InsuranceShopActivity.class).putExtra("orderID", "99"));
        waitForRequest("GET", "/api/Insurances/GetInsuranceList/" + USER);
        return pay;
    }

    @Test
    public void insurancePaysTheOrderWithThePickedInsurance() {
        backend.reply("POST", "/api/checkout/insurancepay", "{\"Success\":\"true\",\"Response\":\"Paid\"}");
        InsuranceShopActivity pay = openInsurance("[{\"InsuranceId\":\"31\",\"InsuranceProviderId\":\"8\","
                + "\"InsuranceProviderName\":\"Acme Health\",\"PolicyNumber\":\"P-1\",\"GroupNumber\":\"G-1\"}]");
        // With the one listed insurance, insurance_view becomes visible; the empty-list test waits
        // for addinsurance_view instead.
        waitFor(() -> pay.findViewById(R.id.insurance_view).getVisibility() == View.VISIBLE);
        click(pay, R.id.btnPay);
        {
            Map<String, String> sent = waitForRequest("POST", "/api/checkout/insurancepay").form();
            assertEquals("Insurance", sent.get("PaymentType"));
            assertTrue(sent.get("PatientInsurance").contains("\"InsuranceId\":\"31\""));
            assertEquals("99", backend.last("POST", "/api/checkout/insurancepay").params().get("orderid"));
        }
        // After the Success reply the screen finishes and stores shoppayment as 1, the same flag
        // that card payment sets.
        waitFor(pay::isFinishing);
        assertEquals("1", PrefernceManager.getaData(pay, "shoppayment"));
    }

    @Test
    public void insuranceWithoutASavedInsuranceAsksToAddOne() {
        InsuranceShopActivity pay = openInsurance("[]");
        waitFor(() -> pay.findViewById(R.id.addinsurance_view).getVisibility() == View.VISIBLE);
        // With no insurance saved, Pay only asks the user to add one. Back then posts the delete
        // for order 99, as the card screen does.
        click(pay, R.id.btnPay);
        assertEquals(pay.getString(R.string.shop_insurance_add), toast());
        pay.onBackPressed();
        assertEquals("99", waitForRequest("POST", "/api/checkout/delete").params().get("orderid"));
    }
}
