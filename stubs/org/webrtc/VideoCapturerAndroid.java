// Stand-in for the 2016 WebRTC (libjingle) Android API, which no registry serves and which is
// native in reality; there is no WebRTC engine here.
package org.webrtc;

/** Captures nothing: there is no engine to feed, so switching cameras reports an error. */
public class VideoCapturerAndroid extends VideoCapturer {

    public interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(int cameraId);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    public interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    private final String deviceName;

    private VideoCapturerAndroid(String deviceName) {
        this.deviceName = deviceName;
    }

    public static VideoCapturerAndroid create(String deviceName,
            CameraEventsHandler eventsHandler) {
        return new VideoCapturerAndroid(deviceName);
    }

    public void switchCamera(CameraSwitchHandler handler) {
        if (handler != null) {
            handler.onCameraSwitchError(PeerConnection.UNAVAILABLE);
        }
    }
}
