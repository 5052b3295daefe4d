/*
 * Shows a user's space as seen by a fan, refreshed by pulling down. initContentView resolves the
 * user from the fragment arguments and creates a FansSpaceHelper bound to the content view. onLoad
 * is run by the base class at creation and on each pull. It fetches the space data for that user's
 * uid, hands it to the helper and ends the refresh. A matching activity result reloads the
 * displayed user info from UserInfoUtils.
 */
package com.cyvalia.mine.userspace;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserSpaceBean;
import com.cyvalia.common.utils.AggrevHttpLoadUtils;
import com.cyvalia.common.utils.UserInfoUtils;

public class FansSpaceFragment extends BaseSpaceScrollPullDownFragment {

    private UserBean userBean;

    private FansSpaceHelper spaceHelper;

    @Override
    protected String getTimeTag() {
        // The class name serves as the tag, so every instance of this fragment shares one refresh
        // time tag.
        return FansSpaceFragment.class.getName();
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }

    @Override
    protected View getContentLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fans_space_fragment, null);
    }

    @Override
    protected void initContentView(View contentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userBean = bundle.getParcelable("key-bean");
            if (userBean == null) {
                // When the arguments give only an id, the bean holds just that uid, and the uid is
                // empty when "key-id" is also absent.
                String uid = bundle.getString("key-id", "");
                userBean = new UserBean();
                userBean.setUid(uid);
            }
        }

        // The helper is created only once per fragment instance, so a repeated initContentView
        // call keeps the first helper and its content view.
        if (spaceHelper == null) {
            spaceHelper = new FansSpaceHelper(getActivity(), contentView, userBean);
            spaceHelper.updateUserInfo(userBean);
        }
    }

    @Override
    protected void onLoad() {
        // userBean is null only when the fragment has no arguments, and in that case no request is
        // made.
        if (userBean != null) {

            AggrevHttpLoadUtils.loadUserSpaceAsFans(new AggrevHttpLoadUtils.OnAggrevHttpLoadListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof UserSpaceBean) {
                        if (spaceHelper != null) {
                            spaceHelper.updateAggrvInfo((UserSpaceBean) result);
                            onFinsh();
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    onFinsh();
                }
            }, userBean.getUid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refresh the user info when the profile was changed on the returning screen
        if (requestCode == 53 && resultCode == 54) {
            if (data != null && data.getExtras() != null) {
                boolean isChange = data.getExtras().getBoolean("key-boolean");
                if (isChange) {
                    // This local variable shadows the field, so the field keeps the original bean
                    // and later loads still use its uid.
                    UserBean userBean = UserInfoUtils.getUserBean();
                    if (spaceHelper != null) {
                        spaceHelper.updateUserInfo(userBean);
                    }
                }
            }
        }
    }

}
