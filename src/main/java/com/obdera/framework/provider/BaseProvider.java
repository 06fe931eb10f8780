/*
 * Loads data of type S for one BuildParams from the network, a database or the file cache, and
 * reports each outcome to the DataCallback as a BuildTask tagged with its DataSourceType.
 * Subclasses supply the parser, database request and cache request; the parser is built once in
 * the constructor, while database and cache requests are created anew on each load. Each source
 * has its own private callback: network and cache text go through the parser, and database rows go
 * straight into the task. A missing request, a null database or cache request, or a caught
 * exception ends a load without any call to the DataCallback.
 */
package com.obdera.framework.provider;

import android.content.Context;

import com.obdera.dlconfig.util.log.Logger;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildTask;
import com.obdera.framework.config.BuildParams;
import com.obdera.framework.task.BackgroundTask;
import com.obdera.framework.task.TaskCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.framework.provider.cache.CacheRequest;
import com.obdera.framework.provider.database.DatabaseCallback;
import com.obdera.framework.provider.database.DatabaseRequest;
import com.obdera.framework.provider.net.BaseParser;
import com.obdera.framework.provider.net.NetCallback;
import com.obdera.framework.provider.net.VolleyRequest;

import java.util.List;

/**
 * S is the type of each parsed item, and a successful BuildTask carries a List<S> as its results.
 */
public abstract class BaseProvider<S> {

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete provider.
     */
    protected String tag = getClass().getSimpleName();
    protected BaseParser<S> mBaseParser;
    protected BuildParams mBaseType;
    protected DatabaseRequest<S> mDatabaseRequest;
    protected CacheRequest mCacheRequest;
    protected DataCallback<S> mCallback;
    protected Context mContext;

    /**
     * Must be assigned before requestFromNet, which silently does nothing while it is null.
     */
    public VolleyRequest mRequest;
    /**
     * Task for the network load: requestFromNet replaces it before enqueueing, and
     * mNetCallback.onSuccess fills it. A second requestFromNet before the first response arrives
     * makes both responses write into the newer task.
     */
    private BuildTask<S> result;

    /**
     * createParser runs here, before subclass field initializers, so it must not depend on
     * subclass fields.
     */
    public BaseProvider(BuildParams baseType, DataCallback<S> callback) {
        this.mBaseType = baseType;
        this.mCallback = callback;
        this.mContext = BaseVolleyApplication.appContext;
        mBaseParser = createParser();
        if (mBaseParser != null) {
            mBaseParser.setBaseType(baseType);
        }
    }

    /**
     * Unlike the other callbacks, success fills the shared result field rather than a new task, so
     * requestFromNet must have created that task first.
     */
    private NetCallback mNetCallback = new NetCallback() {
        @Override
        public void onSuccess(final String data) {
            try {
                Logger.i(tag, "netSuccessCallBack:" + (mBaseType == null ? "mBaseType is null"
                        : mBaseType.getDesc()));
                // Params are set at once; parsing and the success flag wait for the TaskCallback
                // below.
                result.setParams(mBaseType);
                // Parsed results and the success flag are set in onComplete, which then hands the
                // task to the callback.
                new BackgroundTask(1) {

                    @Override
                    public void doInBackground() {
                    }
                }.execute(new TaskCallback() {

                    @Override
                    public void onComplete() {
                        // Empty data gives success false. A null parser only shows a toast and
                        // leaves results and the success flag untouched. The DataCallback is
                        // called in every branch.
                        if (StringUtil.isNotNull(data)) {
                            if (mBaseParser != null) {
                                result.setResults(mBaseParser.parseData(result, data));
                                result.setSuccess(true);

                            } else {
                                ShortToast.showToast(mContext, "未设置mBaseParser");
                            }
                        } else {
                            result.setSuccess(false);
                        }
                        mCallback.onResult(result);
                    }
                });

            } catch (Exception e) {
                // Reached only by failures while scheduling; the DataCallback then hears nothing.
                e.printStackTrace();
                Logger.e("BaseProvider", e.toString());
            }
        }

        @Override
        public void onFailure(String desc) {
            // A fresh local task, not the shared field, so the offline path in requestFromNet can
            // report before any network task exists.
            BuildTask<S> result = new BuildTask<S>(DataSourceType.TYPE_NET);
            result.setParams(mBaseType);
            result.setSuccess(false);
            result.setMessage(desc);
            mCallback.onResult(result);
        }
    };

    private DatabaseCallback<S> mDatabaseCallback = new DatabaseCallback<S>() {

        @Override
        public void onSuccess(List<S> list) {
            BuildTask<S> result = new BuildTask<S>(DataSourceType.TYPE_DATABASE);
            result.setParams(mBaseType);
            // A null or empty list leaves results and the success flag unset, but the task is
            // still delivered.
            if (list != null && list.size() > 0) {
                result.setResults(list);
                result.setSuccess(true);
            }
            mCallback.onResult(result);
        }

        @Override
        public void onFailure(String desc) {
            BuildTask<S> result = new BuildTask<S>(DataSourceType.TYPE_DATABASE);
            result.setParams(mBaseType);
            result.setSuccess(false);
            result.setMessage(desc);
            mCallback.onResult(result);
        }

    };

    private NetCallback mCacheCallback = new NetCallback() {

        @Override
        public void onSuccess(final String data) {
            try {
                // Unlike the network path, parsing happens directly inside this call.
                BuildTask<S> result = new BuildTask<S>(DataSourceType.TYPE_CACHE);
                result.setParams(mBaseType);
                if (StringUtil.isNotNull(data)) {
                    if (mBaseParser != null) {
                        result.setResults(mBaseParser.parseData(result, data));
                        result.setSuccess(true);
                    } else {
                        ShortToast.showToast(mContext, "未设置mBaseParser");
                    }
                } else {
                    result.setSuccess(false);
                }
                mCallback.onResult(result);

            } catch (Exception e) {
                // Exceptions from the parser or from the DataCallback end here, so the caller gets
                // no result.
                e.printStackTrace();
                Logger.e("BaseProvider", e.toString());
            }
        }

        @Override
        public void onFailure(String desc) {
            BuildTask<S> result = new BuildTask<S>(DataSourceType.TYPE_CACHE);
            result.setParams(mBaseType);
            result.setSuccess(false);
            result.setMessage(desc);
            mCallback.onResult(result);
        }

    };

    /**
     * 请求数据
     */
    public void requestFromNet() {
        String message = "";
        try {

            Logger.i(tag, "requestDataFromNet:" + (mBaseType == null ? "mBaseType is null"
                    : mBaseType.getDesc()));
            // When offline, the failure is delivered synchronously through mNetCallback with the
            // "please connect" message.
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                if (mRequest != null) {
                    // A new task is made for each load, and the request's extra params are copied
                    // into it as headers.
                    this.result = new BuildTask<S>(DataSourceType.TYPE_NET);
                    if (mRequest != null) {
                        result.putHeaders(mRequest.getExtraParams());
                    }
                    // The callback is set before enqueueing so the response is routed to
                    // mNetCallback.
                    mRequest.setCallback(mNetCallback);
                    BaseVolleyApplication.getInstance().addRequest(mRequest);
                }
            } else {
                message = "请连接网络";
                mNetCallback.onFailure(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从数据库里面加载数据
     */
    public void requestFromDatabase(BuildTask<S> result) {
        try {
            Logger.i(tag, "requestDataFromDataBase:" + (mBaseType == null ? "mBaseType is null"
                    : mBaseType.getDesc()));
            // Created on each call. When it is null no query runs and no callback fires. The
            // result passed in goes to query unchanged, while mDatabaseCallback builds its own
            // task.
            mDatabaseRequest = createDatabaseRequest();
            if (mDatabaseRequest != null) {
                mDatabaseRequest.setCallback(mDatabaseCallback);
                mDatabaseRequest.query(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存请求
     */
    public void requestFromCache() {
        try {
            Logger.i(tag, "requestDataFromCache:" + (mBaseType == null ? "mBaseType is null"
                    : mBaseType.getDesc()));
            // Created on every call, and null skips silently.
            mCacheRequest = createCacheRequest();
            if (mCacheRequest != null) {
                // The callback must be set before loadCache, which reports synchronously through
                // it.
                mCacheRequest.setCallback(mCacheCallback);
                this.mCacheRequest.loadCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 子类实例化请求
     */
    public abstract VolleyRequest createRequest();

    /**
     * 子类实例化数据库请求
     */
    public abstract DatabaseRequest<S> createDatabaseRequest();

    /**
     * 子类实例化缓存请求
     */
    public abstract CacheRequest createCacheRequest();

    /**
     * 子类实例化解析器
     */
    public abstract BaseParser<S> createParser();

    /**
     * Keeps the parser's params in step with the provider. An already built mRequest keeps its own
     * URL.
     */
    public void setBaseType(BuildParams baseType) {
        this.mBaseType = baseType;
        if (mBaseParser != null) {
            mBaseParser.setBaseType(baseType);
        }
    }

}
