/*
 * Shows a plain list of image URLs in the shared photo pager. The fragment turns the serialized
 * string list from its bundle into UrlPhoto items that carry only a URL. A private Adapter pages
 * over that same list. Pinch and double-tap zoom are on, vertical flings are off, and swipe and
 * page-change callbacks do nothing.
 */
package com.cyvalia.common.widget.photos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over image URLs: "key-list" holds the URLs and "key-int" the first one shown.
 * A tap closes it.
 */
public class SimplePhotosActivity extends PhotosBaseActivity {

    @Override
    protected PhotosBaseFragment getFragment() {
        // The fragment is created by class name with the activity's bundle field as its arguments.
        return (PhotosBaseFragment) Fragment.instantiate(getApplicationContext(),
                SimplePhotosFragment.class.getName(), bundle);
    }

    /**
     * The fragment supplies the data and answers the gesture callbacks, all of which are empty
     * here except the single tap.
     */
    public static class SimplePhotosFragment extends PhotosBaseFragment<Photos> {

        @Override
        protected List<Photos> getList(Bundle bundle) {
            List<Photos> photos = new ArrayList<Photos>();
            @SuppressWarnings("unchecked")
            List<String> urls = (List<String>) bundle.getSerializable("key-list");
            if (urls != null) {
                for (String url : urls) {
                    // A null entry becomes a photo with a null URL, which the adapter shows as a
                    // reload page.
                    photos.add(new UrlPhoto(url));
                }
            }
            return photos;
        }

        @Override
        protected void initView(android.view.View v) {
            setCstLoadViewVisible(false, false, false);
        }

        @Override
        protected PhotosBasePagerAdapter getAdapter() {
            // Passes the fragment's own list, so the adapter pages over the same items.
            return new Adapter(getActivity(), list);
        }

        @Override
        protected String getCurrentImgUrl(int currentPosition) {
            // Out-of-range positions give null. With three photos, positions -1 and 3 both return
            // null.
            return currentPosition > -1 && list != null && currentPosition < list.size()
                    ? list.get(currentPosition).getImgUrl() : null;
        }

        @Override
        protected boolean isIntro() {
            return false;
        }

        @Override
        protected void onPageSelected(int position) {
        }

        @Override
        public void onLeft() {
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

        /**
         * getActivity is null once the fragment is detached, and a tap then does nothing.
         */
        @Override
        public void onSingleTap() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public boolean isGuest() {
            return false;
        }

        @Override
        public boolean isDoubleZoom() {
            return true;
        }

        @Override
        public boolean isScale() {
            return true;
        }
    }

    /**
     * Uses the same bounds rule as the fragment; an out-of-range position yields a reload page.
     */
    private static class Adapter extends PhotosBasePagerAdapter<Photos> {
        Adapter(Context context, List<Photos> list) {
            super(context, list);
        }

        @Override
        protected String getCurrentImgUrl(int position) {
            return position > -1 && list != null && position < list.size() ? list.get(position).getImgUrl() : null;
        }
    }

    /**
     * Only the URL is stored; name, id and description are always null.
     */
    private static class UrlPhoto implements Photos {
        private final String url;

        UrlPhoto(String url) {
            this.url = url;
        }

        @Override
        public String getImgName() {
            return null;
        }

        @Override
        public String getImgId() {
            return null;
        }

        @Override
        public String getImgDesp() {
            return null;
        }

        @Override
        public String getImgUrl() {
            return url;
        }
    }
}
