/*
 * Checks the shop's home and categories tabs and the category detail screen. Categories come from
 * the product list endpoint (CATEGORIES has ids 3 and 4), and items come from the by-category
 * endpoint. That endpoint's path has a doubled slash, which every queued reply must match. The
 * paging tests build a full first page of 20 with items(n), tap load more, and check that an empty
 * or Data-less next page leaves the 20 shown. Another test checks that picking a second category
 * while a page is still loading ends with only that category's items.
 */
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

/** The shop's home tab and its categories tab. */
public class ShopHomeTest extends ShopScreens {

    /**
     * Two items with ids 11 and 12, so position 1 is 12.
     */
    static final String ITEMS = "{\"Success\":\"true\",\"Data\":[{\"ItemId\":\"11\",\"Name\":\"Vitamin C\",\"MRP\":\"5\"},"
            + "{\"ItemId\":\"12\",\"Name\":\"Vitamin D\",\"MRP\":\"6\"}]}";

    @Test
    public void homeShowsTheCategoriesAndTheItemsOfTheFirst() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        // Three empty rows. The header badge counts rows, not their contents.
        backend.reply("GET", "/api/cart/getcart", "{\"Success\":\"true\",\"Response\":\"\",\"Data\":{\"List\":[{},{},{}]}}");
        ShopHomeTabActivity shop = openShop();
        ShopHomeFragment home = tab(shop, 0);
        GridView items = home.getView().findViewById(R.id.list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        // Both CATEGORIES entries appear in the category strip.
        assertEquals(2, ((RecyclerView) home.getView().findViewById(R.id.listProduct)).getAdapter().getItemCount());
        // The home tab loads items for the first category, id 3.
        assertEquals("3", backend.last("GET", "/api//item/getbycategory").params().get("categoryId"));
        // the header's cart badge counts the server cart's rows
        waitFor(() -> shop.findViewById(R.id.imgBadge).getVisibility() == View.VISIBLE);
        // Three cart rows give badge text "3".
        assertEquals("3", text(shop, R.id.txt_badge));

        // The second row, ItemId 12, is passed to the detail screen as the Id extra.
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
        // A failed item reply toasts the server's Response text.
        waitFor(() -> "Out of stock".equals(toast()));
    }

    /** A page of n items, as the item list by category returns it. */
    static String items(int n) {
        // Builds a reply page. For example, items(2) gives ItemIds 100 and 101 named "Item 0" and
        // "Item 1".
        StringBuilder page = new StringBuilder("{\"Success\":\"true\",\"Data\":[");
        for (int i = 0; i < n; i++) {
            // A comma goes before every entry except the first, keeping the array valid JSON.
            page.append(i == 0 ? "" : ",").append("{\"ItemId\":\"").append(100 + i).append("\",\"Name\":\"Item ").append(i).append("\"}");
        }
        return page.append("]}").toString();
    }

    /** The home tab with a first full page of 20 items of the first category. */
    ShopHomeFragment homeWithAFullPage() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        // Twenty items count here as a full page, the case where load more is offered.
        backend.reply("GET", "/api//item/getbycategory", items(20));
        ShopHomeFragment home = tab(openShop(), 0);
        GridView grid = home.getView().findViewById(R.id.list);
        // Waiting for a count of 20, not just an adapter, makes sure the whole first page is
        // bound.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
        // After a full page the load more control is shown.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.txtLoadMore).getVisibility());
        return home;
    }

    /** Load more after a full page gets `reply`: the category's message shows and the 20 items stay. */
    void nextPageKeepsTheItemsShown(String reply) {
        ShopHomeFragment home = homeWithAFullPage();
        GridView grid = home.getView().findViewById(R.id.list);
        // Queued before the tap so the next-page request gets this reply.
        backend.reply("GET", "/api//item/getbycategory", reply);
        home.getView().findViewById(R.id.txtLoadMore).performClick();
        // The next-page request sends count 20, the number already loaded. Seeing it confirms load
        // more fired.
        waitFor(() -> "20".equals(backend.last("GET", "/api//item/getbycategory").params().get("count")));
        String none = home.getString(R.string.category_msg);
        waitFor(() -> none.equals(toast()));
        // Neither an empty nor an unreadable next page may hide the grid or drop the 20 items.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(20, grid.getAdapter().getCount());
    }

    @Test
    public void anEmptyNextPageKeepsTheItemsShown() {
        // Data is present but empty.
        nextPageKeepsTheItemsShown("{\"Success\":\"true\",\"Data\":[]}");
    }

    @Test
    public void anUnreadableNextPageKeepsTheItemsShown() {
        // The Data key is missing altogether.
        nextPageKeepsTheItemsShown("{\"Success\":\"true\"}");
    }

    @Test
    public void anotherCategoryShowsOnlyItsOwnItems() {
        ShopHomeFragment home = homeWithAFullPage();
        GridView grid = home.getView().findViewById(R.id.list);
        RecyclerView categories = home.getView().findViewById(R.id.listProduct);
        // This one reply answers both the paging request and the category request.
        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        // Counting requests before the taps lets the wait below see both new ones go out.
        int before = backend.requests().size();
        // the next page of the first category is still on its way when the second is picked
        home.getView().findViewById(R.id.txtLoadMore).performClick();
        // Position 1 of the category strip is Masks, id 4.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until both the paging request and the category request have gone out.
        waitFor(() -> backend.requests().size() >= before + 2);
        // Lets the remaining replies bind before counting.
        settle();
        // Only ITEMS' 2 remain, with nothing from the earlier page added.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void categoryOpensItsItems() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        ShopHomeTabActivity shop = openShop();
        // Tab 1 of the shop is the categories fragment.
        CategoryFragment categories = tab(shop, 1);
        GridView grid = categories.getView().findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Picks Masks, at position 1 of CATEGORIES.
        grid.performItemClick(null, 1, 0);
        Intent open = next(shop);
        assertEquals(CategorydetailActivity.class.getName(), open.getComponent().getClassName());

        backend.reply("GET", "/api//item/getbycategory", ITEMS);
        CategorydetailActivity detail = start(CategorydetailActivity.class, open);
        // The header shows the category name passed from the picked entry.
        assertEquals("Masks", text(detail, R.id.header_title));
        GridView items = detail.findViewById(R.id.list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        // Items are requested for Masks, id 4.
        assertEquals("4", backend.last("GET", "/api//item/getbycategory").params().get("categoryId"));
    }

    @Test
    public void categoryWithoutItemsSaysSo() {
        backend.reply("GET", "/api//item/getbycategory", "{\"Success\":\"true\",\"Data\":[]}");
        // The extras a category tap passes: id, name and a response text, here left empty.
        Intent open = intent(CategorydetailActivity.class).putExtra("id", "4").putExtra("name", "Masks")
                .putExtra("response", "");
        CategorydetailActivity detail = start(CategorydetailActivity.class, open);
        String none = detail.getString(R.string.category_msg);
        waitFor(() -> none.equals(toast()));
        // With no items the grid is hidden entirely.
        assertEquals(View.GONE, detail.findViewById(R.id.list).getVisibility());
    }
}
