/*
 * Opens XieYiActivity with type "1" and checks the title, that the WebView gets the server's
 * stored content for that type as HTML, and that the back view finishes the screen.
 */
package com.example.jiayouzhan.start;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.XieYiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement screen: the text of the given type from the server, as HTML. */
@RunWith(RobolectricTestRunner.class)
public class XieYiActivityTest {

    @Test
    public void showsAgreementOfTypeAsHtml() {
        // The expected text is taken from the server's agreements map under key "1", the same type
        // the Intent sends.
        String content = TestServer.start().state.data.getAsJsonObject("agreements")
                .getAsJsonObject("1").get("content").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XieYiActivity.class).putExtra("type", "1");
        XieYiActivity activity = Robolectric.buildActivity(XieYiActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.top_name)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // The content is loaded only after the server answers, so the test polls until
        // loadDataWithBaseURL has been called before reading its data and mime type.
        assertTrue(TestServer.await(() -> web.getLastLoadDataWithBaseURL() != null));
        assertEquals(content, web.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);

        activity.findViewById(R.id.fanhui).performClick();
        assertTrue(activity.isFinishing());
    }
}
