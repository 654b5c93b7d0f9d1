package com.belvalin.patient.manager;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belvalin.patient.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: connectivity and keyboard, toasts, image loading (Glide),
 * distances, list and grid sizing, and the date and time-zone conversions. Appointment times are
 * kept by the server in {@link #SERVER_TIME_ZONE} as "yyyy-MM-dd'T'HH:mm:ss"; the "IST" helpers
 * turn device-local times into that zone, the "Zone" helpers turn server times into the device's.
 */
public class Utils {

    /**
     * The zone in which the server keeps appointment and session times.
     */
    private static final String SERVER_TIME_ZONE = "America/New_York";

    /**
     * The date-time layout the server sends and expects.
     */
    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Mean earth radius in miles; distances are shown in miles.
     */
    private static final double EARTH_RADIUS_MILES = 3958.8;

    // ------------------------------------------------------------------------------------------
    // Connectivity, keyboard, focus and toasts
    // ------------------------------------------------------------------------------------------

    /**
     * Whether the device has a network connection that can reach the internet.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard of the activity, whichever view holds the focus.
     */
    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeybosardOninstance(view, activity);
    }

    /**
     * Hides the soft keyboard opened for the window of the given view, e.g. when a touched field
     * shows a dropdown instead of taking typed text.
     */
    public static void hideKeybosardOninstance(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Moves the focus to a field that failed validation, opens the keyboard on it and shows the
     * message.
     */
    public static void requestFocus(EditText editText, Activity activity, String message) {
        if (editText.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        showtoast(activity, message);
    }

    /**
     * Moves the focus to a layout that failed validation (e.g. a date picker row, which takes no
     * typed text), hides the keyboard and shows the message.
     */
    public static void requestLinFocus(LinearLayout layout, Activity activity, String message) {
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        hideKeybosardOninstance(layout, activity);
        showtoast(activity, message);
    }

    /**
     * Shows a long toast.
     */
    public static void showtoast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a long toast as dark text on a white rounded box, for screens whose background makes
     * the standard dark toast hard to read.
     */
    public static void showtoastInWhite(Activity activity, String message) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20 * density);
        background.setStroke((int) density, Color.LTGRAY);
        text.setBackground(background);

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(text);
        toast.show();
    }

    /**
     * Underlines the text of a view that acts as a link.
     */
    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    // ------------------------------------------------------------------------------------------
    // Device
    // ------------------------------------------------------------------------------------------

    /**
     * The device's Settings.Secure.ANDROID_ID, used as the device id at sign-in and logout.
     */
    public static String getDeviceID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device's first IPv4 address that is not a loopback address, or "" without a network.
     */
    public static String getDeviceIPAddress(Activity activity) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lets a call screen show over the lock screen, turns the screen on, asks to dismiss the
     * keyguard and keeps the screen on while the screen is open.
     */
    public static void getLock(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true);
            activity.setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(activity, null);
            }
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves the picture an ImageView shows to a file of the app's cache and returns its content
     * URI for sharing, or null when the view shows no bitmap yet (e.g. still loading).
     */
    public static Uri getLocalBitmapUri(ImageView imageView, Context context) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Glide's own drawables are not BitmapDrawables; draw what the view shows.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Rect bounds = new Rect(drawable.getBounds());
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        } else {
            return null;
        }
        // Written to the app's cache and handed out through its FileProvider (res/xml/file_paths),
        // so no storage permission or media store is needed.
        File file = new File(context.getCacheDir(), "share_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Image loading
    // ------------------------------------------------------------------------------------------

    /**
     * Loads a picture into an ImageView; the ProgressBar shows until it loads or fails, and a
     * failure shows the default picture.
     */
    public static void setImageFromUrl(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL),
                imageView, progressBar);
    }

    /**
     * Loads a large picture (a banner or an insurance card) at full resolution, scaled to fit the
     * view, with the ProgressBar shown while it loads.
     */
    public static void setImageBIGFromUrl(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.error(R.drawable.default_image).fitCenter().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE), imageView, progressBar);
    }

    /**
     * Loads a profile picture with the ProgressBar shown while it loads; a failure shows the
     * default profile picture. Not animated, so it also works for circular image views.
     */
    public static void setImageProfile(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.error(R.drawable.default_pro_image).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL),
                imageView, progressBar);
    }

    /**
     * Loads a picture with no progress indicator; the default picture shows while loading and on
     * failure.
     */
    public static void setImageProfileNoProgress(Context context, String url, ImageView imageView) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL), imageView, null);
    }

    /**
     * Loads a small picture (an icon or a thumbnail) cropped to the view; the default picture
     * stands in while loading and on failure.
     */
    public static void setImageProgress(Context context, String url, ImageView imageView) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL), imageView, null);
    }

    /**
     * Loads a file the patient uploaded (a prescription, a case file, a store-and-forward
     * picture). It is fetched fresh each time, so a replaced file is never shown from a cache.
     */
    public static void setImagestore(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.error(R.drawable.default_image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE),
                imageView, progressBar);
    }

    /**
     * Loads a product picture, scaled to fit, with the default picture shown while it loads and
     * on failure; the ProgressBar shows until it is done.
     */
    public static void setImagedefault(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.placeholder(R.drawable.default_image).error(R.drawable.default_image).fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL), imageView, progressBar);
    }

    /**
     * Loads a medical service's picture cropped to fill its page, with the ProgressBar shown while
     * it loads.
     */
    public static void setService(Context context, String url, ImageView imageView, ProgressBar progressBar) {
        DrawableRequestBuilder<String> request = request(context, url);
        if (request == null) {
            return;
        }
        load(request.error(R.drawable.default_image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL),
                imageView, progressBar);
    }

    /**
     * Starts a Glide request for the URL (spaces escaped), or null when the screen is already
     * gone.
     */
    private static DrawableRequestBuilder<String> request(Context context, String url) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        String address = url == null ? "" : url.trim().replace(" ", "%20");
        return Glide.with(context).load(address);
    }

    /**
     * Shows the ProgressBar, if any, until the request ends either way, then loads into the view.
     */
    private static void load(DrawableRequestBuilder<String> request, ImageView imageView, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    // ------------------------------------------------------------------------------------------
    // List and grid sizing
    // ------------------------------------------------------------------------------------------

    /**
     * Sets a ListView placed inside a ScrollView to the summed height of all its rows (each
     * measured at its natural size) plus the dividers, so it shows every row without scrolling.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        applyListHeight(listView, adapter.getCount(), totalHeight);
    }

    /**
     * Like setListViewHeightBasedOnChildren, but each row is measured at the list's own width, so
     * rows whose text wraps onto several lines count at their real height.
     */
    public static void setListViewHeightBasedOnHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth();
        if (width <= 0) {
            width = listView.getResources().getDisplayMetrics().widthPixels;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width - listView.getPaddingLeft() - listView.getPaddingRight(),
                View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        applyListHeight(listView, adapter.getCount(), totalHeight);
    }

    private static void applyListHeight(ListView listView, int count, int rowsHeight) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = rowsHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sets a GridView inside a scrolling parent to the height of all its rows: the tallest item of
     * each row of the given number of columns, plus the vertical spacing between rows.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || columns <= 0) {
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        int rows = 0;
        for (int rowStart = 0; rowStart < count; rowStart += columns) {
            int rowHeight = 0;
            for (int i = rowStart; i < Math.min(rowStart + columns, count); i++) {
                View item = adapter.getView(i, null, gridView);
                if (item.getLayoutParams() == null) {
                    item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
            rows++;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
        gridView.requestLayout();
    }

    /**
     * For a pager that shows its neighbouring pages at the sides: when a tap (down and up) lands
     * on a side page, the number of pages to move (negative to the left); 0 for a tap on the
     * current page or a drag from one region into another.
     */
    public static int isInNonTappableRegion(int containerWidth, int pagerWidth, float oldX, float newX) {
        if (pagerWidth <= 0) {
            return 0;
        }
        int sideWidth = (containerWidth - pagerWidth) / 2;
        int right = containerWidth - sideWidth;
        if (oldX < sideWidth && newX < sideWidth) {
            return -(int) Math.ceil((sideWidth - newX) / (float) pagerWidth);
        }
        if (oldX > right && newX > right) {
            return (int) Math.ceil((newX - right) / (float) pagerWidth);
        }
        return 0;
    }

    // ------------------------------------------------------------------------------------------
    // Numbers, validation and health values
    // ------------------------------------------------------------------------------------------

    /**
     * Great-circle distance in miles between a place (lat1, lng1) and the user (lat2, lng2).
     */
    public static Double Distance(double lat1, double lng1, double lat2, double lng2) {
        return haversineMiles(lat1, lng1, lat2, lng2);
    }

    /**
     * Great-circle distance in miles between the user (lat1, lng1) and a place (lat2, lng2).
     */
    public static double CalculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return haversineMiles(lat1, lng1, lat2, lng2);
    }

    private static double haversineMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_MILES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Rounds to the given number of decimals, halves up: 4.456 to 2 places gives 4.46.
     */
    public static float round(float value, int decimalPlaces) {
        return new BigDecimal(Float.toString(value)).setScale(decimalPlaces, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * A price as text with two decimals, halves up: "12.5" gives "12.50", "3.456" gives "3.46".
     * Text that is not a number is returned unchanged.
     */
    public static String priceRound(String price) {
        if (price == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
            DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(value);
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Whether the text is a phone number: 10 to 15 digits, optionally with a leading "+" and
     * spaces, dashes or brackets between the digits.
     */
    public static boolean isValidMobile(String phone) {
        if (phone == null) {
            return false;
        }
        String trimmed = phone.trim();
        if (!trimmed.matches("\\+?[0-9 ()\\-]+")) {
            return false;
        }
        int digits = trimmed.replaceAll("[^0-9]", "").length();
        return digits >= 10 && digits <= 15;
    }

    /**
     * Body mass index from a height in centimetres and a weight in kilograms, with two decimals
     * (e.g. 170 and 65 give "22.49"); "" when either value is missing, not a number or not
     * positive.
     */
    public static String calculateBMI(String height, String weight, Activity activity) {
        try {
            double heightMetres = Double.parseDouble(height.trim()) / 100.0;
            double weightKg = Double.parseDouble(weight.trim());
            if (heightMetres <= 0 || weightKg <= 0) {
                return "";
            }
            double bmi = weightKg / (heightMetres * heightMetres);
            return new BigDecimal(bmi).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The signed-in patient's age in whole years, from the stored profile date of birth
     * ("yyyy-MM-dd'T'HH:mm:ss"); "" when no valid date of birth is stored.
     */
    public static String getAge(Activity activity) {
        String dob = PrefernceManager.getprofile_pref_dob(activity);
        if (dob == null || dob.trim().isEmpty() || dob.equalsIgnoreCase("null")) {
            return "";
        }
        try {
            Date birth = new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(dob.trim());
            Calendar born = Calendar.getInstance();
            born.setTime(birth);
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return String.valueOf(Math.max(age, 0));
        } catch (ParseException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------------------------------
    // Dates in the device's zone
    // ------------------------------------------------------------------------------------------

    /**
     * Rewrites a date from one pattern to another, e.g. ("2015-07-17T00:00:00",
     * "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") gives "17/07/2015". Text after the parsed part is
     * ignored. An empty, missing or unreadable value gives "", which the callers show as it is.
     */
    public static String dateFormatConversion(String value, String fromPattern, String toPattern) {
        try {
            return format(parse(value, fromPattern, TimeZone.getDefault()), toPattern, TimeZone.getDefault());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Moves a date-time from one zone to another, keeping the pattern, e.g. a server time in
     * "America/New_York" to the device's zone.
     *
     * @throws IllegalArgumentException when the value does not match the pattern
     */
    public static String dateZoneConversion(String fromZone, String toZone, String pattern, String value) {
        Date date = parse(value, pattern, TimeZone.getTimeZone(fromZone));
        return format(date, pattern, TimeZone.getTimeZone(toZone));
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd", TimeZone.getDefault());
    }

    /**
     * Today as "dd/MM/yyyy", the layout appointment dates are compared in.
     */
    public static String getCurrentDateNow() {
        return format(new Date(), "dd/MM/yyyy", TimeZone.getDefault());
    }

    /**
     * Today with the month's name, e.g. "05 Mar 2024".
     */
    public static String getCurrentDatewithMonth() {
        return format(new Date(), "dd MMM yyyy", TimeZone.getDefault());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault());
    }

    /**
     * Now as "yyyy-MM-dd'T'HH:mm:ss", the device-local form of a server date-time.
     */
    public static String getCurrentDateTimeNew() {
        return format(new Date(), SERVER_PATTERN, TimeZone.getDefault());
    }

    /**
     * The current time of day, e.g. "04:30 PM".
     */
    public static String getTime() {
        return format(new Date(), "hh:mm a", TimeZone.getDefault());
    }

    /**
     * The current time of day as "h:mm a" with the markers written "a.m." and "p.m.", the form the
     * doctors' slot times are turned into before getTimezoneValidation.
     */
    public static String gmodifyDateLayoutTIME() {
        String time = new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
        return time.replace("AM", "a.m.").replace("PM", "p.m.");
    }

    /**
     * A server date-time ("yyyy-MM-dd'T'HH:mm:ss") as its date with the month's name, e.g.
     * "05 Mar 2024".
     */
    public static String gmodifyDateLayout(String value) throws ParseException {
        Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(value);
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * The slot day id of a date: its Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7.
     */
    public static int findDateId(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Whole minutes from start to end, as text: 10:00 to 10:30 gives "30".
     */
    public static String getTimeDifference(Date start, Date end) {
        long minutes = (end.getTime() - start.getTime()) / (60 * 1000);
        return String.valueOf(minutes);
    }

    /**
     * "1" when the current time lies between start and end (inclusive), else "0". All three are
     * "HH:mm a" texts such as "14:30 PM"; only the 24-hour "HH:mm" part is read.
     */
    public static String getTimeValidation(String startTime, String endTime, String currentTime) {
        try {
            int start = minutesOfDay(startTime.trim().split(" ")[0], "HH:mm");
            int end = minutesOfDay(endTime.trim().split(" ")[0], "HH:mm");
            int now = minutesOfDay(currentTime.trim().split(" ")[0], "HH:mm");
            return isWithin(start, end, now) ? "1" : "0";
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * "1" when the current time lies between a slot's start and end (inclusive), else "0". All
     * three are 12-hour times such as "9:00 a.m." or "5:00 PM"; a slot that ends after midnight
     * counts as running across it.
     */
    public static String getTimezoneValidation(String startTime, String endTime, String currentTime) {
        try {
            int start = minutesOfDay(toUsMarkers(startTime), "h:mm a");
            int end = minutesOfDay(toUsMarkers(endTime), "h:mm a");
            int now = minutesOfDay(toUsMarkers(currentTime), "h:mm a");
            return isWithin(start, end, now) ? "1" : "0";
        } catch (ParseException e) {
            return "0";
        }
    }

    private static String toUsMarkers(String time) {
        return time.trim().replaceAll("(?i)a\\.\\s*m\\.?", "AM").replaceAll("(?i)p\\.\\s*m\\.?", "PM")
                .replaceAll("(?i)\\bam\\b", "AM").replaceAll("(?i)\\bpm\\b", "PM");
    }

    private static int minutesOfDay(String time, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(time));
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    private static boolean isWithin(int start, int end, int now) {
        if (start <= end) {
            return now >= start && now <= end;
        }
        return now >= start || now <= end;
    }

    // ------------------------------------------------------------------------------------------
    // Device time to server time ("IST" helpers)
    // ------------------------------------------------------------------------------------------

    /**
     * Now in the server's zone, "yyyy-MM-dd'T'HH:mm:ss", e.g. the start or end of a call.
     */
    public static String getISTTimeZone() {
        return format(new Date(), SERVER_PATTERN, TimeZone.getTimeZone(SERVER_TIME_ZONE));
    }

    /**
     * A device-local date-time ("yyyy-MM-dd'T'HH:mm:ss") moved into the server's zone, same
     * layout.
     */
    public static String getISTZoneTime(String localDateTime) {
        return toServerZone(parse(localDateTime, SERVER_PATTERN, TimeZone.getDefault()));
    }

    /**
     * A device-local date-time ("yyyy-MM-dd'T'HH:mm:ss") moved into the server's zone, as the
     * slot search's start; used with the current date-time.
     */
    public static String getCurrentTimeIST(String localDateTime) {
        return toServerZone(parse(localDateTime, SERVER_PATTERN, TimeZone.getDefault()));
    }

    /**
     * The start (00:00:00) of the device-local day of the given date-time
     * ("yyyy-MM-dd'T'HH:mm:ss"), in the server's zone and layout.
     */
    public static String getDeviceStart(String localDateTime) {
        return toServerZone(startOfDay(parse(localDateTime, SERVER_PATTERN, TimeZone.getDefault())));
    }

    /**
     * The file path (MediaStore DATA column) of a picked item, or null when the provider gives no
     * cursor, no such column or no row. The query runs on the calling thread; the cursor is closed.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(context, contentUri, proj, null, null, null).loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /** Local midnight (00:00:00.000 in the device's zone) of the day of the given date. */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The end (23:59:59) of the device-local day of the given date-time
     * ("yyyy-MM-dd'T'HH:mm:ss"), in the server's zone and layout.
     */
    public static String getDeviceEndTime(String localDateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(localDateTime, SERVER_PATTERN, TimeZone.getDefault()));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return toServerZone(calendar.getTime());
    }

    /**
     * The server-zone date of a device-local date-time ("yyyy-MM-dd'T'HH:mm:ss"), as
     * "dd/MM/yyyy", the date a booking is sent for.
     */
    public static String getPostISTZoneTime(String localDateTime) {
        Date date = parse(localDateTime, SERVER_PATTERN, TimeZone.getDefault());
        return format(date, "dd/MM/yyyy", TimeZone.getTimeZone(SERVER_TIME_ZONE));
    }

    private static String toServerZone(Date date) {
        return format(date, SERVER_PATTERN, TimeZone.getTimeZone(SERVER_TIME_ZONE));
    }

    // ------------------------------------------------------------------------------------------
    // Server time to device time
    // ------------------------------------------------------------------------------------------

    /**
     * A server date-time ("yyyy-MM-dd'T'HH:mm:ss") as the device-local time of day, e.g.
     * "04:30 PM".
     */
    public static String getZoneTime(String serverDateTime) {
        return toDeviceZone(serverDateTime, "hh:mm a");
    }

    /**
     * A server date-time ("yyyy-MM-dd'T'HH:mm:ss") as its device-local date, "dd MMM yyyy", e.g.
     * "05 Mar 2024": the day, then the month and year.
     */
    public static String getAppZoneTime(String serverDateTime) {
        return toDeviceZone(serverDateTime, "dd MMM yyyy");
    }

    /**
     * A server date-time ("yyyy-MM-dd'T'HH:mm:ss") in the device's zone as "MM-dd-yyyy h:mm a",
     * e.g. "03-05-2024 4:30 PM", the form appointment reminders are set from.
     */
    public static String getTimeZone(String serverDateTime) {
        return toDeviceZone(serverDateTime, "MM-dd-yyyy h:mm a");
    }

    private static String toDeviceZone(String serverDateTime, String pattern) {
        Date date = parse(serverDateTime, SERVER_PATTERN, TimeZone.getTimeZone(SERVER_TIME_ZONE));
        return format(date, pattern, TimeZone.getDefault());
    }

    // ------------------------------------------------------------------------------------------

    private static Date parse(String value, String pattern, TimeZone zone) {
        if (value == null) {
            throw new IllegalArgumentException("No date to parse with " + pattern);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("\"" + value + "\" does not match " + pattern, e);
        }
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(date);
    }
}
