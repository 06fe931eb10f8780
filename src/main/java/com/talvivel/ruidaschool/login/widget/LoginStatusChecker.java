/*
 * Polls the server every two minutes to detect that the same account has signed in elsewhere, but
 * only while the user is logged in and the build is not debuggable. startTimer cancels any running
 * timer and schedules checkOtherPlaceLogin on a Timer thread. Each check sends the portal request,
 * and the observer parses the XML reply for a code inside ret elements. Code -7 stops the timer,
 * logs out and restarts MainActivity with a notice, while -19 stops the timer and posts a
 * tag_auto_login event.
 */
package com.talvivel.ruidaschool.login.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.LoginRequestModel;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.login.model.request.LoginRequests;
import com.talvivel.ruidaschool.player.util.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.simple.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 同一个帐号在其他地方登录检测
 */

public class LoginStatusChecker {

    /**
     * Lazily created by getInstance under a class lock, so all callers share one checker and one
     * timer.
     */
    private static LoginStatusChecker instance;
    /**
     * Null whenever no check is scheduled; stopTimer resets it so startTimer can create a fresh
     * Timer, since a cancelled Timer cannot schedule again.
     */
    private Timer timer;

    private LoginStatusChecker() {
    }

    public static LoginStatusChecker getInstance() {
        if (instance == null) {
            synchronized (LoginStatusChecker.class) {
                if (instance == null) {
                    instance = new LoginStatusChecker();
                }
            }
        }
        return instance;
    }

    public void startTimer() {
        // Cancelling first means repeated calls restart the schedule instead of stacking timers,
        // and it leaves timer null so the branch below always runs.
        stopTimer();
        if (timer == null) {
            timer = new Timer();
            Log.e("check", "run: 启动timer" + CommonUtil.formatDateTime(System.currentTimeMillis()));
            // Delay and period are both 120 * 1000 = 120000 ms, so the first check comes two
            // minutes after starting, not immediately.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("check", "run: 开始检测检测" + CommonUtil.formatDateTime(System.currentTimeMillis()));
                    checkOtherPlaceLogin();
                }
            }, 120 * 1000, 120 * 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 同一个账号在其他地方登录检测
     */
    private void checkOtherPlaceLogin() {
        // Skipped when logged out or in a debuggable build; the timer keeps firing, so checks
        // resume once the user logs in.
        if (PageExtra.isLogin() && !CommonUtil.isDebuggable()) {
            Log.e("check", "checkOtherPlaceLogin: " + CommonUtil.formatDateTime(System.currentTimeMillis()) + "当前线程 = " + Thread.currentThread().getName());
            LoginRequestModel.getInstance().request(LoginRequests.portalRequest()).subscribe(createLoginObserver());
        }
    }

    private Observer<String> createLoginObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                handleResponse(s);
            }

            // Errors are ignored, so a failed request changes nothing and the next tick tries
            // again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(String xmlString) {
                try {

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // 禁止DOCTYPE声明，防止外部实体注入；解析器不支持该特性时忽略
                    try {
                        // Set before newDocumentBuilder so the builder picks it up; a parser
                        // without this feature throws, and the check goes on without it.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputStream is = new ByteArrayInputStream(xmlString.getBytes());
                    Document doc = db.parse(is);
                    NodeList rootElements = doc.getElementsByTagName("ret");
                    String code = "";
                    // If several ret elements exist, the loop overwrites code each time, so the
                    // last one wins; with none, code stays empty and neither branch below matches.
                    for (int i = 0; i < rootElements.getLength(); i++) {
                        //获取ret元素
                        Element element = (Element) rootElements.item(i);
                        //获取code元素
                        NodeList codeList = element.getElementsByTagName("code");
                        //获取code里面的文本节点
                        Node codeNode = codeList.item(0);
                        Node firstNode = codeNode.getFirstChild();
                        code = firstNode.getNodeValue();
                    }
                    Log.e("check", "onNext: code = " + code + "时间：" + CommonUtil.formatDateTime(System.currentTimeMillis()));
                    // Any code other than these two leaves the timer running for the next check.
                    if (TextUtils.equals("-7", code)) {
                        navigateToMainWithTips("一个账号只允许同时在一个终端登录使用，您的账号已在其他终端登录，当前终端已退出登录！");
                    } else if (TextUtils.equals("-19", code)) {
                        stopTimer();
                        EventBus.getDefault().post(true, "tag_auto_login");
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 跳转到主页页面，带有被踢下线的提示
     *
     * @param tips 被踢下线后的提示
     */
    private void navigateToMainWithTips(String tips) {
        try {
            // Stopped first so no further check is scheduled once this one has decided to log out.
            stopTimer();
            LoginManager.getInstance().logout();
            Intent intent = new Intent(ModelApplication.getAppContext(), MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jumpFrom", "again_login");
            bundle.putString("jumpTips", tips);
            intent.putExtras(bundle);
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // removes the existing task so MainActivity opens alone with the tips in its extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ModelApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure in logout or navigation is only logged, so the timer may already be
            // stopped even though the switch did not happen.
            FileLogger.logError("Watchog跳转MainActivity出现异常!");
        }
    }

}
