/*
 * Runs a multi-party WebRTC session on Android: it joins a signaling server over a WebSocket,
 * builds one local camera and microphone stream, and keeps one PeerConnection per remote user,
 * keyed by that user's id. Server messages are JSON envelopes holding a "command" name and a
 * "message" that is itself JSON text. message() routes each one through commandMap to a small
 * Command handler, which creates peers, applies offers and answers, or adds ICE candidates. Each
 * Peer observes both its SDP operations and its connection, and sends offers, answers and
 * candidates back through the send helpers. setupLocalVideo and setupRemoteVideo register canvases
 * that are matched when local or remote video appears. connect() must run before anything that
 * needs the factory.
 */
package com.tortavo.classmedialib.jrtc.p2pmore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tortavo.classmedialib.MLog;
import com.tortavo.classmedialib.jrtc.JWebRtcClient;
import com.tortavo.classmedialib.jrtc.PeerConnectionParameters;
import com.tortavo.classmedialib.jrtc.video.JVideoCanvas;
import com.tortavo.classmedialib.jrtc.websocket.JWebSocketP2PMore;
import com.tortavo.classmedialib.jrtc.websocket.JWebSocketP2PMoreBuilder;
import com.tortavo.classmedialib.utils.SDPModifyUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Receives the signaling socket's open, message, close and error callbacks as its listener.
 */
public class JWebRtcMoreP2PClient implements JWebSocketP2PMore.OnJWebSocketListener {

    /**
     * The tag is taken from JWebRtcClient, so this class's log lines appear under that class's
     * name.
     */
    private static final String TAG = JWebRtcClient.class.getCanonicalName();
    private JWebSocketP2PMore mJWebSocket;
    private RtcListener mListener;
    private String channelId;

    private PeerConnectionFactory factory;
    private Context context;
    private PeerConnectionParameters pcParams;
    private MediaStream localMS;
    private VideoSource videoSource;

    /**
     * Slot i is true while some peer holds endpoint index i. MAX_PEER is a compile-time constant,
     * so it can size the array even though it is declared below.
     */
    private boolean[] endPoints = new boolean[MAX_PEER];
    private static final int MAX_PEER = 100;
    /**
     * The keys are remote user ids written as decimal strings, built by "" + a Long from the
     * message.
     */
    private HashMap<String, Peer> peers = new HashMap<String, Peer>();
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
    /**
     * These constraints are shared by every PeerConnection and by every offer and answer they
     * create.
     */
    private MediaConstraints pcConstraints = new MediaConstraints();

    /**
     * 保存原生视频渲染window
     */
    private JVideoCanvas localVideoCanvas;
    private VideoTrack videoTrack = null;//本地预览视频
    private AudioTrack audioTrack = null;//本地音频
    private VideoCapturer videoCapturer;
    private List<JVideoCanvas> remoteVideoCanvasList = new ArrayList<JVideoCanvas>();
    private Map<String, Command> commandMap;
    private String serverId = "0";//测试使用多人互动ID=0
    /**
     * This value is replaced by connect(). It must parse as a long, because onOpen and each send
     * helper call Long.parseLong on it.
     */
    private String userId = "123";//自己的用户ID 测试使用
    private boolean isFrontCamera = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private EglBase.Context eglContext = null;

    /**
     * Callbacks to the embedding app. Each endPoint value is the slot index taken from endPoints.
     */
    public interface RtcListener {
        //连接成功
        void onConnectSuccess();

        //连接失败
        void onConnectError(int _code, String _desc);

        void onStatusChanged(String newStatus);

        void onLocalStream(MediaStream localStream);

        void onAddRemoteStream(MediaStream remoteStream, int endPoint);

        void onRemoveRemoteStream(int endPoint);

        //用户进入频道通知
        void onUserIn(String userId);

        //用户离开频道通知
        void onUserOut(String userId);

        //媒体连接成功
        void onMediaSuccess(String userId);

        //媒体连接失败
        void onMediaFailure(String userId);

        void onCallReady(String callId);
    }

    /**
     * Each key must match a server "command" string exactly. A name with no entry here is not
     * handled.
     */
    public JWebRtcMoreP2PClient() {
        MLog.d("");
        commandMap = new HashMap<>();
        commandMap.put("LoginRs", new LoginRsCommand());
        commandMap.put("UserInfo", new UserInfoCommand());
        commandMap.put("UserList", new UserListCommand());
        commandMap.put("NofityUserSendOffer", new NofityUserSendOfferCommand());
        commandMap.put("SendOfferToUser", new SendOfferToUserCommand());
        commandMap.put("SendCandidateToUser", new SendCandidateToUserCommand());
        commandMap.put("SendAnswerToUser", new SendAnswerToUserCommand());
    }

    /**
     * Both values are read only inside connect(), through setCamera and getVideoCapturer. Call
     * this first, or the local canvas never gets a renderer. It always returns 0.
     */
    public int setupLocalVideo(JVideoCanvas localCanvas, boolean isFrontCamera) {
        this.localVideoCanvas = localCanvas;
        this.isFrontCamera = isFrontCamera;
        return 0;
    }

    /**
     * A canvas whose uid is already registered is ignored, so the first one registered for a user
     * is kept. It always returns 0.
     */
    public int setupRemoteVideo(JVideoCanvas remoteCanvas) {
        if (!isRemoteVideoExist(remoteCanvas.uid)) {
            remoteVideoCanvasList.add(remoteCanvas);
        }
        return 0;
    }

    public boolean isRemoteVideoExist(String uid) {
        for (JVideoCanvas remoteCanvas : remoteVideoCanvasList) {
            if (remoteCanvas.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The loop breaks right after the removal. Going on with the for-each over the changed list
     * would throw ConcurrentModificationException.
     */
    public void delRemoteVideo(String uid) {
        for (JVideoCanvas remoteCanvas : remoteVideoCanvasList) {
            if (remoteCanvas.uid.equals(uid)) {
                remoteVideoCanvasList.remove(remoteCanvas);
                break;
            }
        }
    }

    /**
     * This does the same removal as delRemoteVideo. removePeerForLocal uses it.
     */
    private void delVideoCanvas(String uid) {
        for (JVideoCanvas remoteCanvas : remoteVideoCanvasList) {
            if (remoteCanvas.uid.equals(uid)) {
                remoteVideoCanvasList.remove(remoteCanvas);
                break;
            }
        }
    }

    /**
     * The steps follow a required order. Global initialization comes before the factory. localMS
     * must exist before start() adds tracks to it. ICE servers and constraints must be set before
     * any Peer is built. The socket is opened last, so incoming commands find everything ready.
     */
    public void connect(Context context, RtcListener rtcListener, String serverIp, String _userId, String _channelId
            , PeerConnectionParameters params, EGLContext renderEGLContext) {

        mListener = rtcListener;
        pcParams = params;
        channelId = _channelId;
        userId = _userId;
        this.context = context;

        //初始化WebRTC
        PeerConnectionFactory.initializeAndroidGlobals(context
                , true, true, params.videoCodecHwAcceleration);

        factory = new PeerConnectionFactory();
        localMS = factory.createLocalMediaStream("ARDAMS");


        //服务器参数
        iceServers.add(new PeerConnection.IceServer("turn:203.0.113.10:3478", "TURN_USERNAME", "TURN_PASSWORD"));

        // These constraints ask for incoming audio and video in every offer and answer, even when
        // local tracks are off.
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        //开启预览
        start("android_test");
        // Built after start(), so the local stream is already complete when the first peer adds
        // it. A malformed URL is only printed and leaves mJWebSocket unset.
        try {
            mJWebSocket = JWebSocketP2PMoreBuilder.newBuilder()
                    .withUrl("ws://203.0.113.10:3007/pmedia")
                    .withTimeOut(3000)
                    .withChannelId(_channelId)
                    .withListener(this)
                    .build();
            mJWebSocket.isHeart = true;
            mJWebSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a "logoutrq" envelope with no message field. Any failure is only printed.
     */
    private void logoutrq() {
        try {
            JSONObject logoutrq = createPack("logoutrq", null);
            mJWebSocket.sendData(logoutrq.toString());
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * The payload is stored as a string, not as a nested object, which matches how message()
     * parses it a second time. For example, ("UserInfo", {"param":"c1"}) gives
     * {"command":"UserInfo","message":"{\"param\":\"c1\"}"}. If obj is null, the "message" key is
     * left out.
     */
    private JSONObject createPack(String command, JSONObject obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", command);
            if (obj != null) {
                jsonObject.put("message", obj.toString());
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Building the Peer also creates its PeerConnection and adds localMS to it. The caller must
     * pass a free slot below MAX_PEER, or the array write fails.
     */
    private Peer addPeer(String id, int endPoint) {
        Peer peer = new Peer(id, endPoint);
        peers.put(id, peer);

        endPoints[endPoint] = true;
        return peer;
    }

    /**
     * Returns the existing peer if there is one. Otherwise it makes a new one in the lowest free
     * slot, or returns null when all MAX_PEER slots are taken.
     */
    private Peer getAndCreatePeer(String socketId) {
        Peer peer = getPeer(socketId);
        //peer 为空，重新创建
        if (null == peer) {
            int endPoint = findEndPoint();
            if (endPoint != MAX_PEER) {
                peer = addPeer(socketId, endPoint);
            }
        }
        return peer;
    }

    /**
     * The listener is told before the connection closes. After that the slot is freed for
     * findEndPoint to reuse. An unknown id does nothing. The user's remote canvas stays
     * registered.
     */
    private void removePeer(String id) {
        if (peers.containsKey(id)) {
            Peer peer = peers.get(id);
            mListener.onRemoveRemoteStream(peer.endPoint);
            mListener.onUserOut(id);
            peer.pc.close();
            peers.remove(peer.id);
            endPoints[peer.endPoint] = false;
        }
    }

    //主动取消订阅调用
    private void removePeerForLocal(String id) {
        // Works like removePeer, but also drops the user's canvas, so a later setupRemoteVideo
        // call with the same uid is accepted again.
        if (peers.containsKey(id)) {
            Peer peer = peers.get(id);
            mListener.onRemoveRemoteStream(peer.endPoint);
            mListener.onUserOut(id);
            peer.pc.close();
            peers.remove(peer.id);
            endPoints[peer.endPoint] = false;
            //主动取消订阅时需要重置remoteVideoCanveas
            delVideoCanvas(id);
        }
    }

    /**
     * Returns null when the id has no peer.
     */
    private Peer getPeer(String id) {
        if (peers != null && peers.containsKey(id)) {
            return peers.get(id);
        } else {
            return null;
        }
    }

    /**
     * When the socket opens, this announces the user with the channel id as "param" and the
     * numeric user id. A non-numeric userId throws inside the try, and then nothing is sent.
     */
    @Override
    public void onOpen() {
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("param", channelId);
            userInfo.put("name", "name");
            userInfo.put("dev", "android");
            userInfo.put("userid", Long.parseLong(userId));
            JSONObject avatarInfo = createPack("UserInfo", userInfo);
            mJWebSocket.sendData(avatarInfo.toString());

        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Parsing happens in two steps: first the envelope, then its "message" string. A missing
     * field, bad JSON, an unregistered command name or an exception from a handler is caught here
     * and only printed.
     */
    @Override
    public void message(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String command = json.getString("command");
            MLog.d("mymsg: " + command );
            String message = json.getString("message");
            JSONObject jsonMessage = new JSONObject(message);
            commandMap.get(command).execute(jsonMessage);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {

    }

    @Override
    public void onError(Exception e) {
        MLog.d("newTest onError:" + e.getMessage());
    }

    //发送candidate数据
    public void sendMessageCandidate(String to, String _type, JSONObject _payload) {
        // This envelope uses "eventName" and "data", not "command" and "message". The caller's
        // payload object gets a "socketId" field added to it. A null payload throws before the
        // try.
        MLog.d("sendMessage: to=" + to + " type=" + _type + " data=" + _payload.toString());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", _type);
            _payload.put("socketId", to);
            jsonObject.put("data", _payload);
            mJWebSocket.sendData(jsonObject.toString());
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Builds the same envelope shape as createPack, with data nested as JSON text. Failures are
     * printed, not thrown.
     */
    public void sendMessage(String name, JSONObject data) {
        try {

            JSONObject tmp = new JSONObject();
            tmp.put("command", name);
            tmp.put("message", data.toString());

            mJWebSocket.sendData(tmp.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The offer names both ends by numeric id, with srcuserid taken from this client's own userId.
     */
    public void sendMessageSendOfferToUser(long dstuserid, String sdp) {

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("dstuserid", dstuserid);
            jobj.put("srcuserid", Long.parseLong(userId));
            jobj.put("sdp", sdp);
            sendMessage("SendOfferToUser", jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index is sent as a string. SendCandidateToUserCommand reads it back with getString and
     * parseInt.
     */
    public void sendMessageSendCandidateToUser(long dstuserid, String mid, int index, String candidate) {

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("dstuserid", dstuserid);
            jobj.put("srcuserid", Long.parseLong(userId));
            jobj.put("mid", mid);
            jobj.put("index", index + "");
            jobj.put("candidate", candidate);
            sendMessage("SendCandidateToUser", jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as the offer, sent under the answer command.
     */
    public void sendMessageSendAnswerToUser(long dstuserid, String sdp) {

        try {
            JSONObject jobj = new JSONObject();
            jobj.put("dstuserid", dstuserid);
            jobj.put("srcuserid", Long.parseLong(userId));
            jobj.put("sdp", sdp);
            sendMessage("SendAnswerToUser", jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowest free slot, or MAX_PEER to mean none is free. For example, with slots 0
     * and 1 taken it returns 2. Once the peer in slot 0 is removed, the next call returns 0.
     */
    private int findEndPoint() {
        for (int i = 0; i < MAX_PEER; i++)
            if (!endPoints[i])
                return i;
        return MAX_PEER;
    }

    /**
     * The name argument is not used. Only the local media setup runs.
     */
    public void start(String name) {
        //拿媒体流
        setCamera();
    }

    private void setCamera() {
        new MediaCodecVideoEncoder();

        // Video is set up only when videoCallEnabled is true; audio is always added. Because
        // minFrameRate and maxFrameRate both get videoFps, capture aims at one fixed rate. For
        // example, 640x480 at 15 fps gives maxWidth "640", maxHeight "480", and both frame rates
        // "15".
        if (pcParams.videoCallEnabled) {
            MediaConstraints videoConstraints = new MediaConstraints();
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", Integer.toString(pcParams.videoHeight)));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", Integer.toString(pcParams.videoWidth)));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", Integer.toString(pcParams.videoFps)));
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minFrameRate", Integer.toString(pcParams.videoFps)));

            videoCapturer = getVideoCapturer();
            videoSource = factory.createVideoSource(videoCapturer, videoConstraints);
            videoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
            localMS.addTrack(videoTrack);
            // Records that the video track is in localMS. openLocalMedia reads this flag.
            localVideo = true;
            // The local canvas gets a renderer only if setupLocalVideo ran before connect().
            if (localVideoCanvas != null) {
                localVideoCanvas.videoTrack = videoTrack;
                videoTrack.addRenderer(new VideoRenderer(localVideoCanvas.getSurfaceView().getVideoRendererCallbacks()));
            }
        }
        AudioSource audioSource = factory.createAudioSource(new MediaConstraints());
        audioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
        localMS.addTrack(audioTrack);
        localaudio = true;
        // Reported once both tracks are in the stream.
        mListener.onLocalStream(localMS);
    }

    /**
     * Camera events are received but not acted on. The device is chosen by isFrontCamera.
     */
    @SuppressLint("NewApi")
    private VideoCapturer getVideoCapturer() {
        VideoCapturerAndroid.CameraEventsHandler camera2handler = new VideoCapturerAndroid.CameraEventsHandler() {
            @Override
            public void onCameraError(String s) {

            }

            @Override
            public void onCameraFreezed(String s) {

            }

            @Override
            public void onCameraOpening(int i) {

            }

            @Override
            public void onFirstFrameAvailable() {

            }

            @Override
            public void onCameraClosed() {

            }
        };
        String frontCameraDeviceName = isFrontCamera ? this.getNameOfFrontFacingDevice() : getNameOfBackFacingDevice();
        return VideoCapturerAndroid.create(frontCameraDeviceName, camera2handler);
    }

    /**
     * Returns the name of the first front-facing camera. An index whose info lookup fails is
     * logged and skipped. It returns null when no front camera is found.
     */
    public String getNameOfFrontFacingDevice() {
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return getDeviceName(i);
                }
            } catch (Exception e) {
                Log.e("VideoCapturerAndroid", "getCameraInfo failed on index " + i, e);
            }
        }
        return null;
    }

    /**
     * Any camera that is not front-facing counts, so the first such index wins.
     */
    public String getNameOfBackFacingDevice() {
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return getDeviceName(i);
                }
            } catch (Exception e) {
                Log.e("VideoCapturerAndroid", "getCameraInfo failed on index " + i, e);
            }
        }
        return null;
    }

    /**
     * Builds the device label from the camera's index, facing and orientation. For example, index
     * 1, front-facing, orientation 270 gives "Camera 1, Facing front, Orientation 270". It returns
     * null when the info lookup fails.
     */
    public static String getDeviceName(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, info);
        } catch (Exception e) {
            Log.e("VideoCapturerAndroid", "getCameraInfo failed on index " + index, e);
            return null;
        }

        String facing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? "front" : "back";
        return "Camera " + index + ", Facing " + facing +
                ", Orientation " + info.orientation;
    }

    /**
     * Does nothing when there is no video source, either before connect() or when video is
     * disabled.
     */
    public void onPause() {
        if (videoSource != null) videoSource.stop();
    }

    public void onResume() {
        if (videoSource != null) videoSource.restart();
    }

    /**
     * Closes every peer connection and then the socket.
     */
    public void onDestroy() {
        for (Peer peer : peers.values()) {
            peer.pc.close();
        }
        if (mJWebSocket != null) {
            mJWebSocket.close();
        }
    }

    /**
     * Stands for one remote user. It is the observer for both its SDP create/set calls and its
     * connection events. isOffer stays true when this side makes the offer, and is set false when
     * it answers.
     */
    private class Peer implements SdpObserver, PeerConnection.Observer {
        private PeerConnection pc;
        private String id;
        private int endPoint;
        private boolean isOffer = true;

        @Override
        public void onCreateSuccess(final SessionDescription sdp) {
            try {
                if (!isOffer) {
                    String sdpDesc = sdp.description
                            .replace("a=group:BUNDLE 0 1", "a=group:BUNDLE audio video")
                            .replace("a=mid:0", "a=mid:audio")
                            .replace("a=mid:1", "a=mid:video");
                    SessionDescription localDescription = new SessionDescription(sdp.type, SDPModifyUtils.addMediaCode(sdpDesc, "42e01f"));
                    pc.setLocalDescription(Peer.this, localDescription);
                    sendMessageSendAnswerToUser(Long.parseLong(id), localDescription.description);
                } else {
                    SessionDescription localDescription = new SessionDescription(sdp.type, SDPModifyUtils.preferCodec(sdp.description, "H264",
                            false
                            , "96"));
                    pc.setLocalDescription(Peer.this, localDescription);
                    sendMessageSendOfferToUser(Long.parseLong(id), localDescription.description);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String s) {

            MLog.d("new JWebSocket newTest peer call onCreateFailure " + s);
        }

        @Override
        public void onSetFailure(String s) {
            MLog.d("new JWebSocket newTest peer call onSetFailure " + s);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        }

        /**
         * DISCONNECTED removes the peer first, which closes it and frees its slot, and then tells
         * the listener. CONNECTED reports media success. All other states are ignored.
         */
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {

            if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                removePeer(id);
                mListener.onStatusChanged("DISCONNECTED");
                mListener.onMediaFailure(id);
            } else if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
                mListener.onMediaSuccess(id);
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        }

        //获取candidate
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Each candidate this side gathers is relayed at once. The peer id must parse as a
            // long.
            sendMessageSendCandidateToUser(Long.parseLong(id), candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp);
        }

        /**
         * The remote video is shown only if a canvas with this user's uid was registered
         * beforehand and the stream has a video track. Only the first video track is rendered.
         */
        @Override
        public void onAddStream(final MediaStream stream) {
            JVideoCanvas peerCanvas = getSurfaceView(id);
            if (peerCanvas == null) {
                return;
            }
            if (stream.videoTracks.isEmpty()) {
                return;
            }
            VideoTrack videoTrack = stream.videoTracks.get(0);
            videoTrack.addRenderer(new VideoRenderer(peerCanvas.getSurfaceView().getVideoRendererCallbacks()));
            peerCanvas.videoTrack = videoTrack;

            // The log shows a 1-based position: endPoint 0 is logged as 1.
            MLog.d("newTest -- onAddStream " + (endPoint + 1) + " perrid=" + id);
        }

        /**
         * Losing the stream removes the whole peer, together with its slot.
         */
        @Override
        public void onRemoveStream(final MediaStream stream) {
            removePeer(id);
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        /**
         * Uses the outer factory, iceServers and pcConstraints, so connect() must have run first.
         * The local stream is attached here, before any offer or answer is created.
         */
        public Peer(String id, int endPoint) {
            Log.d(TAG, "new Peer: " + id + " " + endPoint);
            this.pc = factory.createPeerConnection(iceServers, pcConstraints, this);
            Log.d(TAG, "newTest add Peer :" + id);
            this.id = id;
            this.endPoint = endPoint;

            pc.addStream(localMS);

            mListener.onStatusChanged("CONNECTING");
        }
    }

    /**
     * Returns the first registered remote canvas with a matching uid, or null.
     */
    private JVideoCanvas getSurfaceView(String uid) {
        for (JVideoCanvas remoteCanvas : remoteVideoCanvasList) {
            if (remoteCanvas.uid.equals(uid)) {
                return remoteCanvas;
            }
        }
        return null;
    }

    /**
     * Does nothing if a peer already exists or no slot is free. Otherwise createOffer reports to
     * the peer, whose onCreateSuccess sends the offer because isOffer is still true.
     */
    private void addCreateOfferPeer(String userId) {
        //peer 不为空时不用创建新的
        if (getPeer(userId) != null) {
            return;
        }
        int endPoint = findEndPoint();
        if (endPoint != MAX_PEER) {
            Peer peer = addPeer(userId, endPoint);

            peer.pc.addStream(localMS);
            peer.pc.createOffer(peer, pcConstraints);
        }
    }

    public void watchUserCamera(String userId) {
        if (this.factory == null) {
            return;
        }
    }

    /**
     * 取消订阅观看用户的摄像头
     *
     * @param userId 用户id
     */
    public void unWatchUserCamera(String userId) {
        if (this.factory == null) {
            return;
        }
        Peer peer = getPeer(userId);
        if (peer == null) {
            return;
        }
        // This goes through removePeer, not removePeerForLocal, so the user's canvas stays
        // registered.
        removePeer(userId);
    }

    /**
     * 自己打开摄像头、停止摄像头、打开麦克风、停止麦克风
     *
     * @param openVideo 打开摄像头
     * @param openAudio 打开麦克风
     */
    public void openLocalMedia(boolean openVideo, boolean openAudio) {
        // Returns at once when there is no video source, so this only works when video was set up
        // in connect().
        if (videoSource == null) {
            return;
        }
        boolean isLunchNew = false;
        // isLunchNew is set only when both tracks are off and at least one is now requested.
        if (!localaudio && !localVideo && (openVideo || openAudio)) {
            isLunchNew = true;
        }

        // Each flag changes only on a real change. For example, with both tracks on, (false, true)
        // removes the video track and sets localVideo false, while the audio track stays.
        if (openVideo && !localVideo) {
            localMS.addTrack(videoTrack);
            localVideo = true;
        } else if (!openVideo && localVideo) {
            localMS.removeTrack(videoTrack);
            localVideo = false;
        }
        if (openAudio && !localaudio) {
            localMS.addTrack(audioTrack);
            localaudio = true;
        } else if (!openAudio && localaudio) {
            localMS.removeTrack(audioTrack);
            localaudio = false;
        }
        if (!localVideo && !localaudio) {
            removePeer(userId);
        } else {
            if (isLunchNew) {
                if (openAudio && !localMS.audioTracks.contains(audioTrack)) localMS.addTrack(audioTrack);
                if (openVideo && !localMS.videoTracks.contains(videoTrack)) localMS.addTrack(videoTrack);
            }
        }
    }

    /**
     * These flags record whether each local track is currently in localMS. setCamera and
     * openLocalMedia keep them in step.
     */
    private boolean localVideo = false;
    private boolean localaudio = false;

    /**
     * 切换摄像头
     */
    public void switchCamera() {

        // Works only when a capturer exists, that is, when video was enabled. The cast holds
        // because getVideoCapturer builds a VideoCapturerAndroid. The result is only logged.
        if (this.videoCapturer != null) {
            VideoCapturerAndroid.CameraSwitchHandler cameraSwitchHandler = new VideoCapturerAndroid.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean b) {

                    MLog.d("switchCamera onCameraSwitchDone");
                }

                @Override
                public void onCameraSwitchError(String s) {
                    MLog.d("switchCamera onCameraSwitchError");
                }
            };
            ((VideoCapturerAndroid) this.videoCapturer).switchCamera(cameraSwitchHandler);
        }
    }

    /**
     * Each login response turns on full WebRTC tracing to logcat. A code other than "200" is
     * parsed as an int. A non-numeric code throws NumberFormatException, which message() catches.
     */
    private class LoginRsCommand implements Command {
        @Override
        public void execute(JSONObject p) throws JSONException {
            Logging.enableTracing(
                    "logcat:",
                    EnumSet.of(Logging.TraceLevel.TRACE_ALL),
                    Logging.Severity.LS_SENSITIVE);

            String code = p.getString("code");
            String desc = p.getString("desc");
            if ("200".equals(code)) {
                mListener.onConnectSuccess();
            } else {
                mListener.onConnectError(Integer.parseInt(code), desc);
            }
        }
    }

    private class UserInfoCommand implements Command {

        @Override
        public void execute(JSONObject p) throws JSONException {
            String param = p.getString("param");
            String name = p.getString("name");
            String dev = p.getString("dev");
        }
    }

    private class UserListCommand implements Command {

        @Override
        public void execute(JSONObject p) throws JSONException {
            List<Long> userIdList = new ArrayList<Long>();
            JSONArray userListJsonArray = p.getJSONArray("userlist");
            if (userListJsonArray == null) return;
            for (int i = 0; i < userListJsonArray.length(); i++) {
                userIdList.add(userListJsonArray.getLong(i));
            }
        }
    }

    /**
     * The server asks this client to make the offer. The user id is turned into the decimal-string
     * key used by peers.
     */
    private class NofityUserSendOfferCommand implements Command {

        @Override
        public void execute(JSONObject p) throws JSONException {
            Long userId = p.getLong("userid");
            addCreateOfferPeer("" + userId);
        }
    }

    /**
     * Takes the existing peer or makes a new one, and marks it as the answering side, so
     * onCreateSuccess sends an answer. The remote offer is applied before the answer is created.
     */
    private class SendOfferToUserCommand implements Command {

        @Override
        public void execute(JSONObject p) throws JSONException {
            Long srcuserid = p.getLong("srcuserid");
            String sdp = p.getString("sdp");
            Peer peer = getAndCreatePeer("" + srcuserid);
            peer.isOffer = false;
            SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm("OFFER"), sdp);
            peer.pc.setRemoteDescription(peer, answer);
            peer.pc.createAnswer(peer, pcConstraints);
        }
    }

    /**
     * A candidate is added only after the peer has a remote description. Candidates that arrive
     * earlier are not added. The index comes back as a string and is parsed.
     */
    private class SendCandidateToUserCommand implements Command {

        @Override
        public void execute(JSONObject p) throws JSONException {
            Long srcuserid = p.getLong("srcuserid");
            String candidate = p.getString("candidate");
            String mid = p.getString("mid");
            String index = p.getString("index");
            PeerConnection pc = peers.get("" + srcuserid).pc;
            if (pc.getRemoteDescription() != null) {
                IceCandidate cand = new IceCandidate(mid, Integer.parseInt(index), candidate);
                pc.addIceCandidate(cand);
            }
        }
    }

    /**
     * Reverses the renaming done on the answering side: "a=mid:audio" becomes "a=mid:0" and
     * "a=mid:video" becomes "a=mid:1". The peer must already exist from this side's offer.
     */
    private class SendAnswerToUserCommand implements Command {
        @Override
        public void execute(JSONObject p) throws JSONException {
            Long srcuserid = p.getLong("srcuserid");
            String sdp = p.getString("sdp");
            Peer peer = peers.get("" + srcuserid);
            sdp = sdp.replace("a=group:BUNDLE audio video", "a=group:BUNDLE 0 1")
                    .replace("a=mid:audio", "a=mid:0")
                    .replace("a=mid:video", "a=mid:1");
            SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm("ANSWER"), sdp);
            peer.pc.setRemoteDescription(peer, answer);
        }
    }

    /**
     * One implementation is registered per command name. A JSONException from execute goes up to
     * message(), where it is caught.
     */
    private interface Command {
        void execute(JSONObject p) throws JSONException;
    }
}
