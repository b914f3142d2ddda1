/*
 * Covers the detail screen of a doll on its way to the user, and the unboxing share started from
 * it. shipped opens that detail through the user's own one-row doll list and waits until the state
 * label shows the expected text. The shipped case then posts an unboxing share with two picked
 * pictures and a caption. It checks the result on the server, in the user's share list, and in the
 * doll's recent-share data fetched straight from the model.
 */
package com.evsavia.doll.doll;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.evsavia.doll.R;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.share.MyShareActivity;
import com.evsavia.doll.share.UnboxingShareActivity;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shipped doll's detail, and the unboxing share it opens. */
public class ShippedDollTest extends DollTestCase {

    /**
     * Expects exactly one caught doll, since it opens row 1 of a list waited on to hold one row;
     * the award's fields must be set before the call, because the list and the detail read them
     * from the server when they open.
     */
    private DollDetailsShippedActivity shipped(State.Award a, String state) {
        MyDollActivity list = myDolls(1);
        row(list, R.id.xrl_activity_my_doll, 1).performClick();
        DollDetailsShippedActivity s = start(DollDetailsShippedActivity.class, startedBy(list));
        // The detail's text loads after the screen starts, so the state label is awaited rather
        // than read at once.
        waitFor(() -> text(s, R.id.tv_activity_doll_details_state).equals(state));
        assertEquals(a.title, text(s, R.id.tv_layout_doll_details_name));
        return s;
    }

    @Test
    public void awaitingDollShowsPendingWithoutShare() {
        caught(1);
        State.Award a = user.awards.get(0);
        // receive_type 1 with ship_status left unset gives the awaiting state, with the cyly view
        // and the share button both hidden.
        a.receive_type = 1;
        DollDetailsShippedActivity s = shipped(a, "待邮寄");
        assertEquals(View.GONE, s.findViewById(R.id.cyly).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.btn_activity_doll_details_share).getVisibility());
    }

    @Test
    public void shippedDollShowsTheExpressAndItsUnboxingIsShared() throws IOException {
        caught(1);
        State.Award a = user.awards.get(0);
        a.receive_type = 1;
        a.ship_status = 1;
        a.express = "顺丰速运";
        a.express_no = "SF1001";
        DollDetailsShippedActivity s = shipped(a, "已邮寄");
        // The express name and the tracking number sit in two separate views, joined here with a
        // space for one comparison.
        assertEquals("顺丰速运 SF1001", text(s, R.id.tv_activity_doll_details_express) + " " + text(s, R.id.tv_activity_doll_details_express_number));

        s.findViewById(R.id.btn_activity_doll_details_share).performClick();
        UnboxingShareActivity u = start(UnboxingShareActivity.class, startedBy(s));
        // A device with one picture, and the folder GalleryFinal keeps its files in.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "DCIM/GalleryFinal").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "doll.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The add tile is at position 0 at first and at position 1 after one picture is picked, so
        // two clicks pick the same picture twice; the list ends with two photos plus the tile, 3
        // items.
        row(u, R.id.rv_activity_unboxing_share, 0).findViewById(R.id.iv_item_photo_add).performClick();
        row(u, R.id.rv_activity_unboxing_share, 1).findViewById(R.id.iv_item_photo_add).performClick();
        assertEquals(3, items(u, R.id.rv_activity_unboxing_share));
        ((EditText) u.findViewById(R.id.et)).setText("收到啦");
        // The title bar's right button posts the share, and the screen finishing marks the upload
        // as done.
        u.findViewById(R.id.layout_tv_right).performClick();
        waitFor(u::isFinishing);
        State.Show show = server.state.shows.get(0);
        // The server keeps the caption, the doll's record id and both photos.
        assertEquals("收到啦 " + a.id + " 2", show.desc + " " + show.record_id + " " + show.photos.size());

        // The profile's share entry opens the user's share list; 3 items is the one new share plus
        // two extra items, as in the other paged lists.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cl_mine_10).performClick();
        MyShareActivity shares = start(MyShareActivity.class, startedBy(mine));
        waitFor(() -> items(shares, R.id.xrv_activity_myshare) == 3);
        String[] tab = new String[1];
        // The doll's recent-share request is called on the model directly, outside any screen; the
        // one-element array carries the callback's answer, either the success json or the failure
        // message, back to the wait below.
        DollModel.getInstance().getRecentlyDoll("", a.did, "1", "10", new IDollModel.OnRecentlyDollCallback() {
            @Override
            public void onSucceed(String json) {
                tab[0] = json;
            }

            @Override
            public void onFail(String msg) {
                tab[0] = msg;
            }
        });
        waitFor(() -> tab[0] != null);
        // The message argument prints the whole reply if the caption is missing.
        assertTrue(tab[0], tab[0].contains("收到啦"));
    }
}
