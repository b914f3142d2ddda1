/*
 * One test signs in, loads the config, opens this screen from the first entry of the Mine page and
 * then uses it in a fixed order: package rows, share sheet, rules link, records link. Each link is
 * checked through the intent it starts, read with getNextStartedActivity, which removes what it
 * returns, so each check sees only the intent of the click just before it.
 */
package com.evsavia.doll.pay;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ask someone to pay: the replace packages, the WeChat share sheet, the rules page and the records. */
public class ReplacePayTest extends AppTestCase {

    @Test
    public void packagesShareRulesAndRecords() {
        logIn("10001");
        fetchConfig();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cl_mine_1).performClick();
        // The screen is built from the intent the Mine click produced, as nextStarted() returns
        // it.
        ReplacePayActivity replace = Robolectric.buildActivity(ReplacePayActivity.class, nextStarted()).setup().get();
        RecyclerView list = replace.findViewById(R.id.rv_activity_replace_pay);
        // Row 0 has no view holder until both package rows exist, so reading it earlier would
        // throw.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("代充6元得60娃娃币", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_pay_description)).getText().toString());

        replace.findViewById(R.id.tv_replace_pay_zhaoren).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_photo_camera).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast()); // no WeChat app on this host

        replace.findViewById(R.id.tv_replace_pay_rule).performClick();
        Intent rules = shadowOf(replace).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The url extra is the bare path, with no host in front.
        assertEquals("/wap/app/activity_rules", rules.getStringExtra("url"));
        replace.findViewById(R.id.layout_title_transparent_tv_right).performClick();
        assertEquals(PayRecordActivity.class.getName(), shadowOf(replace).getNextStartedActivity().getComponent().getClassName());
    }
}
