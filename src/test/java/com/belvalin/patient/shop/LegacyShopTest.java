/*
 * Robolectric tests of the older shop screens, whose cart lives in the local MedienDB table rather
 * than on the server. Two static helpers read that table and put one fixed row into it. Tests use
 * them to seed a cart before starting CartActivity and to check what the product detail or an
 * order left behind. Server calls are answered with replies registered beforehand. Each test
 * checks the request parameters, a toast, the started intent or the rows shown, and starts any
 * screen reached by a tap by hand from its captured intent.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shop.CartActivity;
import com.belvalin.patient.activities.shop.InsuranceShopActivity;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.activities.shop.OrderDetailsActivity;
import com.belvalin.patient.activities.shop.OrderHistoryActivity;
import com.belvalin.patient.activities.shop.ProductActivity;
import com.belvalin.patient.activities.shop.ProductDetailActivty;
import com.belvalin.patient.activities.shop.ProductGalleryActivity;
import com.belvalin.patient.activities.shop.ShopPaymentActivity;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.models.OrderCartModel;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

/**
 * The older shop screens and their local-database cart: the cart and its order, the order
 * history, the product list with search, the product detail with cart, wish list,
 * rating and gallery.
 */
public class LegacyShopTest extends ShopScreens {

    /**
     * One product as a JSON array with price 200, discount 15, stock 4 and one image. Tests derive
     * other cases from it by string replacement, as the out-of-stock test does with the stock.
     */
    static final String DETAIL = "[{\"Id\":\"5\",\"Title\":\"Thermometer\",\"proprice\":\"200\",\"prodiscount\":\"15\","
            + "\"prostckquantity\":\"4\",\"Description\":\"Digital\",\"RatProductrating\":\"3\",\"HospitalName\":\"City Clinic\","
            + "\"DoctorName\":\"\",\"BusinessType\":\"Pharmacy\",\"VideoUrl\":\"null\",\"Status\":\"0\",\"proTerms\":\"null\","
            + "\"ProductImages\":[{\"Id\":\"1\",\"Url\":\"img/t1.png\"}]}]";

    /** The older product detail, with the shop (whose cart badge it updates) open behind it. */
    ProductDetailActivty openProduct(String reply) {
        openShop();
        // The same ProductDetails reply answers the request for any id. The wait on the name shows
        // that this reply has reached the screen.
        backend.reply("GET", "/api/Product/ProductDetails/", reply);
        ProductDetailActivty product = start(ProductDetailActivty.class, intent(ProductDetailActivty.class)
                .putExtra("Id", "5").putExtra("intent_from", "dishes").putExtra("Imageurl", "img/t1.png"));
        waitFor(() -> "Thermometer".equals(text(product, R.id.txtName)));
        return product;
    }

    @Test
    public void productDetailPutsTheProductInTheLocalCart() {
        ProductDetailActivty product = openProduct(DETAIL);
        // The detail request carries the user as PatientRecordId.
        assertEquals(USER, backend.last("GET", "/api/Product/ProductDetails/").params().get("PatientRecordId"));
        // The discounted price is 200 less 15 percent, 200 × 0.85 = 170, shown with two decimals
        // as $170.00. The stock count 4 is shown in txtCookTime.
        assertEquals("$170.00", text(product, R.id.txtPriceDisc));
        assertEquals("4", text(product, R.id.txtCookTime));

        click(product, R.id.relCart);
        // Adding writes one local row holding the item id 5 and discount 15, shows the success
        // toast and starts CartActivity.
        ArrayList<OrderCartModel> rows = cart(product);
        assertEquals(1, rows.size());
        assertEquals("5", rows.get(0).getmItemId());
        assertEquals("15", rows.get(0).getmDiscount());
        assertEquals(product.getString(R.string.success_cart), toast());
        assertEquals(CartActivity.class.getName(), next(product).getComponent().getClassName());

        // A second tap finds the item already in the cart: it shows alreadyincart and the table
        // still holds one row.
        click(product, R.id.relCart);
        assertEquals(product.getString(R.string.alreadyincart), toast());
        assertEquals(1, cart(product).size());
    }

    @Test
    public void outOfStockProductIsNotAdded() {
        // With stock 0 nothing is written to the table, and the toast names the product.
        ProductDetailActivty product = openProduct(DETAIL.replace("\"prostckquantity\":\"4\"", "\"prostckquantity\":\"0\""));
        click(product, R.id.relCart);
        assertEquals(0, cart(product).size());
        assertTrue(toast().contains("Thermometer"));
    }

    @Test
    public void productDetailWishesRatesAndShowsTheGallery() {
        backend.reply("POST", "/api/Product/WishlistAdd", "{\"Message\":\"Success\"}");
        backend.reply("POST", "/api/Product/AddDRating/", "{\"Message\":\"Success\"}");
        ProductDetailActivty product = openProduct(DETAIL);
        // The wish-list post sends the product id as CategoryId together with the user as
        // PatientRecordId.
        click(product, R.id.allFav);
        Map<String, String> wish = waitForRequest("POST", "/api/Product/WishlistAdd").form();
        assertEquals("5", wish.get("CategoryId"));
        assertEquals(USER, wish.get("PatientRecordId"));
        String wished = product.getString(R.string.wishlist_msg);
        waitFor(() -> wished.equals(toast()));

        ((RatingBar) product.findViewById(R.id.ratingBar1)).setRating(4);
        assertEquals("4.0", waitForRequest("POST", "/api/Product/AddDRating/").params().get("rating"));

        click(product, R.id.bannerimg);
        ProductGalleryActivity gallery = start(ProductGalleryActivity.class, next(product));
        // The gallery's web view loads the image's relative Url joined to a host base.
        assertEquals("https://media-host.example/img/t1.png",
                shadowOf((WebView) gallery.findViewById(R.id.bannerWeb)).getLastLoadedUrl());
    }

    @Test
    public void cartTapWithoutProductDetailsDoesNotCrash() {
        openShop();
        // An empty detail array means the screen has no product. Tapping cart and wish list must
        // then neither crash nor add a row.
        backend.reply("GET", "/api/Product/ProductDetails/", "[]");
        ProductDetailActivty product = start(ProductDetailActivty.class, intent(ProductDetailActivty.class)
                .putExtra("Id", "5").putExtra("intent_from", "dishes").putExtra("Imageurl", "img/t1.png"));
        waitForRequest("GET", "/api/Product/ProductDetails/");
        click(product, R.id.relCart);
        click(product, R.id.allFav);
        assertEquals(0, cart(product).size());
    }

    @Test
    public void loadMoreIsNotOfferedAgainAfterAnEmptyPage() {
        // Builds a full first page of 20 orders. The load-more link becomes visible only after
        // such a page.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"OrderDetailId\":\"").append(i)
                    .append("\",\"OrderDetailDate\":\"2026-12-01T10:00:00\",\"proprice\":\"340\",\"Itemname\":\"Thermometer\"}");
        }
        backend.reply("GET", "/api/Order/OrderDetails", page.append("]").toString());
        OrderHistoryActivity history = start(OrderHistoryActivity.class);
        waitFor(() -> history.findViewById(R.id.txtLoadMore).getVisibility() == View.VISIBLE);
        backend.reply("GET", "/api/Order/OrderDetails", "[]");
        click(history, R.id.txtLoadMore);
        // The next page is asked for with count 20, the number of rows already loaded; the first
        // load sends 0.
        assertEquals("20", waitForRequest("GET", "/api/Order/OrderDetails").params().get("count"));
        // After an empty page, load more is hidden, and the list keeps its 20 rows instead of
        // being cleared.
        assertEquals(View.GONE, history.findViewById(R.id.txtLoadMore).getVisibility());
        assertEquals(20, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
    }

    /**
     * Opens a fresh MedienDB on the screen's context and reads every cart row, so asserts see what
     * the screens wrote to the database rather than what a list shows.
     */
    static ArrayList<OrderCartModel> cart(android.app.Activity screen) {
        MedienDB db = new MedienDB(screen);
        db.open();
        return db.getAllCartItems();
    }

    static void putInCart(android.app.Activity screen) {
        MedienDB db = new MedienDB(screen);
        db.open();
        // Stores the one fixed row for item 5. Its values 2 and 170 multiply to the 340.00 that
        // CartActivity totals.
        db.addTocart("5", "Thermometer", "2", "200", "img/t1.png", "15", "170");
    }

    @Test
    public void localCartIsReachedFromTheHistoryAndTotalsItsRows() {
        // The local cart is reached in two hops: from the stand-alone cart screen to the history,
        // then from the history to CartActivity.
        ShopCartActivity shopCart = start(ShopCartActivity.class);
        click(shopCart, R.id.imgrightnext);
        OrderHistoryActivity history = start(OrderHistoryActivity.class, next(shopCart));
        putInCart(history);
        click(history, R.id.imgright);
        CartActivity cart = start(CartActivity.class, next(history));
        // The total carries two decimals and a trailing space, and Confirm is visible because the
        // cart has a row.
        assertEquals("$340.00 ", text(cart, R.id.txtAmount));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relConfirmOrder).getVisibility());
    }

    @Test
    public void localCartRefusesWithoutTheTermsAndSaysWhenEmpty() {
        // ShopCartActivity is started here only to supply a context for writing the row.
        putInCart(start(ShopCartActivity.class));
        CartActivity cart = start(CartActivity.class);
        ((CheckBox) cart.findViewById(R.id.chkTerm)).setChecked(false);
        click(cart, R.id.relConfirmOrder);
        assertEquals(cart.getString(R.string.shop_agreement), toast());
        // Refused because the terms box is unchecked: no screen is started.
        assertEquals(null, next(cart));

        // After the table is cleared, a new CartActivity shows cart_msg and hides Confirm.
        new MedienDB(cart).clearCartTable();
        CartActivity empty = start(CartActivity.class);
        assertEquals(empty.getString(R.string.cart_msg), toast());
        assertEquals(View.GONE, empty.findViewById(R.id.relConfirmOrder).getVisibility());
    }

    /** Confirming the local cart asks how to pay, then places the order. */
    @Test
    public void localCartOrderIsConfirmedAndPaid() throws Exception {
        backend.reply("POST", "/api/Order/ConfirmOrder", "{\"Message\":\"Order placed\",\"status\":\"1\",\"orderid\":\"77\"}");
        putInCart(start(ShopCartActivity.class));
        CartActivity cart = start(CartActivity.class);
        click(cart, R.id.relConfirmOrder);
        // buttonMedical picks insurance payment. The order posts with PaymentType Insurance and
        // the cart rows as a JSON array in OrderDetail.
        press(R.id.buttonMedical);
        Map<String, String> sent = waitForRequest("POST", "/api/Order/ConfirmOrder").form();
        assertEquals(USER, sent.get("UserId"));
        assertEquals("Insurance", sent.get("PaymentType"));
        assertEquals("5", new JSONArray(sent.get("OrderDetail")).getJSONObject(0).getString("ProductId"));
        waitFor(cart::isFinishing);
        Intent pay = next(cart);
        assertEquals(InsuranceShopActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("77", pay.getStringExtra("orderID"));
        // Once the order is placed, the screen opens the insurance payment with orderid 77 from
        // the reply as orderID and the local cart is emptied.
        assertEquals(0, cart(cart).size());

        // The cart is refilled and confirmed again, this time with buttonOk, which must lead to
        // the card payment screen.
        putInCart(cart);
        CartActivity cash = start(CartActivity.class);
        click(cash, R.id.relConfirmOrder);
        press(R.id.buttonOk);
        waitFor(cash::isFinishing);
        assertEquals(ShopPaymentActivity.class.getName(), next(cash).getComponent().getClassName());
    }

    @Test
    public void orderHistoryListsTheUsersOrders() {
        backend.reply("GET", "/api/Order/OrderDetails", "[{\"OrderDetailId\":\"31\",\"OrderDetailDate\":\"2026-12-01T10:00:00\","
                + "\"OrderDetailStatusName\":\"Delivered\",\"OrderDetailCount\":\"2.0\",\"proprice\":\"340\",\"Itemname\":\"Thermometer\"}]");
        OrderHistoryActivity history = start(OrderHistoryActivity.class);
        // The first page asks with count 0 and the user as userid.
        assertEquals("0", waitForRequest("GET", "/api/Order/OrderDetails").params().get("count"));
        assertEquals(USER, backend.last("GET", "/api/Order/OrderDetails").params().get("userid"));
        ListView orders = history.findViewById(R.id.list);
        waitFor(() -> orders.getAdapter() != null);
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("Thermometer", ((TextView) row.findViewById(R.id.itemtxt)).getText().toString());
        // A row shows the price with a dollar sign and a trailing space, and the date reformatted
        // as day, short month and year.
        assertEquals("$340 ", ((TextView) row.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals("01 Dec 2026", ((TextView) row.findViewById(R.id.txtDateTime)).getText().toString());
        // Tapping a row opens the order detail with that row's OrderDetailId as the Id extra.
        row.performClick();
        Intent detail = next(history);
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("Id"));
    }

    @Test
    public void anEmptyOrderHistorySaysSo() {
        backend.reply("GET", "/api/Order/OrderDetails", "[]");
        OrderHistoryActivity history = start(OrderHistoryActivity.class);
        String none = history.getString(R.string.nodata_found);
        waitFor(() -> none.equals(toast()));
    }

    @Test
    public void productListShowsItemsSearchesAndOpensOne() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api/Product/Product/", "[{\"Id\":\"5\",\"Title\":\"Thermometer\",\"proprice\":\"200\"},"
                + "{\"Id\":\"6\",\"Title\":\"Bandage\",\"proprice\":\"3\"}]");
        ShopCartActivity shopCart = start(ShopCartActivity.class);
        putInCart(shopCart);
        click(shopCart, R.id.imgright);
        ProductActivity products = start(ProductActivity.class, next(shopCart));
        GridView grid = products.findViewById(R.id.list);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // The badge counts the one row seeded into the local cart.
        assertEquals("1", text(products, R.id.txt_badge));
        assertEquals(2, ((HorizontalListView) products.findViewById(R.id.category_lay)).getAdapter().getCount());
        // The product list is requested with ProductId 3, and the search below sends the same 3 as
        // CategoryId, so the search stays within the category the list opened with.
        assertEquals("3", backend.last("GET", "/api/Product/Product/").params().get("ProductId"));

        backend.reply("GET", "/api/Product/SearchProduct", "[{\"Id\":\"6\",\"Title\":\"Bandage\",\"proprice\":\"3\"}]");
        type(products, R.id.edtSearch, "band");
        click(products, R.id.imgSearch);
        Map<String, String> search = waitForRequest("GET", "/api/Product/SearchProduct").params();
        assertEquals("band", search.get("Search"));
        assertEquals("3", search.get("CategoryId"));
        // The search result replaces the grid content, leaving the single matching product.
        waitFor(() -> grid.getAdapter().getCount() == 1);

        // Opening a product from the grid goes to the newer detail screen, passing the product id
        // as Id.
        row(grid, 0).performClick();
        Intent open = next(products);
        assertEquals(NewProductDetailActivty.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("Id"));
    }

    @Test
    public void searchWithoutResultsShowsThePlaceholder() {
        backend.reply("GET", "/api/Product/getlist", CATEGORIES);
        backend.reply("GET", "/api/Product/Product/", "[{\"Id\":\"5\",\"Title\":\"Thermometer\",\"proprice\":\"200\"}]");
        // The search reply is empty, which must make the placeholder relNotImg visible.
        backend.reply("GET", "/api/Product/SearchProduct", "[]");
        ProductActivity products = start(ProductActivity.class);
        waitFor(() -> ((GridView) products.findViewById(R.id.list)).getAdapter() != null);
        settle();
        type(products, R.id.edtSearch, "zzz");
        click(products, R.id.imgSearch);
        waitFor(() -> products.findViewById(R.id.relNotImg).getVisibility() == View.VISIBLE);
    }
}
