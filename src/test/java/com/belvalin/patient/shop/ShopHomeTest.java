package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.activities.shopview.CategorydetailActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.fragments.CategoryFragment;
import com.belvalin.patient.fragments.ShopHomeFragment;

import org.junit.Test;

/** The shop's home tab (J169) and its categories tab (J170). */
public class ShopHomeTest extends ShopScreens {

    static final String ITEMS = "{\"Success\":\"true\",\"Data\":[{\"ItemId\":\"11\",\"Name\":\"Vitamin C\",\"MRP\":\"5\"},"
            + "{\"ItemId\":\"12\",\"Name\":\"Vitamin D\",\"MRP\":\"6\"}]}";

    @Test
    public void homeShowsTheCategoriesAndTheItemsOfTheFirst() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        backend.reply("GET", "/api/cart/getcart", "{\"Success\":\"true\",\"Response\":\"\",\"Data\":{\"List\":[{},{},{}]}}");
        ShopHomeTabActivity shop = openShop();
        ShopHomeFragment home = tab(shop, 0);
        GridView items = home.getView().findViewById(R.id.list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) home.getView().findViewById(R.id.listProduct)).getAdapter().getItemCount());
        assertEquals("3", backend.last("GET", "/api//item/getbycategory").params().get("categoryId"));
        // the header's cart badge counts the server cart's rows
        waitFor(() -> shop.findViewById(R.id.imgBadge).getVisibility() == View.VISIBLE);
        assertEquals("3", text(shop, R.id.txt_badge));

        row(items, 1).performClick();
        Intent detail = next(shop);
        assertEquals(NewProductDetailActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("Id"));
    }

    @Test
    public void homeShowsTheServersMessageWhenItemsFail() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", "{\"Success\":\"false\",\"Response\":\"Out of stock\"}");
        tab(openShop(), 0);
        waitFor(() -> "Out of stock".equals(toast()));
    }

    @Test
    public void categoryOpensItsItems() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        ShopHomeTabActivity shop = openShop();
        CategoryFragment categories = tab(shop, 1);
        GridView grid = categories.getView().findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Intent open = next(shop);
        assertEquals(CategorydetailActivity.class.getName(), open.getComponent().getClassName());

        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        CategorydetailActivity detail = start(CategorydetailActivity.class, open);
        assertEquals("Masks", text(detail, R.id.header_title));
        GridView items = detail.findViewById(R.id.list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("4", backend.last("GET", "/api//item/getbycategory").params().get("categoryId"));
    }

    @Test
    public void categoryWithoutItemsSaysSo() {
        backend.reply("GET", "/api//item/getbycategory", "{\"Success\":\"true\",\"Data\":[]}");
        Intent open = intent(CategorydetailActivity.class).putExtra("id", "4").putExtra("name", "Masks")
                .putExtra("response", "");
        CategorydetailActivity detail = start(CategorydetailActivity.class, open);
        String none = detail.getString(R.string.category_msg);
        waitFor(() -> none.equals(toast()));
        assertEquals(View.GONE, detail.findViewById(R.id.list).getVisibility());
    }
}
