/*
 * Builds a live-class or playback page URL for a class and hands it to a caller-supplied callback.
 * init stores the callback and an underscore-separated params string; parseParams pulls a class id
 * and class type from it, and requestToken asks PlayerRepository for a token. The token observer
 * then feeds buildPlayUrl, which picks the base URL by class type and appends the token and user
 * display name. All of this state lives on one shared singleton, so each init call overwrites the
 * callback and params that a response still in flight will read.
 */
package com.talvivel.ruidaschool.app.util;

import android.text.TextUtils;

import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.GetTokenBean;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;

import io.reactivex.Observer;

public class LiveClassUrlHelper {
    private UrlCallback callback;
    private String params;

    public interface UrlCallback{
        void onUrlReady(String url);
    }
    String classId;
    /**
     * Sent as the second id of the token request in place of a real value.
     */
    String noneId = "-1";
    private String classType;
    String liveUrl;
    String liveClassUrl = "https://live.example/classroom/#/stu-h5liveclass";
    String playbackUrl = "https://live.example/classroom/#/playkbackclass";

    private  LiveClassUrlHelper(){

    }
    public static LiveClassUrlHelper getInstance(){
        return InstanceHolder.instance;
    }
    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and once, with the JVM's class-initialization guarantees.
     */
    private static class InstanceHolder{
        public static LiveClassUrlHelper instance = new LiveClassUrlHelper();
    }

    /**
     * The order matters: params must be set before parseParams, and classId and classType must be
     * parsed before requestToken reads them.
     */
    public void init(UrlCallback callback, String params){
        this.callback = callback;
        this.params = params;
        parseParams();
        requestToken();
    }

    private void requestToken() {
        // With no class id parsed, no request is made and the callback is never called.
        if(!TextUtils.isEmpty(classId)) {
            PlayerRepository.getInstance()
                    .request(CourseRequests.requestToken(classId, noneId))
                    .subscribe(buildTokenObserver());

        }
    }

    private Observer<GetTokenBean> buildTokenObserver() {
        return new Observer<GetTokenBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(GetTokenBean getTokenBean) {
                handleToken(getTokenBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void parseParams(){

        // "a_123_2" splits to ["a", "123", "2"], giving classId "123" and classType "2"; fewer
        // than three parts returns early and leaves any earlier values in place.
        String[] split = params.split("_");
        if (split.length < 3) return;
        if (split[1] != null) {
            classId = split[1];
        }
        if (split[2] != null) {
            classType = split[2];
        }
    }

    private void handleToken(GetTokenBean bean){
        if (bean == null) return;
        // Only a response code of 1 with a non-null result continues, so any other response ends
        // quietly without calling the callback.
        if (bean.getCode() != 1) return;
        GetTokenBean.Result result = bean.getResult();
        if (result == null) return;
        String token = result.getToken();
        buildPlayUrl(token);
    }

    private void buildPlayUrl(String token) {
        // Type "2" uses the live-class page and "4" the playback page. Type "3" hands the literal
        // string "3" to the callback instead of a URL.
        if(classType.equals("2")){
            liveUrl = liveClassUrl;
        }else if(classType.equals("3")){
            if(callback != null){
                callback.onUrlReady("3");
                return;
            }
        }else if(classType.equals("4")){
            liveUrl = playbackUrl;
        }
        // The result has the form base + "?token=" + token + "&name=" + display name, with the
        // name appended as returned.
        String url = StringBuilderUtil.getBuilder()
                .appendStr(liveUrl)
                .appendStr("?token=").appendStr(token)
                .appendStr("&name=").appendStr(PlayerUtils2.getUserDisplayName())
                .build();
        if(callback != null){
            callback.onUrlReady(url);
        }
    }

}
