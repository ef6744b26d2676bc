/*
 * Unit checks of small helpers the screens use, each test building its input directly and
 * asserting on what comes back, with no server involved. Robolectric supplies the Application that
 * the search-history store and the EditText watchers need. Native graphics mode lets the QR test
 * write and read real Bitmap pixels. The history test relies on RecordsDao keeping records apart
 * by the key it is built with.
 */
package com.example.jiayouzhan.base;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

import com.example.jiayouzhan.FlowLayout.RecordsDao;
import com.example.jiayouzhan.custom.WorksSizeCheckUtil;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.utils.MD5Util;
import com.example.jiayouzhan.zfbapi.PayResult;
import com.example.jiayouzhan.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The small rules the screens rest on: search history, form-filled check, price text, MD5, Alipay result, QR decoding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void searchHistoryIsNewestFirstWithoutDuplicates() {
        Application app = RuntimeEnvironment.getApplication();
        // The two keys are chosen so one is a prefix of the other; the final check then shows that
        // clearing one key's records leaves the other key's records in place.
        RecordsDao dao = new RecordsDao(app, "a");
        RecordsDao other = new RecordsDao(app, "ab");
        // Added on the other store before any listener exists, so it is not counted in the changes
        // below.
        other.addRecords("diesel");
        // A one-element array, because the lambda may only capture an effectively final local but
        // still needs to increment the count.
        int[] changes = {0};
        dao.setNotifyDataChanged(() -> changes[0]++);
        dao.addRecords("92");
        dao.addRecords("95");
        dao.addRecords("98");
        assertEquals(Arrays.asList("98", "95", "92"), dao.getRecordsByNumber(10));
        // The limit keeps only the newest entries: asking for 2 of the three returns "98" and "95"
        // and drops the oldest, "92".
        assertEquals(Arrays.asList("98", "95"), dao.getRecordsByNumber(2));
        dao.addRecords("92"); // re-adding moves it to the top, once
        assertEquals(Arrays.asList("92", "98", "95"), dao.getRecordsByNumber(10));
        dao.deleteRecord("98");
        assertEquals(Arrays.asList("92", "95"), dao.getRecordsByNumber(10));
        dao.deleteUsernameAllRecords();
        assertTrue(dao.getRecordsByNumber(10).isEmpty());
        assertEquals(Arrays.asList("diesel"), other.getRecordsByNumber(10)); // other user's history untouched
        // Six callbacks: three adds, the re-add, one delete and the delete-all, so each change
        // fires the listener once.
        assertEquals(6, changes[0]);
        dao.closeDatabase();
        other.closeDatabase();
    }

    @Test
    public void formFilledCheckFollowsEveryEditText() {
        Application app = RuntimeEnvironment.getApplication();
        EditText name = new EditText(app), password = new EditText(app);
        List<Boolean> states = new ArrayList<>();
        // Registering the fields and setting the listener are separate calls, and the listener is
        // static.
        new WorksSizeCheckUtil.layoutChangeListener(null).addAllEditText(name, password);
        WorksSizeCheckUtil.setChangeListener(states::add);
        name.setText("13800000001");
        password.setText("123456");
        password.setText("");
        // The list holds one entry more than there are setText calls. Only the entry after both
        // fields hold text is true, and clearing the password turns it back to false.
        assertEquals(Arrays.asList(false, false, true, false), states);
    }

    @Test
    public void priceTextShrinksOnlyTheDecimalPart() {
        Spanned text = XiaoShuDianHouXiao.changTVsize("12.50");
        assertEquals("12.50", text.toString());
        RelativeSizeSpan[] spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        // For "12.50" the span runs from index 2 to 5, covering the point and both decimals, so
        // "12" keeps full size.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
        // A factor below 1 makes the covered text smaller.
        assertTrue(spans[0].getSizeChange() < 1f);
        Spanned whole = XiaoShuDianHouXiao.changTVsize("12");
        // Text without a decimal point gets no span at all.
        assertEquals(0, whole.getSpans(0, whole.length(), RelativeSizeSpan.class).length);
        // Null input yields empty text rather than an exception.
        assertEquals("", XiaoShuDianHouXiao.changTVsize(null).toString());
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() throws Exception {
        // The well-known MD5 of "abc", as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5("abc"));
        // The expected value comes from the JDK digest. Signum 1 reads the bytes as a positive
        // number, and %032x restores leading zeros that BigInteger would drop.
        String expected = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("123456yilian".getBytes("UTF-8"))));
        assertEquals(expected, MD5Util.MD5("123456yilian"));
        // Non-ASCII input shows that MD5Util hashes the UTF-8 bytes.
        assertEquals(String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("加油".getBytes("UTF-8")))), MD5Util.MD5("加油"));
    }

    @Test
    public void alipayResultMapIsRead() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
        raw.put("memo", "");
        // The map has the keys of the result map the Alipay SDK returns.
        PayResult paid = new PayResult(raw);
        assertEquals("9000", paid.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{}}", paid.getResult());
        // The map is changed only after the first PayResult is built, and a new PayResult reads
        // the new status.
        raw.put("resultStatus", "6001");
        assertEquals("6001", new PayResult(raw).getResultStatus());
        // A null map gives a null status instead of throwing.
        assertNull(new PayResult(null).getResultStatus());
    }

    @Test
    public void qrCodeInPictureIsDecoded() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("gasStation:42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules of the matrix become black pixels and the rest white, giving a clean
                // code image.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("gasStation:42", CaptureActivity.decodeBitmap(bitmap));
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A plain white image has no code, and decodeBitmap returns null instead of throwing.
        assertNull(CaptureActivity.decodeBitmap(blank));
    }
}
