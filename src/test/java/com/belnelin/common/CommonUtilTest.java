package com.belnelin.common;

import android.widget.ImageView;

import androidx.databinding.Observable;

import com.belnelin.common.extension.DataBindingAdapterKt;
import com.belnelin.common.util.FilePathCommon;
import com.belnelin.common.util.GsonUtils;
import com.belnelin.coremodel.datamodel.http.common.GetParamsMap;
import com.belnelin.coremodel.datamodel.http.entities.UserInfoData;
import com.example.jiayouzhan.TestServer;
import com.bumptech.glide.request.Request;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common module's helpers: request signing, JSON to map, cache folders and log, binding. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void getParamsSignsValuesInOrder() throws Exception {
        // The values are passed positionally, and the map names them param0 and param1 in call
        // order, keeping the int as an Integer rather than turning it into text.
        Map<String, Object> params = GetParamsMap.getParams("13800000001", 7);
        assertEquals("13800000001", params.get("param0"));
        assertEquals(7, params.get("param1"));
        // The expected signature is rebuilt here from the string the helper must sign: the key,
        // then the values as a2 and a3 in call order, then key= and the key again, joined by &.
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest("YOUR_APP_KEY&a2=13800000001&a3=7&key=YOUR_APP_KEY".getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032x pads to 32 hex digits. A digest
        // starting with byte 0x0f therefore gives "0f…" instead of losing the leading zero.
        String md5 = String.format("%032x", new BigInteger(1, digest));
        // Lower-casing the helper's value lets the check pass whether it emits upper- or
        // lower-case hex.
        assertEquals(md5, params.get("encryptionParameter").toString().toLowerCase());
    }

    @Test
    public void gsonToMapKeepsEveryValueAsString() {
        // Through this Gson instance the number 1 comes back as the string "1" (not 1.0) and the
        // boolean as "true". Keys of any order are kept.
        Map<String, Object> map = GsonUtils.INSTANCE.getGsonToMap().fromJson("{\"b\":1,\"a\":\"x\",\"c\":true}",
                new TypeToken<Map<String, ? extends Object>>() { }.getType());
        assertEquals("1", map.get("b"));
        assertEquals("x", map.get("a"));
        assertEquals("true", map.get("c"));
    }

    @Test
    public void initMakesCacheFoldersAndStartsLog() throws Exception {
        // init is given the Robolectric application, so the folders land under that application's
        // sandbox.
        FilePathCommon.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertTrue(new File(FilePathCommon.AUDIO_PATH).isDirectory());
        assertTrue(new File(FilePathCommon.SVGA_CACHE_PATH).isDirectory());
        File[] logs = new File(FilePathCommon.LOG_PATH).listFiles();
        assertNotNull(logs);
        // Exactly one log file, and it is non-empty, so init both created the log and wrote to it.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith(".log") && logs[0].length() > 0);
    }

    @Test
    public void userInfoNotifiesBindingAndGivesUnderscoreParams() {
        UserInfoData user = new UserInfoData();
        List<Integer> changed = new ArrayList<>();
        // The callback records each property id in the order notifications arrive.
        user.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });
        user.setUserNicename("小明");
        // A single entry shows the setter notifies once, and only for userNicename.
        assertEquals(List.of(BR.userNicename), changed);
        // The modify-profile parameters use snake_case keys, and the camelCase name must not
        // appear as well.
        Map<String, Object> params = user.getModifyUserInfoParams();
        assertEquals("小明", params.get("user_nicename"));
        assertFalse(params.containsKey("userNicename"));
    }

    @Test
    public void loadImageShowsLauncherIconForEmptyUrlAndLoadsFullUrl() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // An empty URL falls back to the launcher icon, set from resources, so the shadow can
        // report which resource id it came from.
        DataBindingAdapterKt.loadImageForUrl(view, "");
        assertEquals(R.mipmap.ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());

        ImageView remote = new ImageView(RuntimeEnvironment.getApplication());
        // The load is not awaited. The test checks only that Glide attached a request to the view,
        // not that the image arrived.
        DataBindingAdapterKt.loadImageForUrl(remote, TestServer.start().base + "/img/x.png");
        // Glide keeps its request on the view it loads into.
        assertTrue(remote.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
    }
}
