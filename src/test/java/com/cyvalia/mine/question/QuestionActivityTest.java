/*
 * Checks QuestionActivity's list of one user's questions. Questions are posted straight to the
 * server with ask, the screen is opened for a user id, and row finds a question in the list
 * adapter by its content. A long press on one's own question opens a confirm dialog whose sure
 * button removes it from both the list and the server; on another user's list the long press must
 * show no new dialog.
 */
package com.cyvalia.mine.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My questions, with delete on long press in my own list only. */
public class QuestionActivityTest extends StandInTest {

    private static QuestionActivity open(String uid) {
        // The user whose questions are listed is passed under the "key-id" extra.
        Intent intent = new Intent().putExtra("key-id", uid);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    /**
     * Scans the adapter for a QuestionInfoBean whose content matches exactly; it returns -1 while
     * the adapter is missing or the row has not loaded, which lets the wait conditions poll it.
     */
    private static int row(ListView l, String content) {
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof QuestionInfoBean && content.equals(((QuestionInfoBean) o).getContent())) {
                return i;
            }
        }
        return -1;
    }

    private static void longPress(ListView l, int position) {
        // Calls the long-press listener directly with a null view, so the listener may rely only
        // on position and id.
        l.getOnItemLongClickListener().onItemLongClick(l, null, position, l.getAdapter().getItemId(position));
    }

    /**
     * Posts a question straight to the server without the UI and returns its content for later
     * lookup. The JSON is built by concatenation, so the content must contain no quote characters.
     */
    private static String ask(LoginBean me, String content) {
        call("POST", "/question/v1/question/info?tk=" + me.getToken(),
                "{\"refer_id\":\"circle_10\",\"content\":\"" + content + "\"}");
        return content;
    }

    @Test
    public void ownQuestionIsDeletedOnLongPress() {
        LoginUtils.logout();
        LoginBean me = loginAs("13800000002", "123456");
        // nanoTime keeps both contents unique, so questions left over from earlier runs never
        // match.
        String keep = ask(me, "Keep me " + System.nanoTime());
        String drop = ask(me, "Drop me " + System.nanoTime());
        // Constant.userId is the id of the account just logged in, which makes this the user's own
        // list.
        QuestionActivity a = open(Constant.userId);
        ListView l = a.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> row(l, keep) >= 0 && row(l, drop) >= 0);

        longPress(l, row(l, drop));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.views1_cst_dialog_sure).performClick();
        // The row disappears only after the server confirms the delete, hence the wait; the
        // question that was not chosen must stay.
        waitUntil(() -> row(l, drop) < 0);
        assertTrue(row(l, keep) >= 0);
        // The server's list is checked as well, so a row removed from the screen alone would not
        // pass.
        String listed = call("GET", "/question/v1/user/" + Constant.userId + "/question/list?tk=" + me.getToken(), null).toString();
        assertFalse(listed.contains(drop));
        assertTrue(listed.contains(keep));
    }

    @Test
    public void othersQuestionsOfferNoDelete() {
        LoginUtils.logout();
        LoginBean other = loginAs("13800000002", "123456");
        String q = ask(other, "Not yours " + System.nanoTime());
        // The id is captured before the logout below, which changes Constant.userId.
        String otherId = Constant.userId;
        LoginUtils.logout();
        loginAs("13800000001", "123456");
        QuestionActivity a = open(otherId);
        ListView l = a.findViewById(R.id.app_pull_listview_fragment_listview);
        waitUntil(() -> row(l, q) >= 0);
        // The latest dialog is recorded first; afterwards, no dialog, the same one, or a hidden
        // one all mean the long press offered nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(l, row(l, q));
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after == null || after == before || !after.isShowing());
    }
}
