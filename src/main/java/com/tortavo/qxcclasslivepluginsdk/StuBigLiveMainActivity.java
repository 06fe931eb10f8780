/*
 * Runs a student's screen for a large live class: it fetches media and room server lines, joins
 * the room protocol server, a chat server and a whiteboard, and plays the teacher's stream beside
 * the board. onCreate posts initView, initData and initEvent to the main handler in that order.
 * initRoom then attaches the room protocol callbacks, which hand their UI work back through
 * mainHandler. Shared fields such as mediaType, streamName and the two name fields carry state
 * between those callbacks, updateMedia and the frame timer. The second, master board and chat
 * client are brought up only after the room returns a master token.
 */
package com.tortavo.qxcclasslivepluginsdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortavo.classboardsdk.QXCClassBoardParams;
import com.tortavo.classboardsdk.StuClassBoardSDKView;
import com.tortavo.classboardsdk.bean.WBSize;
import com.tortavo.classboardsdk.inter.MyOnViewClickListener;
import com.tortavo.classchatsdk.ChatClient;
import com.tortavo.classchatsdk.OnChatClientListener;
import com.tortavo.classcommonlib.api.Api;
import com.tortavo.classcommonlib.api.ApiUtils;
import com.tortavo.classcommonlib.api.CommonApiUtils;
import com.tortavo.classcommonlib.GloadData.CommonGlobalData;
import com.tortavo.classcommonlib.barragemodule.Constant;
import com.tortavo.classcommonlib.barragemodule.module.ChatMessageModle;
import com.tortavo.classcommonlib.barragemodule.view.BarrageView;
import com.tortavo.classcommonlib.broadcast.QXCBoradCastReceiver;
import com.tortavo.classcommonlib.chatmodule.InputEditView;
import com.tortavo.classcommonlib.chatmodule.OnSendMsgListener;
import com.tortavo.classcommonlib.chooseoption.QuestionView;
import com.tortavo.classcommonlib.chooseoption.ResultItemBean;
import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classcommonlib.lines.LinesManager;
import com.tortavo.classcommonlib.log.KLog;
import com.tortavo.classcommonlib.mic.HeadSetListener;
import com.tortavo.classcommonlib.toptip.TopTipView;
import com.tortavo.classcommonlib.ui.Floating.FloatingWidget;
import com.tortavo.classcommonlib.ui.ToastUtils;
import com.tortavo.classcommonlib.ui.countdown.TimeCountView;
import com.tortavo.classcommonlib.ui.product.ProductBean;
import com.tortavo.classcommonlib.ui.product.ProductCard;
import com.tortavo.classcommonlib.ui.redbad.RedBadView;
import com.tortavo.classcommonlib.utils.DragUtils;
import com.tortavo.classcommonlib.utils.EquipmentUtil;
import com.tortavo.classcommonlib.utils.StringUtils;
import com.tortavo.classcommonlib.utils.TokenParse;
import com.tortavo.classcommonlib.utils.ToolUtils;
import com.tortavo.classcommonlib.utils.VersionUtils;
import com.tortavo.classcommonlib.utils.speed.NedBadEvent;
import com.tortavo.classcommonlib.utils.speed.OnDelayLinstener;
import com.tortavo.classcommonlib.utils.speed.SpeedManager;
import com.tortavo.classcommonlib.utils.storage.XYPreference;
import com.tortavo.classcommonlib.utils.timer.BaseTimerTask;
import com.tortavo.classcommonlib.utils.timer.ITimerListener;
import com.tortavo.classcommonlib.web.QXYWebView;
import com.tortavo.classcommonlib.utils.dimen.DimenUtil;
import com.tortavo.classnetlib.proto.IPPort;
import com.tortavo.classroomproto.ClassProtoConnect;
import com.tortavo.classroomproto.ClassProtoConnectBuilder;
import com.tortavo.classroomproto.bean.TopUserVideoIndex;
import com.tortavo.classroomproto.bean.WbUserVideoPos;
import com.tortavo.classroomproto.inter.OnClassProtoMsgListener;
import com.tortavo.classroomproto.inter.OnCountDownListener;
import com.tortavo.classroomproto.inter.OnGraffitiListener;
import com.tortavo.classroomproto.inter.OnLotteryListener;
import com.tortavo.classroomproto.inter.OnProductListener;
import com.tortavo.classroomproto.inter.OnQuestionListener;
import com.tortavo.classroomproto.inter.OnTopTipMsgListener;
import com.tortavo.qxcclasslivepluginsdk.utils.ChatJson;
import com.tortavo.qxcclasslivepluginsdk.utils.ClassType;
import com.tortavo.qxcclasslivepluginsdk.utils.RoomNumListener;
import com.tortavo.qxcclasslivepluginsdk.view.AudioLiveView;
import com.tortavo.qxcclasslivepluginsdk.view.TopBarView;
import com.tortavo.qxcclasslivepluginsdk.view.chat.ChatDanMuBtn;
import com.tortavo.qxcclasslivepluginsdk.view.line.SwitchLineView;
import com.tortavo.qxcclasslivepluginsdk.view.liveplayer.LivePlayerView;
import com.tortavo.xyandroidplayskd.view.playmedia.PlayMediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both boards, the video player and the overlays live in one layout. Only one board is visible at
 * a time, and that visibility is also used as the flag for which classroom is active.
 */
public class StuBigLiveMainActivity extends AppCompatActivity {
    /**
     * Board for the master classroom. isMasterIn reads its visibility, so showing or hiding it
     * changes how masterTeacherInOut behaves.
     */
    private StuClassBoardSDKView masterStuClassBoardSDKView;

    private QuestionView questionView;

    /**
     * Stays null until initRoom runs, which happens only after both server-line requests in
     * initData succeed. Listeners that call it, such as the red packet and question submit
     * handlers, depend on that having happened.
     */
    public ClassProtoConnect classProtoConnect;

    /**
     * Handler on the main looper. Protocol and chat callbacks post through it to touch views, and
     * some post with the board's delay time so UI events lag by the same amount.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LivePlayerView videoPlayer;

    private ChatClient chatClient;

    private RoomNumListener roomNumListener;

    private InputEditView chatEditView;

    private SwitchLineView switchLineView;

    private ChatDanMuBtn chatDanMuBtn;

    private BarrageView barrageView;

    private ProductCard productCard;

    private AppCompatImageView courseIV;

    private TopTipView topTipView;

    private TopBarView topBarView;

    private String roomId;

    private String userId;

    private String userName;

    private QXYWebView qxyWebView;

    /**
     * Set from the proxy id in connectResult before the result code is checked, so it is filled in
     * even when the connection is refused.
     */
    private String userProxyId = "";

    private PlayMediaView playMediaView;

    /**
     * Holds one of the MEDIA_TYPE values. teacherUpMediaBC sets it by casting the broadcast's
     * long, and teacherDownMediaBC resets it to MEDIA_TYPE_NONE. updateMedia, the player callbacks
     * and MyTimer all read it.
     */
    private int mediaType = MEDIA_TYPE_NONE;

    /**
     * onCreate's posted task overwrites these starting values from the screen size before the size
     * is passed to the board.
     */
    private WBSize wbSize = new WBSize(0, 0, 1200, 812);

    /**
     * -1 means no teacher media. The values 1 to 4 follow the codes listed in updateMedia's own
     * comment.
     */
    public static int MEDIA_TYPE_NONE = -1;
    public static int MEDIA_TYPE_AUDIO = 1;
    public static int MEDIA_TYPE_VIDEO = 2;
    public static int MEDIA_TYPE_SHAREDESK = 3;
    public static int MEDIA_TYPE_BIGCAMERA = 4;
    private RedBadView redBadView;
    /**
     * Id of the user whom userInNotify reported with type 1. userOutNotify compares the leaving
     * user against it to know when the teacher has gone.
     */
    private long teacherId;

    /**
     * Room protocol server lines. initRoom connects to getSerLine, onGetNewAddress hands out
     * getNextLine on reconnect, and roomTransMessageRq reports the current line.
     */
    private LinesManager linesManager;
    /**
     * Media lines, kept in the order received. They feed the line switch list, and updateMedia
     * resolves a stream name into a pull address through them.
     */
    private LinesManager mediaLinesManager;

    private TimeCountView timeCountView;

    private QXCClassParams kooClassParams;
    /**
     * Gates whether incoming chat from either chat client is added to the barrage. The check
     * happens when the posted runnable runs, not when the message arrives.
     */
    private boolean isOpenDanMu = true;
    /**
     * Per-user chat permission from userChatMgr. It is combined with isOpenAllChat in chatMgr to
     * decide whether the input box is forced shut.
     */
    private boolean isOpenChat = true;
    private boolean isOpenAllChat = true;

    //当前视频地址
    private String rtmptAddr;
    /**
     * Latest speed-test delay, truncated to int. It is only read when answering
     * roomTransMessageRq, as netspeed.
     */
    private int delay;

    /**
     * Stream name from teacherUpMediaBC. updateMedia turns it into rtmptAddr and nulls both when
     * media stops.
     */
    private String streamName;

    private FloatingWidget floatingWidget;

    private StuClassBoardSDKView stuClassBoardSDKView;

    /**
     * Default class type until classTypeAndUpMediaNotify replaces it.
     */
    private int classType = 2;

    //在房间内的上课老师名字
    private String userInName = null;
    //当前上麦者名字
    private String userMediaName = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because a
        // window feature request is rejected once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏（顶部状态栏也没了）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //屏幕常亮
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_big_live_main);
        // The host app closes a running class (e.g. on logout) through QXCBoradCastReceiver.exitBoardCast.
        CommonGlobalData.isEnterLive = true;
        // Created here and released in onDestroy. Its onExit runs the same exit path as the back
        // button.
        exitReceiver = new QXCBoradCastReceiver(this);
        exitReceiver.setOnQXCBoradCastReceiverListener(new QXCBoradCastReceiver.OnQXCBoradCastReceiverListener() {
            @Override
            public void onExit() {
                exit();
            }
        });

        // Posting defers setup until onCreate has returned. The order matters: initEvent attaches
        // listeners to chatClient and roomNumListener, both created in initData, and initData
        // configures views found in initView.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initView();
                initData();
                initEvent();

                //计算wb寛高
                KLog.d("Version 2.0.0");
                int width = DimenUtil.getScreenWidth(StuBigLiveMainActivity.this);
                int height = DimenUtil.getScreenHeight(StuBigLiveMainActivity.this);
                int marginBottom = DimenUtil.dip2px(StuBigLiveMainActivity.this, 76f);
                int wbheight;
                int wbwidth;
                int x;
                int y;
                // Fits a 16:9 board (0.5625 = 9/16) in the height left below the 76dp offset. Where
                // that height exceeds 9/16 of the width, the board takes the full width at x=0
                // (1920 wide gives 1920x1080); otherwise, as on a 2340x1080 screen, it takes that
                // height and is centred horizontally. y is always the 76dp offset.
                if ((height - marginBottom) * 1.0 / width > 0.5625) {
                    // Subtracting a 0dp margin leaves the full screen width for the board in this
                    // branch.
                    wbwidth = width - DimenUtil.dip2px(StuBigLiveMainActivity.this, 0F);
                    wbheight = (int) (wbwidth * 0.5625);
                } else {
                    // Worked case: a 2340x1080 screen with a 76dp offset of 228px at density 3
                    // leaves 852. 852/2340 is about 0.364, so this branch gives wbheight 852,
                    // wbwidth (int)(852/0.5625) = 1514, and x = (2340-1514)/2 = 413.
                    wbheight = height - marginBottom;
                    wbwidth = (int) (wbheight / 0.5625);
                }
                x = (width - wbwidth) / 2;
                y = marginBottom;
                wbSize.setX(x);
                wbSize.setY(y);
                wbSize.setH(wbheight);
                wbSize.setW(wbwidth);
                stuClassBoardSDKView.setWbSize(wbSize);//由外部控制webview的位置和大小
                stuClassBoardSDKView.setWbSize(wbSize);
                // The multi-function mini dialog is turned off on both boards, so neither pops it
                // up during the class.
                stuClassBoardSDKView.setSupportMiniDialog(false);
                masterStuClassBoardSDKView.setSupportMiniDialog(false);//关闭多功能弹窗
                KLog.d("testenterclass.... onCreate end");

                initFloatWidget();
            }
        });
    }

    private void initFloatWidget() {
        findViewById(R.id.live_root_view);
        String push = userName;
        String pull = userId;
    }

    /**
     * Created on the first connectMasterChat call and kept for reconnects; destroyed in onDestroy.
     */
    private ChatClient masterChatClient;

    /**
     * Stays null until masterTokenRs arrives with a non-empty room id. It gates master chat
     * connection and the master board's exit in onDestroy.
     */
    private String masterToken;

    /**
     * Raw class token string. initData has a local QXCClassParams also named params, which is why
     * it assigns this field through this.params.
     */
    private String params;

    /**
     * Only looks up views and sets starting visibility. The chat input starts GONE and is shown by
     * the chat button, and the media play view is told not to show itself.
     */
    private void initView() {
        stuClassBoardSDKView = (StuClassBoardSDKView) findViewById(R.id.biglive_kooClassBoardSDKView);
        videoPlayer = (LivePlayerView) findViewById(R.id.liveplayerView);
        audioLiveView = (AudioLiveView) findViewById(R.id.audiolive_view);
        topBarView = (TopBarView) findViewById(R.id.topbarView);
        topBarView.showLineSwitch();
        chatEditView = (InputEditView) findViewById(R.id.chatEdit_viwe);
        chatEditView.setVisibility(View.GONE);
        barrageView = (BarrageView) findViewById(R.id.barrageView);
        switchLineView = (SwitchLineView) findViewById(R.id.switchline_view);
        chatDanMuBtn = (ChatDanMuBtn) findViewById(R.id.chatdanmu_btn);

        masterStuClassBoardSDKView = (StuClassBoardSDKView) findViewById(R.id.biglive_masterkooClassBoardSDKView);

        playMediaView = (PlayMediaView) findViewById(R.id.main_play_media);
        //暂时不启用
        playMediaView.setShowView(false);
        playMediaView.setMarginTop(0);
        questionView = (QuestionView) findViewById(R.id.selectchoose_view);
        topTipView = (TopTipView) findViewById(R.id.topTipView);

        productCard = (ProductCard) findViewById(R.id.product_card);
        courseIV = (AppCompatImageView) findViewById(R.id.course_iv);
        redBadView = (RedBadView) findViewById(R.id.redbad_view);
        timeCountView = (TimeCountView) findViewById(R.id.time_count_view);
    }

    /**
     * 显示主教室白板聊天，隐藏从教室
     *
     */
    private void showMasterView(){
        stuClassBoardSDKView.setVisibility(View.GONE);
        masterStuClassBoardSDKView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示从教室白板聊天，隐藏主教室
     *
     */
    private void showSlaveView(){
        stuClassBoardSDKView.setVisibility(View.VISIBLE);
        masterStuClassBoardSDKView.setVisibility(View.GONE);
    }

    /**
     * Visibility is the only record of which classroom is active; no separate flag is kept.
     */
    private boolean isMasterIn(){
        return masterStuClassBoardSDKView.getVisibility() ==  View.VISIBLE;
    }

    /**
     * The launching intent must carry a QXCClassParams under the key "qxcclass". The room id, user
     * id and every later connection come from its token.
     */
    private void initData() {
        KLog.d("testenterclass.... initData start");
        Bundle bundle = this.getIntent().getExtras();//获取
        QXCClassParams params = null;
        if (bundle != null) {
            //参数在对象里面都可以取
            params = (QXCClassParams) bundle.getSerializable("qxcclass");
        }
        roomId = TokenParse.getLiveId(params.getToken());
        userId = TokenParse.getUserId(params.getToken());
        userName = params.getName();

        //初始化白板
        QXCClassBoardParams qxcClassBoardParams = new QXCClassBoardParams();
        qxcClassBoardParams.params = params.getToken();
        qxcClassBoardParams.name = params.getName();
        qxcClassBoardParams.proxy = Api.TEA_WB_SER_LIST_URL;
        this.params = params.getToken();
        // The slave board starts with user interaction and click reporting off. graffitiBC turns
        // interaction on later and graffitiStop turns it off again.
        stuClassBoardSDKView.WbNotifyUserInteractiveRq(false);
        stuClassBoardSDKView.WbNotifyUserClickRq(false);
        stuClassBoardSDKView.setRoomId(roomId);
        // Board tool setup with the literal values 60 and 1, passed straight through to the board
        // SDK.
        stuClassBoardSDKView.updateToolsView(60);
        stuClassBoardSDKView.setShapeCacheType(1);

        String[] emojes = new String[1];
        emojes[0] = Constant.FACE_LIST;
        chatEditView.initEmojData(this, emojes);
        // Sending resets and hides the input first, then sends the text as message type 1 through
        // the slave chat client only. The master chat client never sends.
        chatEditView.setOnSendMsgListener(new OnSendMsgListener() {
            @Override
            public void sendMessage(String message) {
                chatEditView.regainView();
                chatEditView.setVisibility(View.GONE);
                chatClient.sendMsg(1, message);
            }

            @Override
            public void sendError(int code) {

            }
        });

        //初始化媒体地址
        CommonApiUtils.reqTeaMediaLineServerList(Api.STU_MEDIALINES_CONFIG_URL, new CommonApiUtils.ApiUtilsListener() {
            @Override
            public void onSuccess(Object bean) {
                // The media lines must exist before initLineData fills the switch list. The
                // room-server request is nested inside this callback, so initRoom runs only after
                // both lists arrive.
                mediaLinesManager = new LinesManager();
                mediaLinesManager.setLineListNoShuffle((List) bean);
                mediaLinesManager.setCacheSelected();

                initLineData();

                //初始化房间
                CommonApiUtils.reqRoomServerList(Api.STU_ROOM_SER_LIST_URL, new CommonApiUtils.ApiUtilsListener() {
                    @Override
                    public void onSuccess(Object bean) {

                        // Built just before initRoom, which reads getSerLine from it straight
                        // away.
                        linesManager = new LinesManager();
                        linesManager.setLineList((List) bean);
                        initRoom();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed request only shows a toast with the code. Nothing retries, so
                        // classProtoConnect stays null for this session.
                        showToast("获取房间地址失败 #" + code);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                showToast("获取媒体地址失败 #" + code);
            }
        });

        // Chat and the slave board connect at once, without waiting for the server-line requests
        // above.
        initChat();
        stuClassBoardSDKView.initWB(qxcClassBoardParams);

        // Must be created here, because initEvent sets a listener on it.
        roomNumListener = new RoomNumListener(this.params);

        // Only the title from the response's data object reaches the UI, through the top bar.
        ApiUtils.getBigRoomInfo(params.getToken(), new ApiUtils.ApiUtilsListener() {
            @Override
            public void onSuccess(Object bean) {
                String json = (String) bean;
                JSONObject jsonObject = JSON.parseObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                String title = data.getString("title");
                topBarView.setTitle(title);
                String begintime = data.getString("begintime");
                String endtime = data.getString("endtime");
                String teacherinfo = data.getString("teacherinfo");
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        // Registered with a null callback and unregistered in onDestroy.
        headSetListener = new HeadSetListener();
        headSetListener.registerHeadsetPlugReceiver(this, null);

        startSpeedTest();
    }

    /**
     * Gives the switch view the same list object that mediaLinesManager holds.
     */
    private void initLineData() {
        switchLineView.initData(mediaLinesManager.lineList);
    }

    /**
     * 连接主教室WB
     */
    private void connectMasterWB(String token) {
        QXCClassBoardParams qxcClassBoardParams = new QXCClassBoardParams();
        qxcClassBoardParams.params = token;
        qxcClassBoardParams.name = userName;
        qxcClassBoardParams.proxy = Api.TEA_WB_SER_LIST_URL;
        masterStuClassBoardSDKView.initWB(qxcClassBoardParams);
    }

    /**
     * The first call creates the client, attaches the barrage listener and connects with
     * masterToken. Later calls use the no-argument connect on the same client, so the listener is
     * never attached twice.
     */
    private void connectMasterChat(){
        if(masterChatClient == null){
            masterChatClient = new ChatClient();
            masterChatClient.setOnChatClientListener(new OnChatClientListener() {
                @Override
                public void onChatMsg(String roomServerId, String toName, String jsonStr, String s1, String s2, String chatMsgId, String msgTime) {
                    ChatMessageModle chatMessageModle = new ChatMessageModle();
                    chatMessageModle.setMsgStr(ChatJson.getChatContent(jsonStr));
                    chatMessageModle.setName(toName);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isOpenDanMu) {
                                barrageView.addBarrage(chatMessageModle, Constant.NORMAL_SHOW);
                            }
                        }
                    });
                }

                @Override
                public void onLoginRs(String roomServerId, String s, String s1) {
                    KLog.d("onLoginRs");
                }

                @Override
                public void onError(int code, String errMsg) {

                }
            });
            masterChatClient.connect(userId, userName, masterToken, Api.getChatUrl(false));
        }else{
            masterChatClient.connect();
        }
    }

    private void disConnectMasterChat(){
    }

    /**
     * Shared toggle for the top bar. Taps on the video, the board and the media view all route
     * here.
     */
    private void showAndHidenTool() {
        if (topBarView.getVisibility() == View.VISIBLE) {
            topBarView.hiden();
        } else {
            topBarView.show();
        }
    }

    /**
     * The message listener is attached in initEvent, which runs right after initData in the same
     * posted task.
     */
    private void initChat() {
        chatClient = new ChatClient();
        chatClient.connect(userId, userName, params, Api.getChatUrl(false));
    }

    private HeadSetListener headSetListener;

    private AudioLiveView audioLiveView;

    /**
     * Registration is paired with the unregister in onDestroy and is what delivers NedBadEvent to
     * this activity.
     */
    private void initEvent() {
        EventBus.getDefault().register(this);

        redBadView.setOnRedBadViewListener(new RedBadView.OnRedBadViewListener() {
            @Override
            public void onRedBadOpenClick(long lotteryId) {
                // Opening a red packet sends a result request for that lottery id. The answer
                // comes back through lotteryResultRs.
                classProtoConnect.lotteryResultRq(lotteryId, 0);
            }
        });

        // The course icon and the product card take turns: tapping the icon shows the card and
        // hides the icon, and closing the card brings the icon back.
        courseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productCard.show();
                courseIV.setVisibility(View.GONE);
            }
        });

        productCard.setOnProductCardListener(new ProductCard.OnProductCardListener() {
            @Override
            public void detailClick(ProductBean product) {
                showUrkDialog(product.getProductDetailUrl());
            }

            @Override
            public void closeClick() {
                courseIV.setVisibility(View.VISIBLE);
            }
        });

        topTipView.setOnTopTipViewListener(new TopTipView.OnTopTipViewListener() {
            @Override
            public void onUrlClick(String url) {
                showUrkDialog(url);
            }

            @Override
            public void closeClick() {

            }

        });

        questionView.setOnQuestionViewListener(new QuestionView.OnQuestionViewListener() {
            @Override
            public void onSubmit(long questionId, int questionType, List<Long> index) {
                // Submitting sends the answer over the room protocol, then sets the preference
                // flag "q_id"+id. That flag stops questionNotify from reshowing the chooser and
                // lets questionResultSync show results.
                classProtoConnect.questionResult(questionId, questionType, index);
                XYPreference.setAppFlag("q_id" + questionId, true);
                String indexStr = ToolUtils.array2String(index, ",");
                // Uses the token field, not the local from initData. The indices are joined with
                // commas, so a choice of [0, 2] is reported as "0,2".
                CommonApiUtils.resportQuestion(params, questionId + "", indexStr, questionType + "");
            }
        });
        playMediaView.setOnPlayMediaViewListener(new PlayMediaView.OnPlayMediaViewListener() {
            @Override
            public void onStart(String mediaType, String mediaList, long lon, long duration, String mediaName) {

            }

            @Override
            public void onPause(String mediaType, String mediaList, long lon, long duration, String mediaName) {

            }

            @Override
            public void onStop(String mediaName, long ts) {

            }

            @Override
            public void onClick() {
                showAndHidenTool();
            }

            @Override
            public long delayTime() {
                // The media view keeps its playback in step using the same delay the board uses.
                return stuClassBoardSDKView.getDelayTime();
            }

            @Override
            public void onVisibilityChange(int visibility) {
                // While the teacher camera type (4) is up, a visible media view hides the video
                // player. In every other case the player is shown again, unless the audio panel is
                // currently showing.
                if (visibility == View.VISIBLE && mediaType == MEDIA_TYPE_BIGCAMERA) {
                    videoPlayer.setVisibility(View.INVISIBLE);
                } else {
                    if (audioLiveView.getVisibility() != View.VISIBLE) {
                        videoPlayer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAndHidenTool();
            }
        });

        chatDanMuBtn.setOnChatDanMuBtnListener(new ChatDanMuBtn.OnChatDanMuBtnListener() {
            @Override
            public void onDanmuClick(boolean isOpen) {
                // INVISIBLE rather than GONE keeps the barrage's layout space while it is hidden.
                isOpenDanMu = isOpen;
                if (isOpenDanMu) {
                    barrageView.setVisibility(View.VISIBLE);
                } else {
                    barrageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onChatClick() {
                chatEditView.setVisibility(View.VISIBLE);
                chatEditView.showKeyboard();
            }
        });
        switchLineView.setOnSwitchLineViewListener(new SwitchLineView.OnSwitchLineViewListener() {
            @Override
            public void onLineClick(Line line) {
                // updateMedia resolves the pull address through mediaLinesManager again and
                // restarts playback 100 ms later.
                updateMedia();
                switchLineView.setVisibility(View.GONE);
                showToast("已切换到" + line.getTitle());

            }
        });

        roomNumListener.setOnRoomNumListener(new RoomNumListener.OnRoomNumListener() {
            @Override
            public void onRoomNum(int num) {
            }
        });

        new DragUtils(audioLiveView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        videoPlayer.setOnLivePlayerViewListener(new LivePlayerView.OnLivePlayerViewListener() {
            @Override
            public void onHasVideo(boolean hasVideo) {

            }

            @Override
            public void onClick() {
                showAndHidenTool();
                chatEditView.hideKeyboard();
                chatEditView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                // Same visibility choice as updateMedia: only audio (1) shows the audio panel, and
                // every other type shows the video player.
                if (mediaType == MEDIA_TYPE_AUDIO) {
                    audioLiveView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.INVISIBLE);
                } else if (mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_VIDEO) {
                    audioLiveView.setVisibility(View.INVISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                } else if (mediaType == MEDIA_TYPE_SHAREDESK || mediaType == MEDIA_TYPE_BIGCAMERA) {
                    audioLiveView.setVisibility(View.INVISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                } else {
                    audioLiveView.setVisibility(View.INVISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError() {

            }
        });

        // Slave chat messages reach the barrage on the main thread. Connection errors only toast.
        chatClient.setOnChatClientListener(new OnChatClientListener() {
            @Override
            public void onChatMsg(String roomServerId, String name, String content, String proxyId, String s1, String chatMsgId, String msgTime) {
                ChatMessageModle chatMessageModle = new ChatMessageModle();
                chatMessageModle.setMsgStr(ChatJson.getChatContent(content));
                chatMessageModle.setName(name);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isOpenDanMu) {
                            barrageView.addBarrage(chatMessageModle, Constant.NORMAL_SHOW);
                        }
                    }
                });
            }

            @Override
            public void onLoginRs(String roomServerId, String s, String s1) {
            }

            @Override
            public void onError(int code, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("获取聊天服务器失败");
                    }
                });
            }
        });


        stuClassBoardSDKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Board taps hide the chat input and keyboard as well as toggling the top bar. The
                // same three steps run from the view click, MyOnViewClickListener and the SDK
                // listener.
                showAndHidenTool();
                chatEditView.hideKeyboard();
                chatEditView.setVisibility(View.GONE);
            }
        });


        stuClassBoardSDKView.setMyOnViewClickListener(new MyOnViewClickListener() {
            @Override
            public void onClick(View v) {
                showAndHidenTool();
                chatEditView.hideKeyboard();
                chatEditView.setVisibility(View.GONE);
            }

            @Override
            public void onDrawing() {
                // Drawing hides the top bar without toggling, so it stays out of the way while the
                // student draws.
                topBarView.directHiden();
            }
        });
        stuClassBoardSDKView.setOnKooClassBoardSDKListener(new StuClassBoardSDKView.OnKooClassBoardSDKListener() {
            @Override
            public void onWBInited() {

            }

            @Override
            public void onClick() {
                showAndHidenTool();
                chatEditView.hideKeyboard();
                chatEditView.setVisibility(View.GONE);
            }

            @Override
            public void onEnterKooClassSuccess() {

            }

            @Override
            public void onEnterKooClassError(String message, String tag) {

            }

            @Override
            public void onWbSize(float top, float left, int w, int h) {

            }
        });

        topBarView.setOnTopBarListener(new TopBarView.OnTopBarListener() {
            @Override
            public void onBackClick() {
                exit();
            }

            @Override
            public void lineSwitchClick() {
                topBarView.hiden();
                // The top bar is hidden before the line list opens, so the two don't overlap.
                switchLineView.switchShowAndHiden();
            }

            @Override
            public void topTipClick() {
                topBarView.hiden();
                topTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDanmuClick(boolean isOpen) {

            }

            @Override
            public void onManagerClick() {

            }
        });

        masterStuClassBoardSDKView.setMyOnViewClickListener(new MyOnViewClickListener() {
            @Override
            public void onClick(View v) {

            }

            @Override
            public void onDrawing() {

            }
        });

        masterStuClassBoardSDKView.setOnKooClassBoardSDKListener(new StuClassBoardSDKView.OnKooClassBoardSDKListener() {
            @Override
            public void onWBInited() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onEnterKooClassSuccess() {

            }

            @Override
            public void onEnterKooClassError(String message, String tag) {

            }

            @Override
            public void onWbSize(float top, float left, int w, int h) {

            }
        });
    }

    /**
     * The views are first reset to the video-showing default, then adjusted for mediaType. For
     * example, type 1 leaves the audio panel visible and later plays with the video flag false.
     */
    private void updateMedia() {
        audioLiveView.setVisibility(View.INVISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);

        //1 音频 2 视频 3主讲 4老师视频
        if (mediaType == MEDIA_TYPE_AUDIO) {
            audioLiveView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.INVISIBLE);
        } else if (mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_VIDEO) {
            audioLiveView.setVisibility(View.INVISIBLE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else if (mediaType == MEDIA_TYPE_SHAREDESK || mediaType == MEDIA_TYPE_BIGCAMERA) {
            audioLiveView.setVisibility(View.INVISIBLE);
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            audioLiveView.setVisibility(View.INVISIBLE);
            videoPlayer.setVisibility(View.VISIBLE);
        }


        if (mediaType != MEDIA_TYPE_NONE) {
            // The delayed runnable reads streamName and mediaType when it runs, 100 ms later, not
            // when it is posted. Each start cancels and restarts the frame timer.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rtmptAddr = mediaLinesManager.getPullStreamBySreamName(streamName);
                    KLog.d("pullLiveStream " + rtmptAddr);
                    videoPlayer.play(rtmptAddr, mediaType != MEDIA_TYPE_AUDIO);
                    startFrameTime();
                }
            }, 100);

        } else {
            // With no media, playback and the frame timer stop, the board delay is reset to 0 and
            // the stream fields are cleared. roomTransMessageRq then reports a null rtmpPlay.
            videoPlayer.stop();
            cleanFrameTime();
            setDelayTime(0);
            streamName = null;
            rtmptAddr = null;
        }
    }


    private QXCBoradCastReceiver exitReceiver;

    /**
     * Clears the global in-live flag and tears everything down. The master board is exited only
     * when masterToken was set, which is the only case in which connectMasterWB ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonGlobalData.isEnterLive = false;
        exitReceiver.release();
        if (stuClassBoardSDKView != null) {
            stuClassBoardSDKView.exitKooLiveClass();
        }
        if (classProtoConnect != null) {
            classProtoConnect.release();
        }
        if (chatClient != null) {
            chatClient.destory();
        }
        if (masterToken != null && masterStuClassBoardSDKView != null) {
            masterStuClassBoardSDKView.exitKooLiveClass();
        }
        if (masterChatClient != null) {
            masterChatClient.destory();
        }
        if (headSetListener != null) {
            headSetListener.unregisterHeadsetPlugReceiver(this);
        }

        EventBus.getDefault().unregister(this);

        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        if (playMediaView != null) {
            playMediaView.stop(0);
        }
        cleanFrameTime();

        cleanSpeedTest();
    }

    /**
     * Connects to the first server line. Every protocol listener is attached before connect, which
     * is the last call in this method.
     */
    private void initRoom() {
        Line line = linesManager.getSerLine();
        classProtoConnect = ClassProtoConnectBuilder.newBuilder()
                .ip(line.getIp())
                .port(line.getPort())
                .devType("android|" + VersionUtils.getPackageName(this))
                .name(userName)
                .params(params)
                .slave(true)
                .srcType(1)
                .type(0)
                .userId(0)
                .build();

        classProtoConnect.setOnClassProtoMsgListener(new OnClassProtoMsgListener() {
            @Override
            public void connectResult(long resultCode, long proxyid, String desc) {
                // 701 and 403 show their own resource messages and exit, and 500 is ignored. Any
                // other code counts as success: it shows the slave board and, for a token with
                // live type 5, asks for the master token.
                KLog.d("protoconnect->room connectResult= " + resultCode + " proxyId=" + proxyid + " describe=" + desc);
                userProxyId = String.valueOf(proxyid);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 701) {
                            showToast(getString(R.string.login_limit));
                            exit();
                        } else if (resultCode == 500) {
                        } else if (resultCode == 403) {
                            showToast(getString(R.string.no_power_enter));
                            exit();
                        } else {
                            if (TokenParse.getLiveType(params) == 5) {
                                classProtoConnect.masterTokenRq(proxyid);
                            }
                            showSlaveView();
                        }
                    }
                });
            }

            @Override
            public void userInNotify(long l, int i, String s) {
                // Only user type 1 is treated as the teacher. The name is shown on the player
                // unless someone is on the mic, since updateUseName prefers userMediaName.
                if (i == 1) {
                    //上课老师
                    teacherId = l;
                    userInName = s;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUseName();
                        }
                    });
                }
            }

            @Override
            public void userOutNotify(final long userId) {
                KLog.d("" + userId);
                // When the teacher leaves, the name is cleared and the slave board's laser pen is
                // removed.
                if (teacherId == userId) {
                    userInName = null;
                    if (stuClassBoardSDKView != null) {
                        stuClassBoardSDKView.cleanLasePen();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUseName();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                // On a protocol error the stream stops, the frame timer stops and any open
                // question is hidden.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.stop();
                        cleanFrameTime();
                        questionView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public IPPort onGetNewAddress() {
                // Gives the protocol the next room line to reconnect to.
                Line nextLine = linesManager.getNextLine();
                return new IPPort(nextLine.getIp(), nextLine.getPort());
            }

            @Override
            public void userChatMgr(long userid, long toUserId, long chatStatus) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A chatStatus of 0 revokes this student's chat and closes the input; any
                        // other value allows chat again.
                        if (chatStatus == 0) {
                            isOpenChat = false;
                            chatEditView.regainView();
                            chatEditView.setVisibility(View.GONE);
                        } else {
                            isOpenChat = true;
                        }
                        chatDanMuBtn.updateEnableChat(isOpenChat);
                    }
                });
            }

            @Override
            public void KickoutUserRq(long proxyId, long kickoutProxyId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.kick_limit));
                        exit();
                    }
                });
            }

            @Override
            public void chatMgr(boolean isOpen) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isOpenAllChat = isOpen;
                        // The input is forced shut if either the room-wide or the per-user
                        // permission is off. The button is told only about the room-wide state.
                        if (!isOpenAllChat || !isOpenChat) {
                            chatEditView.regainView();
                            chatEditView.setVisibility(View.GONE);
                        }
                        chatDanMuBtn.updateOpenChat(isOpenAllChat);
                    }
                });
            }

            @Override
            public void userListRs(long maxnum, List<h.a_2.hq.b_2> userlist) {

            }

            @Override
            public void slaveCountRs(long num) {
            }

            @Override
            public void userNumberBC(long transfer, long num) {
            }

            @Override
            public void teacherUpMediaBC(long mediatype, String streamname, int width, int height, String id) {
                // The fields are written on the callback's thread. The player info and updateMedia
                // run later on the main thread, using these values.
                mediaType = (int) mediatype;
                streamName = streamname;
                userMediaName = id;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUseName();
                        videoPlayer.setLivePlayerInfo(mediaType, width, height);
                        updateMedia();
                    }
                });
            }

            @Override
            public void masterTeacherEnterSyncRq(String s) {

            }

            @Override
            public void masterTeacherEnterSyncRs(int i) {

            }

            @Override
            public void masterTeacherLeaveSyncRq(String s) {

            }

            @Override
            public void masterTeacherLeaveSyncRs(int i) {

            }

            @Override
            public void teacherDownMediaBC(String s) {
                // Also called directly from masterTeacherInOut with null, which posts a second
                // runnable.
                mediaType = MEDIA_TYPE_NONE;
                userMediaName = null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUseName();
                        videoPlayer.setLivePlayerInfo(mediaType, 0, 0);
                        updateMedia();
                    }
                });
            }

            @Override
            public void masterTeacherInOut(int startCount, String type, long receId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Count 0 means the master teacher is out: if the master board was
                        // showing, the teacher media is treated as down, then the view switches
                        // back to the slave board. Count 1 shows the master board and connects
                        // master chat once a token exists. Other counts change nothing.
                        if(startCount == 0){
                            if(isMasterIn()){
                                teacherDownMediaBC(null);
                            }
                            showSlaveView();
                            disConnectMasterChat();
                        }else if(startCount == 1){
                            showMasterView();
                            if(masterToken != null){
                                connectMasterChat();
                            }
                        }
                    }
                });
            }


            @Override
            public void classTypeAndUpMediaNotify(int classtype, int mediaTag) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The master view is shown only for a slave class with mediaTag 0. Master
                        // classes, slave classes with any other tag, and unknown types all get the
                        // slave view.
                        classType = classtype;
                        //主教室
                        if (ClassType.isMaster(classType)) {
                            showSlaveView();
                        } else if (ClassType.isSlave(classType)) {
                            if (mediaTag == 0) {
                                showMasterView();
                            } else {
                                showSlaveView();
                            }
                        } else {
                            showSlaveView();
                        }
                    }
                });
            }

            @Override
            public void userListNotify(List<h.a_2.eu.b_2> userlist) {

            }

            @Override
            public void stopAuthorize(long userId) {

            }

            @Override
            public void userAuthorizeRs(long resultCode, int userType) {

            }

            @Override
            public void topUserVideosIndex(List<TopUserVideoIndex> list) {

            }

            @Override
            public void soureOpRs(long resultCode) {

            }

            @Override
            public void disableChatUserList(List<Long> list) {

            }

            @Override
            public void mediaSubUserNotify(List<h.a_2.dm.b_2> list) {

            }

            @Override
            public void mgrTopPosMediaUserIndexRs(long resultCode) {

            }

            @Override
            public void userLogOut(int type, long userId) {

            }

            @Override
            public void wbUserVideoPosAll(List<WbUserVideoPos> wbUserVideoPosList) {

            }

            @Override
            public void wbUserVideoPosBC(WbUserVideoPos wbUserVideoPos) {

            }

            @Override
            public void userMediaOpBC(long opcode, int type, int open) {

            }

            @Override
            public void userMediaOpRq(long userProxyId, long toProxyId, int stream, int mediaType) {

            }

            @Override
            public void masterTokenRs(int type, String roomId, String token) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty room id ignores the whole reply. Master chat connects
                        // here only if the master board is already visible; otherwise it waits for
                        // masterTeacherInOut with count 1.
                        if(roomId == null || roomId.equals("")){
                            return;
                        }
                        masterToken = token;
                        connectMasterWB(token);
                        masterStuClassBoardSDKView.setRoomId(roomId);
                        if(masterStuClassBoardSDKView.getVisibility() == View.VISIBLE){
                            connectMasterChat();
                        }
                    }
                });
            }

            @Override
            public void roomInfo(String s, String s1, String s2) {

            }

            @Override
            public void userStatusList(List<h.a_2.hy.b_2> list) {

            }

            @Override
            public void roomTransMessageRq(long reqId, long roomInstProxyId, int msgType, String msg) {
                // Answers a diagnostics request with code 1000 and a JSON built on the callback's
                // thread. It includes the speed-test delay, the room, chat and board lines, the
                // app version, device info and the current pull address.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("netspeed", delay);
                jsonObject.put("mainproxy", linesManager.getSerLine().getAddress());
                jsonObject.put("chatproxy", chatClient.getLine().getAddress());
                jsonObject.put("wbproxy", stuClassBoardSDKView.getLine().getAddress());
                jsonObject.put("version", VersionUtils.getVersionCode(StuBigLiveMainActivity.this));
                jsonObject.put("devinfo", EquipmentUtil.getBaseInfo());
                jsonObject.put("rtmpPlay", rtmptAddr);
                jsonObject.put("ip", "127.0.0.1");
                classProtoConnect.roomTransMessageRs(roomInstProxyId, reqId, 1000, jsonObject.toJSONString());
            }

            @Override
            public void mediaPlayStart(String mediaType, String mediaList, long lon, long duration,
                                       String mediaName) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each play or pause command sets the URL and duration again before
                        // seeking to the offset, so it works without a preceding start.
                        playMediaView.setPlayUrl(mediaList, mediaType, duration);
                        playMediaView.start(lon);
                    }
                });
            }

            @Override
            public void mediaPlayPause(String mediaType, String mediaList, long lon, long duration,
                                       String mediaName) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playMediaView.setPlayUrl(mediaList, mediaType, duration);
                        playMediaView.pause(lon);
                    }
                });
            }

            @Override
            public void mediaPlayStop(String mediaName, long ts) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playMediaView.stop(ts);
                    }
                });
            }


            @Override
            public void wbNotifyUserClickRs(long l, long l1, long l2) {

            }

            @Override
            public void getUserLikeInfoRq(long l, long l1) {

            }

            @Override
            public void userAudioVideoNotify(int i, int i1) {

            }

            @Override
            public void WbNotifyUserClickRq(long l, long l1, int i) {

            }

            @Override
            public void WbNotifyUserInteractiveRq(long l, long l1, int i) {

            }

            @Override
            public void wbNotifyUserInteractiveRs(long l, long l1, long l2) {

            }

            @Override
            public void roomUserMediaMgrRs(long l, long l1, long l2) {

            }

            @Override
            public void sendLikesBC(long l) {

            }

            @Override
            public void kickoutUserRs(long l, long l1, long l2) {

            }

            @Override
            public void duplicateLoginKickout() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.duplicate_login_kickout));
                        exit();
                    }
                });
            }

            @Override
            public void roomTimeOutNotify(String timeStart, String timeLong) {

            }

            @Override
            public void liveClassUserInNotify(long useId, String useName, int i2, int userType) {

            }

            @Override
            public void liveClassUserOutNotify(long useId) {

            }
        });

        classProtoConnect.setOnQuestionListener(new OnQuestionListener() {
            @Override
            public void questionNotify(long questionId, int questionType, int questionCount, int questionRight, int questionCountDown) {
                // Deferred by the board's current delay time. The chooser is shown only if this
                // question id has no answered flag in preferences.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionView.reSetData();
                        questionView.questionNotify(questionId, questionType, questionCount, questionRight);
                        if (!XYPreference.getAppFlag("q_id" + questionId)) {
                            questionView.setVisibility(View.VISIBLE);
                            questionView.showChooseView();
                        }
                    }
                }, stuClassBoardSDKView.getDelayTime());
            }

            @Override
            public void questionResultSync(long questionId, int msgType, List<h.a_2.de_2.b_2> resultList, String rightPercent, int totalResult, int showUserNum) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ResultItemBean> results = new ArrayList<ResultItemBean>();
                        for (h.a_2.de_2.b_2 item : resultList) {
                            ResultItemBean bean = new ResultItemBean();
                            bean.setIsResult((int) item.getIsResult());
                            bean.setQuestionCount((int) item.getQuestionCount());
                            bean.setQuestionIndex((int) item.getQuestionIndex());
                            // A percent string such as "37.5%" becomes "37.5", and "40%" becomes
                            // "40.0" because the parsed float is turned back into text. A value
                            // that is not a number throws NumberFormatException.
                            bean.setSelectPercent(Float.parseFloat(item.getSelectPercent().replace("%", "")) + "");
                            results.add(bean);
                        }
                        questionView.questionResultSync(msgType, results, rightPercent, totalResult, showUserNum);
                        // The results view opens only for students who have answered this question
                        // id.
                        if (XYPreference.getAppFlag("q_id" + questionId)) {
                            questionView.setVisibility(View.VISIBLE);
                            questionView.showResultView();
                        }
                    }
                });
            }

            @Override
            public void teacherQuestionStop(int option1) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        questionView.setVisibility(View.GONE);
                    }
                }, stuClassBoardSDKView.getDelayTime());
            }
        });
        classProtoConnect.setOnGraffitiListener(new OnGraffitiListener() {
            @Override
            public void graffitiBC(long userId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drawing permission is granted or revoked by toggling the board's
                        // interaction flag, which starts off in initData.
                        stuClassBoardSDKView.WbNotifyUserInteractiveRq(true);
                    }
                });
            }

            @Override
            public void graffitiStop(long userId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stuClassBoardSDKView.WbNotifyUserInteractiveRq(false);
                        showToast("老师关闭了您的画笔功能");
                    }
                });
            }
        });
        classProtoConnect.setOnTopTipMsgListener(new OnTopTipMsgListener() {
            @Override
            public void TopTipMsgBC(long id, String content) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new tip replaces the content, and the top bar is told a tip exists so
                        // it can offer topTipClick.
                        topTipView.setJsonData(id, content);
                        topTipView.setVisibility(View.VISIBLE);
                        topBarView.isShowTopTip(true);
                    }
                });
            }

            @Override
            public void TopTipMsgDel(long id) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        topTipView.setVisibility(View.GONE);
                        topBarView.isShowTopTip(false);
                    }
                });
            }
        });


        classProtoConnect.setOnProductListener(new OnProductListener() {
            @Override
            public void onProductUpBC(String productId, String productName, String productDesc,
                                      String productPicUrl, String productPrice, String productStock, String productDetailUrl) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProductBean productBean = new ProductBean(productId, productName, productDesc,
                                productPicUrl, productPrice, productStock, productDetailUrl);
                        productCard.setProduct(productBean);
                        productCard.show();
                        // Pushing a product opens the card and hides the course icon.
                        courseIV.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProductDownBC(String productId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        productCard.release();
                        // On take-down the card is released and the icon hidden as well, so
                        // neither shows until the next product push.
                        courseIV.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProductList(List<h.a_2.cu.b_2> productList) {

            }

            @Override
            public void onUpProductListBC(List<h.a_2.gw.b_2> upProductList) {

            }
        });

        classProtoConnect.setOnLotteryListener(new OnLotteryListener() {
            @Override
            public void lotteryNotifyBC(long lotteryId, int type) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        redBadView.start(lotteryId);
                    }
                });
            }


            @Override
            public void lotteryMessageNotify(long messageId, int receiverType, List<h.a_2.bc.b_2> messageList) {

            }

            @Override
            public void lotteryResultRs(int result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        redBadView.result(result);
                    }
                });
            }

            @Override
            public void lotteryStop(long lotteryId, int errCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        redBadView.stop(lotteryId);
                    }
                });
            }
        });

        classProtoConnect.setOnCountDownListener(new OnCountDownListener() {
            @Override
            public void countDown(long totalTs, int status) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 with a total of 0 is ignored, status 1 otherwise shows the
                        // countdown, and any other status hides it with a toast. Like questions,
                        // this is deferred by the board delay.
                        if (status == 1) {
                            if (totalTs == 0) {
                                return;
                            }
                            timeCountView.setCountTime((int) totalTs);
                            timeCountView.setVisibility(View.VISIBLE);
                        } else {
                            timeCountView.setVisibility(View.GONE);
                            showToast(getString(R.string.timecount_stop));
                        }
                    }
                }, stuClassBoardSDKView.getDelayTime());
            }
        });


        classProtoConnect.connect();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    private void cleanData() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            cleanFrameTime();
            setDelayTime(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Runs on the main thread by EventBus's MAIN mode, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NedBadEvent(NedBadEvent nedBadEvent) {
        ToastUtils.showTop(this, "网络延迟过高，可能引起卡顿，请检查网络~");
    }

    /**
     * The value stored on the board is what getDelayTime returns to the question, countdown and
     * media deferrals and to the catch-up check in MyTimer.
     */
    public void setDelayTime(int delayTime) {
        if (stuClassBoardSDKView != null) {
            stuClassBoardSDKView.setDelayTime(delayTime);
        }
    }


    /**
     * Releases the room connection first. finish then leads to onDestroy, which tears down
     * everything else.
     */
    private void exit() {
        releaseRoom();
        finish();
    }

    private void releaseRoom() {
        if (classProtoConnect != null) {
            classProtoConnect.release();
        }

    }


    /**
     * Uses the shared SpeedManager instance, which onDestroy cleans. Only the delay is kept, and
     * the level is just logged.
     */
    private void startSpeedTest() {
        //测速接口 测完时间后 走回调
        SpeedManager.getInstance().setDelayLinstener(
                new OnDelayLinstener() {
                    @Override
                    public void onDelay(double delay) {
                        //延迟
                        KLog.d("onDelay:" + delay);

                        StuBigLiveMainActivity.this.delay = (int) delay;

                    }

                    @Override
                    public void onLevel(int level) {
                        //延迟级别
                        KLog.d("onLevel:" + level);

                    }

                }).start();
    }


    private void cleanSpeedTest() {
        SpeedManager.getInstance().clean();
    }

    /**
     * One Timer per playback. startFrameTime cancels and replaces it, so at most one ticks at a
     * time.
     */
    private Timer timer;
    private MyTimer myTimer;

    /**
     * The first tick comes 500 ms after the start and then every 500 ms, on the Timer's thread
     * rather than the main thread.
     */
    private void startFrameTime() {
        cleanFrameTime();
        timer = new Timer();
        if (myTimer == null) {
            myTimer = new MyTimer();
        }
        BaseTimerTask frameTimerTask = new BaseTimerTask(myTimer);
        timer.schedule(frameTimerTask, 500, 500);
    }

    private void cleanFrameTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public class MyTimer implements ITimerListener {

        @Override
        public void onTimer() {
            //1 音频 2 视频 3主讲 4老师视频
            if (mediaType == MEDIA_TYPE_AUDIO || mediaType == MEDIA_TYPE_SHAREDESK) {
                // Audio (1) and desk share (3) pass only the audio buffer time and set frame time
                // to 0.
                stuClassBoardSDKView.setBufferTime(videoPlayer.getAudioBufferDuration());
                stuClassBoardSDKView.setFrameTime(0);
            } else {
                long frameTs = videoPlayer.getFrameTs();
                // Before a first frame is reported, the timestamp is 0; speed is reset to normal
                // and the tick ends.
                if (frameTs == 0) {
                    videoPlayer.setSpeed(1);
                    return;
                }
                // Age of the current frame in ms: wall clock minus the frame's timestamp.
                long diffTs = System.currentTimeMillis() - frameTs;
                KLog.d("test video ts getFrame ts =" + diffTs);
                com.jqh.jmedia.laifeng.j.a_2.a(diffTs);
                stuClassBoardSDKView.setBufferTime(videoPlayer.getAudioBufferDuration());
                stuClassBoardSDKView.setFrameTime(frameTs);

                KLog.d("cache1 dur video=" + videoPlayer.getVideoBufferDuration() + " audio=" + videoPlayer.getAudioBufferDuration());
                KLog.d("cache2 byte video=" + videoPlayer.getVideoCachedBytes() + " audio=" + videoPlayer.getAudioCachedBytes());
                KLog.d("cache3 packet video=" + videoPlayer.getVideoCachedPackets() + " audio=" + videoPlayer.getAudioCachedPackets());
                // 延迟过大且有缓存时加速播放追赶
                float speed = 1.0f;
                // Catch-up rule: above 5000 ms delay with more than 5 cached video packets, play
                // at 1.2x. Below 5000 ms or with no cached packets, play at 1x. In between, for
                // example exactly 5000 ms with 3 packets, the earlier speed is kept, while the log
                // still prints 1.0.
                if (stuClassBoardSDKView.getDelayTime() > 5000 && videoPlayer.getVideoCachedPackets() > 5) {
                    speed = 1.2f;
                    videoPlayer.setSpeed(speed);
                } else if (stuClassBoardSDKView.getDelayTime() < 5000 || videoPlayer.getVideoCachedPackets() < 1) {
                    videoPlayer.setSpeed(1);
                }
                KLog.d("test video ts diffTs =" + stuClassBoardSDKView.getDelayTime() + " speed=" + speed + " cache packet=" + videoPlayer.getVideoCachedPackets());

            }
        }
    }

    /**
     * Name priority: whoever is on the mic, then the teacher in the room, else no name.
     */
    private void updateUseName() {
        if (userMediaName != null) {
            videoPlayer.setName(userMediaName);
        } else if (userInName != null) {
            videoPlayer.setName(userInName);
        } else {
            videoPlayer.setName(null);
        }
    }


    /**
     * An empty URL only toasts. One web view is created on first use and reused for later product
     * and tip links.
     */
    public void showUrkDialog(String url) {
        if (StringUtils.isEmpty(url)) {
            showToast(getString(R.string.urlempty));
            return;
        }
        if (qxyWebView == null) {
            qxyWebView = new QXYWebView(this);
        }
        qxyWebView.show(url);
    }

}
