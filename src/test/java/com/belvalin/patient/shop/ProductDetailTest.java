/*
 * Exercises the product detail screen. openProduct queues the item reply for product 11, starts
 * the screen and waits for the name. Each test then works one control and checks the request sent,
 * the intent started or the toast shown. PRODUCT is the base reply, and tests vary it with
 * String.replace on exact key-value text such as InWishlist and Rating. The two failure tests
 * start the screen without openProduct, because its wait for the name would never pass on a
 * Success false reply.
 */
package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shop.ImageDetailsActivity;
import com.belvalin.patient.activities.shop.NewProductDetailActivty;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.activities.webviews.ShopVideo;

import org.junit.Test;

import java.util.Map;

/** A product of the shop: shown, its video, rated, wished, put in the cart. */
public class ProductDetailTest extends ShopScreens {

    /**
     * DiscountedSellingPrice 8 and DiscountPercent 20.0 feed the price and offer texts. The two
     * Images feed the gallery pager, VideoUrl feeds the video screen, and InWishlist and Rating
     * drive the wish and rating tests.
     */
    static final String PRODUCT = "{\"Success\":\"true\",\"Response\":\"\",\"Data\":{\"ItemId\":\"11\",\"Name\":\"Vitamin C\","
            + "\"MRP\":\"10\",\"SellingPrice\":\"10\",\"DiscountedSellingPrice\":\"8\",\"DiscountPercent\":\"20.0\","
            + "\"Rating\":\"3\",\"InWishlist\":\"false\",\"VideoUrl\":\"https://video.example/c.mp4\",\"OverView\":\"Tablets\","
            + "\"Code\":\"VC1\",\"CreatedBy\":\"Pharmacy\",\"Brand\":\"Acme\",\"Images\":[\"img/c1.png\",\"img/c2.png\"]}}";

    /**
     * The item id is part of the request path, and the same 11 goes in the Id extra.
     */
    NewProductDetailActivty openProduct(String reply) {
        backend.reply("GET", "/api/item/get/11", reply);
        NewProductDetailActivty product = start(NewProductDetailActivty.class,
                intent(NewProductDetailActivty.class).putExtra("Id", "11").putExtra("intent_from", "dishes"));
        // The name appearing is the sign that the reply has been bound to the screen.
        waitFor(() -> "Vitamin C".equals(text(product, R.id.txtName)));
        return product;
    }

    @Test
    public void productShowsItsDetailsImagesAndShares() {
        NewProductDetailActivty product = openProduct(PRODUCT);
        // The item request also carries the signed-in user as userid.
        assertEquals(USER, backend.last("GET", "/api/item/get/11").params().get("userid"));
        // The shown price is DiscountedSellingPrice 8, not MRP 10.
        assertEquals("$8", text(product, R.id.txtPriceDisc));
        // DiscountPercent 20.0 is shown as a whole 20 inside the exact spaced brackets asserted.
        assertEquals(" ( 20 % Off )", text(product, R.id.txtOffers));

        // Tapping the banner opens the image gallery with the product's images.
        click(product, R.id.bannerimg);
        Intent gallery = next(product);
        assertEquals(ImageDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        ImageDetailsActivity images = start(ImageDetailsActivity.class, gallery);
        // One pager page for each of the two Images.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) images.findViewById(R.id.view_pager)).getAdapter().getCount());

        // the banner's picture is shared (the stand-in has no pictures: one is put in as loaded)
        ((ImageView) product.findViewById(R.id.bannerimg)).setImageResource(R.drawable.default_image);
        // Share needs a picture on the banner, which the line above supplies.
        click(product, R.id.allShare);
        Intent chooser = next(product);
        // What gets started is a chooser. The actual send intent is inside it as EXTRA_INTENT,
        // with the name in its text and the banner picture as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Vitamin C"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void videoPlaysInTheVideoScreen() {
        NewProductDetailActivty product = openProduct(PRODUCT);
        click(product, R.id.relVideo);
        Intent video = next(product);
        assertEquals(ShopVideo.class.getName(), video.getComponent().getClassName());
        ShopVideo player = start(ShopVideo.class, video);
        // The player's WebView loads VideoUrl unchanged.
        assertEquals("https://video.example/c.mp4", shadowOf((android.webkit.WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void ratingIsSent() {
        backend.reply("POST", "/api/item/addrating", "{\"Success\":\"true\",\"Response\":\"Thanks\"}");
        NewProductDetailActivty product = openProduct(PRODUCT);
        ((RatingBar) product.findViewById(R.id.ratingBar1)).setRating(4);
        // Setting the bar's rating is enough to send it, with no button. star is the float 4 as
        // text, "4.0".
        Map<String, String> sent = waitForRequest("POST", "/api/item/addrating").params();
        assertEquals("4.0", sent.get("star"));
        assertEquals("11", sent.get("productId"));
        waitFor(() -> "Thanks".equals(toast()));
    }

    @Test
    public void wishListAddsOnlyOnce() {
        backend.reply("POST", "/api/cart/addtowishlist", "{\"Success\":\"true\",\"Response\":\"Added\"}");
        NewProductDetailActivty product = openProduct(PRODUCT);
        click(product, R.id.allFav);
        // The wishlist call sends a form body, so it is read with form() rather than params().
        Map<String, String> sent = waitForRequest("POST", "/api/cart/addtowishlist").form();
        assertEquals("11", sent.get("ProductId"));
        assertEquals(USER, sent.get("UserId"));
        waitFor(() -> "Added".equals(toast()));

        // The same product reopened with InWishlist true.
        NewProductDetailActivty wished = openProduct(PRODUCT.replace("\"InWishlist\":\"false\"", "\"InWishlist\":\"true\""));
        click(wished, R.id.allFav);
        // Tapping the heart on an already wished product must show already_wish at once, with no
        // wait.
        assertEquals(wished.getString(R.string.already_wish), toast());
    }

    @Test
    public void addToCartSendsTheQuantityAndOpensTheCart() {
        backend.reply("POST", "/api/cart/addtocart", "{\"Success\":\"true\",\"Response\":\"Added to cart\",\"Id\":\"5\"}");
        NewProductDetailActivty product = openProduct(PRODUCT);
        // Each plus tap raises the quantity by one.
        click(product, R.id.imgPlus);
        click(product, R.id.imgPlus);
        click(product, R.id.relCart);
        Map<String, String> sent = waitForRequest("POST", "/api/cart/addtocart").form();
        // Two taps from a starting quantity of 1 give 3.
        assertEquals("3", sent.get("Quantity"));
        assertEquals("11", sent.get("ProductId"));
        // The cart opens only after the add-to-cart reply, so the test waits for an intent before
        // reading it.
        waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals(ShopCartActivity.class.getName(), next(product).getComponent().getClassName());
    }

    @Test
    public void unratedProductCanStillBePutInTheCart() {
        backend.reply("POST", "/api/cart/addtocart", "{\"Success\":\"true\",\"Response\":\"Added to cart\"}");
        // A null Rating must not stop the screen from loading or the cart from working.
        NewProductDetailActivty product = openProduct(PRODUCT.replace("\"Rating\":\"3\"", "\"Rating\":null"));
        click(product, R.id.relCart);
        assertEquals("11", waitForRequest("POST", "/api/cart/addtocart").form().get("ProductId"));
    }

    @Test
    public void shareWithoutAProductDoesNothing() {
        // A failed item reply, so no product is ever bound.
        backend.reply("GET", "/api/item/get/11", "{\"Success\":\"false\",\"Response\":\"No such item\"}");
        NewProductDetailActivty product = start(NewProductDetailActivty.class, intent(NewProductDetailActivty.class).putExtra("Id", "11"));
        waitFor(() -> "No such item".equals(toast()));
        click(product, R.id.allShare);
        // With no product loaded, share starts nothing, so next() finds no intent.
        assertEquals(null, next(product));
    }

    @Test
    public void failedProductShowsTheServersMessage() {
        backend.reply("GET", "/api/item/get/11", "{\"Success\":\"false\",\"Response\":\"No such item\"}");
        start(NewProductDetailActivty.class, intent(NewProductDetailActivty.class).putExtra("Id", "11"));
        // The server's Response text is what the toast shows.
        waitFor(() -> "No such item".equals(toast()));
    }
}
