/*
 * Opens the release edition of a WeChat mini program at the given page path. It builds a WeChat
 * API handle from the configured app id, then sends a launch request naming the configured mini
 * program id.
 */
package com.talvivel.ruidaschool.app.util;

import android.content.Context;

import com.obdera.framework.config.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {


    public static void launch(Context context, String path){
        IWXAPI api = WXAPIFactory.createWXAPI(context,AppConfig.getInstance().getProperties().getProperty("wxappid"));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = AppConfig.getInstance().getProperties().getProperty("miniprogramid");//小程序原始id

        req.path = path;

        // Always the release edition, so development and trial builds are never opened through
        // this method.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0正式版 1开发版  2体验版

        api.sendReq(req);
    }

}
