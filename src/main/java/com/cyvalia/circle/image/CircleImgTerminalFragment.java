/*
 * Full-screen swipeable viewer for an album's images, with a caption for each image and a position
 * counter in the title. initView reads the album id, the continuation token and a flag from the
 * arguments, then either starts a fresh fetch or works out the current page number. Swiping left
 * calls onStartLoad, which can call load. load requests the next page using either nt or pn,
 * depending on UrlAddress.isWaterfallPage. onSuccessed stores the returned nt and pn and writes
 * the items into list starting at startPosition, then refreshes the pager.
 */
package com.cyvalia.circle.image;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.media.CircleImgData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.widget.photos.Photos;
import com.cyvalia.common.widget.photos.PhotosBaseActivity;
import com.cyvalia.common.widget.photos.PhotosBaseFragment;
import com.cyvalia.common.widget.photos.PhotosBasePagerAdapter;

import java.util.List;

public class CircleImgTerminalFragment extends PhotosBaseFragment<AlbumMedia> {
    private final int PAGE_SIZE = 30;
    private String id;
    private String nt = "";
    private int pn = 0;
    private int total;
    /**
     * First list index that a loaded page is written into. It stays 0 until onStartLoad sets it,
     * so a load started from initView fills from the start.
     */
    private int startPosition;
    private boolean isFormCircleImgActivity;

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (list != null) {
                total = list.size();
            }

            id = bundle.getString("key-id");
            nt = bundle.getString("key-string");
            isFormCircleImgActivity = bundle.getBoolean("key-boolean");
            if (isFormCircleImgActivity) {
                // When the flag is set and the list holds 4 to 29 items, the token is cleared and
                // the first page is fetched again. For example, 10 items trigger a load, while 3
                // or 30 items do not.
                if (total < PAGE_SIZE  && total > 3) {
                    nt = "";
                    load();
                }
            } else {
                // Page number of the starting image. For example, defaultPosition 65 gives 65 / 30
                // = 2.
                pn = defaultPosition / PAGE_SIZE;
            }
        }

        setCstLoadViewVisible(false, false, false);
        setIntroContent(defaultPosition);
        if (pagerAdapter != null) {
            // A reload request from the pager calls load again with the current nt or pn.
            pagerAdapter.setOnReloadListener(new PhotosBasePagerAdapter.OnReloadListener() {
                @Override
                public void onReload() {
                    load();
                }
            });
        }

    }

    @Override
    protected void onPageSelected(int position) {
        // The title shows a 1-based position over size. For example, position 0 of 50 shows
        // "1/50".
        if (getActivity() != null) {
            ((PhotosBaseActivity) getActivity()).setCenterTitle((position + 1) + "/" + size);
        }

        setIntroContent(position);
    }

    private void setIntroContent(int position) {
        AlbumMedia circleImg;
        // Positions that are negative or out of range, and null entries, leave the caption
        // unchanged.
        if (list != null && list.size() > position && position > -1) {
            circleImg = list.get(position);
            if (circleImg != null) {
                setIntro(circleImg.getImgDesp());
            }
        }
    }

    @Override
    protected String getCurrentImgUrl(int currentPosition) {
        Photos photos;
        if (currentPosition > -1 && list != null && list.size() > currentPosition) {
            photos = list.get(currentPosition);
            if (photos != null) {
                return photos.getImgUrl();
            }
        }
        return null;
    }

    @Override
    protected PhotosBasePagerAdapter getAdapter() {
        return new CircleImgTerminalAdapter(getActivity(), list);
    }

    @Override
    protected boolean isIntro() {
        return true;
    }

    @Override
    public void onLeft() {
        // Only a left swipe can trigger prefetching. The other swipe directions are no-ops.
        onStartLoad();
    }

    @Override
    public void onRight() {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void onDown() {

    }

    @Override
    public void onSingleTap() {
        onAminBottom2Top();
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public boolean isDoubleZoom() {
        return true;
    }

    @Override
    public boolean isScale() {
        return true;
    }

    // Loads the next page when the slot 15 items ahead is still empty
    private void onStartLoad() {
        // Current item 15 gives (15 + 15) % 30 == 0, so startPosition becomes 30. Current item 45
        // gives 60. Any other item does nothing.
        int currentPosition;
        if (viewPager != null) {
            currentPosition = viewPager.getCurrentItem();
            if ((currentPosition + 15) % PAGE_SIZE == 0) {
                startPosition = currentPosition + 15;
                // A load is issued only when the target slot exists in the list and still holds
                // null.
                if (startPosition > 0 && list.size() > startPosition && list.get(startPosition) == null) {
                    load();
                }
            }
        }
    }

    private void load() {
        if (list != null) {
            // The query suffix is the token nt when UrlAddress.isWaterfallPage is true, and the
            // page number pn otherwise.
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.CIRCILR_IMG_LIST, id) + (UrlAddress.isWaterfallPage ? nt : pn), CircleImgData.class, new HttpListener<CircleImgData>() {
                @Override
                public void onSuccess(CircleImgData circleImgData) {
                    if (circleImgData != null) {
                        onSuccessed(circleImgData.getDatum());
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    private void onSuccessed(CircleImgData.Datum data) {
        int pos;
        int tempSize;
        List<AlbumMedia> temp;
        if (data != null) {
            // nt and pn are updated before the item check, so they advance even when no items are
            // written.
            nt = data.getNt();
            pn = data.getPageNo();
            temp = data.getList();
            tempSize = temp != null ? temp.size() : 0;
            if (temp != null && tempSize > 0 && list != null && list.size() > startPosition) {
                for (int i = 0; i < tempSize; i++) {
                    pos = startPosition + i;
                    // Writes stop at size, so extra items are dropped. For example, with
                    // startPosition 30, 30 returned items and size 50, indices 30 to 49 are filled
                    // and the last 10 items are discarded.
                    if (size > pos) {
                        list.set(pos, temp.get(i));
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
