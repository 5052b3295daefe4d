/*
 * Shows the circle ranking list with pull-down refresh and pull-up loading, fetched as
 * CircleRankData from the square URL formatted with the user token and bound through
 * SquareAdapter. A row tap stores its index in the inherited currentClickItem and opens that
 * circle's screen. When that screen returns with request code 60 and RESULT_OK, the boolean extra
 * "key-boolean" is written back as the circle's follow relation and only that row is redrawn.
 * currentClickItem goes back to -1 after every result, whatever its code.
 */
package com.cyvalia.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.circle.CircleRankBean;
import com.cyvalia.common.model.circle.CircleRankData;
import com.cyvalia.common.utils.JumpUtils;

public class SquareFragment extends BaseActionPullFragment<CircleRankData, CircleRankBean> {

    @Override
    protected BaseListAdapter getAdapter() {
        SquareAdapter squareAdapter = new SquareAdapter(getActivity(), list);
        // Hands the inherited onClickFocusListener to the adapter so follow-button taps reach the
        // fragment's shared handler.
        squareAdapter.setOnClickFocusListener(onClickFocusListener);
        return squareAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter row id, not the raw position, as the index; an id outside
                // 0..size-1 opens nothing but is still stored in currentClickItem.
                currentClickItem = (int) id;
                if (list != null && list.size() > currentClickItem && currentClickItem > -1) {
                    JumpUtils.toCircleActivity(getActivity(), list.get(currentClickItem).getCircleInfo());
                }
            }
        };
    }

    @Override
    protected Class<CircleRankData> getBeanClass() {
        return CircleRankData.class;
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.FIND_SQUARE, Constant.userTk);
    }


    @Override
    protected CircleInfoBean getCircle(CircleRankBean circleRankBean) {
        return circleRankBean != null ? circleRankBean.getCircleInfo() : null;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        // A fixed key, the same for every instance of this fragment.
        return SquareFragment.class.getName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            if (data != null && currentClickItem > -1 && list != null && list.size() > currentClickItem) {
                CircleRankBean rankBean = list.get(currentClickItem);
                if (rankBean != null) {
                    CircleInfoBean infoBean = rankBean.getCircleInfo();
                    if (infoBean != null) {
                        boolean isFocus = data.getBooleanExtra("key-boolean", false);
                        // The relation is written only when the returned state differs, e.g. true
                        // returned for an unfollowed circle sets 1; the row is redrawn either way.
                        if (isFocus != infoBean.isFocus()) {
                            infoBean.setRelation(isFocus ? 1 : 0);
                        }
                        updateSingleRow(currentClickItem);
                    }
                }
            }
        }
        // The reset runs for every result, so a later result cannot act on a stale row index.
        currentClickItem = -1;
    }
}
