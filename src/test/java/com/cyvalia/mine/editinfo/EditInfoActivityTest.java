/*
 * Drives the profile editor end to end: it logs in a fixed account, snapshots its server profile,
 * opens EditInfoActivity from MainActivity's Mine tab, and edits nickname, gender, birthday,
 * location and avatar through their dialogs. Each step is checked on screen, and the avatar and
 * the final save are also checked against the server with GET requests. The account in me and the
 * snapshot in before are shared with the @After hook, which writes the original fields back so
 * that every run starts from the same profile.
 */
package com.cyvalia.mine.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.LoginUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.cyvalia.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Editing my profile from the Mine tab, saved through the server. */
public class EditInfoActivityTest extends StandInTest {

    /**
     * Set only once the test has logged in; restoreUser uses a null value to skip the write-back.
     */
    private LoginBean me;
    /**
     * Server profile read before any edit, so the restore can put back exactly these values.
     */
    private JsonObject before;

    @After
    public void restoreUser() {
        // If login failed before me was assigned, there is nothing to restore and no token to use.
        if (me != null) {
            JsonObject map = new JsonObject();
            // Only these five fields are copied back, by key, from the snapshot into the PUT body.
            for (String k : new String[]{"nickname", "gender", "birthday", "intro", "avatar"}) {
                map.add(k, before.get(k));
            }
            call("PUT", "/passport/v1/user/" + me.getUserInfo().getUid() + "?tk=" + me.getToken(), map.toString());
        }
    }

    /**
     * Returns the profile's data object, read live from the server with the logged-in token, so
     * assertions see what was actually saved rather than local state.
     */
    private JsonObject server() {
        return call("GET", "/passport/v1/user/" + me.getUserInfo().getUid() + "?tk=" + me.getToken(), null)
                .getAsJsonObject("data");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the latest custom toast, whose message sits in its own TextView instead of
     * the standard toast text.
     */
    private static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.views1_cst_toast_text);
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, because the name dialog
     * builds its input inside a content container without a fixed id; it returns null if the tree
     * holds none.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Writes a solid-colour 8x8 PNG to the path of the given Uri, standing in for the file the
     * camera or crop app would have written. It expects a Uri whose path is a local file path.
     */
    private static void writePng(Uri uri) throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(new File(uri.getPath()))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void editNicknameGenderBirthdayAvatarAndSave() throws Exception {
        // Login state is static, so any earlier session is cleared before logging in as the test
        // account.
        LoginUtils.logout();
        me = loginAs("13800000002", "123456");
        Constant.isRoleAsFans = true;
        // The snapshot must be taken before MainActivity is built and anything is edited.
        before = server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The Mine tab's edit entry appears only after the tab has loaded, so the test waits for
        // it before clicking.
        waitUntil(() -> main.findViewById(R.id.edit_info) != null);
        main.findViewById(R.id.edit_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        EditInfoActivity a = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();

        // nickname: empty and taken names are refused, a free one is shown
        a.findViewById(R.id.nickname_layout).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // The dialog is looked up afresh each time, and the same EditText and sure button are
        // reused for the three attempts below.
        EditText name = editIn(nameDialog.findViewById(R.id.views1_cst_dialog_content));
        name.setText("");
        nameDialog.findViewById(R.id.views1_cst_dialog_sure).performClick();
        // An empty name is refused without any request, so the toast can be asserted at once.
        assertEquals("昵称不能为空！", toast());
        name.setText("Lin Star");
        nameDialog.findViewById(R.id.views1_cst_dialog_sure).performClick();
        waitUntil(() -> toast().equals("昵称已经存在，请重新设置昵称"));
        // nanoTime keeps the new name unlikely to clash with earlier runs, e.g. "Wei" followed by
        // up to six digits.
        String fresh = "Wei" + System.nanoTime() % 1000000;
        name.setText(fresh);
        nameDialog.findViewById(R.id.views1_cst_dialog_sure).performClick();
        // The name only appears on screen after the server has accepted it, hence the wait.
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.nickname).equals(fresh));

        // gender: 女
        a.findViewById(R.id.gender_layout).performClick();
        // The middle choice is the one shown as 女; the server later stores it as gender 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_middle).performClick();
        assertEquals("女", text(a.getWindow().getDecorView(), R.id.gender));

        // birthday: the picker opens on the stored date (1998-08-08); the 20th is picked
        a.findViewById(R.id.age_layout).performClick();
        // Day rows start at index 0, so setCurrentItem(19) selects the 20th, and the stored date
        // becomes 1998-08-20.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((com.cyvalia.common.widget.wheelview.WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(19);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("狮子座", text(a.getWindow().getDecorView(), R.id.star));
        // The expected age is the plain difference between the current year and 1998; month and
        // day are not taken into account.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1998) + "岁", text(a.getWindow().getDecorView(), R.id.age));

        // location: the picker opens on Shanghai and reports province and city
        a.findViewById(R.id.location_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("上海    上海", text(a.getWindow().getDecorView(), R.id.location));

        // avatar: camera, crop, upload; saved at once
        a.findViewById(R.id.user_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_top).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Before the result is delivered, the file named in the camera intent's EXTRA_OUTPUT must
        // exist, and the crop step below follows the same pattern.
        writePng((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        writePng((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        String oldAvatar = before.get("avatar").getAsString();
        // The avatar is uploaded and saved as soon as the crop returns, without waiting for the
        // back press; the test waits until the cached user's avatar URL changes.
        waitUntil(() -> !oldAvatar.equals(UserInfoUtils.getUserBean().getAvatar()));
        assertEquals(UserInfoUtils.getUserBean().getAvatar(), server().get("avatar").getAsString());

        // leaving saves the rest and tells the Mine tab to redraw
        a.onBackPressed();
        // onBackPressed starts the save of the remaining fields, and the activity only finishes
        // after it, so isFinishing marks the save as done.
        waitUntil(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        // The result code 54 and the boolean extra are what MainActivity receives, and the test
        // forwards them unchanged below.
        assertEquals(54, shadowOf(a).getResultCode());
        assertTrue(result.getBooleanExtra("key-boolean", false));
        JsonObject saved = server();
        assertEquals(fresh, saved.get("nickname").getAsString());
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals("1998-08-20", saved.get("birthday").getAsString());
        // Handing the result to MainActivity makes the Mine tab redraw with the new nickname.
        shadowOf(main).receiveResult(open, 54, result);
        assertEquals(fresh, ((TextView) main.findViewById(R.id.username_gender_tv)).getText().toString());
    }
}
