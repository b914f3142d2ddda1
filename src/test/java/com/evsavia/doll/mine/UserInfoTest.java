/*
 * Exercises editing the nickname and avatar from the profile's user row. openEdit keeps the
 * profile's controller in the field mine, so a test can later pause and resume the profile and
 * watch it load the new data. Child screens are started for a result, built from the recorded
 * request, and their result is handed back by hand with receiveResult. The avatar tests cover a
 * gallery picture uploaded after compression, a compressed copy that cannot be written, and the
 * camera button asking for permissions first.
 */
package com.evsavia.doll.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.widget.EditText;

import com.evsavia.doll.R;
import com.evsavia.doll.userinfo.ChangeHeaderActivity;
import com.evsavia.doll.userinfo.ChangeNicknameActivity;
import com.evsavia.doll.userinfo.EditUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: nickname and avatar, from the profile's user row. */
public class UserInfoTest extends ProfileTestCase {

    /**
     * Set by openEdit; the nickname test later pauses and resumes it.
     */
    private ActivityController<MineActivity> mine;

    private EditUserInfoActivity openEdit() {
        mine = openMine();
        mine.get().findViewById(R.id.cl_mine_userinfo).performClick();
        return follow(mine.get(), EditUserInfoActivity.class);
    }

    @Test
    public void newNicknameReachesServerEditScreenAndProfile() {
        EditUserInfoActivity edit = openEdit();
        assertEquals("测试玩家", text(edit, R.id.tv_activity_edit_user_info_nickname));
        edit.findViewById(R.id.cl_edit_user_info_nickname).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, request.intent).setup().get();
        ((EditText) change.findViewById(R.id.et_activity_change_nickname_nickname)).setText(" 抓娃娃高手 ");
        // The typed name carries leading and trailing spaces, which are trimmed before the server
        // stores it.
        change.findViewById(R.id.layout_tv_right).performClick();
        waitFor(change::isFinishing);
        assertEquals("抓娃娃高手", server.state.user("10001").nickname);
        // Robolectric does not deliver the child's result by itself, so it is passed to the edit
        // screen by hand.
        shadowOf(edit).receiveResult(request.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("抓娃娃高手", text(edit, R.id.tv_activity_edit_user_info_nickname));
        // The profile reloads when it resumes, which brings the new nickname to it.
        mine.pause().resume();
        waitFor(() -> text(mine.get(), R.id.tv_mine_nickname).equals("抓娃娃高手"));
    }

    @Test
    public void galleryPictureIsCompressedAndStoredAsAvatar() throws Exception {
        pictures(1);
        EditUserInfoActivity edit = openEdit();
        edit.findViewById(R.id.cl_edit_user_info_head).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        ChangeHeaderActivity header = Robolectric.buildActivity(ChangeHeaderActivity.class, request.intent).setup().get();
        header.findViewById(R.id.btn_activity_change_header_from_photo).performClick();
        // The header screen sets RESULT_OK once the picture has been handled, and only then is the
        // server's avatar read.
        waitFor(() -> shadowOf(header).getResultCode() == Activity.RESULT_OK);
        String avatar = server.state.user("10001").avatar;
        // The avatar path is passed as the message, so a failure shows what was actually stored.
        assertTrue(avatar, avatar.startsWith("upload/") && avatar.endsWith("avatar.jpg"));
        File compressed = new File(shadowOf(header).getResultIntent().getStringExtra("BUNDLE_AVATER"));
        // The uploaded bytes must equal the compressed file whose path comes back in the result,
        // so the server holds the compressed copy rather than the original picture.
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), server.state.files.get(avatar));
    }

    @Test
    public void avatarThatCannotBeWrittenIsNotUploaded() throws Exception {
        pictures(1);
        // a file where the folder of the compressed avatar should be, as when storage cannot be written
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // A one-byte regular file where the folder should be means the folder cannot be created.
        Files.write(new File(dcim, "GalleryFinal").toPath(), new byte[]{1});
        EditUserInfoActivity edit = openEdit();
        edit.findViewById(R.id.cl_edit_user_info_head).performClick();
        ChangeHeaderActivity header = Robolectric.buildActivity(ChangeHeaderActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        header.findViewById(R.id.btn_activity_change_header_from_photo).performClick();
        // The failure toast arrives asynchronously.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("图片处理失败", ShadowToast.getTextOfLatestToast());
        // No result is set, and the avatar keeps its stored default path.
        assertNull(shadowOf(header).getResultIntent());
        assertEquals("img/avatar.png", server.state.user("10001").avatar);
    }

    @Test
    public void cameraAsksForPermissionsThenReportsFailure() {
        EditUserInfoActivity edit = openEdit();
        edit.findViewById(R.id.cl_edit_user_info_head).performClick();
        ChangeHeaderActivity header = Robolectric.buildActivity(ChangeHeaderActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        header.findViewById(R.id.btn_activity_change_header_from_picture).performClick();
        // The first click only requests the permissions, with request code 100.
        assertEquals(100, shadowOf(header).getLastRequestedPermission().requestCode);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // With both permissions granted the second click goes past the request; no camera result
        // comes back, and the stored avatar is unchanged.
        header.findViewById(R.id.btn_activity_change_header_from_picture).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(header).getResultIntent());
        assertEquals("img/avatar.png", server.state.user("10001").avatar);
    }
}
