/*
 * Checks that WebViewActivity, opened through JumpUtils, loads the given URL with the title and
 * the "android" JavaScript bridge, and tests how its WebViewClient routes links: APK links and
 * links with the browser open type go out through ACTION_VIEW intents, plain pages load in place,
 * and other schemes are left to the web view.
 */
package com.cyvalia.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.circle.specific.SpecificActivityTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends StandInTest {

    @Test
    public void pageLoadsWithBridgeAndHandsApkAndBrowserLinksOut() {
        LoginBean fan = loginAs("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign calendar URL for circle 10 carries the logged-in user's id and token.
        String url = String.format(UrlAddress.SIGN_CALENDER, "10", Constant.userId, Constant.userTk);
        JumpUtils.toWebViewActivity(host, url, "签到详情");
        Intent open = shadowOf(host).getNextStartedActivity();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();

        assertEquals("签到详情", ((TextView) a.findViewById(R.id.views1_top_banner_centre_text)).getText().toString());
        WebView web = SpecificActivityTest.find(a.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(url.startsWith(BASE) && url.contains(fan.getToken()));
        // The bridge registered under "android" is the WebViewFragment itself.
        assertTrue(shadow.getJavascriptInterface("android") instanceof WebViewFragment);

        WebViewClient client = shadow.getWebViewClient();
        // Any URL ending in .apk is handed out as an ACTION_VIEW intent instead of being loaded.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/app-release.apk"));
        Intent apk = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("http://example.org/app-release.apk", apk.getDataString());

        String browser = BASE + "/chudao/v1/brief.html?mopentype=BrowserDirectlyOpen";
        assertTrue(client.shouldOverrideUrlLoading(web, browser));
        assertEquals(browser, shadowOf(a).getNextStartedActivity().getDataString());

        String inside = BASE + "/chudao/v1/brief.html";
        // Returns true yet starts nothing: the page is loaded in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, inside));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(inside, shadow.getLastLoadedUrl());

        // A tel link is not handled here and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
