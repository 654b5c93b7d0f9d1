/*
 * Drives the shop's wish list tab with canned backend replies. The list must show one row per
 * reply item, and a row click must start the product screen with that item's id. The delete
 * control, once confirmed, must post that row's cart id and toast the reply's text. The second
 * test checks that a reply flagged unsuccessful shows the message view instead of rows.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.fragments.WishListFragment;

import org.junit.Test;

/** The shop's wish list tab: its rows, and removing one. */
public class WishListTest extends ShopScreens {

    /**
     * Two items, so the adapter count below is 2. Row 0 carries ItemId 11, which the detail Intent
     * must hold. Row 1 carries CartId 22, which the removal must post.
     */
    static final String WISHES = "{\"Success\":\"true\",\"Response\":\"\",\"Data\":[{\"CartId\":\"21\","
            + "\"DiscountedSellingPrice\":\"8\",\"Product\":{\"ItemId\":\"11\",\"Name\":\"Vitamin C\"}},"
            + "{\"CartId\":\"22\",\"DiscountedSellingPrice\":\"3\",\"Product\":{\"ItemId\":\"12\",\"Name\":\"Mask\"}}]}";

    @Test
    public void wishListShowsRowsAndRemovesOne() {
        backend.reply("GET", "/api/cart/getwishlist", WISHES);
        backend.reply("POST", "/api/cart/removefromwishlist", "{\"Success\":\"true\",\"Response\":\"Removed\"}");
        ShopHomeTabActivity shop = openShop();
        WishListFragment wishes = tab(shop, 2);
        ListView rows = wishes.getView().findViewById(R.id.list);
        // The list is filled from the reply rather than when the tab opens, so the count is read
        // only after an adapter appears.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(USER, backend.last("GET", "/api/cart/getwishlist").params().get("userid"));

        row(rows, 0).performClick();
        Intent product = next(shop);
        assertEquals(NewProductDetailActivty.class.getName(), product.getComponent().getClassName());
        assertEquals("11", product.getStringExtra("Id"));

        // Deleting goes through a confirmation: the OK press on the dialog is what sends the
        // request checked next.
        row(rows, 1).findViewById(R.id.realDelete).performClick();
        press(R.id.buttonOk);
        assertEquals("22", waitForRequest("POST", "/api/cart/removefromwishlist").params().get("cartId"));
        // The toast text is the Response field of the removal reply queued above.
        waitFor(() -> "Removed".equals(toast()));
    }

    @Test
    public void emptyWishListShowsTheMessage() {
        // Success false with no Data array is the empty case here.
        backend.reply("GET", "/api/cart/getwishlist", "{\"Success\":\"false\",\"Response\":\"\"}");
        WishListFragment wishes = tab(openShop(), 2);
        // Waiting for the request first makes the message check run after the reply is handled,
        // not against the layout's starting state.
        waitFor(() -> backend.last("GET", "/api/cart/getwishlist") != null);
        waitFor(() -> wishes.getView().findViewById(R.id.txtMessage).isShown());
    }
}
