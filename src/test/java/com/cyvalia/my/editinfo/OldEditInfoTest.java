/*
 * Opens EditInfoActivity for a fresh user, checks that an empty nickname is refused, then fills
 * the nickname and picks a birthday and a place. After saving, it compares the user's record in
 * the store and the locally saved user bean with what the screen showed. pick() clicks a row and
 * confirms the dialog it opens, taking whatever value the picker has selected.
 */
package com.cyvalia.my.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.my.OldMyTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** O44: the old edit profile with the date and location pickers. */
public class OldEditInfoTest extends OldMyTest {

    /**
     * Relies on the row click opening a dialog that has a tv_confirm button; the value is not
     * changed before confirming.
     */
    private static void pick(EditInfoActivity a, int row) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void nicknameBirthdayAndPlaceAreSaved() {
        LoginBean me = newUser();
        // The user's record in the store, polled below for the saved fields.
        JsonObject u = store().get("users", "uid", me.getUserInfo().getUid());
        EditInfoActivity a = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        EditText nick = a.findViewById(R.id.nickname_et);
        nick.setText("");
        a.findViewById(R.id.btn_confirm).performClick(); // refused here: no nickname
        // The refused save leaves the activity open.
        assertFalse(a.isFinishing());

        nick.setText("Picker" + me.getUserInfo().getUid());
        pick(a, R.id.ll_birthday);
        pick(a, R.id.ll_city);
        String birthday = ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString();
        String place = ((TextView) a.findViewById(R.id.tv_area)).getText().toString();
        // The birthday shows as year-month-day, for example 1999-07-05.
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertFalse(place.trim().isEmpty());
        a.findViewById(R.id.btn_confirm).performClick();
        // The save finishes after a request, so the test waits until the record gains a birthday.
        waitUntil(() -> u.has("birthday"));
        assertEquals(birthday, u.get("birthday").getAsString());
        assertEquals(place, u.get("addr").getAsString());
        assertEquals("Picker" + me.getUserInfo().getUid(), u.get("nickname").getAsString());
        // The locally saved user bean carries the new birthday too.
        assertEquals(birthday, SettingsProvider.getUserBean().getUserInfo().getBirthday());
    }
}
