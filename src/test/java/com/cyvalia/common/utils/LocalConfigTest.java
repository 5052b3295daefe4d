/*
 * Tests local config handling. Start-up images listed in the server config are downloaded to
 * numbered files. GET answers are read back from the Ion response cache by URL. Config files are
 * read from local storage, with the shipped asset as fallback.
 */
package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvalia.AppTestBase;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.koushikdutta.async.util.FileCache;
import com.koushikdutta.ion.Ion;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

public class LocalConfigTest extends AppTestBase {

    @Test
    public void startUpImagesAreDownloadedAndListedFromTheSavedConfig() throws Exception {
        // A second start-up image is added to the config the server returns, and removed in
        // finally so later tests see the list as it was.
        JsonArray images = store().conf.getAsJsonObject("startup").getAsJsonArray("startup_image");
        String cover = images.get(0).getAsString();
        images.add(cover.replace("cover.png", "photo1.png"));
        try {
            SysConfigUtils.loadStartImages();
            File dir = RuntimeEnvironment.getApplication().getFilesDir();
            // Each image is saved in the files dir as cyvalia plus its index; downloads finish
            // later, so both files are awaited before listing.
            waitUntil(() -> new File(dir, "cyvalia0").length() > 0 && new File(dir, "cyvalia1").length() > 0);
            assertEquals(Arrays.asList("cyvalia0", "cyvalia1"), SysConfigUtils.loadImgs());
            // Bytes 1 to 3 of a PNG file are the letters PNG of its signature, which shows the
            // second file holds the PNG named in the config.
            assertEquals("PNG", new String(Files.readAllBytes(new File(dir, "cyvalia1").toPath()), 1, 3));
        } finally {
            images.remove(1);
        }
        // the answer of the plain GET is in the response cache under its URL. In the app both
        // take the one cache dir of the process; in this JVM Ion keeps the dir of the first test.
        Field dir = FileCache.class.getDeclaredField("directory"), at = HttpCacheUtils.class.getDeclaredField("dirCachePath");
        dir.setAccessible(true);
        at.setAccessible(true);
        // HttpCacheUtils is pointed at Ion's cache directory, with a trailing slash, before any
        // lookup.
        at.set(null, dir.get(Ion.getDefault(RuntimeEnvironment.getApplication()).getCache()) + "/");
        JsonObject cached = HttpCacheUtils.getJsonFromFile(UrlAddress.START_IMAGES);
        assertNotNull(cached);
        assertEquals(0, cached.get("err").getAsInt());
        assertTrue(cached.getAsJsonObject("data").get("startup_image").toString().contains("photo1.png"));
        // A URL that was never fetched has no cache entry and gives null.
        assertEquals(null, HttpCacheUtils.getJsonFromFile(UrlAddress.START_IMAGES + "&other=1"));
        // a URL whose digest begins with a zero is found too
        int n = 0;
        // Tries n = 0, 1, 2 and so on until the MD5 hex of the URL starts with 0; about one URL in
        // sixteen does.
        while (!Md5.md5(UrlAddress.START_IMAGES + "&n=" + n).startsWith("0")) {
            n++;
        }
        String zero = UrlAddress.START_IMAGES + "&n=" + n;
        JsonObject[] answer = new JsonObject[1];
        // Fetching through HttpUtils_2 puts the answer in the cache, which is then compared with
        // the JSON the listener received.
        HttpUtils_2.onGetJsonObject(zero, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        waitUntil(() -> answer[0] != null);
        assertEquals(answer[0], HttpCacheUtils.getJsonFromFile(zero));
    }

    @Test
    public void configFilesAreReadFromLocalStorageBeforeTheAssets() throws Exception {
        JSONObject shipped = InternalConfigUtils.getJsonObjectByFile("push_server.config");
        assertEquals("im.appserver.example:8000", shipped.getJSONArray("data").getString(0));

        // A saved local copy takes precedence over the shipped asset: two entries instead of one.
        InternalConfigUtils.saveStringToLocal("{\"data\":[\"127.0.0.1:9000\",\"127.0.0.1:9001\"]}", "push_server.config");
        assertEquals(2, InternalConfigUtils.getJsonObjectByFile("push_server.config").getJSONArray("data").length());
        // a damaged local copy falls back to the shipped one
        InternalConfigUtils.saveStringToLocal("{\"data\":", "push_server.config");
        assertEquals(1, InternalConfigUtils.getJsonObjectByFile("push_server.config").getJSONArray("data").length());
        // An empty local copy also falls back to the one-entry asset.
        InternalConfigUtils.saveStringToLocal("", "push_server.config");
        assertEquals(1, InternalConfigUtils.getJsonObjectByFile("push_server.config").getJSONArray("data").length());
    }
}
