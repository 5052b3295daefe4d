package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyvalia.circle.specificircle.SpecificCircleActivity;
import com.cyvalia.circle.specifictopic.SpecificTopicActivity;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.im.imalbum.ImSelectPhotosActivity;
import com.cyvalia.im.imcontent.ImContentActivity;
import com.cyvalia.my.fanscentral.FansCentralActivity;
import com.cyvalia.my.follow.MyFollowsActivity;
import com.cyvalia.my.login.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The other versions' jumps open the screens the code has for them, with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilsRoutesTest {

    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** The started screen, which must be declared in the manifest. */
    private ShadowActivity.IntentForResult next(Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        assertNotNull(r);
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        activity.getPackageManager().getActivityInfo(r.intent.getComponent(), PackageManager.GET_META_DATA);
        return r;
    }

    @Test
    public void personalPageReturnsToTheCallersRequest() throws Exception {
        User user = new User();
        user.setUserId("42");
        JumpUtils.toPersonalActivity(activity, user, JumpUtils.SEARCH_RESULT_TO_PERSONAL_ACTIVITY);
        ShadowActivity.IntentForResult r = next(FansCentralActivity.class);
        assertEquals(JumpUtils.SEARCH_RESULT_TO_PERSONAL_ACTIVITY, r.requestCode);
        assertEquals("42", ((User) r.intent.getParcelableExtra("key-bean")).getUserId());

        // From a chat, the counterpart's UserInfo becomes the page's user.
        UserInfo info = new UserInfo();
        info.setUid("7");
        JumpUtils.toPersonalActivity(activity, info);
        assertEquals("7", ((User) next(FansCentralActivity.class).intent.getParcelableExtra("key-bean")).getUserId());
    }

    @Test
    public void topicsAndCirclesReportUnderTheirOwnCodes() throws Exception {
        // The int given by the caller is its own code; the topic result always comes back under 1.
        JumpUtils.toSpecificTopicActivity(activity, "5", "post_5", 8, JumpUtils.FROM_CIRCLE);
        ShadowActivity.IntentForResult r = next(SpecificTopicActivity.class);
        assertEquals(JumpUtils.TO_SPECIFIC_TOPIC_ACTIVITY, r.requestCode);
        assertEquals("5", r.intent.getStringExtra("key-id"));
        assertEquals("post_5", r.intent.getStringExtra("key-string"));

        JumpUtils.toSpecificCircleActivity(activity, "9");
        assertEquals("9", next(SpecificCircleActivity.class).intent.getStringExtra("key-id"));
    }

    @Test
    public void oldLoginAndListsOpenTheirScreens() throws Exception {
        JumpUtils.toLoginActivity(activity, JumpUtils.MY_TO_LOGIN_REGISTER_ACTIVITY);
        ShadowActivity.IntentForResult r = next(LoginAndRegisterActivity.class);
        assertEquals(JumpUtils.MY_TO_LOGIN_REGISTER_ACTIVITY, r.requestCode);
        assertEquals(LoginAndRegisterActivity.TYPE_LOGIN, r.intent.getIntExtra("key-int", -1));

        JumpUtils.toRegisterActivity(activity, JumpUtils.MY_TO_LOGIN_REGISTER_ACTIVITY);
        assertEquals(LoginAndRegisterActivity.TYPE_REGISTER, next(LoginAndRegisterActivity.class).intent.getIntExtra("key-int", -1));

        // Another user's follow list is marked as someone else's; mine has no user id.
        JumpUtils.toMyFollowActivity(activity, 3, "8");
        assertTrue(next(MyFollowsActivity.class).intent.getBooleanExtra("key-boolean", false));
        JumpUtils.toMyFollowActivity(activity, 3, null);
        assertFalse(next(MyFollowsActivity.class).intent.getBooleanExtra("key-boolean", true));
    }

    @Test
    public void chatPhotoComesBackToTheChat() throws Exception {
        JumpUtils.toImSelectPhotosActivity(activity, ImContentActivity.class);
        Intent picker = next(ImSelectPhotosActivity.class).intent;
        assertEquals(ImContentActivity.class, picker.getSerializableExtra("key-other"));
    }
}
