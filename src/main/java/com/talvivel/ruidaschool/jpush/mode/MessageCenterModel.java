/*
 * Routes message-center requests to the network by request id, pairing each id with the entity
 * class the response is read into. A single shared instance is reached through getInstance and
 * uses the shared MessageCenterNetModel for every network call.
 */
package com.talvivel.ruidaschool.jpush.mode;

import io.reactivex.Observable;

import com.talvivel.ruidaschool.common.mvp.CachePolicyModel;
import com.talvivel.ruidaschool.common.net.CacheMode;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.jpush.mode.entity.DeleteAliasInfo;
import com.talvivel.ruidaschool.jpush.mode.entity.MessageCenterInfo;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.jpush.mode.entity.UpdateNoticeRead;

public class MessageCenterModel extends CachePolicyModel {
    private MessageCenterNetModel netModel = MessageCenterNetModel.getInstance();
    private MessageCenterModel(){

    }

    public static MessageCenterModel getInstance() {
        return Holder.instance;
    }

    @Override
    protected Observable fetchFromNetwork(RequestParams params) {
        // The request id alone chooses the response type. For example, id 3 reads a
        // SystemNoticeCount, while an id outside 1 to 4 matches no case and the method returns
        // null.
        int requestId = params.getRequestId();
        Observable result = null;
        switch (requestId) {
            case 2:
                result = netModel.fetchObjectDirect(params, MessageCenterInfo.class);
                break;
            case 1:
                result = netModel.fetchObjectDirect(params, DeleteAliasInfo.class);
                break;  
            case 3:
                result = netModel.fetchObjectDirect(params, SystemNoticeCount.class);
                break;
            case 4:
                result = netModel.fetchObjectDirect(params, UpdateNoticeRead.class);
                break;
        }
        return result;
    }

    @Override
    protected Observable fetchFromCache(RequestParams params) {
        return null;
    }

    @Override
    protected CacheMode getCacheStatus(RequestParams params) {
        return null;
    }


    /**
     * Holder is loaded only when getInstance first runs, so the single instance is created lazily,
     * and the JVM's class initialization lets only one thread create it.
     */
    private static class Holder {
        private static final MessageCenterModel instance = new MessageCenterModel();
    }
}
