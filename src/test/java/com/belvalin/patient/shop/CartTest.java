/*
 * Robolectric tests of the cart, both as tab 4 of the shop and as its own screen, run against
 * server replies registered before the click that needs them. Each test waits for the request it
 * expects and then checks its parameters, the started intent, a toast or a saved preference.
 * Confirm first asks the eligibility endpoint for plans. An empty list goes straight to the
 * address screen with PlanId 0, and a non-empty list shows a picker dialog; plans and findList
 * locate that dialog's list by walking its view tree.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.TermsandCondtionsShop;
import com.belvalin.patient.activities.dialog.SpinnerDilaog;
import com.belvalin.patient.activities.shop.AddressShopActivity;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.fragments.CartFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.models.NewProductlistModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The cart: rows, quantity and removal, confirming with terms and plan, the terms. */
public class CartTest extends ShopScreens {

    /**
     * Builds a one-row getcart reply with cart id 7, quantity 2.0 at price 8, and the given total.
     * The quantity is sent as 2.0 but the row shows 2, and the total is shown as a dollar sign
     * plus the value, so 16 gives $16.
     */
    static String cart(String total) {
        return "{\"Success\":\"true\",\"Response\":\"\",\"Data\":{\"TotalAmount\":\"" + total + "\",\"List\":[{\"CartId\":\"7\","
                + "\"DiscountedSellingPrice\":\"8\",\"Quantity\":\"2.0\",\"Product\":{\"ItemId\":\"11\",\"Name\":\"Vitamin C\"}}]}}";
    }

    /**
     * The cart reply is registered before the tab opens, so the fragment's first load receives it.
     * The method returns only once the list has an adapter, which shows that reply has been
     * rendered.
     */
    CartFragment openCart() {
        backend.reply("GET", "/api/cart/getcart", cart("16"));
        CartFragment cart = tab(openShop(), 4);
        ListView rows = cart.getView().findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        return cart;
    }

    @Test
    public void confirmAfterAFailedReloadSendsTheCart() {
        CartFragment cart = openCart();
        ShopHomeTabActivity shop = (ShopHomeTabActivity) cart.getActivity();
        // Swaps the cart reply for a 500 so the next reload fails. The rest of the test checks
        // that Confirm still sends the row loaded earlier.
        backend.reply("GET", "/api/cart/getcart", 500, "{}");
        // Triggers the reload through the static getDetailApi. The wait below makes sure the
        // failing request has gone out before Confirm is pressed.
        CartFragment.getDetailApi();
        waitForRequest("GET", "/api/cart/getcart");
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"true\",\"Data\":[]}");
        cart.getView().findViewById(R.id.relConfirmOrder).performClick();
        // The started intent carries the rows as a serializable ArrayList under model. A single
        // row with cart id 7 means the failed reload left the earlier list in place.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        @SuppressWarnings("unchecked")
        ArrayList<NewProductlistModel> items = (ArrayList<NewProductlistModel>) next(shop).getSerializableExtra("model");
        assertEquals(1, items.size());
        assertEquals("7", items.get(0).getmCartId());
    }

    @Test
    public void cartScreenConfirmAfterAFailedReloadSendsTheCart() {
        backend.reply("GET", "/api/cart/getcart", cart("16"));
        ShopCartActivity shopCart = start(ShopCartActivity.class);
        ListView rows = shopCart.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        backend.reply("GET", "/api/cart/getcart", 500, "{}");
        // Same failed-reload check as the tab test, here through the stand-alone cart screen and
        // its own static getDetailApi.
        ShopCartActivity.getDetailApi();
        waitForRequest("GET", "/api/cart/getcart");
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"true\",\"Data\":[]}");
        click(shopCart, R.id.relConfirmOrder);
        waitFor(() -> shadowOf(shopCart).peekNextStartedActivity() != null);
        @SuppressWarnings("unchecked")
        ArrayList<NewProductlistModel> items = (ArrayList<NewProductlistModel>) next(shopCart).getSerializableExtra("model");
        assertEquals(1, items.size());
    }

    @Test
    public void cartTabShowsRowsAndChangesTheQuantity() {
        CartFragment cart = openCart();
        ListView rows = cart.getView().findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("$16", text(cart.getActivity(), R.id.txtAmount));

        // Both replies are registered before the tap. The update answers with the new total, and
        // the following getcart reply holds 24, which the last wait reads back as $24.
        backend.reply("POST", "/api/cart/update", "{\"Success\":\"true\",\"Data\":{\"Total\":\"24\"}}");
        backend.reply("GET", "/api/cart/getcart", cart("24"));
        View row = row(rows, 0);
        assertEquals("2", ((android.widget.TextView) row.findViewById(R.id.edtQty1)).getText().toString());
        // Plus raises the shown quantity of 2 by one, so the update must carry quantity 3 for cart
        // id 7. The update sends cartid in lower case, while removal sends cartId.
        row.findViewById(R.id.imgPlus).performClick();
        assertEquals("3", waitForRequest("POST", "/api/cart/update").params().get("quantity"));
        assertEquals("7", backend.last("POST", "/api/cart/update").params().get("cartid"));
        waitFor(() -> "$24".equals(text(cart.getActivity(), R.id.txtAmount)));
    }

    @Test
    public void cartRowIsRemovedAfterConfirmation() {
        CartFragment cart = openCart();
        backend.reply("POST", "/api/cart/removefromcart", "{\"Success\":\"true\",\"Data\":{\"Total\":\"0\"}}");
        row(cart.getView().findViewById(R.id.list), 0).findViewById(R.id.realDelete).performClick();
        // The delete tap only opens a confirmation dialog; pressing its OK button is what sends
        // the removal request.
        press(R.id.buttonOk);
        assertEquals("7", waitForRequest("POST", "/api/cart/removefromcart").params().get("cartId"));
        String removed = cart.getString(R.string.wishlistdel_msg);
        waitFor(() -> removed.equals(toast()));
    }

    @Test
    public void confirmWithoutPlansOpensTheAddressWithTheCart() {
        CartFragment cart = openCart();
        ShopHomeTabActivity shop = (ShopHomeTabActivity) cart.getActivity();
        backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"true\",\"Data\":[]}");
        cart.getView().findViewById(R.id.relConfirmOrder).performClick();
        // The eligibility request must carry TypeId 2.
        assertEquals("2", waitForRequest("GET", "/api/Subscriptions/CheckEligibility").params().get("TypeId"));
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent address = next(shop);
        assertEquals(AddressShopActivity.class.getName(), address.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<NewProductlistModel> items = (ArrayList<NewProductlistModel>) address.getSerializableExtra("model");
        assertEquals("7", items.get(0).getmCartId());
        // With an empty plan list, PlanId is saved as 0 rather than left unset.
        assertEquals("0", PrefernceManager.getaData(shop, "PlanId"));
    }

    @Test
    public void confirmWithPlansSavesThePickedPlan() {
        CartFragment cart = openCart();
        backend.reply("GET", "/api/Subscriptions/CheckEligibility",
                "{\"Success\":\"true\",\"Data\":[{\"PlanId\":\"5\",\"PlanName\":\"Gold\"}]}");
        cart.getView().findViewById(R.id.relConfirmOrder).performClick();
        ListView plans = plans();
        assertEquals(1, plans.getAdapter().getCount());
        // Picking row 0 of the picker stores that plan's PlanId, 5 here, and then starts the
        // address screen.
        plans.performItemClick(null, 0, 0);
        assertEquals("5", PrefernceManager.getaData(cart.getActivity(), "PlanId"));
        assertEquals(AddressShopActivity.class.getName(), next(cart.getActivity()).getComponent().getClassName());
    }

    @Test
    public void confirmIsRefusedWhileTheTermsAreNotAccepted() {
        CartFragment cart = openCart();
        CheckBox terms = cart.getView().findViewById(R.id.chkTerm);
        // The terms box starts checked. It is unchecked only inside try, so finally checks it
        // again even when the toast wait fails.
        assertTrue(terms.isChecked());
        terms.setChecked(false);
        try {
            backend.reply("GET", "/api/Subscriptions/CheckEligibility", "{\"Success\":\"true\",\"Data\":[]}");
            cart.getView().findViewById(R.id.relConfirmOrder).performClick();
            String refused = cart.getString(R.string.shop_agreement);
            waitFor(() -> refused.equals(toast()));
        } finally {
            terms.setChecked(true);
        }
    }

    @Test
    public void termsOpenTheShopsTermsOfService() {
        CartFragment cart = openCart();
        cart.getView().findViewById(R.id.txtterms).performClick();
        Intent open = next(cart.getActivity());
        assertEquals(TermsandCondtionsShop.class.getName(), open.getComponent().getClassName());
        // The captured intent is started by hand to run the terms screen, whose web view must have
        // loaded the terms-of-service address.
        TermsandCondtionsShop terms = start(TermsandCondtionsShop.class, open);
        assertEquals("https://api.carehub.example/Home/TermsOfService",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void cartScreenFromAProductShowsTheCartAndOrdersWithAPlan() {
        // Three replies are registered up front: add-to-cart, the product detail for id 11 taken
        // from ProductDetailTest, and the cart that the cart screen loads next.
        backend.reply("POST", "/api/cart/addtocart", "{\"Success\":\"true\",\"Response\":\"Added\"}");
        backend.reply("GET", "/api/item/get/11", ProductDetailTest.PRODUCT);
        backend.reply("GET", "/api/cart/getcart", cart("16"));
        NewProductDetailActivty product = start(NewProductDetailActivty.class,
                intent(NewProductDetailActivty.class).putExtra("Id", "11"));
        waitFor(() -> "Vitamin C".equals(text(product, R.id.txtName)));
        // Tapping the cart button on the product detail starts the cart screen. Robolectric does
        // not launch started activities itself, so the captured intent is started by hand.
        click(product, R.id.relCart);
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        ShopCartActivity shopCart = start(ShopCartActivity.class, next(product));
        ListView rows = shopCart.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("$16", text(shopCart, R.id.txtAmount));

        // A plan with id 6 is offered here, so picking row 0 must store 6 and open the address
        // screen, as in the tab version.
        backend.reply("GET", "/api/Subscriptions/CheckEligibility",
                "{\"Success\":\"true\",\"Data\":[{\"PlanId\":\"6\",\"PlanName\":\"Silver\"}]}");
        click(shopCart, R.id.relConfirmOrder);
        plans().performItemClick(null, 0, 0);
        assertEquals("6", PrefernceManager.getaData(shopCart, "PlanId"));
        assertEquals(AddressShopActivity.class.getName(), next(shopCart).getComponent().getClassName());
    }

    /** The list of the plan picker once it shows. */
    static ListView plans() {
        // Waits until the newest dialog is a showing SpinnerDilaog, so a list from an older or
        // hidden dialog is never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpinnerDilaog && ShadowDialog.getLatestDialog().isShowing());
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if it is a ListView,
     * otherwise the first ListView found among the children in child order, or null when there is
     * none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
