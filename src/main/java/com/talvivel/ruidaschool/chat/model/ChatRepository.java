/*
 * A single shared model turns each chat request into a network call and parses the reply into the
 * bean that the request id selects. Presenters get the one instance through getInstance and pass
 * RequestParams built by ChatApi to the model's request method. The CachePolicyModel hooks are
 * filled in here: the id switch does the network work, and the cache hooks return null for every
 * request.
 */
package com.talvivel.ruidaschool.chat.model;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.app.model.entity.ChatTokenBean;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.ClassNoticeBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupInfoBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RemoteRequester;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;

import io.reactivex.Observable;

/**
 * Class chat data always comes from the network; the request id picks the response type.
 */
public class ChatRepository extends CachePolicyModel {

    /**
     * The empty braces make an anonymous subclass of RemoteRequester. One requester serves every
     * request id, and fetchObjectDirect takes the class the reply is parsed into.
     */
    private final RemoteRequester requester = new RemoteRequester() {
    };

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches InstanceHolder, and JVM
     * class initialization makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final ChatRepository INSTANCE = new ChatRepository();
    }

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private ChatRepository() {
    }

    public static ChatRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // Ids whose replies share a shape share a case: MEMBER_INFO and USER_INFO both parse
        // GroupPeopleInfoBean, and the four settings writes parse the plain BaseBean.
        switch (params.getRequestId()) {
            case ChatApi.GROUP_LIST:
                return requester.fetchObjectDirect(params, ChatTokenBean.class);
            case ChatApi.GROUP_INFO:
                return requester.fetchObjectDirect(params, GroupInfoBean.class);
            case ChatApi.GROUP_MEMBERS:
                return requester.fetchObjectDirect(params, GroupPeopleBean.class);
            case ChatApi.MEMBER_INFO:
            case ChatApi.USER_INFO:
                return requester.fetchObjectDirect(params, GroupPeopleInfoBean.class);
            case ChatApi.UPDATE_NICK_NAME:
            case ChatApi.UPDATE_REMARK:
                return requester.fetchObjectDirect(params, UpdateUserInfo.class);
            case ChatApi.GROUP_NOTICE:
                return requester.fetchObjectDirect(params, ClassNoticeBean.class);
            case ChatApi.SAVE_NOTICE:
            case ChatApi.GROUP_MUTE:
            case ChatApi.MEMBER_MUTE:
            case ChatApi.DELETE_MEMBERS:
                return requester.fetchObjectDirect(params, BaseBean.class);
            // An id with no case here gets null instead of an Observable, so each new ChatApi id
            // needs a case added here too.
            default:
                return null;
        }
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        // Null for every request, since no chat reply is read from a cache.
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }
}
