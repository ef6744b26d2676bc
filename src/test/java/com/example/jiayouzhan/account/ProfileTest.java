/*
 * Checks the profile screens of a fresh, logged-in user against TestServer. The nickname and
 * invitation code shown on the mine tab and the personal centre must match the user's server-side
 * record. A new nickname travels from the centre to the edit screen, the server and back to the
 * still-open centre. The avatar test calls the centre's private initImg and onActivityResult
 * through reflection to upload first a bitmap and then a picked picture. Robolectric shadows fake
 * the content resolver for the picked picture.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ModifyNameActivity;
import com.example.jiayouzhan.ui.activity.PersonalCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static com.example.jiayouzhan.TestServer.freshUser;
import static com.example.jiayouzhan.TestServer.logIn;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, the personal centre, a new nickname and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private JsonObject user;

    @Before
    public void setUp() {
        TestServer.start();
        user = freshUser();
        logIn(user);
    }

    /**
     * Compares the whole label text exactly; used inside await polls.
     */
    private static boolean shows(TextView view, String text) {
        return text.equals(view.getText().toString());
    }

    @Test
    public void mineTabShowsNicknameAndInvitationCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView name = main.findViewById(R.id.user_name), code = main.findViewById(R.id.yaoqingma);
        // The nickname arrives asynchronously, while the invitation code is read without waiting,
        // so it must already be set once the nickname shows.
        assertTrue(TestServer.await(() -> shows(name, user.get("nickname").getAsString())));
        assertEquals(user.get("invitationCode").getAsString(), code.getText().toString());
    }

    @Test
    public void nicknameIsChangedFromPersonalCentre() {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.nicheng_name);
        assertTrue(TestServer.await(() -> shows(name, user.get("nickname").getAsString())));
        assertEquals(user.get("invitationCode").getAsString(), ((TextView) centre.findViewById(R.id.yaoqingma)).getText().toString());
        centre.findViewById(R.id.nicheng_xiu).performClick();
        // Not awaited: the click starts the edit screen at once.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(ModifyNameActivity.class.getName(), next.getComponent().getClassName());
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, next).setup().get();
        // The edit screen opens already filled with the current nickname.
        assertEquals(user.get("nickname").getAsString(), ((TextView) modify.findViewById(R.id.user_name)).getText().toString());
        text(modify, R.id.user_name, "新昵称 A");
        modify.findViewById(R.id.modify_queren).performClick();
        assertTrue(TestServer.await(modify::isFinishing));
        assertEquals("新昵称 A", user.get("nickname").getAsString());
        // the centre reloads on the screen's event
        assertTrue(TestServer.await(() -> shows(name, "新昵称 A")));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws IOException {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        File file = new File(centre.getCacheDir(), "avatar.png");
        ReflectionHelpers.setField(centre, "bitmap", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // initImg is expected to write the private bitmap field into the file and upload it; the
        // test checks both the non-empty file and the server's new avatar path.
        ReflectionHelpers.callInstanceMethod(centre, "initImg", ClassParameter.from(File.class, file));
        assertTrue(TestServer.await(() -> user.get("avatar").getAsString().contains("/img/upload_")));
        assertTrue(file.length() > 0);
        // Waits for the answer's toast so that this upload's answer is taken within this test.
        assertTrue(TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null));

        // A picture picked from the album is uploaded from a copy; the picked file stays as it was.
        File photo = new File(centre.getCacheDir(), "photo.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // Kept to prove later that uploading works on a copy and leaves the picked file unchanged.
        byte[] before = Files.readAllBytes(photo.toPath());
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        // The fake cursor returns the photo's path for any column, so a screen resolving the
        // content URI to a file path gets the real file.
        shadowOf(centre.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return photo.getPath(); }
        });
        // The same URI also opens as a stream of the photo, for code that reads it through the
        // resolver.
        shadowOf(centre.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        // Clearing the avatar makes the wait below succeed only on the second upload, not on the
        // first one.
        user.addProperty("avatar", "");
        // Resetting toasts means the final wait needs a new toast from this upload.
        ShadowToast.reset();
        // Request code 100 with result -1, which is Activity.RESULT_OK, and the picked URI as the
        // result data.
        ReflectionHelpers.callInstanceMethod(centre, "onActivityResult", ClassParameter.from(int.class, 100),
                ClassParameter.from(int.class, -1), ClassParameter.from(Intent.class, new Intent().setData(uri)));
        assertTrue(TestServer.await(() -> user.get("avatar").getAsString().contains("/img/upload_")));
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        // The screen takes each of the server's answers (its toast) here, not in the next test.
        assertTrue(TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
    }
}
