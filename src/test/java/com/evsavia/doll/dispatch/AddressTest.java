package com.evsavia.doll.dispatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evsavia.doll.R;
import com.evsavia.doll.doll.DollTestCase;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: choose one for a dispatch, add with the area picker, edit, delete, and the empty-field checks. */
public class AddressTest extends DollTestCase {

    private static final int LIST = R.id.rv_activity_address_managment;

    private AddressManagementActivity addresses(int rows) {
        AddressManagementActivity m = start(AddressManagementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressManagementActivity.class));
        // items gives -1 until the list has an adapter, so even addresses(0) waits for an
        // attached, empty list rather than passing at once.
        waitFor(() -> items(m, LIST) == rows);
        return m;
    }

    /** Presses a row's card for the given time, as a finger would (the adapter times it by the wall clock). */
    private static void press(View row, long millis) throws InterruptedException {
        View card = row.findViewById(R.id.cl_item_address);
        // Both events carry time 0, so only the real sleep between them sets the press length: 0
        // ms acts as a tap, while the delete test holds for 1100 ms.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(millis);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks province, city and district in the area picker by position. */
    private static void pickArea(int... positions) {
        // The dialog is looked up again for every position, since each pick is expected to bring
        // the next level up as the latest dialog.
        for (int p : positions) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(p);
    }

    private static void type(AddNewAddressActivity n, int id, String text) {
        ((EditText) n.findViewById(id)).setText(text);
    }

    @Test
    public void chooseAnotherAddressForTheDispatch() throws InterruptedException {
        caught(2);
        address("7", "张三", 1);
        address("8", "李四", 0);
        RequestDispatchActivity r = dispatch(deposit(2), new Intent[1]);
        r.findViewById(R.id.cl_activity_xuanzedizhi).performClick();
        Intent pick = startedBy(r);
        AddressManagementActivity m = start(AddressManagementActivity.class, pick);
        waitFor(() -> items(m, LIST) == 2);
        // Row 1 is 李四 (id 8); a plain tap selects it and must finish the picker at once.
        press(row(m, LIST, 1), 0);
        assertTrue(m.isFinishing());
        shadowOf(r).receiveResult(pick, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("李四", text(r, R.id.tv_activity_request_dispatch_name));
        r.findViewById(R.id.btn_activity_request_dispatch_sure).performClick();
        confirm();
        waitFor(r::isFinishing);
        assertEquals("8", user.awards.get(1).address_id);
    }

    @Test
    public void addAnAddressWithTheAreaPicker() {
        caught(0);
        AddressManagementActivity m = addresses(0);
        m.findViewById(R.id.ll_activity_address_manag).performClick();
        Intent add = startedBy(m);
        AddNewAddressActivity n = start(AddNewAddressActivity.class, add);
        type(n, R.id.tv_activity_add_new_address_name, "赵六");
        type(n, R.id.tv_activity_add_new_address_phone, "13912345678");
        type(n, R.id.tv_activity_add_new_address, "延陵路1号");
        n.findViewById(R.id.cl_activity_add_new_address_city).performClick();
        // The first entry at each level gives 江苏省常州市天宁区, stored below as area id 320402.
        pickArea(0, 0, 0);
        assertEquals("江苏省常州市天宁区", text(n, R.id.iv_activity_add_new_address_select));
        // This toggle is what makes is_default 1 in the saved record checked below.
        n.findViewById(R.id.address_sc).performClick();
        n.findViewById(R.id.layout_tv_right).performClick();
        waitFor(n::isFinishing);
        State.Address a = user.addresses.get(0);
        assertEquals("赵六 13912345678 延陵路1号 320402 1", a.consignee + " " + a.mobile + " " + a.address + " " + a.area_id + " " + a.is_default);
        // Even with result code 0 and no data, the list must reload and show the new row.
        shadowOf(m).receiveResult(add, 0, null);
        waitFor(() -> items(m, LIST) == 1);
    }

    @Test
    public void editAnAddress() {
        caught(0);
        address("7", "张三", 1);
        AddressManagementActivity m = addresses(1);
        row(m, LIST, 0).findViewById(R.id.iv_item_address).performClick();
        AddNewAddressActivity n = start(AddNewAddressActivity.class, startedBy(m));
        assertEquals("修改地址", text(n, R.id.layout_tv_title));
        assertEquals("张三", text(n, R.id.tv_activity_add_new_address_name));
        type(n, R.id.tv_activity_add_new_address_name, "王五");
        n.findViewById(R.id.cl_activity_add_new_address_city).performClick();
        // Second province, first city, third district; saved below as area id 110105.
        pickArea(1, 0, 2);
        n.findViewById(R.id.layout_tv_right).performClick();
        waitFor(n::isFinishing);
        // Still one address: editing replaces the record instead of adding one.
        assertEquals(1, user.addresses.size());
        assertEquals("王五 110105", user.addresses.get(0).consignee + " " + user.addresses.get(0).area_id);
    }

    @Test
    public void deleteTheDefaultAddressWithALongPress() throws InterruptedException {
        caught(0);
        address("7", "张三", 1);
        address("8", "李四", 0);
        AddressManagementActivity m = addresses(2);
        // Row 0 is the default address 张三 (id 7); a default address can still be deleted.
        press(row(m, LIST, 0), 1100);
        confirm();
        waitFor(() -> items(m, LIST) == 1);
        assertEquals(1, user.addresses.size());
        assertEquals("8", user.addresses.get(0).id);
    }

    @Test
    public void emptyFieldsAreRefused() {
        caught(0);
        AddNewAddressActivity n = start(AddNewAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddNewAddressActivity.class));
        // Each step pairs the toast expected after a save click with text typed just before it
        // into fields[i]; step 0 types nothing, so fields[0] is unused. Filling one field per step
        // shows the check order: detail address, name, phone, then the unpicked area.
        String[][] steps = {{"详细地址不能为空", null}, {"姓名不能为空", "延陵路1号"}, {"联系方式不能为空", "赵六"}, {"地址不能为空", "13912345678"}};
        int[] fields = {0, R.id.tv_activity_add_new_address, R.id.tv_activity_add_new_address_name, R.id.tv_activity_add_new_address_phone};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) type(n, fields[i], steps[i][1]);
            n.findViewById(R.id.layout_tv_right).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        // After four refused saves the form stays open and nothing reached the server.
        assertFalse(n.isFinishing());
        assertTrue(user.addresses.isEmpty());
    }
}
