/*
 * Fetches login-module replies and turns each into its entity type, chosen by the request id that
 * LoginRequests puts on the RequestParams. The single instance, reached through getInstance,
 * reports NOCACHE for every request and returns null from fetchFromCache, so fetchFromNetwork does
 * the work. SMS sends parse to SendLoginMessageData, the login and third-party bind ids to
 * LoginData, and phone rebinding and both password changes to ForgetPassword. The login-status
 * check returns the raw body string, and an unknown id becomes an error Observable.
 */
package com.talvivel.ruidaschool.login.model;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RemoteRequester;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.login.model.entity.ForgetPassword;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.login.model.entity.SendLoginMessageData;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;

import io.reactivex.Observable;

/**
 * 登录模块的数据层：按 LoginRequests 中的请求编号把返回解析为对应的实体，数据均来自服务器
 */
public class LoginRequestModel extends CachePolicyModel {

    /**
     * One requester serves every call; the empty anonymous subclass adds nothing, so
     * fetchObjectDirect and fetchStringBody behave as RemoteRequester defines them.
     */
    private final RemoteRequester requester = new RemoteRequester() {
    };

    private LoginRequestModel() {
    }

    /**
     * The holder class creates the instance on first call, and JVM class initialisation keeps it
     * to one instance without locking.
     */
    public static LoginRequestModel getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 发送短信验证码，返回 SendLoginMessageData
     */
    public Observable sendLoginMessage(RequestParams params) {
        // The reply type comes from the id inside params, so only params from
        // LoginRequests.sendSmsRequest yield SendLoginMessageData here.
        return request(params);
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return CacheMode.NOCACHE;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        switch (params.getRequestId()) {
            case LoginRequests.SEND_SMS:
                return requester.fetchObjectDirect(params, SendLoginMessageData.class);
            case LoginRequests.AUTO_LOGIN:
            case LoginRequests.PASSWORD_LOGIN:
            case LoginRequests.SHANYAN_LOGIN:
            case LoginRequests.THIRD_PARTY_LOGIN:
            case LoginRequests.THIRD_PARTY_BIND:
                return requester.fetchObjectDirect(params, LoginData.class);
            case LoginRequests.UC_BIND:
            case LoginRequests.FIND_BACK_PASSWORD:
            case LoginRequests.UPDATE_PASSWORD:
                return requester.fetchObjectDirect(params, ForgetPassword.class);
            case LoginRequests.PORTAL:
                // The login check answers with an XML body, which the caller parses.
                return requester.fetchStringBody(params);
            default:
                // Returned rather than thrown, so an id added to LoginRequests without a case here
                // reaches the subscriber's error path.
                return Observable.error(new IllegalArgumentException("no entity for request " + params.getRequestId()));
        }
    }

    private static class Holder {
        private static final LoginRequestModel INSTANCE = new LoginRequestModel();
    }
}
