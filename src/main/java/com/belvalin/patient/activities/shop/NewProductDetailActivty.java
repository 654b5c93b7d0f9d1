/*
 * Shows one shop product's details and lets the user rate it, add it to the wishlist or cart, and
 * share it. onCreate reads the product id, binds the views and calls getDetailApi. A successful
 * response runs parseJSON, which fills productlistModel and imageArry, and then setValues, which
 * fills the screen and attaches most click listeners. The rating, wishlist and cart actions each
 * post to the shop API and report the server's Response text in a toast. The imageflag field is
 * shared between the banner image loader and shareViaKit: it decides whether a share carries the
 * banner picture or only text.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.shopview.ShopCartActivity;
import com.belvalin.patient.activities.webviews.ShopVideo;
import com.belvalin.patient.adapters.ProductHorizontalAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.NewProductlistModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductDetailActivty extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private EditText edtInstitutions;
    private TextView txtName,txtName1, txtPrice, txtOffers,txtPriceDisc, txtCode, brandname, txtDescription,txtDescription1;
    private String mProductId;
    private EditText edtQty;
    private RelativeLayout relVideo,imgDiscountIcon;
    private HorizontalListView proList;
    private RelativeLayout relCart, relBrand;
    ImageView allFav, bannerimg;
    private Activity mActivity;
    private NewProductlistModel productlistModel;
    private ImageView allShare;
    private RatingBar ratingBar1;
    private float new_ratingvalue, curr_ratingValue;
    private TextView txtReadMore,txtDisount,txtDisountLabel;
    /**
     * "0" while the short description is visible and "1" while the full one is; the Read more
     * listener flips it.
     */
    String decFlag = "0";
    private ImageView btn_plus, btn_minus,imgMinus,imgPlus;
    /**
     * Image paths from the detail response, in server order. Each one is later prefixed with the
     * image host before it is loaded.
     */
    private ArrayList<String> imageArry;
    /**
     * Index of the gallery image last shown in the banner. The banner click passes it on so the
     * full-screen view opens at that image.
     */
    public int galposition = 0;
    public String pos = "0";
    /**
     * "0" means the banner holds a loaded product image. "1" means it shows the default image,
     * either because there are no images or because loading failed. shareViaKit attaches the
     * picture only while this is "0".
     */
    private String imageflag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetailsview);
        // Saved as the context for toasts, intents and callbacks in the listeners and response
        // handlers below.
        mActivity = this;
        getIntentData();
        initialiseUI();
        setActionBar();
        // Created before getDetailApi because parseJSON appends to this list inside the response
        // callback.
        imageArry = new ArrayList<>();
        if (Utils.checkInternetConnection(mActivity)) {
            getDetailApi();
        } else {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
    }


    public void getDetailApi() {
        // The product id and the signed-in user id both go in the query string. The user id lets
        // the response report InWishlist for this user.
        String url = "https://shop-api.example/api/item/get/" + mProductId + "?userid=" + PrefernceManager.getSignUpUserId(mActivity);
        new InternetManager(url).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is compared as the string "true". If the key is missing, getString
                    // throws and the catch below shows the failure toast.
                    if (obj.getString("Success").equals("true")) {
                        parseJSON(result);
                        setValues();
                    } else {
                        String Response = obj.getString("Response");
                        Toast.makeText(mActivity, Response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    System.out.println("412016   1" + e.toString());
                    Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies fields from the response's Data object into a new productlistModel. optString gives
     * "" for a missing key and "null" for a JSON null, which is why setValues checks for the
     * literal string "null".
     */
    public void parseJSON(String json) {
        try {
            JSONObject object1 = new JSONObject(json);
            JSONObject object = object1.getJSONObject("Data");
            productlistModel = new NewProductlistModel();
            productlistModel.setmItemId(object.optString("ItemId"));
            productlistModel.setmName(object.optString("Name"));

            // MRP alone passes through Utils.priceRound before it is stored. The other price
            // fields are kept exactly as the server sends them.
            String MRP = Utils.priceRound(object.optString("MRP"));
            productlistModel.setmMRP(MRP);
            productlistModel.setmSellingPrice(object.optString("SellingPrice"));
            productlistModel.setmDiscountPercent(object.optString("DiscountPercent"));
            productlistModel.setmVideoUrl((object.optString("VideoUrl")));
            productlistModel.setmCode(object.optString("Code"));
            productlistModel.setmOverView(object.optString("OverView"));
            productlistModel.setmRating(object.optString("Rating"));
            productlistModel.setmCreatedBy((object.optString("CreatedBy")));
            productlistModel.setmDiscountedSellingPrice(object.optString("DiscountedSellingPrice"));
            productlistModel.setmInWishList((object.optString("InWishlist")));
            // replace removes every occurrence of "null" from the brand text, so a JSON-null brand
            // becomes "".
            productlistModel.setmBrand((object.optString("Brand")).replace("null", ""));

            // A missing Images array throws here. The catch below only logs it, and the fields
            // already set on productlistModel stay in place.
            JSONArray mImagesArr = object.getJSONArray("Images");
            for (int j = 0; j < mImagesArr.length(); j++) {
                String mJsonImages = mImagesArr.get(j).toString();
                imageArry.add(mJsonImages);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("412016   2" + e.toString());
        }
    }

    /**
     * Must run after parseJSON, because every value shown comes from productlistModel and
     * imageArry.
     */
    public void setValues() {

        txtName.setText(productlistModel.getmName());
        txtName1.setText(productlistModel.getmName());
        brandname.setText(productlistModel.getmBrand());
        // parseJSON strips "null", so a missing brand arrives here empty
        if (productlistModel.getmBrand().equalsIgnoreCase("null") || productlistModel.getmBrand().isEmpty()) {
            relBrand.setVisibility(View.GONE);
        }
        // txtPrice holds the selling price struck through, and txtPriceDisc holds the discounted
        // price. A "$" is added to the front of both.
        txtPrice.setText("$" + productlistModel.getmSellingPrice());
        txtPriceDisc.setText("$" + productlistModel.getmDiscountedSellingPrice());

        txtPrice.setPaintFlags(txtPrice.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);

        // This is an exact string match, so only "0.0" counts as no discount: the struck-through
        // price is hidden and the offer text is left blank. A value of "15.0" loses its ".0" and
        // reads " ( 15 % Off )".
        if(productlistModel.getmDiscountPercent().equals("0.0")) {
            txtOffers.setText("   ");
            txtPrice.setVisibility(View.GONE);
        }else {
            txtOffers.setText(" ( " + productlistModel.getmDiscountPercent().replace(".0", "") + " % Off )");
        }

        // The same "0.0" test hides the discount badge and label. Otherwise the badge shows the
        // percent, for example "15.0" becomes "15 %".
        if(productlistModel.getmDiscountPercent().equals("0.0")) {
            imgDiscountIcon.setVisibility(View.GONE);
            txtDisount.setVisibility(View.GONE);
        }else {
            txtDisount.setText((productlistModel.getmDiscountPercent().replace(".0", "")) + " %");
            imgDiscountIcon.setVisibility(View.VISIBLE);
        }


        txtCode.setText(getResources().getString(R.string.productcode) + " " + productlistModel.getmCode());
        // Minus starts hidden, and each button hides itself at its limit: minus at 1 and plus at
        // 10. Using only the buttons therefore keeps the quantity between 1 and 10. For example,
        // from 2 a minus tap sets 1, hides minus and shows plus.
        btn_minus.setVisibility(View.GONE);
        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = (Integer.parseInt(edtQty.getText().toString())) - 1;
                edtQty.setText(String.valueOf(value));
                if (String.valueOf(value).equals("1")) {
                    btn_minus.setVisibility(View.GONE);
                }

                btn_plus.setVisibility(View.VISIBLE);
            }
        });
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = (Integer.parseInt(edtQty.getText().toString())) + 1;
                edtQty.setText(String.valueOf(value));
                if (String.valueOf(value).equals("10")) {
                    btn_plus.setVisibility(View.GONE);
                }

                btn_minus.setVisibility(View.VISIBLE);
            }
        });

        // The offered-by line is shown for any value except the literal "null", including an empty
        // string.
        if (!productlistModel.getmCreatedBy().equalsIgnoreCase("null")) {
            edtInstitutions.setVisibility(View.VISIBLE);
            edtInstitutions.setText(getResources().getString(R.string.offeredby) + " " + productlistModel.getmCreatedBy());
        } else {
            edtInstitutions.setVisibility(View.GONE);
        }

        // Read more appears only when the overview is at least 120 characters long. txtDescription
        // and txtDescription1 hold the same text, and the toggle swaps which of the two is
        // visible.
        if (productlistModel.getmOverView().length() >= 120) {
            txtReadMore.setVisibility(View.VISIBLE);
        }else{
            txtReadMore.setVisibility(View.GONE);
        }

        txtReadMore.setPaintFlags(txtReadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (decFlag.equals("0")) {
                    decFlag = "1";
                    txtDescription1.setVisibility(View.VISIBLE);
                    txtDescription.setVisibility(View.GONE);
                    txtReadMore.setText(getString(R.string.read_less));
                } else {
                    decFlag = "0";
                    txtDescription.setVisibility(View.VISIBLE);
                    txtDescription1.setVisibility(View.GONE);
                    txtReadMore.setText(getString(R.string.read_more));
                }
            }
        });
        txtDescription.setText(productlistModel.getmOverView());
        txtDescription.setLineSpacing(0, 1.5f);

        txtDescription1.setText(productlistModel.getmOverView());
        txtDescription1.setLineSpacing(0, 1.5f);
        // Only the literal string "null" hides the video row. Tapping the row opens ShopVideo with
        // the video URL.
        if (!productlistModel.getmVideoUrl().equalsIgnoreCase("null")) {
            relVideo.setVisibility(View.VISIBLE);
        } else {
            relVideo.setVisibility(View.GONE);
        }

        relVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShopVideo.class);
                intent.putExtra("mTitle", "0");
                intent.putExtra("url", productlistModel.getmVideoUrl());
                mActivity.startActivity(intent);
            }
        });
        if (productlistModel.getmInWishList().equals("true")) {
            allFav.setBackgroundResource(R.drawable.shop_wishlist_select);
        } else {
            allFav.setBackgroundResource(R.drawable.shop_wishlist);
        }
        // A missing or non-numeric Rating is shown as zero stars, so the setup below (rating,
        // wishlist, cart and gallery listeners) still runs.
        try {
            curr_ratingValue = Float.parseFloat(productlistModel.getmRating());
        } catch (NumberFormatException e) {
            curr_ratingValue = 0;
        }
        // The stored rating is applied before the change listener is attached, so setting it here
        // does not post a rating back to the server.
        ratingBar1.setRating(curr_ratingValue);
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Each change the user makes is posted as a float string, for example 4 stars is
                // sent as "4.0".
                new_ratingvalue = ratingBar.getRating();
                String rating_value = Float.toString(new_ratingvalue);

                if (Utils.checkInternetConnection(mActivity)) {
                    addRatingAPI(mProductId, PrefernceManager.getSignUpUserId(mActivity), rating_value);
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
                }

            }

        });

        allFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the product's wishlist flag, which addWishlistAPI also sets after a
                // successful add.
                if (productlistModel.getmInWishList().equals("true")) {
                    Toast.makeText(mActivity,getString(R.string.already_wish), Toast.LENGTH_LONG).show();
                } else {
                    addWishlistAPI(productlistModel.getmItemId(), PrefernceManager.getSignUpUserId(mActivity));
                }

            }
        });

        relCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConnection(mActivity)) {
                    // The cart request sends whatever quantity edtQty shows at the moment of the
                    // tap.
                    addToCart(productlistModel.getmItemId(), PrefernceManager.getSignUpUserId(mActivity));
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
                }
            }
        });

        // The thumbnail strip shows every image path. The click listeners below are attached only
        // when at least one image exists.
        ProductHorizontalAdapter galleryAdapter = new ProductHorizontalAdapter(mActivity, imageArry);
        proList.setAdapter(galleryAdapter);
        if(!imageArry.isEmpty()) {
            setImageProfileNoProgress(mActivity, "https://images.example/"+imageArry.get(0), bannerimg);
            proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped thumbnail's path is loaded into the banner, and its index is
                    // remembered for the full-screen view.
                    setImageProfileNoProgress(mActivity, "https://images.example/" + imageArry.get(position), bannerimg);
                    galposition = position;
                }
            });

            bannerimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewProductDetailActivty.this, ImageDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The image list is sent twice: as a serializable extra "model" and as a
                    // string array list "imagearray". The product name and galposition go with it.
                    bundle.putSerializable("model", imageArry);
                    intent.putStringArrayListExtra("imagearray", imageArry);
                    intent.putExtra("title", productlistModel.getmName());
                    intent.putExtra("position", galposition);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else{
            bannerimg.setImageResource(R.drawable.default_image);
            // Marks the banner as having no product image, so a share sends text only.
            imageflag ="1";
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The user id, product id and star value go in the URL's query string. The POST body is just
     * one empty key paired with one empty value.
     */
    public void addRatingAPI(String itemId, String userId, String value) {

        String loadUrl = "https://shop-api.example/api/item/addrating" + "?userid=" + userId + "&productId=" + itemId + "&star=" + value;
        InternetManager internetManager = new InternetManager(loadUrl);
        internetManager.getResponsePOST(mActivity, new String[]{""}, new String[]{""}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("Success");
                    String response = obj.optString("Response");
                    // Both branches show the server's Response text. A body that cannot be parsed
                    // is ignored without any message.
                    if (success.equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }

            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the wishlist add with Role "Patient" and Quantity "0".
     */
    public void addWishlistAPI(String itemId, String userId) {

        String loadUrl = "https://shop-api.example/api/cart/addtowishlist";
        InternetManager internetManager = new InternetManager(loadUrl);
        String[] paramsKey = {"UserId", "Role", "ProductId", "Quantity"};
        String[] paramsVal = {userId, "Patient", itemId, "0"};
        internetManager.getResponsePOST(mActivity, paramsKey, paramsVal, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("Success");
                    String response = obj.optString("Response");
                    if (success.equalsIgnoreCase("true")) {
                        // On success the filled icon and the model flag are updated together, so a
                        // later tap on the icon shows the already-in-wishlist toast instead of
                        // posting again.
                        allFav.setBackgroundResource(R.drawable.shop_wishlist_select);
                        productlistModel.setmInWishList("true");
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }

            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void addToCart(String itemId, String userId) {

        String loadUrl = "https://shop-api.example/api/cart/addtocart";
        InternetManager internetManager = new InternetManager(loadUrl);
        String[] paramsKey = {"UserId", "Role", "ProductId", "Quantity"};
        String[] paramsVal = {userId, "Patient", itemId, edtQty.getText().toString()};
        internetManager.getResponsePOST(mActivity, paramsKey, paramsVal, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.optString("Success");
                    String response = obj.optString("Response");
                    // The cart screen opens whether Success is true or not, as long as the body
                    // parses as JSON. Only the toast text differs between the two cases.
                    if (success.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(mActivity, ShopCartActivity.class);
                        startActivity(intent);
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(mActivity, ShopCartActivity.class);
                        startActivity(intent);
                        Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }

            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the back arrow is shown in the header. The cart and add icons are hidden, and their
     * click listeners do nothing.
     */
    public void setActionBar() {
        ImageView btn_left = (ImageView) findViewById(R.id.imgleft);
        ImageView btn_right = (ImageView) findViewById(R.id.imgright);
        ImageView btn_rightnext = (ImageView) findViewById(R.id.imgrightnext);
        TextView header_title = (TextView) findViewById(R.id.header_title);
        btn_left.setBackgroundResource(R.drawable.back);
        btn_right.setBackgroundResource(R.drawable.cart);
        btn_rightnext.setBackgroundResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.products_details));
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.GONE);
        btn_rightnext.setVisibility(View.GONE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_left.setBackgroundResource(R.drawable.back);

        // Scaling the X axis by -1 mirrors the back arrow horizontally for Arabic.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            btn_left.setScaleX(-1);
            btn_left.setScaleY(1);
        } else {
            btn_left.setScaleX(1);
            btn_left.setScaleY(1);
        }
    }

    private void initialiseUI() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtName1 = (TextView) findViewById(R.id.txtName1);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtPriceDisc = (TextView) findViewById(R.id.txtPriceDisc);
        txtOffers = (TextView) findViewById(R.id.txtOffers);
        txtCode = (TextView) findViewById(R.id.txtCode);
        edtQty = (EditText) findViewById(R.id.edtQty1);
        btn_plus = (ImageView) findViewById(R.id.imgPlus);
        btn_minus = (ImageView) findViewById(R.id.imgMinus);
        edtInstitutions = (EditText) findViewById(R.id.edtInstitutions);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription1 = (TextView) findViewById(R.id.txtDescription1);
        txtReadMore = (TextView) findViewById(R.id.txtReadMore);
        relVideo = (RelativeLayout) findViewById(R.id.relVideo);
        allFav = (ImageView) findViewById(R.id.allFav);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        relCart = (RelativeLayout) findViewById(R.id.relCart);
        brandname = (TextView) findViewById(R.id.brandname);
        relBrand = (RelativeLayout) findViewById(R.id.relBrand);
        proList = (HorizontalListView) findViewById(R.id.proList);
        bannerimg = (ImageView) findViewById(R.id.bannerimg);
        // imgMinus and imgPlus look up the same ids as btn_minus and btn_plus, so they refer to
        // the same two views.
        imgMinus = (ImageView) findViewById(R.id.imgMinus);
        imgPlus = (ImageView) findViewById(R.id.imgPlus);
        allShare = (ImageView) findViewById(R.id.allShare);
        imgDiscountIcon = (RelativeLayout) findViewById(R.id.imgDiscountIcon);
        txtDisount = (TextView) findViewById(R.id.txtDisount);
        txtDisountLabel = (TextView) findViewById(R.id.txtDisountLabel);

        // The share listener is attached before the detail response arrives, which is why
        // shareViaKit first checks that productlistModel exists.
        allShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaKit();
            }
        });
    }

    private void getIntentData() {
        // The product id comes from the "Id" string extra of the intent that started this screen.
        mProductId = getIntent().getExtras().getString("Id");

    }

    public void shareViaKit(){

        if (productlistModel == null) {
            return;
        }
        // The share reads the banner's current picture through Utils and takes the description and
        // prices from the views as they are displayed, so the prices already include the "$" sign.
        Uri bmpUri= Utils. getLocalBitmapUri(bannerimg, mActivity);
        String productDesc= txtDescription.getText().toString();
        String productPrice= txtPrice.getText().toString();
        String productDiscount= txtOffers.getText().toString();
        String productPriceDiscount= txtPriceDisc.getText().toString();
        System.out.print(String.valueOf(bmpUri));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The PNG stream is attached only when the banner holds a loaded product image and Utils
        // returned a URI. Otherwise the share is plain text.
        if(imageflag.equals("0") && bmpUri != null) {
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The text body has the share page link, then the name, the description, the
        // struck-through price and the discounted price, each on its own line.
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,"http://share-page.example/index.html"+"\n\n"+"Product Name  : "+ productlistModel.getmName()+"\n"+productDesc+"\n"+"Price  :"+productPrice+"\n"+"Discount  Price  :"+productPriceDiscount);
        startActivity(Intent.createChooser(shareIntent, "Share"));

    }
    /**
     * Loads a URL into imageView and records whether it loaded in imageflag. Spaces are encoded,
     * for example "a b.png" becomes "a%20b.png". Both the network and memory caches are skipped,
     * so each call fetches the image again.
     */
    public void setImageProfileNoProgress(Activity act, String url, final ImageView imageView) {
        Picasso.with(act)
                .load(url.replace(" ", "%20"))
                .error(R.drawable.default_image)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        System.out.println(" 02062015:onSuccess");
                        imageflag ="0";
                    }

                    @Override
                    public void onError() {
                        // Setting imageflag to "1" stops shareViaKit from attaching the default
                        // image as if it were the product's picture.
                        imageflag ="1";
                        imageView.setImageResource(R.drawable.default_image);
                        System.out.println(" 02062015:onError");
                    }
                });
    }
}
