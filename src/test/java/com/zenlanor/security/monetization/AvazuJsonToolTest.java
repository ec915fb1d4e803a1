/*
 * Runs the feed pull against a local server and checks its cache file, which is named after the
 * default locale's language and kept under the given root. Online, the pull fetches and writes the
 * cache, and a null root still returns the fetched object. Offline, a fresh cache file is served
 * and a null root gives null. A cache file dated three days back is deleted and gives null.
 */
package com.zenlanor.security.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AvazuJsonToolTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFeedIsFetchedAndCachedAndTheCacheServesWhileOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take a free port, which is read back from its address; the reply
        // carries the request path that the assertions compare.
        String url = "http://localhost:" + AdServer.start(0).getAddress().getPort() + "/feed";
        String root = new File(folder.getRoot(), "avazu").getPath();
        // The expected cache file name depends on the default locale's language, so it is built
        // the same way here.
        File cache = new File(root, "phone_clean_push_" + Locale.getDefault().getLanguage() + ".json");

        JSONObject json = AvazuJsonTool.pullAvazuJson(app, url, root);
        assertEquals("/feed", json.getString("path"));
        assertTrue(cache.isFile());
        assertEquals("/feed", AvazuJsonTool.pullAvazuJson(app, url, null).getString("path"));

        // Clearing the active network makes the pull treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("/feed", AvazuJsonTool.pullAvazuJson(app, url, root).getString("path"));
        // Offline with no root, there is no cache to fall back on, so the result is null.
        assertNull(AvazuJsonTool.pullAvazuJson(app, url, null));
        // The trailing L makes the product a long: 3 * 24 * 3600 * 1000 = 259200000 ms, which is
        // three days.
        assertTrue(cache.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
        assertNull(AvazuJsonTool.pullAvazuJson(app, url, root));
        assertTrue(!cache.exists());
    }
}
