package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.coverflow.PagerContainer;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** The way in: the dashboard's Home page (NormalActivity) and its pages; the device position; the maps. */
abstract class HomeScreens extends Screens {

    /** Starts the dashboard (it opens on Home) and gives page i of Home's cover-flow pager. */
    static View homePage(HomeDashboardActivity home, int i) {
        waitFor(() -> home.findViewById(R.id.pager_container) != null);
        ViewPager pager = ((PagerContainer) home.findViewById(R.id.pager_container)).getViewPager();
        return (View) pager.getAdapter().instantiateItem(pager, i);
    }

    /** The screen that {@code from} started, checked by class. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = next(from);
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row of a list or grid whose text view {@code textId} shows {@code text}, built by its adapter. */
    static View row(android.widget.AdapterView<?> list, int textId, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findRow(list, textId, text)) != null);
        return found[0];
    }

    private static View findRow(android.widget.AdapterView<?> list, int textId, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
            android.widget.TextView label = row.findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Runs the main looper past the screens' delayed steps. */
    static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses OK on the newest alert dialog (its listener runs from the main looper). */
    static void okLatestAlert() {
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Location allowed and GPS on, but no fix yet (a later deviceAt brings one). */
    static LocationManager deviceWithoutFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /** Location allowed, GPS on and the device at lat,lng. */
    static void deviceAt(double lat, double lng) {
        LocationManager manager = deviceWithoutFix();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    /** The map a screen holds (its GoogleMap field), once the map is ready. */
    static GoogleMap map(Activity screen) {
        waitFor(() -> field(screen, GoogleMap.class) != null);
        return field(screen, GoogleMap.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<T> type) {
        try {
            for (Field f : owner.getClass().getDeclaredFields()) {
                if (f.getType() == type) {
                    f.setAccessible(true);
                    return (T) f.get(owner);
                }
            }
            return null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The map's markers (the stand-in keeps them). */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(GoogleMap map) {
        return (List<Marker>) call(map, "getMarkers");
    }

    /** The map's lines. */
    static List<?> polylines(GoogleMap map) {
        return (List<?>) call(map, "getPolylines");
    }

    /** A tap on the marker titled so, then on its info window. */
    static void tapInfoWindow(GoogleMap map, String title) {
        Marker hit = null;
        for (Marker marker : markers(map)) {
            if (title.equals(marker.getTitle())) {
                hit = marker;
            }
        }
        assertNotNull("no marker " + title, hit);
        tapInfoWindow(map, hit);
    }

    static void tapInfoWindow(GoogleMap map, Marker marker) {
        call(map, "showInfoWindow", marker);
        call(map, "clickInfoWindow");
    }

    private static Object call(GoogleMap map, String name, Object... args) {
        try {
            for (Method m : GoogleMap.class.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(map, args);
                }
            }
            throw new AssertionError("no " + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
