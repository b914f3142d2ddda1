/*
 * Each test builds SplashActivity against the test server and checks where the launch ends: login,
 * home, a notice that closes the app, an update dialog that starts an installer, nothing after an
 * early destroy, or a toast when requests fail. Phone-state and storage permissions are granted
 * before each test. The screen started next is caught by polling the splash's started-activity
 * queue into the field next.
 */
package com.evsavia.doll.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.imp.ConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch job: splash, config, notice, then login or home. */
public class SplashLaunchTest extends AppTestCase {

    /**
     * Set inside waitForNext's condition; holds the intent that ended the wait.
     */
    private Intent next;

    @Before
    public void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = null;
        return splash;
    }

    private void waitForNext(Activity splash) {
        // Storing the result is needed: each getNextStartedActivity call removes what it returns,
        // so a second call would give the following intent or null.
        waitFor(() -> (next = shadowOf(splash).getNextStartedActivity()) != null);
    }

    @Test
    public void newUserGoesToLoginWithTheConfigSaved() {
        Activity splash = launch();
        waitForNext(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The config is stored by the time the splash moves on; the test server's config has three
        // categories.
        assertEquals(3, ConfigModel.getInstance().getConfig().category.size());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cachedLoginGoesHome() {
        logIn("10001");
        Activity splash = launch();
        waitForNext(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noticeWithStopEndsTheApp() {
        server.state.version.addProperty("notice_status", 1);
        server.state.version.addProperty("notice", "停服维护");
        // With these three version fields the splash shows the notice, and closing it finishes the
        // splash without opening another screen.
        server.state.version.addProperty("is_stop", 2);
        Activity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停服维护", ((TextView) notice.findViewById(R.id.tv_dialog)).getText().toString());
        notice.findViewById(R.id.im_dialog_close).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newerVersionDownloadsTheUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed 1.9 against the server's 1.10: the dialog appears only if versions compare
        // part by part as numbers, since as plain strings "1.10" sorts before "1.9".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        server.state.version.addProperty("version", "1.10");
        server.state.version.addProperty("info", "修复*优化");
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        // The * in the info text becomes a line break.
        assertEquals("修复\n优化", ((TextView) update.findViewById(R.id.update_info)).getText().toString());
        update.findViewById(R.id.go2update).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void leavingBeforeTheConfigAnswersOpensNothing() {
        ActivityController<SplashActivity> splash;
        synchronized (server.state) { // the server answers once it has the state again
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Pause, stop and destroy all run while the state's lock holds the config reply back.
            splash.pause().stop().destroy();
        }
        settle(2500); // the reply, then the splash's one second
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void failedConfigRequestShowsTheMessageAndStays() {
        whileServerDown(() -> {
            Activity splash = launch();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            // The splash stays open and starts nothing, so the launch does not go on after a
            // failed request.
            assertTrue(!splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        });
    }
}
