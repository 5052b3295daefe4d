/*
 * Tests picking photos for the composer. The album screens list what a media-store provider
 * defined here returns. Selections carry across folders and come back to the composer under
 * key-list. The camera button adds a taken photo and is refused once eight picked photos are in.
 * Intents between activities go through a parcel copy, so each screen gets what the system would
 * hand it.
 */
package com.cyvalia.common.post.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.post.PostActivity;
import com.cyvalia.common.post.PostImgAdapter;
import com.cyvalia.circle.specific.SpecificActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AlbumTest extends StandInTest {

    /**
     * Two folders under the files dir, so the album list gets one row per folder.
     */
    private final File dcim = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
    private final File shots = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Screenshots");

    /**
     * Creates the folder if needed and writes a blank 20 by 20 PNG; the file keeps the given name
     * even when it ends in .jpg.
     */
    private static String image(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The device's media store, holding the images put there, oldest first. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the paths set by mediaStore;
         * every query returns them in this order.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort order, and returns one DATA column row per path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                cursor.addRow(new Object[]{p});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Also the chat's album (ImAlbumTest): the same listing serves both. */
    public static void mediaStore(String... paths) {
        // The paths must be set before the provider is registered under the media authority.
        Media.paths = paths;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The intent as the system hands it to another activity: a copy, as if sent through a parcel. */
    private static Intent delivered(Intent intent) {
        // Writing to a parcel and reading back copies the extras, so a screen cannot change the
        // intent the sender still holds; the parcel is recycled even if reading throws.
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    private static String rightText(Activity a) {
        return ((TextView) a.findViewById(R.id.app_top_banner_right_text)).getText().toString();
    }

    private static ActivityController<PostActivity> postScreen() {
        loginAs("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("key-id", "10");
        return Robolectric.buildActivity(PostActivity.class, open).setup();
    }

    private static GridView photosGrid(PostActivity a) {
        return a.findViewById(R.id.post_fragment_img_gridview);
    }

    @Test
    public void pickRecentPhotosAndBrowseAlbums() throws Exception {
        String a1 = image(dcim, "a1.png"), a2 = image(dcim, "a2.jpg"), s1 = image(shots, "s1.png");
        ActivityController<PostActivity> post = postScreen();
        post.get().findViewById(R.id.post_fragment_album_btn).performClick();
        Intent toSelect = delivered(shadowOf(post.get()).getNextStartedActivity());

        // The provider is registered after the composer is set up and before the selection screen
        // runs its query.
        mediaStore(a1, a2, s1);
        ActivityController<SelectPhotosActivity> c = Robolectric.buildActivity(SelectPhotosActivity.class, toSelect).setup();
        SelectPhotosActivity select = c.get();
        GridView grid = SpecificActivityTest.find(select.getWindow().getDecorView(), GridView.class);
        assertEquals(3, grid.getAdapter().getCount());
        // The store lists a1, a2, s1 oldest first and the grid shows newest first, so s1 is item 0
        // and a1 is item 2.
        assertEquals(s1, grid.getAdapter().getItem(0));
        assertEquals("取消", rightText(select));
        // Clicking the images of cells 0 and 2 selects s1 and a1; the right banner text then
        // changes from its initial label to one with the count 2.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_list_item_img).performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.album_list_item_img).performClick();
        assertEquals("确定(2)", rightText(select));

        // the album list: recent photos first, then one row per folder; a folder shows its photos
        select.findViewById(R.id.views1_top_banner_left_layout).performClick();
        Intent toCatalogue = delivered(shadowOf(select).getNextStartedActivity());
        // The catalogue runs its own query, so the provider is set up again, and external storage
        // is reported mounted before the catalogue is built.
        mediaStore(a1, a2, s1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotosCatalogueActivity catalogue = Robolectric.buildActivity(PhotosCatalogueActivity.class, toCatalogue)
                .setup().get();
        ListView albums = SpecificActivityTest.find(catalogue.getWindow().getDecorView(), ListView.class);
        // Three rows: recent photos with all three files, then one row per folder in either order,
        // so the DCIM row is looked up.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals(3, ((AlbumItem) albums.getAdapter().getItem(0)).getFileCount());
        int dcimRow = ((AlbumItem) albums.getAdapter().getItem(1)).getPathName().equals(dcim.getAbsolutePath()) ? 1 : 2;
        albums.performItemClick(null, dcimRow, dcimRow);
        // The chosen folder comes back to the still-open selection screen through onNewIntent: the
        // grid shows DCIM's two files, the title is the folder name, and both earlier selections
        // are kept.
        c.newIntent(delivered(shadowOf(catalogue).getNextStartedActivity()));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("DCIM", ((TextView) select.findViewById(R.id.views1_top_banner_centre_text)).getText().toString());
        assertEquals("确定(2)", rightText(select));

        select.findViewById(R.id.views1_top_banner_right_layout).performClick();
        // Confirming starts the composer with the chosen paths, and that intent is delivered to
        // the running composer through newIntent.
        Intent back = delivered(shadowOf(select).getNextStartedActivity());
        assertEquals(PostActivity.class.getName(), back.getComponent().getClassName());
        post.newIntent(back);
        ArrayList<String> chosen = back.getStringArrayListExtra("key-list");
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains(s1) && chosen.contains(a1));
        assertEquals(2, countPhotos(photosGrid(post.get())));
    }

    @Test
    public void takePhotoAddsItAndNinthIsRefused() throws Exception {
        ActivityController<PostActivity> post = postScreen();
        PostActivity a = post.get();
        a.findViewById(R.id.post_fragment_takephoto_btn).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent's output extra names the file the photo is to be written to.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File taken = new File(out.getPath());
        // No camera runs here, so the test writes an image at that path itself before returning
        // RESULT_OK.
        image(taken.getParentFile(), taken.getName());
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(1, countPhotos(photosGrid(a)));

        ArrayList<String> eight = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            eight.add(image(dcim, "e" + i + ".png"));
        }
        // Once eight picked photos are delivered, pressing the camera button shows the limit toast
        // and starts no capture.
        post.newIntent(new Intent().putStringArrayListExtra("key-list", eight));
        a.findViewById(R.id.post_fragment_takephoto_btn).performClick();
        assertEquals(a.getString(R.string.psot_img_toast), toastText());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Counts the composer's photo adapter list, not the grid's cells.
     */
    private static int countPhotos(GridView grid) {
        return ((PostImgAdapter) grid.getAdapter()).getPhotos().size();
    }
}
