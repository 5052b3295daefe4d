/*
 * Covers sending an album photo in a chat from start to finish. Two JPEGs are written into a
 * temporary DCIM folder and registered with the media store. The chat opens
 * ImSelectPhotosActivity, ImPhotosCatalogueActivity picks a folder, and the chosen photo goes back
 * to ImContentActivity, each hop delivered as a new intent to the running activity. The test waits
 * for the image row to settle, reads the server history as the receiver, and saves the sent
 * picture through the long-press dialog.
 */
package com.cyvalia.im.imalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvalia.AppTestBase;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.post.album.AlbumTest;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.im.imcontent.ImContentActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class ImAlbumTest extends AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a solid 40×30 JPEG so each file is a real, decodable image; the two colours keep the
     * files' contents apart.
     */
    private File photo(File dir, String name, int color) throws Exception {
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void aPhotoPickedFromAnAlbumIsUploadedAndSentInTheChat() throws Exception {
        File trip = tmp.newFolder("DCIM", "Trip");
        File first = photo(trip, "a.jpg", 0xffcc3333), second = photo(trip, "b.jpg", 0xff3333cc);
        // Registers both paths in the media store so the picker's query finds them.
        AlbumTest.mediaStore(first.getPath(), second.getPath());
        // Reports external storage as mounted, so the picker reads the files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String tkB = call("POST", "/passport/v1/user/login", "{\"username\":\"13800000002\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();
        // Sets the receiver's allow_stranger_im to 0, the setting under which the chat tests'
        // sends go through.
        call("POST", "/im/v1/user/1003/config?tk=" + tkB, "{\"allow_stranger_im\":0}");
        loginAs("13800000001", "123456");

        UserInfo peer = Constant.gson.fromJson("{\"uid\":\"1003\",\"nickname\":\"Da Wei\"}", UserInfo.class);
        ActivityController<ImContentActivity> chat = Robolectric.buildActivity(ImContentActivity.class,
                new Intent().putExtra("key-bean", peer)).setup();
        chat.get().findViewById(R.id.im_post_album).performClick();
        Intent toGrid = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ImSelectPhotosActivity.class.getName(), toGrid.getComponent().getClassName());

        ActivityController<ImSelectPhotosActivity> grid = Robolectric.buildActivity(ImSelectPhotosActivity.class, toGrid).setup();
        GridView photos = (GridView) find(grid.get().getWindow().getDecorView(), v -> v instanceof GridView);
        assertEquals(2, photos.getAdapter().getCount());
        // The grid first lists all photos, with the second file at position 0.
        assertEquals(second.getPath(), photos.getAdapter().getItem(0));

        tap(findText(grid.get().getWindow().getDecorView(), "相册"));
        Intent toAlbums = shadowOf(grid.get()).getNextStartedActivity();
        ImPhotosCatalogueActivity albums = Robolectric.buildActivity(ImPhotosCatalogueActivity.class, toAlbums).setup().get();
        ListView folders = (ListView) find(albums.getWindow().getDecorView(), v -> v instanceof ListView);
        ListAdapter rows = folders.getAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 is the Trip folder, so that is the row tapped next.
        assertEquals(trip.getAbsolutePath(), ((ImAlbumItem) rows.getItem(1)).getPathName());
        folders.performItemClick(rows.getView(1, null, folders), 1, rows.getItemId(1));
        // The catalogue answers by starting the grid again; passing that intent to the running
        // grid through newIntent lets it reload with the chosen folder, and the idle gives the
        // reload time to run.
        grid.newIntent(shadowOf(albums).getNextStartedActivity());
        idle(100);
        // The path is kept before the click so the saved file's name can be checked at the end.
        String picked = (String) photos.getAdapter().getItem(0);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent back = shadowOf(grid.get()).getNextStartedActivity();
        assertEquals(ImContentActivity.class.getName(), back.getComponent().getClassName());

        // The grid's result reaches the running chat as a new intent.
        chat.newIntent(back);
        ListAdapter messages = ((ListView) chat.get().findViewById(R.id.im_content_fragment_listview)).getAdapter();
        // Waits for an image row (msg type 1) whose status is 0, the status a delivered message
        // reaches in the chat tests.
        waitUntil(() -> {
            for (int i = 0; i < messages.getCount(); i++) {
                Object row = messages.getItem(i);
                if (row instanceof ChatNotifyBean && ((ChatNotifyBean) row).getMsgType() == 1
                        && ((ChatNotifyBean) row).getMsgStatus() == 0) {
                    return true;
                }
            }
            return false;
        });
        // Reads the dialog as the receiver; entry 0 of the list is the newest message.
        JsonObject last = call("GET", "/im/v1/dialog/0_1002_1003/msg/list?user_id=1003&tk=" + tkB, null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The server stores the message with c_type 1, matching the row's msg type 1.
        assertEquals(1, last.get("c_type").getAsInt());
        String url = last.get("img").getAsString();
        assertTrue(url.startsWith("http"));

        // a long press on the sent photo saves it under its name
        ListView list = chat.get().findViewById(R.id.im_content_fragment_listview);
        // The last adapter position is taken as the photo just sent.
        int at = messages.getCount() - 1;
        messages.getView(at, null, list).findViewById(R.id.im_content_right_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_content_list_left).performClick();
        // The save goes into Constant.IMAGE_PATH under the picked file's own name, and a length
        // above zero shows the file was written.
        assertTrue(new File(Constant.IMAGE_PATH, new File(picked).getName()).length() > 0);
    }
}
