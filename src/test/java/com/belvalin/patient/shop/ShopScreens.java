package com.belvalin.patient.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.coverflow.PagerContainer;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.shopview.ShopHomeTabActivity;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowDialog;

/** The way into the shop: Home (the dashboard's first page) → page 4 "Shop" → ShopHomeTabActivity. */
abstract class ShopScreens extends Screens {

    static final String CATEGORIES = "[{\"Id\":\"3\",\"Title\":\"Vitamins\"},{\"Id\":\"4\",\"Title\":\"Masks\"}]";

    ShopHomeTabActivity openShop() {
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        waitFor(() -> home.findViewById(R.id.pager_container) != null);
        ViewPager pager = ((PagerContainer) home.findViewById(R.id.pager_container)).getViewPager();
        View shopPage = (View) pager.getAdapter().instantiateItem(pager, 4);
        shopPage.findViewById(R.id.tab1).performClick();
        Intent shop = next(home);
        assertEquals(ShopHomeTabActivity.class.getName(), shop.getComponent().getClassName());
        return start(ShopHomeTabActivity.class, shop);
    }

    /** Row i of a list or grid, as its adapter draws it (its click listeners included). */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Presses a button of the dialog shown last. */
    static void press(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Selects tab i of the shop and gives its page once it is shown. */
    static <T extends Fragment> T tab(ShopHomeTabActivity shop, int i) {
        ((TabLayout) shop.findViewById(R.id.tabs)).getTabAt(i).select();
        waitFor(() -> ((ViewPager) shop.findViewById(R.id.viewpager)).getCurrentItem() == i);
        ViewPager pager = shop.findViewById(R.id.viewpager);
        @SuppressWarnings("unchecked")
        T page = (T) pager.getAdapter().instantiateItem(pager, i);
        waitFor(() -> page.getView() != null);
        return page;
    }
}
