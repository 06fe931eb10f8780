/*
 * Robolectric tests that check the app's SDK-level helpers against the local test server, with
 * user 10001 logged in before each test. Most tests call one helper directly and check what it
 * returns: the shared common-params map, the base URL, signed request params, the app version in
 * requests, JSON parsing, the password and RSA round trips, and the log upload's URL and time. A
 * few tests go through the network: a request built with a key made at run time, a provider's net
 * callback, and a plain POST for a homework paper. Some tests change process-wide state (a system
 * property, the default time zone, a static application context) and put it back in a finally
 * block, so later tests see the old value.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.deviceinfo.StorageUtils;
import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.config.ConfigKeys;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.obdera.dlconfig.imagecache.AppUtil;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildTask;
import com.obdera.framework.provider.BaseProvider;
import com.obdera.framework.provider.cache.CacheRequest;
import com.obdera.framework.provider.database.DatabaseRequest;
import com.obdera.framework.provider.net.BaseParser;
import com.obdera.framework.provider.net.JsonGetRequest;
import com.obdera.framework.provider.net.VolleyRequest;
import com.obdera.net.http.usual.HttpRequest;
import com.obdera.net.http.usual.RequestBuilder;
import com.obdera.dlnet.doorman.RsaUtils;
import com.obdera.startup.log.LogRequest;
import com.obdera.startup.log.LogUploader;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.download.model.params.CommonParamsBuilder;
import com.talvivel.ruidaschool.login.helper.PasswordCodec;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.study.activity.CourseInfoActivity;
import com.talvivel.ruidaschool.study.activity.HandoutListActivity;
import com.talvivel.ruidaschool.study.helper.HomeworkUtils;
import com.talvivel.ruidaschool.study.model.entity.HomeworkQuestionInfo;
import com.talvivel.ruidaschool.study.model.request.SignedRequestParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK jobs the app calls: the runtime config map (J1), the assets config (J2), signed request params (J3),
 * JSON (J5), exiting the app (J6), the crypto helpers (J14), the app's version in requests (J15) and the SDK's log
 * upload. Transport (J4), state views (J7) and the click throttle (J9) are in StudyCourseTest; the live class, replay
 * and replay download (J10-J13) in LiveClassTest and DownloadTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Runs before every test. server() is reached for the test server whose getBaseUrl() later
     * tests build URLs from, and login("10001") sets the user whose id the signed params must
     * carry as userID.
     */
    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    /**
     * The common-params map is fetched once and read again after a second screen opens. This shows
     * the same map is updated in place: APP_PAGE holds the class name of whichever screen was
     * created last.
     */
    @Test
    public void theCommonParamsNameTheScreenCreatedLast() throws Exception {
        open(CourseInfoActivity.class);
        Map<?, ?> common = AppConfig.getValue(ConfigKeys.COMMON_PARAMS);
        assertEquals(CourseInfoActivity.class.getName(), common.get(ConfigKeys.APP_PAGE));
        open(HandoutListActivity.class);
        assertEquals(HandoutListActivity.class.getName(), common.get(ConfigKeys.APP_PAGE));
    }

    /**
     * The base-URL property is saved and then cleared, so HttpsSwitch falls back to the assets
     * config value. It is restored in finally so later tests still reach the test server. The last
     * assert shows the property takes over again once it is set.
     */
    @Test
    public void theAssetsConfigGivesTheServerUnlessARunPointsElsewhere() {
        String server = System.getProperty(HttpsSwitch.BASE_URL_PROPERTY);
        // This AppConfig is the framework's own class, fully qualified to tell it apart from the
        // imported dlconfig AppConfig. Its properties come from the assets config.
        assertEquals("talviVelSchool", com.obdera.framework.config.AppConfig.getInstance().getProperties().getProperty("appname"));
        System.clearProperty(HttpsSwitch.BASE_URL_PROPERTY);
        try {
            assertEquals("https://api.edu-site.example", HttpsSwitch.getInstance().getBaseUrl());
        } finally {
            System.setProperty(HttpsSwitch.BASE_URL_PROPERTY, server);
        }
        assertEquals(server, HttpsSwitch.getInstance().getBaseUrl());
    }

    /**
     * build takes a request number and positional values. Number 18 puts them under roomID and
     * cwareID, and number 0 puts them under paging and subject fields. Each map also gets the
     * logged-in userID and a pkey of exactly 32 lowercase hex characters.
     */
    @Test
    public void signedParamsCarryTheFieldsOfTheirRequestAndAKey() {
        WeakHashMap<String, Object> token = SignedRequestParams.getInstance().build(18, new String[]{"R601", "601"});
        assertEquals("R601", token.get("roomID"));
        assertEquals("601", token.get("cwareID"));
        assertEquals("10001", token.get("userID"));
        assertTrue(String.valueOf(token.get("pkey")).matches("[0-9a-f]{32}"));

        // With three values there is no fourth, so eduSubjectIds is absent. With four values whose
        // first two are empty, eduSubjectIds is "2" and pageStart is left out rather than sent
        // empty. The two pkeys differ, which shows the key depends on the fields it covers.
        WeakHashMap<String, Object> page = SignedRequestParams.getInstance().build(0, new String[]{"1", "10", "all"});
        assertEquals("1", page.get("pageStart"));
        assertFalse(page.containsKey("eduSubjectIds"));
        WeakHashMap<String, Object> subject = SignedRequestParams.getInstance().build(0, new String[]{"", "", "pub", "2"});
        assertEquals("2", subject.get("eduSubjectIds"));
        assertFalse("empty paging is left out", subject.containsKey("pageStart"));
        assertNotEquals(page.get("pkey"), subject.get("pkey"));
    }

    /**
     * fillParams adds version and appFlag to the map it is given. The test expects version "3.4.0"
     * and appFlag "1" in that map.
     */
    @Test
    public void playerRequestsCarryTheAppVersion() {
        WeakHashMap<String, Object> params = CommonParamsBuilder.getInstance().fillParams("/any", new WeakHashMap<>());
        assertEquals("3.4.0", params.get("version"));
        assertEquals("1", params.get("appFlag"));
    }

    /**
     * StringBuilder makes the key a new String at run time rather than an interned literal. The
     * loop calls System.gc() until the weakly held probe is cleared, at most 20 times, so any
     * weakly held key would be collected before build(). The answer containing "/s/P13?" shows
     * productID P13 still reached the server.
     */
    @Test
    public void aParamUnderAKeyMadeAtRunTimeIsStillSentAfterAGarbageCollection() throws Exception {
        String base = server().getBaseUrl();
        RequestBuilder builder = HttpRequest.newBuilder().setTag(base).setPath(base + "/ruiSchool/sale/getProductInfo")
                .addParam(new StringBuilder("product").append("ID").toString(), "P13");
        WeakReference<Object> probe = new WeakReference<>(new Object());
        for (int i = 0; i < 20 && probe.get() != null; i++) {
            System.gc();
        }
        // The one-element array lets the success lambda pass the response back to the test thread.
        // waitFor is given 15000 ms for the answer to arrive.
        String[] answer = new String[1];
        builder.setSuccessListener(response -> answer[0] = response).build().get();
        assertTrue(AppTestSupport.waitFor(() -> answer[0] != null, 15000));
        assertTrue(answer[0], answer[0].contains("/s/P13?"));
    }

    /**
     * fromJson maps code and result.token into GetTokenBean. Truncated JSON must throw, and any
     * Exception type is accepted.
     */
    @Test
    public void jsonBecomesTheBeanAndBrokenJsonIsRefused() throws Exception {
        GetTokenBean bean = JsonHelper.getInstance().fromJson(GetTokenBean.class, "{\"code\":1,\"msg\":\"\",\"result\":{\"token\":\"t\",\"cwareImg\":\"i\"}}");
        assertEquals(1, bean.getCode());
        assertEquals("t", bean.getResult().getToken());
        try {
            JsonHelper.getInstance().fromJson(GetTokenBean.class, "{\"code\":");
            fail("broken JSON is refused");
        } catch (Exception expected) {
            // the requester turns this into the screen's error
        }
    }

    /**
     * BaseVolleyApplication.appContext is static, so it is swapped for the Robolectric application
     * during the test and restored in finally. Only createParser returns something: it splits the
     * answer on commas, so "a,b" becomes [a, b], and the callback records "true [a, b]".
     */
    @Test
    public void aNetAnswerReachesTheProvidersCallbackParsed() throws Exception {
        Context appContext = BaseVolleyApplication.appContext;
        BaseVolleyApplication.appContext = RuntimeEnvironment.getApplication();
        try {
            List<String> seen = new CopyOnWriteArrayList<>();
            BaseProvider<String> provider = new BaseProvider<String>(null, task -> seen.add(task.getSuccess() + " " + task.getResults())) {
                public VolleyRequest createRequest() { return null; }
                public DatabaseRequest<String> createDatabaseRequest() { return null; }
                public CacheRequest createCacheRequest() { return null; }
                public BaseParser<String> createParser() {
                    return new BaseParser<String>() {
                        public List<String> parseData(BuildTask<String> task, String json) { return Arrays.asList(json.split(",")); }
                    };
                }
            };
            // The request is assigned by hand because createRequest returns null here.
            // requestFromNet runs first, then the test fires the request's callback itself with
            // the raw answer, so no real response is needed.
            provider.mRequest = new JsonGetRequest(server().getBaseUrl() + "/any");
            provider.requestFromNet();
            provider.mRequest.getCallback().onSuccess("a,b"); // the answer, as the request queue delivers it
            assertTrue(AppTestSupport.waitFor(() -> !seen.isEmpty(), 5000));
            assertEquals("[true [a, b]]", seen.toString());
        } finally {
            BaseVolleyApplication.appContext = appContext;
        }
    }

    /**
     * The Robolectric application's files directory must count as available storage.
     */
    @Test
    public void aWritableStorageFolderIsAvailable() {
        assertTrue(StorageUtils.isStorageAvailable(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
    }

    /**
     * Both screens are opened first so exitApp has two live activities to close. Each must be
     * finishing afterwards.
     */
    @Test
    public void exitingTheAppClosesEveryScreen() throws Exception {
        Activity course = open(CourseInfoActivity.class);
        Activity handouts = open(HandoutListActivity.class);
        AppUtil.exitApp(RuntimeEnvironment.getApplication());
        assertTrue(course.isFinishing());
        assertTrue(handouts.isFinishing());
    }

    /**
     * The encoded text must not contain +, / or =, characters that need escaping in URLs and form
     * bodies, and it must decode back exactly. The paper's result field is itself a JSON string,
     * so it is parsed a second time before HomeworkUtils reads the first question of the first
     * type.
     */
    @Test
    public void encodedTextsComeBackAndTheServersAnswersAreRead() throws Exception {
        String encoded = PasswordCodec.encodePassword("school123");
        assertFalse(encoded.contains("+") || encoded.contains("/") || encoded.contains("="));
        assertEquals("school123", PasswordCodec.decodePassword(encoded));

        JSONObject paper = new JSONObject(new JSONObject(post("/ruiSchool/app/zuoye/createpaper/zuoye?zuoyeID=801&userID=10001")).getString("result"));
        HomeworkQuestionInfo first = HomeworkUtils.parseHomeworkInfo(paper).getQuestionTypeList().get(0).getQuestionList().get(0);
        assertEquals("B", first.getAnswer());
        assertEquals("罪刑法定原则禁止类推解释。", first.getAnalysis());
    }

    /**
     * generateKeyPairs returns string keys under publicKey and privateKey, and the parsed public
     * modulus must be 2048 bits. A 1024-bit pair made directly with KeyPairGenerator must also
     * round trip, so encryptString and decryptString cannot assume a single key size.
     */
    @Test
    public void rsaKeysAreMadeAt2048BitsAndKeysOfEitherSizeRoundTrip() throws Exception {
        Map<String, String> keys = RsaUtils.generateKeyPairs();
        RSAPublicKey publicKey = RsaUtils.parsePublicKey(keys.get("publicKey"));
        assertEquals(2048, publicKey.getModulus().bitLength());
        String text = "demo_234265_tech";
        assertEquals(text, RsaUtils.decryptString(RsaUtils.encryptString(text, publicKey), RsaUtils.parsePrivateKey(keys.get("privateKey"))));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair old = generator.generateKeyPair();
        assertEquals(text, RsaUtils.decryptString(RsaUtils.encryptString(text, old.getPublic()), old.getPrivate()));
    }

    /**
     * Only the scheme and host at the start of the built URL are checked.
     */
    @Test
    public void theLogUploadAsksTheManageServerOverHttps() {
        LogRequest request = new LogRequest(RuntimeEnvironment.getApplication(), "2", "log", null, null);
        assertTrue(request.getUrl(), request.getUrl().startsWith("https://manage.mobile.example/"));
    }

    /**
     * The default zone is set to the offset 14 minus the current UTC hour, so the local clock
     * reads hour 14 whatever the real time. For example, at 09 UTC the zone is +05:00 and local
     * time is 14:xx. The expected prefix formats today's date in that same zone with the hour
     * fixed at 14, and finally restores the zone.
     */
    @Test
    public void theLogUploadSendsTheClockHour() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - utcHour)));
        try {
            String time = new LogUploader(RuntimeEnvironment.getApplication(), null).buildRequestParams("log").get("time");
            assertTrue(time, time.startsWith(new SimpleDateFormat("yyyy-MM-dd 14:").format(new Date())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Every screen it starts gets courseId "C101". It returns the activity that
     * AppTestSupport.open hands back, so tests can check or drive it.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("courseId", "C101"));
    }

    /**
     * Sends a plain POST with any query in the path and reads the whole body as UTF-8. For an
     * error status of 400 or above, getInputStream throws and the test fails with that exception.
     * transferTo needs Java 9 or later.
     */
    private static String post(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
