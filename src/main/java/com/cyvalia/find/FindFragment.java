/*
 * Hosts the find tab: initView hands the inherited top banner to a FindHelper, which puts the two
 * tab switches into the banner and swaps the child lists. Broadcast calls, login changes and
 * activity results are forwarded to that helper, which does all the switching and refreshing.
 */
package com.cyvalia.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.MainBaseFragment;

public class FindFragment extends MainBaseFragment {

    private FindHelper helper;

    /**
     * 切换到 FindFragment
     */
    public static String CHANGE_TO_FINDFRAGMENT = "change_to_findfragment";

    @Override
    protected void initView(View view) {
        helper = new FindHelper(getActivity(), topBanner);
    }


    @Override
    public void onCall(Object obj) {
        super.onCall(obj);
        // The message is matched with equals, so any object equal to this string switches to the
        // first tab.
        if (CHANGE_TO_FINDFRAGMENT.equals(obj) && helper != null) {
            helper.onChangeFragment(0);
        }
    }

    @Override
    public void onLoginOrOut(boolean isOut) {
        // On login and on logout alike the helper is armed for auto refresh and refreshes the list
        // that is showing.
        if (helper != null) {
            helper.setIsNeedPullDown(true);
            helper.onAutoPullDown();
        }
    }

    @Override
    protected View getMainLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.find_fragment, null);
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.find);
    }

    @Override
    public void onChangeResume() {

    }

    @Override
    public void onChangePause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null) {
            // Results are passed on so the helper can fan them out to the child list fragments.
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
