/*
 * Turns a question-and-answer RequestParams into an Observable by reading its request id and
 * handing the params to the question-bank model's fetchObjectDirect, together with the entity
 * class tied to that id. Requests are built by QuestAnswerApi, whose int constants are the case
 * labels here, so the id chosen there decides which class the reply is mapped into. One instance
 * is shared through getInstance. It returns null for both the cache status and the cache fetch, so
 * only the network path produces data.
 */
package com.talvivel.ruidaschool.QuesAnswer.mode;

import com.talvivel.ruidaschool.QuesAnswer.mode.api.QuestAnswerApi;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.KnowledgePointBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerDetailBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerSaveBean;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankModel;

import io.reactivex.Observable;

/**
 * Description : 问答数据源，按 QuestAnswerApi 的请求 id 选择返回的实体类，数据都来自网络
 */
public class QuestAnswerDataSource extends CachePolicyModel {

    /**
     * Fetched once, when the single instance is built; each non-default case below delegates to
     * it, so this class does no request work of its own.
     */
    private final QuesbankModel model = QuesbankModel.getInstance();

    private QuestAnswerDataSource() {
    }

    /**
     * The first call initializes InstanceHolder, which runs the private constructor; later calls
     * get the same object.
     */
    public static QuestAnswerDataSource getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // The ids are compile-time constants, so two equal values in QuestAnswerApi would fail to
        // compile as duplicate labels. A request built with an id not listed here, such as 0 or
        // 11, gets null instead of an Observable.
        switch (params.getRequestId()) {
            case QuestAnswerApi.FAQ_LIST:
                return model.fetchObjectDirect(params, QuestAnswerHomeBean.class);
            case QuestAnswerApi.FAQ_DETAILS:
                return model.fetchObjectDirect(params, QuestAnswerDetailBean.class);
            // These five ids share the BaseBean shape of code, msg and a text result.
            case QuestAnswerApi.ADD_BROWSE:
            case QuestAnswerApi.ADD_COLLECT:
            case QuestAnswerApi.CANCEL_COLLECT:
            case QuestAnswerApi.DEL_FAQ:
            case QuestAnswerApi.SEARCH_NUM:
                return model.fetchObjectDirect(params, BaseBean.class);
            case QuestAnswerApi.CHECK_FAQ_AUTH:
                return model.fetchObjectDirect(params, AskQuestionPowerBean.class);
            case QuestAnswerApi.POINT_LIST:
                return model.fetchObjectDirect(params, KnowledgePointBean.class);
            case QuestAnswerApi.SAVE_FAQ:
                return model.fetchObjectDirect(params, QuestAnswerSaveBean.class);
            default:
                return null;
        }
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    private static class InstanceHolder {
        private static final QuestAnswerDataSource instance = new QuestAnswerDataSource();
    }
}
