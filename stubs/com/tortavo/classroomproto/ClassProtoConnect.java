// Stand-in for the live-class SDK's room protocol client (classroomproto), absent from the project.
// The room server is part of the live-class media host, which this machine does not have, and its
// protocol is not known: connect() opens a TCP connection to the room server line it was built
// with and reports a failure or a closed connection through onError; it speaks no protocol, so no
// room message ever arrives and the requests below send nothing.
package com.tortavo.classroomproto;

import com.tortavo.classnetlib.proto.HostLink;
import com.tortavo.classroomproto.inter.OnClassProtoMsgListener;
import com.tortavo.classroomproto.inter.OnCountDownListener;
import com.tortavo.classroomproto.inter.OnGraffitiListener;
import com.tortavo.classroomproto.inter.OnLotteryListener;
import com.tortavo.classroomproto.inter.OnProductListener;
import com.tortavo.classroomproto.inter.OnQuestionListener;
import com.tortavo.classroomproto.inter.OnTopTipMsgListener;

import java.util.List;

public class ClassProtoConnect {

    private final String ip;
    private final int port;
    private final HostLink link = new HostLink();
    private OnClassProtoMsgListener onClassProtoMsgListener;

    ClassProtoConnect(ClassProtoConnectBuilder builder) {
        ip = builder.ip;
        port = builder.port;
    }

    public void setOnClassProtoMsgListener(OnClassProtoMsgListener listener) {
        this.onClassProtoMsgListener = listener;
    }

    public void setOnQuestionListener(OnQuestionListener listener) {
    }

    public void setOnGraffitiListener(OnGraffitiListener listener) {
    }

    public void setOnTopTipMsgListener(OnTopTipMsgListener listener) {
    }

    public void setOnProductListener(OnProductListener listener) {
    }

    public void setOnLotteryListener(OnLotteryListener listener) {
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
    }

    public void connect() {
        link.open(ip, port, new HostLink.Callback() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClosed(Exception e) {
                if (onClassProtoMsgListener != null) {
                    onClassProtoMsgListener.onError(e);
                }
            }
        });
    }

    public void release() {
        link.release();
    }

    public void masterTokenRq(long proxyId) {
    }

    public void lotteryResultRq(long lotteryId, int type) {
    }

    public void questionResult(long questionId, int questionType, List<Long> index) {
    }

    public void roomTransMessageRs(long roomInstProxyId, long reqId, int code, String msg) {
    }
}
