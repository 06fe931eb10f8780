/*
 * Robolectric tests that log in a sales member, open the promotion centre and drive the screens it
 * leads to. Each test checks two things: the text a screen shows, through shown(), and the records
 * the development server keeps, through kept(). Network answers arrive asynchronously, so almost
 * every check polls with waitFor for up to 15 seconds rather than asserting at once. Some tests
 * log in as a different member, or seed orders and customers with addRecord before launching a
 * fresh centre. The private helpers reach into sheets, share popups, the clipboard, Glide
 * requests, ItemTouchHelper callbacks and the Room search history.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.addRecord;
import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.server;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.kept;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static com.talvivel.ruidaschool.mine.MineTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.pcenter.activity.CommissionsDetailActivity;
import com.talvivel.ruidaschool.pcenter.activity.CommissionsDetailDetailActivity;
import com.talvivel.ruidaschool.pcenter.activity.EditSaleInfoActivity;
import com.talvivel.ruidaschool.pcenter.activity.ModuleDetailActivity;
import com.talvivel.ruidaschool.pcenter.activity.MyCustomerDetailActivity;
import com.talvivel.ruidaschool.pcenter.activity.MyCustomersActivity;
import com.talvivel.ruidaschool.pcenter.activity.MyTeamActivity;
import com.talvivel.ruidaschool.pcenter.activity.MyTeamMemberDetailActivity;
import com.talvivel.ruidaschool.pcenter.activity.PCenterActivity;
import com.talvivel.ruidaschool.pcenter.activity.PerformanceStatisticsActivity;
import com.talvivel.ruidaschool.pcenter.activity.PopularizeProductsActivity;
import com.talvivel.ruidaschool.pcenter.activity.PopularizeProductsSearchPageActivity;
import com.talvivel.ruidaschool.pcenter.activity.PosterShareActivity;
import com.talvivel.ruidaschool.pcenter.activity.SaleVolumeRankActivity;
import com.talvivel.ruidaschool.search.database.SearchHistoryBean;
import com.talvivel.ruidaschool.search.database.SearchHistoryDataBase;
import com.talvivel.ruidaschool.shopping.ShopTestSupport;
import com.talvivel.ruidaschool.shopping.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;

/** Jobs 21-29: the promotion centre of a sales member and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PromotionCentreTest {

    /**
     * Set afresh by openCentre before every test. Only the default member's tests use it; tests
     * that log in as another member launch their own centre.
     */
    private PCenterActivity centre;

    @Before
    public void openCentre() throws Exception {
        // Login must come before the launch, since the centre loads the logged-in member's data as
        // it opens.
        MineTestSupport.login();
        centre = MineTestSupport.launch(PCenterActivity::launch);
        // Setup only finishes once this template name appears, so each test starts with the
        // centre's server data already bound.
        assertTrue(waitFor(() -> shown(centre).contains("客观题推荐"), 15_000));
    }

    private View screen() {
        return centre.getWindow().getDecorView();
    }

    /**
     * Fills the first attached fragment whose view holds the input id, then clicks that fragment's
     * confirm view. Idling the main looper first lets a pending fragment transaction, such as a
     * freshly shown sheet, attach its view. If no fragment holds the input, the Optional get
     * throws NoSuchElementException and the test fails there.
     */
    private static void fillSheet(FragmentActivity activity, int input, String text, int confirm) {
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(input) != null)
                .findFirst().get().getView();
        ((EditText) sheet.findViewById(input)).setText(text);
        // Clicking confirm is what sends the request; the callers then poll the server or the
        // screen for its effect.
        sheet.findViewById(confirm).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCentresLastRowIsInReachOnAPhoneScreen() {
        // The class default is a tall screen; this method overrides it with a 360 by 640 dp phone,
        // where the team row is the one checked.
        assertTrue(reachable(centre.findViewById(R.id.pcenter_mine_team_ll)));
    }

    @Test
    public void centreShowsTheMemberAndANewTemplateOpensItsDetail() throws Exception {
        // These are the member's display name with its phone in brackets, a level label and a
        // total, all from the default member's data.
        assertTrue(shown(centre).containsAll(Arrays.asList("备考学员（13800000001）", "金牌推广员", "326.00")));
        // Tapping add opens a sheet whose name field and confirm view fillSheet works on.
        assertTrue(tap(screen(), R.id.pcenter_add_module_tv));
        fillSheet(centre, R.id.pcenter_edit_module_name_et, "主观题专区", R.id.pcenter_edit_module_confirm_tv);
        // The new template must be kept under member 7701, the default member's sale member id.
        assertTrue(waitFor(() -> kept("saleTemplates", "templateName", "主观题专区", "saleMemID", "7701"), 15_000));
        // the app opens the detail once the answer is back, a little after the stand-in kept it
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15_000));
        // The new activity is started from the intent Robolectric recorded, which the previous
        // wait saw appear.
        ModuleDetailActivity detail = MineTestSupport.next();
        assertEquals("主观题专区", detail.getIntent().getStringExtra("title"));
        // The template id in the intent must be the one the server assigned to the kept record,
        // tying the opened page to that record.
        assertTrue(kept("saleTemplates", "templateName", "主观题专区", "templateID", detail.getIntent().getStringExtra("templateID")));
    }

    @Test
    public void templateIsRenamedThenDeleted() throws Exception {
        // Row 1 of the module list is this template, so the edit and delete clicks below act on
        // it.
        assertTrue(waitFor(() -> shown(centre).contains("图书专区"), 15_000));
        RecyclerView modules = centre.findViewById(R.id.p_center_module_list);
        // Each module row carries its own edit and delete views; clicking edit opens the same name
        // sheet used for adding.
        MineTestSupport.row(modules, 1).findViewById(R.id.pcenter_list_module_edit_tv).performClick();
        fillSheet(centre, R.id.pcenter_edit_module_name_et, "图书与资料", R.id.pcenter_edit_module_confirm_tv);
        assertTrue(waitFor(() -> shown(centre).contains("图书与资料"), 15_000));

        // The renamed template stays at row 1, so the same row is reused for the delete.
        MineTestSupport.row(modules, 1).findViewById(R.id.pcenter_list_module_delete_tv).performClick();
        assertTrue(tap(popup(), R.id.question_tips_pop_confirm));
        // Template 902 is the record behind this row; its removal from the server is awaited
        // first, then the disappearance from the screen.
        assertTrue(waitFor(() -> !kept("saleTemplates", "templateID", "902"), 15_000));
        assertTrue(waitFor(() -> !shown(centre).contains("图书与资料"), 15_000));
    }

    @Test
    public void promotionNameIsSaved() throws Exception {
        // The edit icon beside the member info opens the sale-info edit page.
        assertTrue(tap(screen(), R.id.pcenter_worker_info_edit_iv));
        EditSaleInfoActivity edit = MineTestSupport.next();
        // This is the promotion name as stored before the edit.
        assertTrue(shown(edit).contains("法考学习站"));
        assertTrue(tap(edit.getWindow().getDecorView(), R.id.pcenter_edit_sale_info_name_rl));
        fillSheet(edit, R.id.pcenter_edit_name_et, "法考备考驿站", R.id.pcenter_edit_name_confirm_tv);
        // The new name must be kept on the member record itself, keyed by saleMemId 7701.
        assertTrue(waitFor(() -> kept("saleMembers", "saleMemId", "7701", "promotionName", "法考备考驿站"), 15_000));
        assertTrue(shown(edit).contains("法考备考驿站"));
        // A poster is launched for product 3001 to show that the saved name reaches other screens,
        // not only the edit page.
        PosterShareActivity poster = MineTestSupport.launch(host -> PosterShareActivity.start(host, "3001", "https://m.school-portal.example/s/"));
        assertTrue(waitFor(() -> shown(poster).contains("法考备考驿站"), 15_000));

        // a new QR image goes to the file server the upload credentials name, and its URL is saved with the name
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are granted first, so the tap goes straight to the picture sheet tagged
        // "pic" without a permission prompt.
        assertTrue(ShopTestSupport.tapAfterPause(edit.getWindow().getDecorView(), R.id.pcenter_edit_sale_info_qrcode_rl));
        shadowOf(Looper.getMainLooper()).idle();
        // The album choice starts the picker for a result, which the next lines answer.
        assertTrue(edit.getSupportFragmentManager().findFragmentByTag("pic").getView().findViewById(R.id.pcenter_choose_pic_album_tv).performClick());
        LocalMedia picked = new LocalMedia();
        picked.setCompressPath(File.createTempFile("qrcode", ".jpg").getPath());
        // The picked file is handed back through PictureSelector's own result format, so the app
        // reads it as if the picker had returned it. The temporary file exists on disk, so the
        // upload has real bytes to send.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        DevServer server = server();
        String fileServer = server.getBaseUrl() + "/upload/";
        // The QR URL is kept on the same member record as the name. It is matched as the upload
        // base followed by a number and .jpg.
        assertTrue(waitFor(() -> ShopTestSupport.kept(server, "saleMembers", "saleMemId", "7701", "promotionName", "法考备考驿站")
                .get("QRcode").getAsString().matches(fileServer + "\\d+\\.jpg"), 15_000));
    }

    @Test
    public void templateProductsAreAddedFromThePromotableListAndDeleted() throws Exception {
        // The template with this name is number 901, and tapping its text opens its detail page.
        tapText(screen(), "客观题推荐");
        ModuleDetailActivity detail = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(detail).contains("主观题专项突破网课"), 15_000));
        // The counter goes from 2 here to 3 after the add, and back to 2 after the delete.
        assertTrue(shown(detail).contains("添加商品(2/5)"));
        // the template's own link, for this member
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.pcenter_module_detail_bottom_share_product_tv));
        assertTrue(tap(popup(), R.id.share_dlg_text_iv));
        // The copied link names template 901 with the member id 7701 as its saleMemId query value.
        assertEquals("https://m.school-portal.example/t/901?saleMemId=7701", clipboard());

        // The add button opens the promotable products list over the detail page, which stays
        // alive and is checked again below.
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.pcenter_module_detail_bottom_add_product_ll));
        PopularizeProductsActivity products = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(products).contains("法考客观题全程网课"), 15_000));
        // Switching to the tab with this label shows the product this test adds.
        tapText(products.getWindow().getDecorView(), "图书");
        assertTrue(waitFor(() -> shown(products).contains("法考客观题真题汇编"), 15_000));
        tapText(products.getWindow().getDecorView(), "法考客观题真题汇编");
        // Tapping a product here adds it to the template; the link record is kept with productType
        // 2 for this product.
        assertTrue(waitFor(() -> kept("templateProducts", "templateID", "901", "productID", "5001", "productType", "2"), 15_000));
        // The detail page refreshes its counter without being reopened, so it reacts to the add
        // made on the other screen.
        assertTrue(waitFor(() -> shown(detail).contains("添加商品(3/5)"), 15_000));

        RecyclerView rows = detail.findViewById(R.id.pcenter_module_detail_product_list_rv);
        // Row 1 still holds product 3001 after the add, so the new product went in at row 0, the
        // row deleted below.
        MineTestSupport.row(rows, 1).performClick();
        Intent page = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3001", page.getStringExtra("productID"));
        // Each product row has its own delete icon, and the confirm popup is shared with the
        // template delete.
        MineTestSupport.row(rows, 0).findViewById(R.id.module_detail_delete_iv).performClick();
        assertTrue(tap(popup(), R.id.question_tips_pop_confirm));
        assertTrue(waitFor(() -> !kept("templateProducts", "templateID", "901", "productID", "5001"), 15_000));
        assertTrue(waitFor(() -> shown(detail).contains("添加商品(2/5)"), 15_000));
    }

    @Test
    public void promotableProductsOpenTheirPageAndMakeTheirOwnLinkAndPoster() throws Exception {
        assertTrue(tap(screen(), R.id.pcenter_product_list_ll));
        PopularizeProductsActivity products = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(products).contains("主观题专项突破网课"), 15_000));
        tapText(products.getWindow().getDecorView(), "主观题专项突破网课");
        // On this list a tap opens the product page with the product's id, here 3002.
        assertEquals("3002", nextStartedActivity().getStringExtra("productID"));

        // each product's share has its own link for this member, and its own poster and QR code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // share() opens the sheet for the named row, so each call acts on one product.
        assertTrue(tap(share(products, "主观题专项突破网课"), R.id.share_dlg_text_iv));
        assertEquals("https://m.school-portal.example/s/3002?saleMemId=7701", clipboard());
        // The picture choice of the same sheet starts a poster page for that product.
        assertTrue(tap(share(products, "主观题专项突破网课"), R.id.share_dlg_pic_iv));
        PosterShareActivity poster = MineTestSupport.next();
        // The poster receives the same per-member link as the text share, as the productShareUrl
        // extra.
        assertEquals("https://m.school-portal.example/s/3002?saleMemId=7701", poster.getIntent().getStringExtra("productShareUrl"));
        assertTrue(waitFor(() -> shown(poster).containsAll(Arrays.asList("主观题专项突破网课", "案例分析+文书写作", "¥1280")), 15_000));
        // The QR image URL is read off the Glide request, since Robolectric loads no real image to
        // inspect.
        assertEquals("https://m.school-portal.example/p/3002/qrcode.png?saleMemId=7701", loaded(poster.findViewById(R.id.poster_share_qrcode_iv)));

        // A second product gets its own link, title, slogan and QR, so nothing carries over from
        // the first poster.
        assertTrue(tap(share(products, "法考客观题全程网课"), R.id.share_dlg_pic_iv));
        PosterShareActivity other = MineTestSupport.next();
        assertEquals("https://m.school-portal.example/s/3001?saleMemId=7701", other.getIntent().getStringExtra("productShareUrl"));
        assertTrue(waitFor(() -> shown(other).containsAll(Arrays.asList("法考客观题全程网课", "基础+强化+冲刺，全年陪学")), 15_000));
        assertEquals("https://m.school-portal.example/p/3001/qrcode.png?saleMemId=7701", loaded(other.findViewById(R.id.poster_share_qrcode_iv)));
    }

    @Test
    public void productSearchHistoryIsClearedWithTheWordJustSearched() throws Exception {
        assertTrue(tap(screen(), R.id.pcenter_product_list_ll));
        PopularizeProductsActivity products = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(products).contains("主观题专项突破网课"), 15_000));
        // The first search page is finished so the next open reads the saved history anew.
        searchProducts(openProductSearch(products), "主观题专项突破网课").finish();
        PopularizeProductsSearchPageActivity again = openProductSearch(products);
        RecyclerView history = again.findViewById(R.id.popularize_products_search_activity_history_rv);
        // The word searched a moment ago must be listed in the history of the new page.
        assertTrue(waitFor(() -> shown(history).contains("主观题专项突破网课"), 15_000));
        searchProducts(again, "法考客观题全程网课");
        // the word is saved on the database thread: the clear comes once it is stored, as a user's tap would
        java.lang.reflect.Field type = PopularizeProductsSearchPageActivity.class.getDeclaredField("historyType");
        type.setAccessible(true);
        String historyType = (String) type.get(again);
        assertTrue(waitFor(() -> storedHistory(historyType).contains("法考客观题全程网课"), 15_000));
        // The delete icon clears the whole history, and an empty adapter shows it took effect.
        assertTrue(tap(again.getWindow().getDecorView(), R.id.popularize_products_search_activity_delete_iv));
        assertTrue(waitFor(() -> history.getAdapter().getItemCount() == 0, 15_000));
    }

    private static PopularizeProductsSearchPageActivity openProductSearch(Activity products) throws Exception {
        // The search header of the products list starts the search page.
        assertTrue(tap(products.getWindow().getDecorView(), R.id.popularize_products_top_search_header_ll));
        return MineTestSupport.next();
    }

    private static PopularizeProductsSearchPageActivity searchProducts(PopularizeProductsSearchPageActivity search, String word)
            throws Exception {
        EditText box = search.findViewById(R.id.popularize_products_search_activity_et);
        box.setText(word);
        // The search is sent the way the keyboard's search key would, through onEditorAction with
        // IME_ACTION_SEARCH.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // It waits until the result list shows the word, so the search has run before the caller
        // goes on.
        assertTrue(waitFor(() -> shown(search.findViewById(R.id.popularize_products_search_result_list)).contains(word), 15_000));
        return search;
    }

    /** Taps the share icon of the product's row and answers the share sheet it opens. */
    private static View share(Activity products, String product) throws InterruptedException {
        // It starts at the view showing the product's name and climbs parents until one holds a
        // share icon, which is the product's row.
        View row = MineTestSupport.find(products.getWindow().getDecorView(), product);
        while (row.findViewById(R.id.p_center_goods_share_iv) == null) {
            row = (View) row.getParent();
        }
        assertTrue(tap(row, R.id.p_center_goods_share_iv));
        // The sheet is shown asynchronously after the tap, so the wait makes sure popup() returns
        // it.
        assertTrue(waitFor(() -> popup() != null, 15_000));
        return popup();
    }

    private static String clipboard() {
        // It reads the text of the first item of the primary clip, which the text share just set.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The address Glide was asked to load into the image (its request under the view tag Glide uses now). */
    private static String loaded(ImageView image) throws Exception {
        // Glide keeps a request on the view under the id held in ViewTarget's static tagId field,
        // so the field is read with a null receiver.
        java.lang.reflect.Field tagId = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        Object request = image.getTag((int) tagId.get(null));
        // The request's private model field holds what was passed to load(); String.valueOf turns
        // it into the address.
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }

    @Test
    public void salesListsShowOrdersCommissionsCustomersTeamAndRanking() throws Exception {
        // The total figure on the centre opens the sales statistics.
        assertTrue(tap(screen(), R.id.pcenter_money_number_tv));
        PerformanceStatisticsActivity sales = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(sales).contains("E1003"), 15_000));
        // every tab asks for its own period: all orders, none of them this month
        IntFunction<String> deals = dateType -> sales.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt("dateType") == dateType && f.getView() != null)
                .map(f -> ((TextView) f.getView().findViewById(R.id.performance_statistics_deal_number_tv)).getText().toString())
                .findFirst().orElse("");
        // Period 0 counts all three orders and period 4 counts none, so each tab must have sent
        // its own period.
        assertTrue(waitFor(() -> deals.apply(0).equals("共3笔记录") && deals.apply(4).equals("共0笔记录"), 15_000));

        assertTrue(tap(screen(), R.id.pcenter_wait_for_release_money_tv));
        CommissionsDetailActivity commissions = MineTestSupport.next();
        // The list shows a settlement batch, an amount and a customer's nickname.
        assertTrue(waitFor(() -> shown(commissions).containsAll(Arrays.asList("2月佣金结算", "+326.00", "微信用户·小备")), 15_000));
        tapText(commissions.getWindow().getDecorView(), "2月佣金结算");
        CommissionsDetailDetailActivity batch = MineTestSupport.next();
        // The batch page receives the batch's start date as the closedStartDate extra and lists
        // the two orders of that batch.
        assertEquals("2025-02-01", batch.getIntent().getStringExtra("closedStartDate"));
        assertTrue(waitFor(() -> shown(batch).contains("共2笔记录"), 15_000));

        // screen() is the centre's own window, still alive under the opened pages, so the next
        // entries are tapped from there.
        assertTrue(tap(screen(), R.id.pcenter_rank_list_ll));
        SaleVolumeRankActivity rank = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(rank).containsAll(Arrays.asList("金牌讲师团", "第2名", "¥3260.00")), 15_000));

        assertTrue(tap(screen(), R.id.pcenter_mine_team_ll));
        MyTeamActivity team = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(team).containsAll(Arrays.asList("推广新人", "法考推广一队", "共2人")), 15_000));
        tapText(team.getWindow().getDecorView(), "推广新人");
        MyTeamMemberDetailActivity member = MineTestSupport.next();
        // Opening a team member passes that member's user id 10003.
        assertEquals("10003", member.getIntent().getStringExtra("uId"));
        assertTrue(waitFor(() -> shown(member).contains("推广新人(13800000003)"), 15_000));
    }

    @Test
    public void aTeamMembersOrdersShowTheirCommission() throws Exception {
        assertTrue(tap(screen(), R.id.pcenter_mine_team_ll));
        MyTeamActivity team = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(team).contains("备考学员"), 15_000));
        tapText(team.getWindow().getDecorView(), "备考学员");
        MyTeamMemberDetailActivity member = MineTestSupport.next();
        // 法考客观题全程网课: paid 1980, commission 198
        assertTrue(waitFor(() -> shown(member).containsAll(Arrays.asList("法考客观题全程网课", "198")), 15_000));
        assertFalse(shown(member).contains("1980"));
    }

    @Test
    public void draggedTemplatesAndProductsKeepTheirOrderOnReload() throws Exception {
        // Member 10004 has its own templates, so reordering does not disturb the default member's
        // data.
        MineTestSupport.login("10004");
        PCenterActivity own = MineTestSupport.launch(PCenterActivity::launch);
        assertTrue(waitFor(() -> shown(own).contains("真题图书"), 15_000));
        // Dragging row 0 onto row 1 swaps the first two templates; template 904 was second and
        // must be saved with templateSort 0.
        drag(own.findViewById(R.id.p_center_module_list), 0, 1);
        assertTrue(waitFor(() -> kept("saleTemplates", "templateID", "904", "templateSort", "0"), 15_000));
        // A fresh centre reloads the order from the server, so row 0 shows the moved template only
        // if the sort was saved.
        PCenterActivity reloaded = MineTestSupport.launch(PCenterActivity::launch);
        RecyclerView modules = reloaded.findViewById(R.id.p_center_module_list);
        assertTrue(waitFor(() -> shown(reloaded).contains("真题图书"), 15_000));
        assertTrue(shown(MineTestSupport.row(modules, 0)).contains("真题图书"));

        tapText(MineTestSupport.row(modules, 1), "民法冲刺");
        ModuleDetailActivity detail = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(detail).containsAll(Arrays.asList("民法备考小站", "法考客观题真题汇编")), 15_000));
        drag(detail.findViewById(R.id.pcenter_module_detail_product_list_rv), 0, 1);
        // Inside template 903 the same swap must save product 5001 with sort 0.
        assertTrue(waitFor(() -> kept("templateProducts", "templateID", "903", "productID", "5001", "sort", "0"), 15_000));
        // Reopening the same intent starts a new page that reads the order back.
        ModuleDetailActivity again = (ModuleDetailActivity) AppTestSupport.open(detail.getIntent());
        assertTrue(waitFor(() -> shown(again).contains("法考客观题真题汇编"), 15_000));
        assertTrue(shown(MineTestSupport.row(again.findViewById(R.id.pcenter_module_detail_product_list_rv), 0)).contains("法考客观题真题汇编"));
    }

    @Test
    public void anOrderAddedForAMemberMovesTheirRankingAndCentreTotals() throws Exception {
        // Member 10051 starts with one paid order of 128 and 12.80 commission, so the effect of
        // each new order can be counted.
        MineTestSupport.login("10051");
        PCenterActivity own = MineTestSupport.launch(PCenterActivity::launch);
        assertTrue(waitFor(() -> shown(own).containsAll(Arrays.asList("推广新秀（13800000051）", "128.00", "12.80", "待发放金额(元)：12.80")), 15_000));
        assertTrue(tap(own.getWindow().getDecorView(), R.id.pcenter_rank_list_ll));
        SaleVolumeRankActivity rank = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(rank).containsAll(Arrays.asList("第4名", "¥128.00")), 15_000));

        // Two paid orders (state 1) are added for sale member 7751 and the same customer.
        addOrder("7751", "20051", "小陈", "O25070101", "主观题专项突破网课", "1", "1280", "128", "2025-07-01 10:00:00");
        addOrder("7751", "20051", "小陈", "O25070102", "法考客观题真题汇编", "1", "128", "12.8", "2025-07-01 10:30:00");
        // still to pay: no sales, no commission
        addOrder("7751", "20051", "小陈", "O25070201", "法考客观题全程网课", "0", "1980", "198", "2025-07-02 09:00:00");
        // Totals: 128 + 1280 + 128 = 1536.00 in sales and 12.80 + 128 + 12.80 = 153.60 in
        // commission, with the unpaid 1980 and its 198 left out.
        PCenterActivity again = MineTestSupport.launch(PCenterActivity::launch);
        assertTrue(waitFor(() -> shown(again).containsAll(Arrays.asList("1536.00", "153.60", "待发放金额(元)：153.60")), 15_000));
        assertTrue(tap(again.getWindow().getDecorView(), R.id.pcenter_rank_list_ll));
        SaleVolumeRankActivity moved = MineTestSupport.next();
        // past 民法备考小站's 1280.00
        assertTrue(waitFor(() -> shown(moved).containsAll(Arrays.asList("第3名", "¥1536.00")), 15_000));
        // the customer's three paid orders with the member, their amount and the day of the latest order in the list
        // row, with the commission and the orders as the customer's doings in the detail
        assertTrue(tap(again.getWindow().getDecorView(), R.id.pcenter_customer_number_tv));
        // The customer row shows the 1536.00 total and the day of the unpaid order, the latest.
        // The order count of 3 is the starting order plus the two new paid ones.
        MyCustomersActivity customers = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(customers).containsAll(Arrays.asList("小陈", "¥1536.00", "2025-07-02")), 15_000));
        assertEquals("3", ((TextView) customers.findViewById(R.id.adapter_item_my_customer_order_number_tv)).getText().toString());
        tapText(customers.getWindow().getDecorView(), "小陈");
        MyCustomerDetailActivity detail = MineTestSupport.next();
        // The detail lists the customer's actions, with the unpaid order shown as placed and a
        // paid one as bought, each with its time.
        assertTrue(waitFor(() -> shown(detail).containsAll(Arrays.asList("小陈", "1536.00", "153.60",
                "下单了 法考客观题全程网课", "2025-07-02 09:00", "购买了 主观题专项突破网课", "2025-07-01 10:00")), 15_000));
        assertEquals("3", ((TextView) detail.findViewById(R.id.pcenter_my_customer_detail_deal_number_tv)).getText().toString());
    }

    @Test
    public void releasedCommissionIsWhatTheBatchesPaidAndANewPaidOrderWaits() throws Exception {
        MineTestSupport.login("10056");
        PCenterActivity own = MineTestSupport.launch(PCenterActivity::launch);
        // Member 10056 is the sale member 7756 whose settled and waiting amounts this test checks.
        assertTrue(waitFor(() -> shown(own).contains("待发放金额(元)：3.80"), 15_000));
        assertTrue(tap(own.getWindow().getDecorView(), R.id.pcenter_wait_for_release_money_tv));
        CommissionsDetailActivity commissions = MineTestSupport.next();
        // of the 8.60 earned, the April batch paid 4.80
        assertTrue(waitFor(() -> released(commissions).equals("4.80 + 3.80"), 15_000));
        // A paid order with 2.8 commission is added outside the app.
        addOrder("7756", "20056", "小赵", "O25060501", "宪法案例小册", "1", "28", "2.8", "2025-06-05 10:00:00");
        // The page is reopened so it asks the server again; the waiting amount rises to 3.80 +
        // 2.80 = 6.60, while the paid 4.80 stays.
        CommissionsDetailActivity again = (CommissionsDetailActivity) AppTestSupport.open(commissions.getIntent());
        assertTrue(waitFor(() -> released(again).equals("4.80 + 6.60"), 15_000));
    }

    /** 已发放 + 待发放 as the commissions page shows them. */
    private static String released(Activity commissions) {
        // Both values are read as the page formats them, joined so one string comparison checks
        // the pair.
        return ((TextView) commissions.findViewById(R.id.commissions_released_money_number_tv)).getText() + " + "
                + ((TextView) commissions.findViewById(R.id.commissions_unreleased_money_number_tv)).getText();
    }

    /** An order placed on the member's shared page (the mini program, not the app), as the school's server keeps it. */
    private static void addOrder(String saleMemId, String userID, String userName, String orderID, String product, String state,
            String price, String brokerage, String time) throws Exception {
        // The property names match the fields kept in the server's saleOrders records. Amounts and
        // state are strings, as given by the callers.
        JsonObject order = new JsonObject();
        order.addProperty("saleMemId", saleMemId);
        order.addProperty("orderID", orderID);
        order.addProperty("userID", userID);
        order.addProperty("userName", userName);
        order.addProperty("productName", product);
        order.addProperty("orderState", state);
        order.addProperty("price", price);
        order.addProperty("brokerage", brokerage);
        order.addProperty("orderTime", time);
        // The record is stored straight on the server, so the app only sees it on its next load.
        addRecord("saleOrders", order);
    }

    /** What a drag of a row onto another hands the list's ItemTouchHelper. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // The target row is fetched first through the same helper the tests use for rows.
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        MineTestSupport.row(list, to);
        // attachToRecyclerView adds the ItemTouchHelper as an item decoration, so it is found
        // among the decorations, and its private callback is read.
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Every ItemTouchHelper on the list gets the onMove call; the app's callback is what
        // reorders and saves.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onMove(list,
                        list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
            }
        }
    }

    @Test
    public void customerIsStarredAndGetsARemark() throws Exception {
        assertTrue(tap(screen(), R.id.pcenter_customer_number_tv));
        MyCustomersActivity customers = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(customers).contains("周周"), 15_000));
        tapText(customers.getWindow().getDecorView(), "周周");
        MyCustomerDetailActivity detail = MineTestSupport.next();
        // the customer's one order is still to pay: no commission
        assertTrue(waitFor(() -> shown(detail).containsAll(Arrays.asList("周周", "下单了 法考客观题真题汇编")), 15_000));
        // The customer's only order is unpaid, so the earned amount stays at 0.00.
        assertEquals("0.00", ((TextView) detail.findViewById(R.id.pcenter_my_customer_detail_earn_money_number_tv)).getText().toString());

        assertTrue(tap(detail.getWindow().getDecorView(), R.id.pcenter_my_customer_detail_star_tv));
        // Starring is saved on the saleCustomers record of user 20003.
        assertTrue(waitFor(() -> kept("saleCustomers", "uId", "20003", "isStarMark", "1"), 15_000));
        assertTrue(tap(detail.getWindow().getDecorView(), R.id.pcenter_my_customer_detail_edit_name_ll));
        fillSheet(detail, R.id.pcenter_edit_name_et, "周周（在职备考）", R.id.pcenter_edit_name_confirm_tv);
        // The remark is saved on the same record, and the star must still be set, so the remark
        // save does not reset it.
        assertTrue(waitFor(() -> kept("saleCustomers", "uId", "20003", "userRemarks", "周周（在职备考）", "isStarMark", "1"), 15_000));
        assertTrue(waitFor(() -> shown(detail).contains("周周（在职备考）"), 15_000));
    }

    @Test
    public void customerStarredAfterAMoreStarredPageReloadsTheStarredListFromItsFirstPage() throws Exception {
        // One unstarred customer and eleven starred ones are seeded for member 7756, one more than
        // the starred list loads at first.
        addCustomer("7756", "20090", "新关注", "0");
        for (int i = 1; i <= 11; i++) {
            addCustomer("7756", String.valueOf(20090 + i), "星标" + i, "1");
        }
        MineTestSupport.login("10056");
        PCenterActivity own = MineTestSupport.launch(PCenterActivity::launch);
        assertTrue(waitFor(() -> shown(own).contains("结算推广员（13800000056）"), 15_000));
        assertTrue(tap(own.getWindow().getDecorView(), R.id.pcenter_customer_number_tv));
        MyCustomersActivity customers = MineTestSupport.next();
        // The starred tab is the fragment whose isStarMark argument is "1"; its LRecyclerView is
        // read directly.
        LRecyclerView starred = (LRecyclerView) customers.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && "1".equals(f.getArguments().getString("isStarMark"))).findFirst().get()
                .getView().findViewById(R.id.my_customers_rv);
        // The first page holds ten of the eleven starred customers.
        assertTrue(waitFor(() -> names(starred).size() == 10, 15_000));
        // scrollToPosition does not change the RecyclerView scroll state, so the idle state is
        // reported by hand after the layout settles, and the list's end-of-list check runs.
        starred.scrollToPosition(MineTestSupport.rows(starred) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        starred.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds the eleventh starred customer.
        assertTrue(waitFor(() -> names(starred).size() == 11, 15_000));

        tapText(customers.getWindow().getDecorView(), "新关注");
        // The detail is built through an ActivityController so that it can be paused by hand
        // below.
        ActivityController<MyCustomerDetailActivity> detail = Robolectric.buildActivity(MyCustomerDetailActivity.class,
                nextStartedActivity()).setup();
        assertTrue(waitFor(() -> shown(detail.get()).contains("新关注"), 15_000));
        assertTrue(tap(detail.get().getWindow().getDecorView(), R.id.pcenter_my_customer_detail_star_tv));
        assertTrue(waitFor(() -> kept("saleCustomers", "uId", "20090", "isStarMark", "1"), 15_000));
        // The starred list refreshes only after the detail pauses.
        detail.pause();
        assertTrue(waitFor(() -> names(starred).contains("新关注"), 15_000));
        // After the refresh the list holds ten names again, the new one first, not eleven plus
        // one. The list was reloaded from its first page rather than appended to.
        assertEquals(Arrays.asList("新关注", "星标1", "星标2", "星标3", "星标4", "星标5", "星标6", "星标7", "星标8", "星标9"), names(starred));
    }

    /** The search words stored for that history type, read off the main thread as Room asks. */
    private static List<String> storedHistory(String historyType) {
        // A CopyOnWriteArrayList takes the adds from the reading thread.
        List<String> words = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Room rejects queries on the main thread by default, so the read runs on its own thread
        // and is joined.
        Thread read = new Thread(() -> {
            for (SearchHistoryBean bean : SearchHistoryDataBase.getInstance().getSearchHistoryDao().findByType(historyType)) {
                words.add(bean.getHistory());
            }
        });
        read.start();
        try {
            read.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return words;
    }

    /** The customer names of the list's rows, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Rows without a name view, such as the list's header or footer, are skipped, so the list
        // holds only customer names.
        for (int i = 0; i < MineTestSupport.rows(list); i++) {
            TextView name = MineTestSupport.row(list, i).findViewById(R.id.adapter_item_my_customer_name_tv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** A customer bound to the member, as the school's server keeps it. */
    private static void addCustomer(String saleMemId, String uId, String nickname, String starMark) throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("saleMemId", saleMemId);
        customer.addProperty("uId", uId);
        customer.addProperty("nickname", nickname);
        customer.addProperty("iconUrl", "");
        customer.addProperty("bindTime", "2025-06-01");
        customer.addProperty("isStarMark", starMark);
        // The phone is masked from the user id, for example 20091 gives 139****0091.
        customer.addProperty("mobilephone", "139****" + uId.substring(1));
        addRecord("saleCustomers", customer);
    }
}
