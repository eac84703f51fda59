/*
 * Taps the first banner page on the home screen and checks that the web activity loads the store's
 * first banner URL. With no active network, the same tap still opens the activity, but it shows an
 * offline toast and loads nothing.
 */
package com.dallevik.yxy1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainWebActivityTest extends AppTestCase {

    @Test
    public void bannerOpensItsPageUnlessOffline() {
        HomeActivity home = loginToHome("20170001", "123456");
        waitFor("banner", () -> home.findViewById(R.id.home_vp_lunbo) != null);
        // The ViewPager is the first child of the container found by that id, not the container
        // itself.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_vp_lunbo)).getChildAt(0);
        // Banner pages are found by their view tag; tag 0 is the page for the store's first
        // banner.
        banner.findViewWithTag(0).performClick();
        MainWebActivity web = next(home, MainWebActivity.class);
        assertEquals(server.store.banners.get(0).url, shadowOf((WebView) web.findViewById(R.id.mainwebactivity_webview)).getLastLoadedUrl());

        // Clearing the active NetworkInfo is how a shadowed ConnectivityManager reports that there
        // is no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        banner.findViewWithTag(0).performClick();
        MainWebActivity offline = next(home, MainWebActivity.class);
        assertTrue(toastShown("请检查当前网络连接"));
        assertNull(shadowOf((WebView) offline.findViewById(R.id.mainwebactivity_webview)).getLastLoadedUrl());
    }
}
