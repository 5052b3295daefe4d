/*
 * Runs under Robolectric with FansApplication as the application. It checks that an AppRegister
 * receiver is registered for WeChat's refresh-app broadcast, then sends that broadcast and drains
 * the main looper. Nothing is asserted after the send; the test passes as long as the receiver
 * throws nothing.
 */
package com.cyvalia.wxapi.wxpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvalia.FansApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FansApplication.class)
public class AppRegisterTest {

    @Test
    public void weChatsRefreshBroadcastRegistersTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
        app.sendBroadcast(refresh);
        // The broadcast is only delivered to the receiver when the main looper is drained here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
