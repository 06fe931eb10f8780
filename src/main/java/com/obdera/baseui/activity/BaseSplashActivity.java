/*
 * Splash screen flow built on the fragment base activity. onStart checks for an update when the
 * network is connected, otherwise it schedules the end of the splash and sends the run-info report
 * straight away. Messages to the shared handler decide what happens next: failure, code 8 and
 * unknown codes schedule the end; success shows an ad for stayTime seconds first; code 7 stops the
 * flow. The ad result comes from requestAdvertise, whose response parseAdvertise turns into a
 * success or failure message after reading advertiseUrl and stayTime. timeoutTask ends the splash
 * after splashDuration milliseconds: it sets timedOut, dismisses any ad and calls the subclass's
 * onSplashFinished.
 */
package com.obdera.baseui.activity;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.views.AdvertiseLayout;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.startup.prefs.AppPrefs;
import com.obdera.startup.provider.PhoneMessageProvider;
import com.obdera.startup.request.RunInfoUrlBuilder;
import com.obdera.startup.runinfo.AppRunTimeInfo;
import com.obdera.startup.runinfo.PlatformType;
import com.obdera.startup.update.AppUpdater;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App启动页基类
 */

public abstract class BaseSplashActivity extends BaseFragmentActivity {

    /** 广告页加载失败，广告页加载成功 */
    private static final int MSG_FAILURE = 0, MSG_SUCCESS = 1;
    /** SplashActivity显示时间 */
    public static int splashDuration = 3000;
    /** 展示广告的图层 */
    private AdvertiseLayout adLayout;
    /** 启动页中的更新 */
    private AppUpdater splashUpdater;
    private boolean splashReady;
    /** 打开应用，启动 */
    private PhoneMessageProvider launcher;
    /** 开机广告URL */
    private String advertiseUrl = "";
    /** 广告页停留时间 */
    private String stayTime = "";
    /** 平台id */
    private String platformSource = "";
    /** 超时标志 */
    public boolean timedOut = false;

    /** 延迟结束启动页 */
    protected void scheduleSplashEnd() {
        // Posts another timeoutTask after splashDuration ms (3000 by default). Repeated calls
        // would stack, which is why handleMessage removes pending callbacks first; with no
        // handler, the splash ends at once.
        if (handler != null) {
            handler.postDelayed(timeoutTask, splashDuration);
        } else {  // 基本上走不到这一步
            onSplashFinished();
        }
    }

    @Override
    protected void initData() {
        // Sets the platform id to "1" before anything reads it; startLaunch sends the run-info
        // report only for that value, and requestAdvertise puts it into the request and the pkey
        // hash.
        setPlatformSource("1");
        recordLaunch();
    }

    /** 有网络时检查更新，否则直接继续启动流程 */
    @Override
    protected void onStart() {
        super.onStart();
        // A new AppUpdater is built on each onStart and given this handler and the "SPLASH" label.
        splashUpdater = new AppUpdater(context, handler, "SPLASH");
        if (NetworkUtil.isConnected(context)) {
            // On this path nothing is scheduled here; the end of the splash and the report wait
            // for a message to reach handler.
            splashUpdater.checkUpdate();
        } else {
            // Offline, the update check is skipped and the default timer starts right away.
            scheduleSplashEnd();
            startLaunch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public StatusView createTitleBar() {
        // All three factories return null, so setupViews adds only the inflated layout and
        // keepStatusViewsOnTop does nothing.
        return null;
    }

    @Override
    public ErrorView2 createErrorView() {
        return null;
    }

    @Override
    public LoadingView createLoadingView() {
        return null;
    }

    /** 保存版本号和启动时间 */
    private void recordLaunch() {
        // Stored entry is the version code, "#", then DateUtil's formatted current time; for
        // example, version code "12" gives "12#" followed by that timestamp.
        String vCode = DeviceInfoUtils.getVersionCode(context);
        String curDate = DateUtil.format(new Date());
        String info = vCode + "#" + curDate;
        AppPrefs.getInstance().addAppRun(info);
    }

    /** 请求广告页 */
    protected void requestAdvertise() {
        String appkey = DeviceInfoUtils.getAppKey(context);
        String version = DeviceInfoUtils.getVersionName(context);
        // 获取当前时间
        String times = DateUtil.format(new Date());
        if (StringUtil.isEmpty(platformSource)) {
            // An empty platformSource is only logged; the request is still built and sent with the
            // empty value.
            Logger.error(tag, "platformSource为空，广告页无法获取，请在SplashActivity中重写setPlatformSource()方法，传入平台ID");
        }
        // pkey = hash(appkey + platformSource + version + time + key)
        String MKey = HashUtils.hash(appkey + platformSource + version + times + "YOUR_PKEY_SALT");
        // 参数注入
        Map<String, String> parameters = new HashMap<>();
        // The same times string goes into both the hash and the time parameter, so pkey and time
        // always describe the same moment.
        parameters.put("pkey", MKey);
        parameters.put("platformSource", platformSource);
        parameters.put("version", version);
        parameters.put("time", times);
        parameters.put("appkey", appkey);
        // 拼装URL
        String fillUrl = StringUtil.buildUrl("https://manage.mobile.example/analysisApi/getAdvertisePage.shtm", parameters);
        StringRequest request = new StringRequest(fillUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 超时后不再加载广告页
                if (!timedOut) {
                    Logger.info(tag, "请求广告页成功，取消延迟启动，等待加载广告页...");
                    // A successful response cancels the pending end, so the splash waits for
                    // parseAdvertise's message, which schedules a new end.
                    if (timeoutTask != null && handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    parseAdvertise(response);
                } else {
                    // A response that arrives after timeoutTask has run is dropped, because
                    // onSplashFinished has already been called.
                    Logger.info(tag, "请求广告页成功，但时间过长，不加载");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs; any timeoutTask already posted still ends the
                // splash.
                Logger.info(tag, "请求广告页失败");
            }
        });
        // Queued on the application's Volley queue, which delivers both listeners on the main
        // thread.
        BaseApplication.getInstance().addRequest(request);
    }

    @Override
    public void onBackPressed() {
        // 重写禁用返回键
    }

    /** 解析广告页 */
    private void parseAdvertise(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String code = object.getString("code");
            if (code.equals("1")) {
                if (object.has("advertisePageInfo")) {
                    String advertiseStr = object.optString("advertisePageInfo");
                    // Android's org.json optString returns "null" for a JSON null, so both an
                    // empty value and that string count as failure.
                    if (StringUtil.isEmpty(advertiseStr) || "null".equals(advertiseStr)) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    }
                    JSONObject advertisePageInfo = object.getJSONObject("advertisePageInfo");
                    if (advertisePageInfo.has("url")) {
                        advertiseUrl = advertisePageInfo.optString("url");
                    }
                    if (advertisePageInfo.has("stayTime")) {
                        stayTime = advertisePageInfo.optString("stayTime");
                    }
                    // url and stayTime start as empty strings, so a page info object missing
                    // either key also sends failure. For example,
                    // {"code":"1","advertisePageInfo":{"url":"u","stayTime":"5"}} sends success.
                    if (StringUtil.isEmpty(advertiseUrl) || StringUtil.isEmpty(stayTime)) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                    } else {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_FAILURE);
                }
            } else {
                handler.sendEmptyMessage(MSG_FAILURE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing "code" key or a malformed body ends here and is handled as failure.
            handler.sendEmptyMessage(MSG_FAILURE);
        }
    }

    /** 设置平台来源 */
    protected void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    /** 开始启动监听 */
    private void startLaunch() {
        // The run-info report is sent only when the platform id is "1".
        if ("1".equals(platformSource)) {
            String url = RunInfoUrlBuilder.build(new AppRunTimeInfo(BaseSplashActivity.this, PlatformType.ANDROID_MOBILE));
            launcher = new PhoneMessageProvider(url, context);
            launcher.execute();
        }
    }

    /** 处理接收的数据 */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // messages and timeoutTask run on that thread.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Any pending end is removed first, so the scheduleSplashEnd calls below replace
                // it instead of adding a second one.
                handler.removeCallbacks(timeoutTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case MSG_FAILURE:
                    // 广告页面失败
                    scheduleSplashEnd();
                    startLaunch();
                    Logger.info(tag, "广告页加载失败");
                    break;
                case MSG_SUCCESS:
                    // 广告页面成功
                    try {
                        // stayTime "5" gives 5000 ms; a non-numeric value such as "abc" falls back
                        // to 3000. The field is static, so the new value also applies to later
                        // instances.
                        splashDuration = Integer.parseInt(stayTime) * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        splashDuration = 3000;
                    }
                    adLayout = new AdvertiseLayout(context, advertiseUrl);
                    adLayout.show();
                    scheduleSplashEnd();
                    startLaunch();
                    Logger.info(tag, "广告页加载成功");
                    break;
                // Neither an end nor the report is scheduled, so onSplashFinished is not reached
                // from this case.
                case 7:
                    Logger.info(tag, "强制升级，不走后面流程");
                    break;
                case 8:
                    // Same as the default case: the splash end is scheduled and the report is
                    // sent.
                    Logger.info(tag, "非强制升级，继续后面流程");
                    scheduleSplashEnd();
                    startLaunch();
                    break;
                default:
                    scheduleSplashEnd();
                    startLaunch();
                    break;
            }
        }
    };

    /** 广告页多久没返回就强制取消 */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 标记超时
            timedOut = true;
            // 取消广告页
            if (adLayout != null) {
                // Non-null only if a success message already showed an ad.
                adLayout.dismiss();
            }
            onSplashFinished();
        }
    };

    /** 启动页结束 */
    protected abstract void onSplashFinished();

    /**
     * Nothing to release; subclasses may still override.
     */
    @Override
    protected void releaseResources() {
    }

}
