/*
 * Tests the profile screen of 李四 (user 1002). It checks the shown fields, avatars from the gallery
 * and the camera going through the crop and the upload, and the validated edits of mobile, email
 * and name. asLiSi logs him in and, in a finally block, restores his server fields and removes the
 * avatar file stored under the current icon name. The helpers act the system's parts: started
 * takes the next started intent and checks its action, and crop writes a JPEG where the crop
 * intent asks and returns RESULT_OK. Media, registered under the MediaStore authority, records the
 * path the app passes to call.
 */
package com.dallevik.yxy1;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTestCase {

    /** Logs 李四 (1002) in, runs the test from Home, then puts his server record back. */
    private static void asLiSi(java.util.function.Consumer<HomeActivity> test) {
        Store.UserInfo u = server.store.user("1002").info;
        // The four fields the tests can change are saved before the test runs.
        String name = u.true_name, mobile = u.mobile, email = u.email, icon = u.icon_path;
        try {
            test.accept(loginToHome("20170002", "234567"));
        } finally {
            synchronized (server.store) {
                // This runs before icon_path is restored, so the file path is built from the icon
                // name set during the test.
                server.store.files.remove(server.store.avatarPath(u.id, u.icon_path));
                u.true_name = name;
                u.mobile = mobile;
                u.email = email;
                u.icon_path = icon;
            }
        }
    }

    private static PersonalActivity openPersonal(HomeActivity home) {
        click(home, R.id.left_portrait);
        PersonalActivity personal = next(home, PersonalActivity.class);
        shadowOf(personal).clearNextStartedActivities(); // its permission request
        return personal;
    }

    /** Taps the shown dialog's button or item with this text. */
    private static void tapInDialog(String text) {
        // The button or list item is found by its text in the newest dialog's view tree, and idle
        // lets the click's effects run.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Opens a row's edit dialog, types into its shown field and submits. */
    private static void edit(PersonalActivity personal, int row, String value) {
        click(personal, row);
        // The first shown EditText is used because the dialog can hold hidden ones; get() throws
        // NoSuchElementException if none is shown.
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).stream().filter(View::isShown).findFirst().get().setText(value);
        tapInDialog("提交");
    }

    /** The activity started last, which must have this action. */
    private static Intent started(Activity from, String action) {
        // The next started intent is taken from the shadow; if none is left, the result is null
        // and reading its action throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(action, i.getAction());
        return i;
    }

    /** Plays the system crop screen: writes the 320×320 crop of the picture where the app asks. */
    private static void crop(PersonalActivity personal, Uri picture) throws Exception {
        Intent crop = started(personal, "com.android.camera.action.CROP");
        assertEquals(picture, crop.getData());
        assertEquals(320, crop.getIntExtra("outputX", 0));
        // The crop is written as a 320-pixel JPEG at the path from EXTRA_OUTPUT, and the result
        // carries no data, so the app must read the file it named.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 320, 0xC81E1E);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The server keeps the upload (a 320×320 JPEG) as the user's new avatar, and the app knows its name. */
    private static void assertUploaded(PersonalActivity personal, String before) throws Exception {
        Store.UserInfo u = server.store.user("1002").info;
        // The default `before` means the wait ends only once the saved icon_path holds a different
        // value.
        waitFor("upload", () -> !before.equals(SharedPreferencesUtils.getString(personal, "icon_path", before)));
        assertEquals(u.icon_path, SharedPreferencesUtils.getString(personal, "icon_path", ""));
        // The bytes the store keeps under the new icon name are decoded; a width of 320 shows the
        // cropped file was uploaded, not the 640-pixel original.
        BufferedImage kept = ImageIO.read(new ByteArrayInputStream(server.store.files.get(server.store.avatarPath("1002", u.icon_path))));
        assertEquals(320, kept.getWidth());
    }

    /** Waits until Glide has shown the user's avatar from the server in this view. */
    private static void waitForAvatar(String what, ImageView view) {
        // The expected URL is avatar_dir, then "1002/", then the current icon name.
        String url = server.store.avatar_dir + "1002/" + server.store.user("1002").info.icon_path;
        waitFor(what, () -> {
            // Glide keeps its request as the view's tag; its private model field must equal the
            // URL, and the request must be complete.
            Object request = view.getTag();
            try {
                Field model = request.getClass().getDeclaredField("model");
                model.setAccessible(true);
                return url.equals(model.get(request)) && ((Request) request).isComplete();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The system's media provider, as far as the camera intent needs it: it scans the photo file the app names. */
    public static class Media extends ContentProvider {
        /**
         * The field is static so the test can read the path the provider saw; each call overwrites
         * it.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = new File(arg);
            Bundle out = new Bundle();
            // Each call answers with the same content URI under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void profileIsShownAndAGalleryAvatarIsCroppedUploadedAndShownAgain() {
        asLiSi(home -> {
            try {
                PersonalActivity personal = openPersonal(home);
                // The expected values are 李四's seeded profile on the server.
                assertEquals("李四", text(personal.findViewById(R.id.personnal_yonghuming_tv)));
                assertEquals("13800000001", text(personal.findViewById(R.id.personnal_dianhua_tv)));
                assertEquals("ls@example.com", text(personal.findViewById(R.id.personnal_youxiang_tv)));
                assertEquals("20170002", text(personal.findViewById(R.id.personnal_xuehao_tv)));
                assertEquals("2017级软件1班", text(personal.findViewById(R.id.personnal_zhuanye_tv)));

                click(personal, R.id.peisonnal_portrait);
                tapInDialog("选择本地图片");
                Intent pick = started(personal, Intent.ACTION_PICK);
                File photo = new File(personal.getCacheDir(), "gallery/photo.jpg");
                // The picked photo is 640 pixels wide, larger than the 320 the crop asks for, so
                // the upload check can tell the two apart.
                jpeg(photo, 640, 0xC81E1E);
                shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                // The crop must be asked for the same file URI the gallery returned.
                crop(personal, Uri.fromFile(photo));
                assertUploaded(personal, "avatar.png");

                // The home drawer's avatar must switch to the new upload as well.
                waitForAvatar("drawer avatar", home.findViewById(R.id.left_portrait));
                personal.finish();
                // A freshly opened profile screen must load the new avatar too.
                waitForAvatar("avatar shown again", openPersonal(home).findViewById(R.id.peisonnal_portrait));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void cameraAvatarGoesThroughTheCropOnlyWhenTakenAndStored() {
        asLiSi(home -> {
            try {
                Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
                PersonalActivity personal = openPersonal(home);
                // With storage removed, the capture intent carries no EXTRA_OUTPUT, and an OK
                // result only gives the no-storage toast.
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
                click(personal, R.id.peisonnal_portrait);
                tapInDialog("拍照");
                Intent capture = started(personal, MediaStore.ACTION_IMAGE_CAPTURE);
                assertFalse(capture.hasExtra(MediaStore.EXTRA_OUTPUT));
                shadowOf(personal).receiveResult(capture, Activity.RESULT_OK, null);
                assertTrue(toastShown("未找到存储卡，无法存储照片！"));

                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
                click(personal, R.id.peisonnal_portrait);
                tapInDialog("拍照");
                capture = started(personal, MediaStore.ACTION_IMAGE_CAPTURE);
                // A cancelled capture must start nothing; idle lets any follow-up run before the
                // check.
                shadowOf(personal).receiveResult(capture, Activity.RESULT_CANCELED, null);
                idle();
                assertNull(shadowOf(personal).getNextStartedActivity());

                click(personal, R.id.peisonnal_portrait);
                tapInDialog("拍照");
                capture = started(personal, MediaStore.ACTION_IMAGE_CAPTURE);
                shadowOf(personal).receiveResult(capture, Activity.RESULT_OK, null);
                // With storage mounted and an OK result, the crop is started on the file the app
                // passed to the media provider.
                assertEquals(Uri.fromFile(Media.scanned), started(personal, "com.android.camera.action.CROP").getData());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void mobileEmailAndNameAreCheckedSentKeptAndShown() {
        asLiSi(home -> {
            PersonalActivity personal = openPersonal(home);
            Store.UserInfo u = server.store.user("1002").info;

            // A ten-digit mobile number and "lisi@" are refused with a toast, and the server keeps
            // the old values.
            edit(personal, R.id.personal_ll_dianhua, "1234567890");
            assertTrue(toastShown("手机号码不符合规则:1234567890"));
            edit(personal, R.id.personal_ll_youxiang, "lisi@");
            assertTrue(toastShown("邮箱号码不符合规则:lisi@"));
            assertEquals("13800000001", u.mobile);
            assertEquals("ls@example.com", u.email);

            // Each valid edit is awaited in the view before the next one, because edit works on
            // the newest dialog.
            edit(personal, R.id.personal_ll_dianhua, "13912345678");
            waitFor("mobile", () -> "13912345678".equals(text(personal.findViewById(R.id.personnal_dianhua_tv))));
            edit(personal, R.id.personal_ll_youxiang, "lisi@mail.example.com");
            waitFor("email", () -> "lisi@mail.example.com".equals(text(personal.findViewById(R.id.personnal_youxiang_tv))));
            edit(personal, R.id.personal_ll_name, "李小四");
            waitFor("name", () -> "李小四".equals(text(personal.findViewById(R.id.personnal_yonghuming_tv))));
            assertEquals("13912345678", u.mobile);
            assertEquals("lisi@mail.example.com", u.email);
            assertEquals("李小四", u.true_name);

            // A reopened screen must show the new values as well.
            personal.finish();
            PersonalActivity again = openPersonal(home);
            assertEquals("李小四", text(again.findViewById(R.id.personnal_yonghuming_tv)));
            assertEquals("13912345678", text(again.findViewById(R.id.personnal_dianhua_tv)));
            assertEquals("lisi@mail.example.com", text(again.findViewById(R.id.personnal_youxiang_tv)));
        });
    }
}
