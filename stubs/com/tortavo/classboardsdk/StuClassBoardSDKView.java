// Stand-in for the live-class SDK's whiteboard SDK view (classboardsdk), absent from the project.
// The whiteboard server is part of the live-class media host, which this machine does not have,
// and its protocol is not known. initWB asks the service for the board's server lines (the
// project's CommonApiUtils), then opens a TCP connection to the first line and reports the
// outcome through OnKooClassBoardSDKListener; no board content ever arrives, so the view shows an
// empty white board at the place setWbSize gives it. It keeps the stream delay the screen sets.
package com.tortavo.classboardsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tortavo.classboardsdk.bean.WBSize;
import com.tortavo.classboardsdk.inter.MyOnViewClickListener;
import com.tortavo.classcommonlib.api.CommonApiUtils;
import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classnetlib.proto.HostLink;

import java.util.List;

public class StuClassBoardSDKView extends FrameLayout {

    public interface OnKooClassBoardSDKListener {
        void onWBInited();

        void onClick();

        void onEnterKooClassSuccess();

        void onEnterKooClassError(String message, String tag);

        void onWbSize(float top, float left, int w, int h);
    }

    private static final String TAG_WB = "wb";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final View board;
    private OnKooClassBoardSDKListener onKooClassBoardSDKListener;
    private MyOnViewClickListener myOnViewClickListener;
    private HostLink link;
    private Line line;
    private String roomId;
    private int delayTime;

    public StuClassBoardSDKView(Context context) {
        this(context, null);
    }

    public StuClassBoardSDKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        board = new View(context);
        board.setBackgroundColor(Color.WHITE);
        board.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnViewClickListener != null) {
                    myOnViewClickListener.onClick(v);
                }
                if (onKooClassBoardSDKListener != null) {
                    onKooClassBoardSDKListener.onClick();
                }
            }
        });
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnKooClassBoardSDKListener(OnKooClassBoardSDKListener listener) {
        this.onKooClassBoardSDKListener = listener;
    }

    public void setMyOnViewClickListener(MyOnViewClickListener listener) {
        this.myOnViewClickListener = listener;
    }

    public void setWbSize(WBSize wbSize) {
        LayoutParams params = new LayoutParams(wbSize.getW(), wbSize.getH());
        params.leftMargin = wbSize.getX();
        params.topMargin = wbSize.getY();
        board.setLayoutParams(params);
        if (onKooClassBoardSDKListener != null) {
            onKooClassBoardSDKListener.onWbSize(wbSize.getY(), wbSize.getX(), wbSize.getW(), wbSize.getH());
        }
    }

    public void setSupportMiniDialog(boolean support) {
    }

    public void WbNotifyUserInteractiveRq(boolean allowed) {
    }

    public void WbNotifyUserClickRq(boolean allowed) {
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void updateToolsView(int size) {
    }

    public void setShapeCacheType(int type) {
    }

    public void initWB(QXCClassBoardParams params) {
        CommonApiUtils.reqRoomServerList(params.proxy, new CommonApiUtils.ApiUtilsListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object bean) {
                List<Line> lines = (List<Line>) bean;
                if (lines.isEmpty()) {
                    enterError("no whiteboard server line");
                    return;
                }
                line = lines.get(0);
                if (onKooClassBoardSDKListener != null) {
                    onKooClassBoardSDKListener.onWBInited();
                }
                connect();
            }

            @Override
            public void onError(int code, String msg) {
                enterError("whiteboard server lines #" + code);
            }
        });
    }

    private void connect() {
        exitKooLiveClass();
        link = new HostLink();
        link.open(line.getIp(), line.getPort(), new HostLink.Callback() {
            @Override
            public void onOpen() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onKooClassBoardSDKListener != null) {
                            onKooClassBoardSDKListener.onEnterKooClassSuccess();
                        }
                    }
                });
            }

            @Override
            public void onClosed(Exception e) {
                enterError(String.valueOf(e.getMessage()));
            }
        });
    }

    private void enterError(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onKooClassBoardSDKListener != null) {
                    onKooClassBoardSDKListener.onEnterKooClassError(message, TAG_WB);
                }
            }
        });
    }

    public Line getLine() {
        return line;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBufferTime(long bufferTime) {
    }

    public void setFrameTime(long frameTime) {
    }

    public void cleanLasePen() {
    }

    public void exitKooLiveClass() {
        if (link != null) {
            link.release();
            link = null;
        }
    }
}
