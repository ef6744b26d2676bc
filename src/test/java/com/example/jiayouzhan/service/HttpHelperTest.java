/*
 * Sends real GETs through HttpHelper to the local TestServer and records whichever callback fires,
 * then checks the field that callback filled. The get helper blocks until bean or failure is set,
 * so no assertion reads a field before the answer arrives.
 */
package com.example.jiayouzhan.service;

import com.example.jiayouzhan.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The network layer as the Application sets it up: HttpHelper through VolleyProcessor. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private Bean bean;
    private String failure;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void getHomePageComesBackAsBean() {
        get("https://app.example/gasStation/api/assist/getHomePage");
        assertEquals(200, bean.code);
        assertEquals("1.3.1", ((Map<?, ?>) bean.result).get("androidVersion"));
    }

    @Test
    public void unservedPathReachesOnFailed() {
        get("https://app.example/gasStation/api/no/such/path");
        assertNotNull(failure);
    }

    /** Sends a GET through HttpHelper and waits for either answer. */
    private void get(String url) {
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean b) {
                bean = b;
            }

            @Override
            public void onFailed(String msg) {
                failure = msg;
            }
        });
        // If neither callback arrives within TestServer.await's wait, the test fails here rather
        // than later on a null bean.
        assertTrue(TestServer.await(() -> bean != null || failure != null));
    }
}
