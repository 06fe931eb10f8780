/*
 * Exercises the receiving-address screens: the list, the create and edit form with its province,
 * city and district popup picker, the form checks, deletion, and picking an address for an order.
 * list opens MyReceiverAddressActivity with a jump type and waits for rows. fill sets the form's
 * three text fields, and rowOf finds a list row by the name it shows. Results are checked on
 * screen through shown and in the server's address records through MineTestSupport.kept. Two tests
 * build ShowSelectAddressView directly from hand-written location JSON, so the picker runs on
 * known data.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static com.talvivel.ruidaschool.mine.MineTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.activity.CreateReceiverAddressActivity;
import com.talvivel.ruidaschool.mine.activity.MyReceiverAddressActivity;
import com.talvivel.ruidaschool.mine.model.entity.GetLocationInfo;
import com.talvivel.ruidaschool.mine.widget.ShowSelectAddressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 11: receiving addresses (list, add, edit, delete, pick for an order). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login();
    }

    /**
     * The tests pass 1 to manage addresses and 0 to pick one for an order. The method waits up to
     * 15 seconds for at least one row, so callers always see loaded data.
     */
    private static MyReceiverAddressActivity list(int jumpType) throws Exception {
        MyReceiverAddressActivity list = MineTestSupport.launch(host -> MyReceiverAddressActivity.start(host, jumpType));
        RecyclerView rows = list.findViewById(R.id.rv_receive_address);
        assertTrue(waitFor(() -> MineTestSupport.rows(rows) > 0, 15_000));
        return list;
    }

    /**
     * The area is not set here; it comes from the picker or is written into its text view
     * directly.
     */
    private static void fill(CreateReceiverAddressActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.create_address_consignee_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.create_address_phone_number_et)).setText(phone);
        ((EditText) form.findViewById(R.id.create_detailed_address_et)).setText(detail);
    }

    @Test
    public void newAddressWithAreaFromThePickerIsSavedAndListed() throws Exception {
        MyReceiverAddressActivity list = list(1);
        assertTrue(shown(list).contains("北京市北京市海淀区中关村大街一号院三单元"));
        assertTrue(tap(list.getWindow().getDecorView(), R.id.ll_receive_address_add));
        CreateReceiverAddressActivity form = MineTestSupport.next();
        fill(form, "李同学", "13900000002", "科技园南区八栋五层");
        // The area row is tapped again until a popup shows, within 15 seconds, since the first tap
        // may not open it.
        assertTrue(waitFor(() -> {
            form.findViewById(R.id.create_place_area_tv).performClick();
            return popup() != null;
        }, 15_000));
        // Each tap moves the picker one level down, province then city then district, and the form
        // then shows the three names joined.
        tapText(popup(), "广东省");
        tapText(popup(), "深圳市");
        tapText(popup(), "南山区");
        assertTrue(shown(form).contains("广东省深圳市南山区"));
        assertTrue(tap(form.getWindow().getDecorView(), R.id.tv_address_save));
        assertTrue(waitFor(form::isFinishing, 15_000));
        // The stored record carries the IDs of the picked province, city and district and is not
        // marked as the default address.
        assertTrue(MineTestSupport.kept("addresses", "userID", "10001", "name", "李同学", "mobile", "13900000002",
                "provinceID", "44", "cityID", "4403", "areaID", "440305", "address", "科技园南区八栋五层", "isDefault", "false"));

        // A newly opened list shows the area names followed by the detail, so the new address
        // really came back from the server.
        MyReceiverAddressActivity again = list(1);
        assertTrue(shown(again).contains("广东省深圳市南山区科技园南区八栋五层"));
    }

    @Test
    public void areaPickerClosedOnceOpensAgainAndPicks() throws Exception {
        CreateReceiverAddressActivity form = MineTestSupport.launch(host -> CreateReceiverAddressActivity.start(host, 0, null));
        // One province holding one city holding one district, parsed with Gson into the beans the
        // picker takes.
        List<GetLocationInfo.ResultBean> provinces = new Gson().fromJson("{\"result\":[{\"provinceID\":\"44\",\"provinceName\":\"广东省\","
                + "\"cityList\":[{\"cityID\":\"4403\",\"cityName\":\"深圳市\",\"areaList\":[{\"areaID\":\"440305\",\"areaName\":\"南山区\"}]}]}]}",
                GetLocationInfo.class).getResult();
        ShowSelectAddressView picker = new ShowSelectAddressView(form.findViewById(R.id.receiver_address_rootView), form);
        // The form is the picker's callback, so finished picks land in the form's area text.
        picker.setOnInterCallBack(form);
        picker.showPopWindow(provinces);
        // Closing with the close icon must dismiss the popup, and showing it again must still
        // allow a full pick.
        assertTrue(tap(popup(), R.id.create_address_pop_close_iv));
        assertNull(popup());
        picker.showPopWindow(provinces);
        assertTrue("shown again", popup() != null);
        tapText(popup(), "广东省");
        tapText(popup(), "深圳市");
        tapText(popup(), "南山区");
        assertTrue(shown(form).contains("广东省深圳市南山区"));
    }

    @Test
    public void aProvinceWithoutCitiesTappedAfterACityLeavesTheAddressPicked() throws Exception {
        CreateReceiverAddressActivity form = MineTestSupport.launch(host -> CreateReceiverAddressActivity.start(host, 0, null));
        // The second province has an empty city list, to check that tapping it does not wipe the
        // pick made earlier.
        List<GetLocationInfo.ResultBean> provinces = new Gson().fromJson("{\"result\":[{\"provinceID\":\"44\",\"provinceName\":\"广东省\","
                + "\"cityList\":[{\"cityID\":\"4403\",\"cityName\":\"深圳市\",\"areaList\":[{\"areaID\":\"440305\",\"areaName\":\"南山区\"}]}]},"
                + "{\"provinceID\":\"71\",\"provinceName\":\"台湾省\",\"cityList\":[]}]}", GetLocationInfo.class).getResult();
        ShowSelectAddressView picker = new ShowSelectAddressView(form.findViewById(R.id.receiver_address_rootView), form);
        picker.setOnInterCallBack(form);
        picker.showPopWindow(provinces);
        tapText(popup(), "广东省");
        tapText(popup(), "深圳市");
        // Going back to the province tab and tapping the province with no cities, then switching
        // to the district tab, must still let the earlier district be picked and shown.
        assertTrue(tap(popup(), R.id.tv_create_address_select_address_province));
        tapText(popup(), "台湾省");
        assertTrue(tap(popup(), R.id.tv_create_address_select_address_area));
        tapText(popup(), "南山区");
        assertTrue(shown(form).contains("广东省深圳市南山区"));
    }

    @Test
    public void formRejectsABadPhoneAndAShortOrNonChineseAddress() throws Exception {
        CreateReceiverAddressActivity form = MineTestSupport.launch(host -> CreateReceiverAddressActivity.start(host, 0, null));
        View screen = form.getWindow().getDecorView();
        // This phone has 10 digits, one fewer than the 11 used elsewhere, so saving stops at the
        // phone check.
        fill(form, "王同学", "1390000000", "科技园南区八栋五层");
        tap(screen, R.id.tv_address_save);
        assertEquals("请填写正确的手机号码", MineTestSupport.toast());
        ((android.widget.TextView) form.findViewById(R.id.create_place_area_tv)).setText("北京市北京市东城区");
        // Latin-letter detail is refused as not a proper address; the next detail, "八栋五层", has 4
        // characters and fails the at-least-6 rule.
        fill(form, "王同学", "13900000003", "Room 801, Building 8");
        tap(screen, R.id.tv_address_save);
        assertEquals("请填写正确的详细地址", MineTestSupport.toast());
        fill(form, "王同学", "13900000003", "八栋五层");
        tap(screen, R.id.tv_address_save);
        assertEquals("详细地址至少填写6个字", MineTestSupport.toast());
        // None of the three saves closes the form or stores an address for this name.
        assertFalse(form.isFinishing());
        assertFalse(MineTestSupport.kept("addresses", "name", "王同学"));
    }

    @Test
    public void addressIsEditedThenDeleted() throws Exception {
        // This user's list holds the address records 802 and 803 checked below.
        MineTestSupport.login("10002");
        MyReceiverAddressActivity list = list(1);
        rowOf(list, "赵同学").findViewById(R.id.iv_express_address_update).performClick();
        CreateReceiverAddressActivity form = MineTestSupport.next();
        assertTrue(shown(form).contains("广东省广州市天河区"));
        ((EditText) form.findViewById(R.id.create_address_consignee_name_et)).setText("赵同学（宿舍）");
        assertTrue(tap(form.getWindow().getDecorView(), R.id.tv_address_save));
        assertTrue(waitFor(form::isFinishing, 15_000));
        // Editing updates record 803 in place: the new name is saved and the district ID stays the
        // same.
        assertTrue(MineTestSupport.kept("addresses", "postHisID", "803", "name", "赵同学（宿舍）", "areaID", "440106"));

        MyReceiverAddressActivity again = list(1);
        rowOf(again, "赵同学（宿舍）").findViewById(R.id.express_address_delete_iv).performClick();
        assertTrue(tap(popup(), R.id.tv_delete_confirm));
        // Deleting removes only the edited record; 802 must still be there.
        assertTrue(waitFor(() -> !MineTestSupport.kept("addresses", "postHisID", "803"), 15_000));
        assertTrue(MineTestSupport.kept("addresses", "postHisID", "802"));
    }

    /**
     * Goes through the rows in order, scrolling each into view, and returns the first whose texts
     * contain the name. A name found in no row fails the test.
     */
    private static View rowOf(MyReceiverAddressActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rv_receive_address);
        for (int i = 0; i < MineTestSupport.rows(rows); i++) {
            View row = MineTestSupport.row(rows, i);
            if (shown(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no address of " + name);
    }

    @Test
    public void pickingAnAddressForAnOrderReturnsIt() throws Exception {
        MyReceiverAddressActivity pick = list(0);
        // In pick mode (jump type 0), tapping a row finishes the list with result code 101 and
        // puts the address text and phone in the result intent.
        MineTestSupport.row(pick.findViewById(R.id.rv_receive_address), 0).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(101, shadowOf(pick).getResultCode());
        assertEquals("北京市北京市海淀区中关村大街一号院三单元", shadowOf(pick).getResultIntent().getStringExtra("address"));
        assertEquals("13800000001", shadowOf(pick).getResultIntent().getStringExtra("phone"));
    }
}
