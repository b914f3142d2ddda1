package com.evsavia.doll.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile jobs: the profile screen of a logged-in user, as Home opens it. */
public abstract class ProfileTestCase extends AppTestCase {

    /** Logs 10001 in (with the invite number the login reply carries), fetches config and opens the profile from Home's icon. */
    protected static ActivityController<MineActivity> openMine() {
        fetchConfig();
        logIn("10001").number = server.state.user("10001").number;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_head).performClick();
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> !text(mine.get(), R.id.tv_mine_nickname).isEmpty());
        return mine;
    }

    /** Builds the activity that from started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the window out on a phone-sized screen, so that lists create their rows. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Puts n small images into the device's Pictures folder, where the gallery picks from. */
    protected static void pictures(int n) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < n; i++) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "p" + i + ".jpg"));
    }
}
