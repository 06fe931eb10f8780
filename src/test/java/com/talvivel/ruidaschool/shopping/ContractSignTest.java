/*
 * Tests course-contract signing against the development server, with user 10001 signed in before
 * each test. template opens the signing form for a template id. contractCourse signs in a given
 * user and taps a contract course in the 课程 tab, which leads to the course page for a user who has
 * signed and to the signing form for one who has not. The main flow goes from the form to the
 * identity check kept on the server, the provider's web page and its return link, and the success
 * screen. There, 我的合同 answers with a toast for an unsigned user or opens the signed file for a
 * signed one. Other tests cover the web page's camera grant by origin, and signing that is refused
 * without agreement or without an uploaded template.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.eqianbao.activity.SignContractInputInfoActivity;
import com.talvivel.ruidaschool.eqianbao.activity.SignContractSuccessActivity;
import com.talvivel.ruidaschool.eqianbao.activity.SignContractWebViewActivity;
import com.talvivel.ruidaschool.study.activity.CourseInfoActivity;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * E1: signing a course contract: the template and the phone it goes to, the identity check that opens
 * the e-sign provider's page, and, once that page hands back, the signed contract: answered to a user
 * whose signing is kept, and not yet to one whose signing the provider has not reported; and, from the 课程 tab,
 * the contract course's 我的合同 for a user who has signed, and signing first for one who has not.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractSignTest {

    /**
     * Set in signIn before each test and read through kept and getSet; the servers returned by
     * later signIn calls inside the tests are not stored here.
     */
    private DevServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopTestSupport.signIn("10001");
    }

    private Activity template(String docTemplateId) throws Exception {
        SignContractInputInfoActivity.start(ShopTestSupport.caller(), docTemplateId);
        return open(nextStartedActivity());
    }

    /** Taps 商经法协议班 (C105, a contract course) in the 课程 tab as that user and opens the screen it leads to. */
    private Activity contractCourse(String userId) throws Exception {
        ShopTestSupport.signIn(userId);
        // The main screen is opened from the application context, not from
        // ShopTestSupport.caller() as the other screens are.
        MainActivity main = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(tap(main.getWindow().getDecorView(), R.id.main_tab_study_tv));
        View row = ShopTestSupport.shownRow(main.getWindow().getDecorView(), "商经法协议班");
        while (nextStartedActivity() != null) { } // passes over the screens the main screen asked for
        Thread.sleep(1100); // the course list takes one tap a second
        assertTrue(row.performClick());
        // A one-element array lets the lambda store the intent it polls for, because a lambda can
        // only use effectively final locals. The assignment inside the condition keeps the first
        // intent that is not null.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        return open(next[0]);
    }

    @Test
    public void myContractOpensTheUsersOwnSignedFileAndOneWhoHasNotSignedIsAskedToSign() throws Exception {
        Activity course = contractCourse("10201"); // has signed C105's contract
        // User 10201 has signed, so tapping the course leads to the course page, and that page
        // offers 我的合同.
        assertEquals(CourseInfoActivity.class, course.getClass());
        View myContract = course.findViewById(R.id.activity_course_info_study_courseware_my_contract_tv);
        assertTrue("the course page shows 我的合同", waitFor(myContract::isShown, 15_000));
        assertTrue(myContract.performClick());
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        TextView file = open(next[0]).findViewById(R.id.study_look_the_document_content_tv);
        // The document screen shows the file's address as its content text, and this address is
        // specific to user 10201 and course C105.
        assertEquals("that user's own signed contract", "https://contract.example/signed/C105-10201.pdf", file.getText().toString());

        Activity sign = contractCourse("10001"); // holds C105 and has not signed
        // User 10001 has not signed, so the same tap leads to the signing form, filled from
        // template data and the user's phone.
        assertEquals(SignContractInputInfoActivity.class, sign.getClass());
        TextView subhead = sign.findViewById(R.id.sign_contract_subhead_tv);
        assertTrue(waitFor(() -> "点击查看《商经法协议班学员协议》".contentEquals(subhead.getText()), 15_000));
        assertEquals("13800000001", ((TextView) sign.findViewById(R.id.sign_contract_user_phone_tv)).getText().toString());
    }

    @Test
    public void agreeThenSignOnTheProviderPageThenOpenTheContract() throws Exception {
        Activity input = template("T105");
        TextView subhead = input.findViewById(R.id.sign_contract_subhead_tv);
        assertTrue("template loaded", waitFor(() -> "点击查看《商经法协议班学员协议》".contentEquals(subhead.getText()), 15_000));
        assertEquals("13800000001", ((TextView) input.findViewById(R.id.sign_contract_user_phone_tv)).getText().toString());

        View root = input.getWindow().getDecorView();
        // The agreement box is ticked before 开始 is tapped; the last test shows that without it no
        // identity check is made and no page opens.
        assertTrue(tap(root, R.id.sign_contract_agreement_check_iv));
        assertTrue(tap(root, R.id.start_sign_contract_tv));
        Intent[] next = new Intent[1];
        assertTrue("provider page opened", waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertEquals(SignContractWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The identity check recorded on the server carries the template, the phone shown on the
        // form and the signed-in user.
        assertNotNull(kept(server, "identityChecks", "docTemplateId", "T105", "mobilePhone", "13800000001", "userID", "10001"));

        Activity page = open(next[0]);
        WebView web = page.findViewById(R.id.sign_contract_webView);
        assertEquals("https://esign.example/h5/realname", shadowOf(web).getLastLoadedUrl());
        // Calls the page's WebViewClient as if the provider had sent the browser to the return
        // link with the phone and course as query values. The call must return true, meaning the
        // screen handles the link itself, and it starts the success screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                SignContractWebViewActivity.signBackUrl + "?mobilePhone=13800000001&courseID=C105"));
        Activity success = open(nextStartedActivity());
        assertEquals(SignContractSuccessActivity.class, success.getClass());
        // The phone from the return link is shown masked: 13800000001 becomes 138****0001, with
        // the middle four digits replaced.
        assertEquals("已将合同通过短信发送至138****0001手机号中，请注意查收！",
                ((TextView) success.findViewById(R.id.sign_contract_success_content_tv)).getText().toString());

        assertTrue(tap(success.getWindow().getDecorView(), R.id.sign_contract_success_my_contract_tv));
        assertTrue("the provider's signing is not yet kept for this user",
                waitFor(() -> "合同尚未生成".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        // For user 10001, whose signing the server has not recorded, 我的合同 only shows a toast and
        // starts no screen.
        assertNull(nextStartedActivity());

        ShopTestSupport.signIn("10201"); // has signed the same course's contract
        // The success screen is started directly with 10201's phone and course C105, without
        // signing again.
        SignContractSuccessActivity.start(ShopTestSupport.caller(), "13800000201", "C105");
        assertTrue(tap(open(nextStartedActivity()).getWindow().getDecorView(), R.id.sign_contract_success_my_contract_tv));
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertEquals(LookTheDocumentActivity.class.getName(), next[0].getComponent().getClassName());
        // For a user whose signing is kept, 我的合同 opens LookTheDocumentActivity with that user's
        // file address in the "url" extra.
        assertEquals("that user's own signed contract", "https://contract.example/signed/C105-10201.pdf", next[0].getStringExtra("url"));
    }

    @Test
    public void theProviderPageAloneGetsTheCameraItAsks() throws Exception {
        // Opens the provider page screen directly, with the start arguments exactly as given, so
        // that its WebChromeClient can be questioned.
        SignContractWebViewActivity.start(ShopTestSupport.caller(), "https://esign.example/h5/realname", "", true);
        WebView web = open(nextStartedActivity()).findViewById(R.id.sign_contract_webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        String[] camera = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        // A request from the provider's origin gets back exactly the camera resource it asked for.
        assertArrayEquals("the signing page's face check", camera, ask(chrome, "https://esign.example/", camera));
        // The same request from another origin is not granted, so ask returns null.
        assertNull("a page of another site", ask(chrome, "https://other.example/", camera));
    }

    /** What the page's screen grants to a page of that origin asking for those resources; null where it denies. */
    private static String[] ask(WebChromeClient chrome, String origin, String[] resources) {
        // The one-element array lets the anonymous request record what was granted. It stays null
        // if the screen calls deny or answers neither way, and it is read as soon as
        // onPermissionRequest returns, so only an answer given during that call counts.
        String[][] granted = {null};
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return resources; }
            @Override public void grant(String[] given) { granted[0] = given; }
            @Override public void deny() { }
        });
        return granted[0];
    }

    @Test
    public void noSigningBeforeAgreeingAndNoneWithoutAnUploadedContract() throws Exception {
        Activity input = template("dt1001");
        TextView subhead = input.findViewById(R.id.sign_contract_subhead_tv);
        assertTrue(waitFor(() -> subhead.getText().length() > 0, 15_000));
        // The number of identity checks is taken before the tap, so the later comparison shows
        // that the tap added none.
        int checks = server.getSet("identityChecks").size();
        assertTrue(tap(input.getWindow().getDecorView(), R.id.start_sign_contract_tv));
        // The condition is never true, so this only waits 300 ms to give a wrongly started screen
        // or request time to show up.
        waitFor(() -> false, 300);
        assertNull(nextStartedActivity());
        assertEquals(checks, server.getSet("identityChecks").size());

        Activity missing = template("dt404");
        TextView error = missing.findViewById(R.id.phone_error_textview);
        // For a template with no uploaded contract, the form shows this two-line error, and it is
        // checked to be on screen, not just set.
        assertTrue(waitFor(() -> "合同未上传\n请联系招生老师上传后签署".contentEquals(error.getText()) && error.isShown(), 15_000));
    }
}
