/*
 * Maps each search request to a network call whose response is parsed into one entity class,
 * through the shared MineModel instance. It is a single process-wide instance, created lazily by
 * the holder idiom. Both cache hooks from CachePolicyModel return null, so fetchFromNetwork is the
 * only method here that produces an Observable.
 */
package com.talvivel.ruidaschool.search.model;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.MineModel;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;
import com.talvivel.ruidaschool.search.model.entity.HotBookListData;
import com.talvivel.ruidaschool.search.model.entity.HotCourseListData;
import com.talvivel.ruidaschool.search.model.entity.HotQAListData;
import com.talvivel.ruidaschool.search.model.entity.HotTeacherListData;
import com.talvivel.ruidaschool.search.model.entity.SearchBookData;
import com.talvivel.ruidaschool.search.model.entity.SearchCourseData;
import com.talvivel.ruidaschool.search.model.entity.SearchFaqData;
import com.talvivel.ruidaschool.search.model.entity.SearchLawData;
import com.talvivel.ruidaschool.search.model.entity.SearchQuestionData;
import com.talvivel.ruidaschool.search.model.entity.SearchTeacherData;

/**
 * 搜索模块数据加载器：按 SearchRequests 的请求 id 解析为对应的返回类型，不缓存
 */
public class SearchDataModel extends CachePolicyModel {

    /**
     * Every network call is delegated to this shared MineModel, passing the request and the class
     * to parse into.
     */
    private final MineModel model = MineModel.getInstance();

    private SearchDataModel() {
    }

    /**
     * The holder class is initialised only on the first call to getInstance, which gives a lazily
     * created instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final SearchDataModel INSTANCE = new SearchDataModel();
    }

    public static SearchDataModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected Observable fetchFromCache(RequestParams requestParams) {
        // Returns null for every request; what CachePolicyModel does with that is decided in that
        // class.
        return null;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams requestParams) {
        // The request id chooses the response type. 1 is the combined search, 2 to 7 are the
        // per-category searches (course, book, FAQ, teacher, question, law), and 8 to 11 are the
        // hot lists (course, book, QA, teacher). For example, id 3 is parsed as SearchBookData.
        switch (requestParams.getRequestId()) {
            case 1:
                return model.fetchObjectDirect(requestParams, GlobalSearchData.class);
            case 2:
                return model.fetchObjectDirect(requestParams, SearchCourseData.class);
            case 3:
                return model.fetchObjectDirect(requestParams, SearchBookData.class);
            case 4:
                return model.fetchObjectDirect(requestParams, SearchFaqData.class);
            case 5:
                return model.fetchObjectDirect(requestParams, SearchTeacherData.class);
            case 6:
                return model.fetchObjectDirect(requestParams, SearchQuestionData.class);
            case 7:
                return model.fetchObjectDirect(requestParams, SearchLawData.class);
            case 8:
                return model.fetchObjectDirect(requestParams, HotCourseListData.class);
            case 9:
                return model.fetchObjectDirect(requestParams, HotBookListData.class);
            case 10:
                return model.fetchObjectDirect(requestParams, HotQAListData.class);
            case 11:
                return model.fetchObjectDirect(requestParams, HotTeacherListData.class);
            default:
                // An id outside 1 to 11 yields null instead of an Observable.
                return null;
        }
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams requestParams) {
        // Null for every request, as in fetchFromCache.
        return null;
    }
}
