package com.talvivel.ruidaschool.jpush.mode.constants;

/**
 * Groups reuse the same numbers (CODE_1_A and CODE_1_G are both 1), so a code only has meaning
 * within its own group.
 */
public interface PushConstants {
    int CODE_70 = 70;          //本地通知换证
    int CODE_71 = 71;          //阿波罗开关
    int CODE_72 = 72;          //app强制下架
    int CODE_73 = 73;          //行政区域
    int CODE_74 = 74;          //设置别名
    int CODE_75 = 75;          //刷新公告列表
    int CODE_76 = 76;          //阿波罗开关和配置
    int CODE_77 = 77;          //Https腾讯云开关
    int CODE_81 = 81;          //启动页配置开关
    int CODE_82 = 82;          //主观题提示文案
    int CODE_83 = 83;          //考勤上报开关
    int CODE_84 = 84;          //渠道开关和配置
    int CODE_85 = 85;          //清除气泡
    int CODE_86 = 86;          //清除直播间,播放记录缓存
    int CODE_90 = 90;          //豌豆荚配置

    int CODE_100 = 100;         //清缓存

    int CODE_130 = 130;         //更新考勤城市编码和课程id列表

    String MESSAGE_TEXT = "还没有推送消息";

    String APP_NAME = "ruidaschool";

    int CODE_1_A = 1;   // 广告地址获取,结果推送

    /**
     * These IDs are compared, as strings, with NotificationMessage.msgId to tell local
     * notifications from pushed ones.
     */
    int LOCAL_NOTICE_SUBJECTIVE_ID = 10086;        // 主观题本地通知ID
    int LOCAL_NOTICE_OBJECTIVE_ID = 10080;          // 客观题本地通知ID

    /**
     * Either error code from an alias operation starts a server alias delete, followed by setting
     * the alias again.
     */
    int ALIAS_ERROR_CODE_1 = 6002;           // 一个设备设置多个别名错误码1
    int ALIAS_ERROR_CODE_2 = 6022;           // 一个设备设置多个别名错误码2


    int CODE_0_F = 0;          //播放记录上报频次

    int CODE_1_G = 1;          //保利威加密开关

    int CODE_3_H = 3;          //首页缓存开关

    int CODE_4_I = 4;          //价格提示语

    int CODE_5_J = 5;          //版本更新指令

    int CODE_6_K = 6;          //图片九宫格下载

    int CODE_7_L = 7;          //播放器重构文件夹开关

    int CODE_8_M = 8;          //配置开关信息

    int CODE_9_N = 9;          //进度丢失修复配置

    int CODE_11_O = 11;         //重构后播放器

    //开关9 类型下属开关

    int CODE_31_P = 31;          //高斯模糊开关

    int CODE_40_Q = 40;          //分享开关

    int CODE_41_R = 41;          //固定数字开关

    int CODE_42_S = 42;          //课程目录悬浮窗开关

    int CODE_43_T = 43;          //购课界面点赞开关

    int CODE_44_U = 44;          //HOOK微信支付开关

    int CODE_47_V = 47;          //图片完全覆盖开关

    int CODE_49_W = 49;          //红包雨开关

    int CODE_60_X = 60;          //广告开关

    int CODE_61_Y = 61;          //问答数字开关

    int CODE_62_Z = 62;          //专属教研问题id数组


}
