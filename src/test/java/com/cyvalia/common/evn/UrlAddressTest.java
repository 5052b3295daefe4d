/*
 * Checks how UrlAddress.getAuthorizationUrl builds a signed URL. The given parameters plus appplt
 * and appver are appended in key order. A sign parameter is computed from the method, base, pairs,
 * body, token and keys. It runs under Robolectric with the app class so AppUtils can read the
 * version name.
 */
package com.cyvalia.common.evn;

import static org.junit.Assert.assertEquals;

import com.cyvalia.FansApplication;
import com.cyvalia.common.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = FansApplication.class)
public class UrlAddressTest {

    /**
     * BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so
     * a digest whose first byte is zero still gives 32 hex digits.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /**
     * The query is sorted by key and not encoded; the sign is the MD5 (lower-case hex) of
     * METHOD + base + key/value pairs + body ("{}" when none) + token + client key + api key.
     */
    @Test
    public void signedUrlSortsParamsAndSignsMethodBodyTokenAndKeys() throws Exception {
        Constant.userTk = "abc";
        Constant.apiKey = "k9";
        String ver = AppUtils.getVersionName();
        String base = "http://127.0.0.1/relation/v1/user/7/black?";

        Map<String, Object> params = new HashMap<>();
        params.put("tk", "abc");
        params.put("ps", 20);
        String url = UrlAddress.getAuthorizationUrl(base, "get", params);
        // The signed string joins the pairs in key order (appplt, appver, ps, tk) with no = or &,
        // unlike the query in the URL.
        String sign = md5("GET" + base + "appplt" + "aph" + "appver" + ver + "ps20" + "tkabc" + "{}"
                + "abc" + "CLIENT_KEY_ONLINE_PLACEHOLDER" + "k9");
        assertEquals(base + "appplt=aph&appver=" + ver + "&ps=20&tk=abc&sign=" + sign, url);

        params = new HashMap<>();
        params.put("tk", "abc");
        String body = "{\"add\":[\"8\"]}";
        // With a POST body, the body takes the place where the GET signed "{}".
        url = UrlAddress.getAuthorizationUrl(base, "post", body, params);
        sign = md5("POST" + base + "appplt" + "aph" + "appver" + ver + "tkabc" + body
                + "abc" + "CLIENT_KEY_ONLINE_PLACEHOLDER" + "k9");
        assertEquals(base + "appplt=aph&appver=" + ver + "&tk=abc&sign=" + sign, url);
    }
}
