/*
 * Runs CyAds under Robolectric against a local ad server and checks which requests reach it. It
 * covers click and show reporting, show de-duplication per click id until appRestarted, loader
 * reuse per page, and reporting a click error only once.
 */
package com.zenlanor.monetization.cyads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;
import com.zenlanor.security.monetization.UuidFetcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CyAdsTest {

    /**
     * This is static so the server starts only once for the whole class, on a free port picked by
     * port 0.
     */
    private static String server;

    @Before
    public void startAdServer() throws Exception {
        if (server == null) {
            server = "http://localhost:" + AdServer.start(0).getAddress().getPort();
            // The server address is published as the cyads.server system property before any test
            // calls CyAds.
            System.setProperty("cyads.server", server);
        }
        // Clearing the log lets each test see only the requests it caused.
        AdServer.RECEIVED.clear();
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s) until at least count logged lines contain the
     * path after a space. It may return fewer lines when time runs out.
     */
    private static List<String> received(String path, int count) throws InterruptedException {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < 100 && lines.size() < count; i++) {
            Thread.sleep(50);
            lines.clear();
            // Each round rebuilds the list from a fresh copy of the log, so lines are never
            // counted twice.
            for (String line : new ArrayList<String>(AdServer.RECEIVED)) {
                if (line.contains(" " + path)) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private static NativeCommonAdsEntity entity(String clickId) throws Exception {
        // The entity's click and impression URLs point at the local server, so following them
        // shows up as /track/click and /track/imp.
        return new NativeCommonAdsEntity(new JSONObject().put("click_id", clickId).put("cid", "42")
                .put("url", server + "/track/click").put("imp_url", server + "/track/imp"));
    }

    @Test
    public void clicksAndShowsReachTheAdServerAndAShowOnlyOncePerClickId() throws Exception {
        CyAds ads = CyAds.getInstance();
        NativeCommonAdsEntity entity = entity("click-1");
        ads.handleNativeAdsClick(entity);
        ads.handleNativeAdsShow(entity);
        ads.handleNativeAdsShow(entity);

        List<String> clicks = received("/ads/click", 1);
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).contains("\"click_id\":\"click-1\""));
        assertTrue(clicks.get(0).contains("\"cid\":\"42\""));
        assertTrue(clicks.get(0).contains("\"uuid\":\"" + UuidFetcher.getUuid() + "\""));
        assertTrue(clicks.get(0).contains("\"channel\":\"A12\""));
        assertEquals(1, received("/track/click", 1).size());
        assertEquals(1, received("/track/imp", 1).size());
        // The wait lets any request from the second show arrive, so the count of 1 shows that it
        // sent nothing.
        Thread.sleep(300);
        assertEquals(1, received("/ads/show", 1).size());

        // After a restart, the same click id may be shown again, which brings the total to 2.
        ads.appRestarted();
        ads.handleNativeAdsShow(entity);
        assertEquals(2, received("/ads/show", 2).size());
    }

    @Test
    public void aPageLoaderIsReusedUntilDestroyed() {
        CyAds ads = CyAds.getInstance();
        INativeAdsLoader loader = ads.createNativeAdsLoader("page-1");
        // The same page key returns the same loader instance, and a different key returns a new
        // one.
        assertSame(loader, ads.createNativeAdsLoader("page-1"));
        assertNotSame(loader, ads.createNativeAdsLoader("page-2"));
        ads.destroyNativeAdsLoader(loader);
        // Once destroyed, a loader is no longer reused for its page key.
        assertNotSame(loader, ads.createNativeAdsLoader("page-1"));
    }

    @Test
    public void aClickErrorIsReportedOnceUntilTheAppRestarts() throws Exception {
        CyAds ads = CyAds.getInstance();
        ads.handleNativeAdsClickError(entity("click-2"), "timeout", "no answer");
        ads.handleNativeAdsClickError(entity("click-2"), "timeout", "no answer");
        List<String> reports = received("/ads/abnormal", 1);
        assertTrue(reports.get(0).contains("\"error_type\":\"timeout\""));
        // Waiting before the count shows that the second, identical error did not produce a
        // report.
        Thread.sleep(300);
        assertEquals(1, received("/ads/abnormal", 1).size());
    }
}
