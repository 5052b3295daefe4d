/*
 * Shows up to three popular circles above the ranking list and loads them with its own HTTP
 * request. The inflated layout sits inside a RelativeLayout wrapper, which is the header view.
 * setVisible hides the header by removing the layout and zeroing the minimum height, and shows it
 * by adding the layout back. Construction looks up the three avatar, title and fan views, hides
 * the header and starts a load. A successful response stores the list, shows the header and fills
 * one slot per entry; onLoad repeats the request.
 */
package com.cyvalia.circle.popularsort;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.sort.Sort;
import com.cyvalia.common.model.sort.SortData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

public class CirclePopularSortHeader implements OnHeaderListener,
        OnHeaderVisibleListener {

    /**
     * Wrapper returned as the header view; it stays in the list while its content is swapped in
     * and out.
     */
    private RelativeLayout view;
    private View layout;
    private Context context;
    private CstCircleImageView img1, img2, img3;
    private TextView title1, title2, title3, fans1, fans2, fans3;
    private List<Sort> list;
    /**
     * Full width and content height, reused each time layout is added to the wrapper.
     */
    private RelativeLayout.LayoutParams lp;

    public CirclePopularSortHeader(Context context) {
        this.context = context;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        if (context == null) {
            return;
        }

        view = new RelativeLayout(context);
        layout = LayoutInflater.from(context).inflate(
                R.layout.circle_popular_sort_header, null);

        if (layout == null) {
            return;
        }

        img1 = (CstCircleImageView) layout
                .findViewById(R.id.circle_popular_sort_header_img1);
        img2 = (CstCircleImageView) layout
                .findViewById(R.id.circle_popular_sort_header_img2);
        img3 = (CstCircleImageView) layout
                .findViewById(R.id.circle_popular_sort_header_img3);
        title1 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_title1);
        title2 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_title2);
        title3 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_title3);
        fans1 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_fans1);
        fans2 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_fans2);
        fans3 = (TextView) layout
                .findViewById(R.id.circle_popular_sort_header_fans3);

        view.addView(layout, lp);

        // The header stays collapsed until a response arrives, so the empty slots are never shown.
        setVisible(false);
        load();
    }

    private void load() {
        HttpUtils_2.onGetJsonObject(String.format(
                UrlAddress.CIRCLE_POPULAR_SORT_HEADER, Constant.userTk),
                SortData.class, new HttpListener<SortData>() {
                    @Override
                    public void onSuccess(SortData data) {
                        // A null response or body leaves the header and the stored list unchanged.
                        if (data == null || data.getDatum() == null) {
                            return;
                        }

                        list = data.getDatum().getList();
                        onSuccessed();
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    private void onSuccessed() {
        if (list == null) {
            return;
        }

        // The header is shown whenever a list arrives, even an empty one, in which case no slot is
        // filled.
        setVisible(true);
        int size = list.size();

        // Entries fill the slots in order and extra entries are ignored; e.g. two entries fill
        // slots 1 and 2 and leave slot 3 as it was.
        if (size >= 3) {
            setItem(img1, title1, fans1, list.get(0));
            setItem(img2, title2, fans2, list.get(1));
            setItem(img3, title3, fans3, list.get(2));
        } else if (size >= 2) {
            setItem(img1, title1, fans1, list.get(0));
            setItem(img2, title2, fans2, list.get(1));
        } else if (size == 1) {
            setItem(img1, title1, fans1, list.get(0));
        }
    }

    private void setItem(CstCircleImageView img, TextView title, TextView fans,
                         final Sort sort) {
        if (img == null || title == null || fans == null || sort == null) {
            return;
        }

        Circle circle = sort.getInfo();
        if (circle == null) {
            return;
        }

        // The fan count here comes from the circle's follow count, e.g. 300 shows "300粉".
        LoadImgUtils.loadImage(img, circle.getAvatar(), 2);
        setText(title, circle.getCircleName());
        setText(fans, circle.getFollowCt() + "粉");

        // Only the avatar is clickable; the captured sort makes the tap open the circle this slot
        // shows, and it needs an Activity context.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && context instanceof Activity) {
                   JumpUtils.toSpecificCircleActivity((Activity) context, sort.getInfo());
                }
            }
        });
    }

    private void setText(TextView t, String s) {
        // Null text leaves the previous value in place.
        if (t != null && s != null) {
            t.setText(s);
        }
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {
        load();
    }

    @Override
    public void setOnLoadListener(OnLoadListener l) {

    }

    @Override
    public void setVisible(boolean visible) {
        if (view != null) {
            // Removing first keeps layout from being added while it still has this parent, which
            // addView rejects.
            view.removeAllViews();
            if (visible) {
                if (layout != null) {
                    view.addView(layout, lp);
                    // The minimum height follows the layout's current height, i.e. its size from
                    // the last layout pass.
                    view.setMinimumHeight(layout.getHeight());
                }
            } else {
                view.setMinimumHeight(0);
            }
        }
    }
}
