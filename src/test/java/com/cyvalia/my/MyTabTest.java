/*
 * Hosts MyFragment as its tab bar would and checks both states of the My tab. Logged in, the
 * fragment fills the score label and follower counts and opens favourites; logged out, it shows
 * the login prompt, which opens the login screen. text() reads a TextView in the fragment's view
 * by id.
 */
package com.cyvalia.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;


import com.cyvalia.R;
import com.cyvalia.my.favor.MyFavorActivity;
import com.cyvalia.my.login.LoginAndRegisterActivity;

import org.junit.Test;

/** O33: the old My tab, hosted as its tab bar would. */
public class MyTabTest extends OldMyTest {

    /**
     * The view must hold a TextView with this id, or the cast fails.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInShowsScoreCountsAndOpensFavourites() {
        oldLogin("13800000001");
        MyFragment f = host(new MyFragment());
        View v = f.getView();
        // The score label is filled after a request finishes, so the test polls until its prefix
        // appears.
        waitUntil(() -> text(v, R.id.my_score).startsWith("积分："));
        // The pattern wants a first digit from 1 to 9, with [\s\S]* taking the rest even across
        // line breaks: "12" or "3 fans" matches, "0" does not.
        waitUntil(() -> text(v, R.id.my_fans).matches("[1-9][\\s\\S]*") || text(v, R.id.my_focus).matches("[1-9][\\s\\S]*"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.my_fragment_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.circle_join_login_layout).getVisibility());
        v.findViewById(R.id.my_fav).performClick();
        assertEquals(MyFavorActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutOffersLogin() {
        // Logged out before hosting, so the fragment builds the logged-out layout from the start.
        MyHelper.onLogout();
        MyFragment f = host(new MyFragment());
        View v = f.getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.circle_join_login_layout).getVisibility());
        v.findViewById(R.id.circle_join_login).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
