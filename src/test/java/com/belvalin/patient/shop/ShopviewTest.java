/*
 * Each test starts one screen by class with start(), queues the replies it loads first, and checks
 * counts, request parameters or the next intent. Fixtures are shared with the other shop tests:
 * ShopHomeTest.ITEMS, OrdersTest.ORDERS and LegacyShopTest.DETAIL. The address test uses no
 * backend. It saves through the form, then checks the stored preference and a fresh screen's
 * prefilled field.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.ViewPagerActivity;
import com.belvalin.patient.activities.shopview.AddressSaveShopActivity;
import com.belvalin.patient.activities.shopview.CategoryActivity;
import com.belvalin.patient.activities.shopview.CategorydetailActivity;
import com.belvalin.patient.activities.shopview.OrderHistoryActivity;
import com.belvalin.patient.activities.shopview.ShopDetailActivty;
import com.belvalin.patient.activities.shopview.ShopHomeActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;

/**
 * Screens that nothing in the code starts, started as Android would by their manifest entries:
 * the shop home, categories, orders and address screens of the shopview variant, and the
 * older product pager screens.
 */
public class ShopviewTest extends ShopScreens {

    @Test
    public void shopHomeShowsTheFirstCategorysItems() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", ShopHomeTest.ITEMS);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        GridView items = home.findViewById(R.id.list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        // Like the home tab, this screen loads items for the first category, id 3.
        assertEquals("3", backend.last("GET", "/api//item/getbycategory").params().get("categoryId"));
    }

    @Test
    public void categoriesOpenACategory() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        CategoryActivity categories = start(CategoryActivity.class);
        GridView grid = categories.findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 is Vitamins. Its id 3 goes in the lowercase "id" extra, unlike the "Id" the
        // product screens use.
        grid.performItemClick(null, 0, 0);
        Intent open = next(categories);
        assertEquals(CategorydetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
    }

    @Test
    public void ordersListTheUsersOrders() {
        backend.reply("GET", "/api/checkout/getorders", OrdersTest.ORDERS);
        OrderHistoryActivity orders = start(OrderHistoryActivity.class);
        ListView rows = orders.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // The orders request is keyed by the signed-in USER as patientid.
        assertEquals(USER, backend.last("GET", "/api/checkout/getorders").params().get("patientid"));
    }

    @Test
    public void addressIsSavedForTheNextOrder() {
        AddressSaveShopActivity address = start(AddressSaveShopActivity.class);
        type(address, R.id.edtAddress1, "1 Main St");
        type(address, R.id.edtZipcode, "62701");
        // Submitting a filled address finishes the screen at once, with no request involved.
        click(address, R.id.btnSubmit);
        assertTrue(address.isFinishing());
        // The first address line is kept in preferences under shopAddress1.
        assertEquals("1 Main St", PrefernceManager.getInsuranceData(address, "shopAddress1"));
        // A fresh screen prefills the saved zip code, showing the data persists between screens.
        AddressSaveShopActivity again = start(AddressSaveShopActivity.class);
        assertEquals("62701", text(again, R.id.edtZipcode));
    }

    @Test
    public void shopDetailPagesThroughTheProductsImages() {
        // Swaps DETAIL's one-image array for a two-image one by exact text, so the fixture's array
        // text must match.
        backend.reply("GET", "/api/Product/ProductDetails/", LegacyShopTest.DETAIL.replace(
                "[{\"Id\":\"1\",\"Url\":\"img/t1.png\"}]", "[{\"Id\":\"1\",\"Url\":\"img/t1.png\"},{\"Id\":\"2\",\"Url\":\"img/t2.png\"}]"));
        ShopDetailActivty detail = start(ShopDetailActivty.class, intent(ShopDetailActivty.class).putExtra("Id", "5"));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // One dot is drawn for each image page.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    @Test
    public void viewPagerShowsItsThreePages() {
        ViewPagerActivity pages = start(ViewPagerActivity.class);
        // This screen has three fixed pages and needs no backend reply.
        assertEquals(3, ((ViewPager) pages.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
