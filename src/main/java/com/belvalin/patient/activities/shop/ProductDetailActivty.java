/*
 * Shows one shop product fetched from a remote API by the id passed in the launch intent, and lets
 * the user rate it, add it to a local cart database or a remote wishlist, share it and open its
 * image gallery or video. onCreate opens the MedienDB connection, reads the extras, binds the
 * views and the header, and then, when online, requests the product. The response flows through
 * initialiseArrayLists, parseJSON and setValues, which fill productModel and then bind every view
 * from it. productModel is the state the click handlers share: the cart and wishlist handlers
 * return early while it is null, and the gallery, video and rating handlers are only attached
 * inside setValues. The cart badge lives in static views of ShopHomeTabActivity, which setCardView
 * refreshes after a cart add and on resume.
 */
package com.belvalin.patient.activities.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.gallery.helper.TouchImageView;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;
import com.belvalin.patient.activities.webviews.ShopVideo;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.DisplayManagerScale;
import com.belvalin.patient.manager.HorizontalListView;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.OrderCartModel;
import com.belvalin.patient.models.ProductDetailsListModel;
import com.belvalin.patient.models.ProductImageModel;
import com.belvalin.patient.models.WishListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ViewPager.OnPageChangeListener so the image pager reports page changes to
 * onPageSelected, which repaints the indicator dots.
 */
public class ProductDetailActivty extends AppCompatActivity implements APIConstants, ViewPager.OnPageChangeListener, JsonTagConstants {
	private ArrayList<ProductDetailsListModel> productList;
	/**
	 * Null until a response has been parsed; parseJSON and getProdcutModel each replace it with a
	 * new instance.
	 */
	private ProductDetailsListModel productModel;

	private ViewPager mImagePager;

	/**
	 * Comes from the "Id" extra and is used both in the detail request URL and in every rating
	 * post.
	 */
	private String mProductId;
	private TextView txtName;
	private TextView txtName1;
	private TextView txtFavourites;
	private TextView txtDescription,txtDisount;
	private TextView txtPrice;
	private TextView txtPriceDisc;
	private RatingBar ratingBar1;
	private TextView txtDescription1;
	Viewpage mViewPagerAdapter;
	private LinearLayout pager_indicator;
	/**
	 * Built by setUiPageViewController with one ImageView per pager page, so dotsCount always
	 * equals the adapter count once the pager is set up.
	 */
	private ImageView[] dots;
	private int dotsCount;
	private TextView txtCookTime;

	private RelativeLayout imgDiscountIcon;
	String currency;
	/**
	 * Public and static, so every instance shares it; it is written both by
	 * Viewpage.instantiateItem and by the banner click before the gallery is opened.
	 */
	public static String galposition = "0";
	/**
	 * "0" means the short txtDescription is visible and "1" means the full txtDescription1 is
	 * visible; the read-more click toggles between them.
	 */
	String decFlag = "0";
	/**
	 * Set in setValues to 0 when the stock quantity is the string "null" and to 1 for any other
	 * value.
	 */
	int flag;
	private TextView txtReadMore;
	private RelativeLayout relTerms;
	private TextView termsContent;
	private TextView termsValues;
	private ImageView allShare;
	private ImageView fbShare;
	private RelativeLayout lay;
	private EditText edtInstitutions;
	private EditText edtbussinesstype;
	private RelativeLayout imgVideo;
	private RelativeLayout relCart;

	private TextView txt_badge;
	private Activity mActivity;
	/**
	 * Taken from the "Imageurl" extra and stored as the cart item image in AddtoCart, instead of
	 * any image URL parsed from the response.
	 */
	String StoreImage;
	private TextView txtContent;
	ImageView allFav;
	ImageView imgBanner;
	ImageView bannerimg;
	HorizontalListView proList;
	private float curr_ratingValue;
	private float new_ratingvalue;
	/**
	 * Reloaded from the database on each AddtoCart call, so the empty list created in initialiseUI
	 * is only a placeholder.
	 */
	private ArrayList<OrderCartModel> orderModel;
	/**
	 * Opened in onCreate and closed in onDestroy; AddtoCart and setCardView query it in between.
	 */
	MedienDB db;
	/**
	 * Holds whichever image getImageModel built last; each list entry is a separate instance.
	 */
	private ProductImageModel imageModel;
	private String intentFrom;
	private ArrayList<WishListModel> wishListModels;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetailsview);
		mActivity = this;
		// The database must be open before any cart click or onResume, because both read cart rows
		// from it.
		db = new MedienDB(this);
		db.open();
		// Must run before getProductDetailApi, which puts mProductId in the request URL.
		getIntentData();
		initialiseUI();
		setActionBar();
		// When offline no request is sent, so productModel stays null and the cart and wishlist
		// buttons do nothing.
		if (Utils.checkInternetConnection(mActivity)) {
			getProductDetailApi();
		} else {
			Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
		}
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the superclass teardown so no cart query runs after it.
		db.close();
		super.onDestroy();
	}

	/**
	 * Sets up the custom header: only the back icon is shown; the cart and add icons are hidden
	 * and their click listeners do nothing.
	 */
	public void setActionBar() {
		ImageView left_imgview, right_imgview, right_next_imgview;
		TextView hd_txtview;

		left_imgview = findViewById(R.id.imgleft);
		right_imgview = findViewById(R.id.imgright);
		right_next_imgview = findViewById(R.id.imgrightnext);
		hd_txtview = findViewById(R.id.header_title);
		left_imgview.setBackgroundResource(R.drawable.back);
		right_imgview.setBackgroundResource(R.drawable.cart);
		right_next_imgview.setBackgroundResource(R.drawable.add);
		hd_txtview.setText(getResources().getString(R.string.products_details));
		left_imgview.setVisibility(View.VISIBLE);
		right_imgview.setVisibility(View.GONE);
		right_next_imgview.setVisibility(View.GONE);

		right_imgview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		right_next_imgview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		left_imgview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductDetailActivty.this.onBackPressed();
			}
		});
		left_imgview.setBackgroundResource(R.drawable.back);

		// The X axis is negated for Arabic, which mirrors the back icon horizontally so it points
		// the other way; any other language resets the scale to 1.
		if (PrefernceManager.getLanguage(this).equals("ar")) {
			left_imgview.setScaleX(-1);
			left_imgview.setScaleY(1);
		} else {

			left_imgview.setScaleX(1);
			left_imgview.setScaleY(1);
		}

	}

	/**
	 * Binds every view field and attaches the share, cart, wishlist and share-to-social listeners;
	 * productModel may still be null when these run.
	 */
	private void initialiseUI() {
		ratingBar1 = findViewById(R.id.ratingBar1);
		mImagePager = findViewById(R.id.bannerPager);
		relCart = findViewById(R.id.relCart);
		txtName = findViewById(R.id.txtName);
		txtName1 = findViewById(R.id.txtName1);
		txtFavourites = findViewById(R.id.txtFavourites);
		txtDisount = findViewById(R.id.txtDisount);
		txtDescription = findViewById(R.id.txtDescription);
		txtDescription1 = findViewById(R.id.txtDescription1);
		txtReadMore = findViewById(R.id.txtReadMore);
		txtPrice = findViewById(R.id.txtPrice);
		txtPriceDisc = findViewById(R.id.txtPriceDisc);
		txtCookTime = findViewById(R.id.txtCookTime);
		pager_indicator = findViewById(R.id.viewPagerCountDots);
		// The dot indicator is hidden here and this class never shows it again, although the dots
		// are still built and updated inside it.
		pager_indicator.setVisibility(View.GONE);
		imgDiscountIcon = findViewById(R.id.imgDiscountIcon);
		allShare = findViewById(R.id.allShare);
		imgBanner = findViewById(R.id.imgBanner);
		fbShare = findViewById(R.id.fbShare);
		relTerms = findViewById(R.id.layTerms);
		termsContent = findViewById(R.id.Terms);
		termsValues = findViewById(R.id.lay_terms);
		txtContent = findViewById(R.id.txtContent);
		lay = findViewById(R.id.lay);
		edtInstitutions = findViewById(R.id.edtInstitutions);
		edtbussinesstype = findViewById(R.id.edtbussinesstype);
		imgVideo = findViewById(R.id.relVideo);
		allFav = findViewById(R.id.allFav);
		proList = findViewById(R.id.proList);
		bannerimg= findViewById(R.id.bannerimg);

		DisplayManagerScale screen = new DisplayManagerScale(mActivity);
		screen.getDeviceHeight();
		screen.getDeviceWidth();

		orderModel = new ArrayList<>();

		allShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shareViaKit();
			}
		});

		relCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns early when the product response has not been bound yet, so a tap before
				// loading does nothing.
				if (productModel == null) return;
				// Stock is compared as text: "0" shows a long toast built from the title between
				// two string resources, while any other text, including "null" for a JSON null,
				// goes on to AddtoCart.
				if(!productModel.getmStockQuantity().equals("0")) {
					AddtoCart();
				}else{
					Toast.makeText(mActivity, getString(R.string.product_invalid)+" "+productModel.getmTitle()+" "+getString(R.string.product_invalid1), Toast.LENGTH_LONG).show();
				}

			}
		});
		allFav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (productModel == null) return;
				// Status "1" means the product is already wishlisted, so only a toast is shown and
				// no request is sent.
				if (productModel.getmStatus().equals("1")) {
					Toast.makeText(mActivity, getString(R.string.already_wish), Toast.LENGTH_LONG).show();
				} else {

					AddtoWishlist();
				}
			}
		});
		fbShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				shareViaFB();
			}
		});
	}

	/**
	 * The launching intent must carry extras; getExtras returns null otherwise and the first
	 * getString throws before any view is bound.
	 */
	private void getIntentData() {
		Bundle bn = getIntent().getExtras();
		mProductId = bn.getString("Id");
		intentFrom = bn.getString("intent_from");
		StoreImage= bn.getString("Imageurl");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Every dot gets the slider_dots_active drawable first, then the selected page's dot gets
	 * slider_dots_inactive, so exactly one dot differs. For example, with three images and
	 * position 2, dots 0 and 1 are active and dot 2 is inactive.
	 */
	@Override
	public void onPageSelected(int position) {

		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_active));
		}

		dots[position].setImageDrawable(mActivity.getResources().getDrawable(R.drawable.slider_dots_inactive));
	}

	/**
	 * Requires mViewPagerAdapter to be set and to have at least one page, otherwise dots[0]
	 * throws; setValues only calls it when the image list is non-empty. Each call appends new dots
	 * without removing earlier ones.
	 */
	private void setUiPageViewController() {
		dotsCount = mViewPagerAdapter.getCount();
		dots = new ImageView[dotsCount];

		for (int i = 0; i < dotsCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_active));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// These margins are raw pixels, not density-independent units.
			params.setMargins(4, 5, 4, 5);
			pager_indicator.addView(dots[i], params);
		}

		dots[0].setImageDrawable(getResources().getDrawable(R.drawable.slider_dots_inactive));
	}


	/**
	 * Sends a GET with the product id and the signed-up user id as query values; a failure
	 * response is ignored, so the screen stays unfilled.
	 */
	public void getProductDetailApi() {
		InternetManager internetManager = new InternetManager("https://api.shop-backend.example/api/Product/ProductDetails/"+"?ProductId="+mProductId+"&PatientRecordId="+PrefernceManager.getSignUpUserId(mActivity));
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				// Any exception from parsing or binding, including a null productModel after an
				// empty array, is caught here, printed and reported to the user.
				try {
					System.out.println("Dishes Detail Api Response:" + result);
					// A fresh productList is created for each response, but parseJSON writes only
					// productModel.
					initialiseArrayLists();
					parseJSON(result);
					setValues();
				} catch (Exception e) {
					System.out.println("412016   1" + e.toString());
					Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void responseFailure(String result) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	public void initialiseArrayLists() {
		productList = new ArrayList<>();
	}

	/**
	 * Expects a top-level JSON array. If the text is not an array, the JSONException is printed
	 * and swallowed and productModel keeps its previous value, which is null on first load, so
	 * setValues then throws inside the caller's catch and the failed toast appears.
	 */
	public void parseJSON(String response) {
		try {
			JSONArray mJsonArray = new JSONArray(response);

			if (mJsonArray.length() > 0) {
				// Each element overwrites productModel, so only the last array element reaches
				// setValues.
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObj = mJsonArray.getJSONObject(i);
					productModel = new ProductDetailsListModel();

					productModel.setId(mJsonObj.optString("Id"));
					productModel.setmTitle(mJsonObj.optString("Title"));
					// The price is rounded at parse time, and setValues rounds it again before
					// display.
					String mPrice= Utils.priceRound(mJsonObj.optString("proprice"));
					productModel.setmPrice(mPrice);
					// The cuisine field is filled from "Title", not from a cuisine key.
					productModel.setmCuisine(mJsonObj.optString("Title"));
					productModel.setmDescription(mJsonObj.optString("Description"));
					productModel.setmDiscount(mJsonObj.optString("prodiscount"));
					// optString returns "" for a missing key and the text "null" for a JSON null,
					// so the "null" string checks in setValues and AddtoCart rely on this.
					productModel.setmStockQuantity(mJsonObj.optString("prostckquantity"));
					productModel.setmImageurl(mJsonObj.optString("imageurl"));
					productModel.setmTerms(mJsonObj.optString("proTerms"));
					productModel.setmRating(mJsonObj.optString("RatProductrating"));
					productModel.setmBusinessType(mJsonObj.optString("BusinessType"));
					productModel.setmHospitalName(mJsonObj.optString("HospitalName"));
					productModel.setmVideo(mJsonObj.optString("VideoUrl"));
					productModel.setmStatus(mJsonObj.optString("Status"));
					productModel.setmDoctorName(mJsonObj.optString("DoctorName"));
					// getImageValues also loads the first image into imgBanner as a side effect.
					productModel.setmImage(getImageValues(mJsonObj));

				}
			} else {
				Utils.showtoast(mActivity, getResources().getString(R.string.nodata_found));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("412016   2" + e.toString());
		}
	}

	/**
	 * This reads a different key set from parseJSON (Cuisine, discount, Imageurl, Rating, Terms)
	 * and also replaces productModel.
	 */
	public ProductDetailsListModel getProdcutModel(JSONObject mJsonObj) {
		// Unlike parseJSON, this leaves the price unrounded and does not set status, video,
		// hospital, doctor or business type.
		productModel = new ProductDetailsListModel();

		productModel.setId(mJsonObj.optString("Id"));
		productModel.setmTitle(mJsonObj.optString("Title"));
		productModel.setmPrice(mJsonObj.optString("proprice"));
		productModel.setmCuisine(mJsonObj.optString("Cuisine"));
		productModel.setmDescription(mJsonObj.optString("Description"));
		productModel.setmDiscount(mJsonObj.optString("discount"));
		productModel.setmStockQuantity(mJsonObj.optString("prostckquantity"));
		productModel.setmImageurl(mJsonObj.optString("Imageurl"));
		productModel.setmRating(mJsonObj.optString("Rating"));
		productModel.setmTerms(mJsonObj.optString("Terms"));
		productModel.setmImage(getImageValues(mJsonObj));
		return productModel;
	}

	/**
	 * Returns the parsed image list and loads the first image into imgBanner. A missing
	 * "ProductImages" key throws in getJSONArray, and an empty array makes get(0) throw; both are
	 * caught, and the method returns an empty list with the banner left unloaded.
	 */
	private ArrayList<ProductImageModel> getImageValues(JSONObject obj) {

		ArrayList<ProductImageModel> arrList = new ArrayList<>();
		try {
			JSONArray mJsonArry = obj.getJSONArray("ProductImages");
			if (mJsonArry.length() > 0) {
				for (int i = 0; i < mJsonArry.length(); i++)
					arrList.add(getImageModel(mJsonArry.getJSONObject(i)));
			} else {
				System.out.println("412016   3");
			}

			// The first image's relative path is prefixed with the web host; this banner is also
			// the bitmap that shareViaKit shares.
			Utils.setImageProfileNoProgress(mActivity,"https://webapp.clinic-portal.example/"+arrList.get(0).getmUrl(),imgBanner);

		} catch (Exception e) {
			System.out.println("412016   3" + e.toString());
		}

		return arrList;
	}

	/**
	 * Creates a new instance on each call, so the list never holds the same object twice.
	 */
	private ProductImageModel getImageModel(JSONObject mJsonObj) {
		imageModel = new ProductImageModel();
		imageModel.setId(mJsonObj.optString("Id"));
		imageModel.setmUrl(mJsonObj.optString("Url"));

		return imageModel;
	}


	/**
	 * Requires productModel to be non-null; any exception here stops the remaining bindings and is
	 * reported by responseSuccess.
	 */
	private void setValues() {

		txtName.setText(productModel.getmTitle());
		txtName1.setText(productModel.getmTitle());
		txtContent.setText(productModel.getmTitle());

		// Only the text "null" hides the terms; a missing key gives "", so the section is shown
		// with empty text.
		if (!"null".equals(productModel.getmTerms())) {
			relTerms.setVisibility(View.VISIBLE);
			termsContent.setVisibility(View.VISIBLE);
			termsValues.setText(productModel.getmTerms());

		} else {
			relTerms.setVisibility(View.GONE);
			termsContent.setVisibility(View.GONE);
		}

		// Descriptions of 120 characters or more get the read-more link; for example, 150
		// characters shows it and 90 hides it.
		if (productModel.getmDescription().length() >= 120) {
			txtReadMore.setVisibility(View.VISIBLE);
		} else {
			txtReadMore.setVisibility(View.GONE);
		}
		txtReadMore.setPaintFlags(txtReadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtReadMore.setOnClickListener(new OnClickListener() {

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
		txtDescription.setText(productModel.getmDescription());
		txtDescription.setLineSpacing(0, 1.5f);
		txtDescription1.setText(productModel.getmDescription());
		txtDescription1.setLineSpacing(0, 1.5f);
		// A JSON null stock is shown as "0"; any other value, "1" included, is shown as received.
		if (productModel.getmStockQuantity().equals("null")) {
			txtCookTime.setText("0");
			flag = 0;
		} else {
			if (!productModel.getmStockQuantity().equals("1")) {
				txtCookTime.setText(productModel.getmStockQuantity());
				flag = 1;
			} else {
				txtCookTime.setText(productModel.getmStockQuantity());
				flag = 1;
			}
		}

		// A JSON null discount hides the badge and shows only the undiscounted price.
		if (productModel.getmDiscount().equals("null")) {
			System.out.println("132016 ::::::");
			imgDiscountIcon.setVisibility(View.GONE);
			txtPrice.setText("$"+Utils.priceRound(productModel.getmPrice()));

		} else {
			if (productModel.getmDiscount() != null) {
				imgDiscountIcon.setVisibility(View.VISIBLE);

				float disc;
				float discount;
				String mTotalPrice;
				// Worked example: price "200.00" and discount "15" give disc 0.15, discount 30.0
				// and a discounted price of priceRound("170.0"), while the struck-through original
				// shows priceRound("200.00"). A non-numeric discount such as "" throws
				// NumberFormatException here, and the caller's catch handles it.
				disc = Float.parseFloat(productModel.getmDiscount()) / 100;
				discount = Float.parseFloat(productModel.getmPrice()) * disc;
				mTotalPrice = Utils.priceRound(String.valueOf(Float.parseFloat(productModel.getmPrice()) - discount));

				txtPriceDisc.setText("$"+mTotalPrice);
				txtPrice.setText("$"+Utils.priceRound(productModel.getmPrice()));
				txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				imgDiscountIcon.setVisibility(View.GONE);
				txtPrice.setText("$"+Utils.priceRound(productModel.getmPrice()));
			}
		}

		bannerimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle mBundle = new Bundle();
				// The whole model goes into the bundle as a Serializable so the gallery can read
				// its image list.
				mBundle.putSerializable("model", productModel);
				Intent mIntent = new Intent(mActivity, ProductGalleryActivity.class);
				mIntent.putExtra("title", productModel.getmTitle());
				// galposition is taken from the page currently shown in the pager.
				galposition = String.valueOf(mImagePager.getCurrentItem());
				mIntent.putExtra("position", galposition);
				System.out.println(galposition+"galposotion");
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		});

		// A "null" rating becomes 0 stars and "3.5" becomes 3.5 stars; an empty string would throw
		// in parseFloat.
		curr_ratingValue = "null".equals(productModel.getmRating()) ? 0 : Float.parseFloat(productModel.getmRating());
		ratingBar1.setRating(curr_ratingValue);
		// The listener is registered after the initial setRating, so showing the stored rating
		// posts nothing. After that, every change is posted because fromUser is not checked.
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				new_ratingvalue = ratingBar.getRating();
				String ratingValue = Float.toString(new_ratingvalue);
				if (Utils.checkInternetConnection(mActivity)) {
					// The rating is sent as float text, so four stars is sent as "4.0".
					addRatingAPI(mProductId, PrefernceManager.getSignUpUserId(mActivity), ratingValue);
				} else {
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// Without images the pager gets no adapter, no dots and no page listener, which keeps
		// onPageSelected from indexing an empty dots array.
		if (productModel.getmImage().size() > 0) {
			mViewPagerAdapter = new Viewpage(mActivity, productModel.getmImage());
			mImagePager.setAdapter(mViewPagerAdapter);
			mImagePager.setOnPageChangeListener(this);
			setUiPageViewController();

			mImagePager.setOnTouchListener(new OnTouchListener() {
				// Setting on Touch Listener for handling the touch inside ScrollView
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Disallow the touch request for parent scroll on touch of child view
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});

		}

		// A "null" hospital hides the offered-by block. Doctor "" shows the business type and the
		// hospital, doctor "null" shows the hospital and leaves the business type unset, and any
		// other doctor name replaces the hospital in the offered-by line.
		if (productModel.getmHospitalName().equalsIgnoreCase("null")) {
			lay.setVisibility(View.GONE);
		} else {

			if (productModel.getmDoctorName().equals("")) {
				edtbussinesstype.setText(productModel.getmBusinessType());
				edtInstitutions.setText(getResources().getString(R.string.offeredby) + " " + productModel.getmHospitalName());
			} else if (productModel.getmDoctorName().equalsIgnoreCase("null")) {
				edtInstitutions
						.setText(getResources().getString(R.string.offeredby) + " " + productModel.getmHospitalName());
			} else {
				edtbussinesstype.setText(productModel.getmBusinessType());
				edtInstitutions.setText(getResources().getString(R.string.offeredby) + " " + productModel.getmDoctorName());
			}
			lay.setVisibility(View.VISIBLE);
		}
		if (!productModel.getmVideo().equalsIgnoreCase("null")) {
			imgVideo.setVisibility(View.VISIBLE);
		} else {
			imgVideo.setVisibility(View.GONE);
		}

		// The listener is attached even when the video row is hidden, and it passes the raw video
		// text to ShopVideo.
		imgVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, ShopVideo.class);
				intent.putExtra("mTitle", "0");
				intent.putExtra("url", productModel.getmVideo());
				mActivity.startActivity(intent);

			}
		});

		// Runs last so the wishlist icon reflects the status that was just parsed.
		getWishList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts with one empty name/value pair while the real parameters travel in the query string.
	 * Both branches toast the server's Message text, and a response that is not a JSON object is
	 * ignored without any feedback.
	 */
	public void addRatingAPI(String id, String patientId, String rating) {

		InternetManager internetManager = new InternetManager("https://api.shop-backend.example/api/Product/AddDRating/"+"?ProductId="+id+"&usrId="+patientId+"&rating="+rating);
		String[] arrName = { "" };
		String[] arrValue = { "" };
		internetManager.getResponsePOST(mActivity, arrName, arrValue, new InternetManager.ResponseListener() {

			@Override
			public void responseSuccess(String result) {
				System.out.println("10072015:API Response::" + result);
				try {
					JSONObject mJsn = new JSONObject(result);
					String response = mJsn.optString("Message");
					if (response.equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, response, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, R.string.failed, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Checks the cart rows for this product id and adds one unit only if it is absent. The cart
	 * screen opens in both cases, so a duplicate add still lands the user in the cart.
	 */
	public void AddtoCart() {

		orderModel = db.getAllCartItems();

		boolean status = true;

		for (int i = 0; i < orderModel.size(); i++) {

			if (productModel.getId().equals(orderModel.get(i).getmItemId())) {
				status = false;
				break;
			}

		}
		if (!status) {
			Toast.makeText(mActivity, getString(R.string.alreadyincart), Toast.LENGTH_SHORT).show();

		} else {

			if (productModel.getmDiscount().equals("null")) {

				// With no discount the discount is stored as "0" and the line total equals the
				// price.
				db.addTocart(productModel.getId(), productModel.getmTitle(), "1", productModel.getmPrice(),StoreImage,"0",productModel.getmPrice()+"");

			} else {
				float disc;
				float discount;
				float mTotalPrice;
				disc = Float.parseFloat(productModel.getmDiscount()) / 100;
				discount = Float.parseFloat(productModel.getmPrice()) * disc;
				mTotalPrice = Float.parseFloat(productModel.getmPrice()) - discount;
				// The total is stored as float text; for example, price 200 with discount 15
				// stores "170.0" next to the original price and "15".
				db.addTocart(productModel.getId(), productModel.getmTitle(), "1", productModel.getmPrice(),StoreImage,productModel.getmDiscount(),mTotalPrice+"");

			}
			String mTotalCart ="";
			// The badge views are static fields of another activity; if they are null the
			// exception is swallowed and only the toast is shown.
			try {
				mTotalCart = setCardView();
				ShopHomeTabActivity.txt_badge.setText(mTotalCart);
			}
			catch (Exception e)
			{

			}
			Toast.makeText(mActivity, getString(R.string.success_cart), Toast.LENGTH_SHORT).show();
		}

		Intent i = new Intent();
		i.setClass(this, CartActivity.class);
		startActivity(i);

	}

	/**
	 * Posts the product to the wishlist. Only a "Success" message turns the icon on and disables
	 * further clicks; any other message leaves it unchanged with no feedback.
	 */
	public void AddtoWishlist() {
		InternetManager manager = new InternetManager("https://api.shop-backend.example/api/Product/WishlistAdd");
		String names[] = {"Id", "Title", "CategoryId", "PatientRecordId", "Date","IsWishlist"};
		// The CategoryId field carries the product id and Id is sent empty.
		String values[] = {"",productModel.getmTitle(),productModel.getId(),
				PrefernceManager.getSignUpUserId(mActivity), Utils.getCurrentDateTimeNew(), "true"};
		manager.getResponsePOST(mActivity, names, values, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String response) {
				System.out.println("10072015:API Response::" + response);
				try {
					JSONObject mjs = new JSONObject(response);
					String message = mjs.optString("Message");
					if (message.equalsIgnoreCase("Success")) {

						allFav.setBackgroundResource(R.drawable.shop_wishlist_select);
						allFav.setClickable(false);
						String mResponse = getResources().getString(R.string.wishlist_msg);
						Toast.makeText(mActivity, mResponse, Toast.LENGTH_SHORT).show();


					}

				} catch (Exception e) {

				}

			}

			@Override
			public void responseFailure(String string) {
				Toast.makeText(mActivity, getResources().getString(R.string.medicine_errormsg), Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Shares the banner bitmap through a URI from Utils, along with the description and price
	 * texts currently on screen, so before the product loads these texts are whatever the layout
	 * holds, and without a discount the discounted price is empty.
	 */
	public void shareViaKit() {
		Uri bmpUri = Utils.getLocalBitmapUri(imgBanner,mActivity);
		String description = txtDescription.getText().toString();
		String price = txtPrice.getText().toString();
		txtDisount.getText().toString();
		String discPrice = txtPriceDisc.getText().toString();

		System.out.print(bmpUri.toString());
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// The intent goes out as image/png with the image URI attached as EXTRA_STREAM and the
		// product text as EXTRA_TEXT.
		shareIntent.setType("image/png");
		shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

		shareIntent.putExtra(Intent.EXTRA_TEXT, "http://vendor-site.example/index.html" + "\n" + description + "\n" + "Price  :" + price + "\n"
				+ "Discount"+" "+" Price  :" + discPrice);

		startActivity(Intent.createChooser(shareIntent, "Share"));

	}

	public void shareViaFB() {
	}

	/**
	 * Returns the number of cart rows as text and shows or hides the shared badge to match; for
	 * example, three rows return "3" with the badge visible, and none return "0" with it hidden.
	 * It needs ShopHomeTabActivity.imgBadge to be non-null.
	 */
	private String setCardView()  {
		String amount = "0";
		ArrayList<OrderCartModel> orderCartModel =new ArrayList<>();
		orderCartModel = db.getAllCartItems();



		if(orderCartModel.isEmpty()){
			ShopHomeTabActivity.imgBadge.setVisibility(View.GONE);
			amount = "0";
		} else {
			amount =String.valueOf(orderCartModel.size());
			ShopHomeTabActivity.imgBadge.setVisibility(View.VISIBLE);
		}


		return amount;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps the badge refresh from throwing when the shop home screen has not
		// created its badge.
		if (ShopHomeTabActivity.imgBadge != null) setCardView();
	}

	/**
	 * Pages the product images, inflating one custom_viepagerlayout per page; that layout's root
	 * must be a RelativeLayout because isViewFromObject and destroyItem cast to it.
	 */
	public class Viewpage extends PagerAdapter {
		Activity mActivity;
		ArrayList<ProductImageModel> mImage;
		LayoutInflater mInflater;
		int pos;

		public Viewpage(Activity context, ArrayList<ProductImageModel> mSlideImgList) {
			this.mActivity = context;
			this.mImage = mSlideImgList;

		}

		public int getCount() {
			return mImage.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == ((RelativeLayout) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = mInflater.inflate(R.layout.custom_viepagerlayout, container, false);

			ProgressBar loader = itemView.findViewById(R.id.progressBar);
			TouchImageView image = (TouchImageView ) itemView.findViewById(R.id.imageView);
			try {
				Utils.setImageFromUrl(mActivity,"https://webapp.clinic-portal.example/"+mImage.get(position).getmUrl(),image,loader);
				// The pager also builds neighbouring pages, so this holds the last page built
				// rather than the page shown; the banner click overwrites it with the current item
				// before use.
				galposition= String.valueOf(position);
				// The loader is hidden as soon as the image request starts, not when the image
				// finishes loading.
				loader.setVisibility(View.GONE);


			} catch (Exception e) {
				
			}

			((ViewPager) container).addView(itemView);
			return itemView;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}
	}

	/**
	 * Chooses the wishlist icon from the parsed status: "1" shows the selected icon and any other
	 * value the plain one.
	 */
	public void getWishList() {

		if (productModel.getmStatus().equals("1")) {
			allFav.setBackgroundResource(R.drawable.shop_wishlist_select);

		} else {
			allFav.setBackgroundResource(R.drawable.shop_wishlist);

		}
	}

}
