// Stand-in for the 2016 WebRTC (libjingle) Android API, which no registry serves and which is
// native in reality; there is no WebRTC engine here.
package org.webrtc;

/**
 * Without the engine no offer or answer can be made and no description set: each such call
 * reports failure to its observer, and no ICE or stream event ever comes.
 */
public class PeerConnection {

    static final String UNAVAILABLE = "WebRTC engine not available";

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum SignalingState {
    }

    public enum IceConnectionState {
        CONNECTED,
        DISCONNECTED
    }

    public enum IceGatheringState {
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    PeerConnection() {
    }

    public boolean addStream(MediaStream stream) {
        return false;
    }

    public void createOffer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateFailure(UNAVAILABLE);
    }

    public void createAnswer(SdpObserver observer, MediaConstraints constraints) {
        observer.onCreateFailure(UNAVAILABLE);
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure(UNAVAILABLE);
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        observer.onSetFailure(UNAVAILABLE);
    }

    /** Never set, since setting a description always fails. */
    public SessionDescription getRemoteDescription() {
        return null;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return false;
    }

    public void close() {
    }
}
