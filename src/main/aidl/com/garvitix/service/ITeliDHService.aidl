package com.garvitix.service;

/** The tracker service that TeliDHServiceClient binds by action com.garvitix.TELIDH_TRACKERSERVICE. */
interface ITeliDHService {
    int verifyCertification(String certificationKey, String developerKey, String applicationName);
    String getVersion();
    void enableLog(boolean enable);
    void setDisplayOrientation(int orientation);
    void setPreviewDisplay(int hasSurface);
    int getCameraCount();
    boolean checkCameraUsable(int cameraID);
    int getCameraResolutionWidth();
    int getCameraResolutionHeight();
    void setCameraResolution(int width, int height);
    int getCameraFPS();
    void setConvertLeftToRight(boolean value);
    int capturedResource(String filePath, int format, int durationInSeconds);
    int capturedResource2(String filePath, int outWidth, int outHeight, int format, int durationInSeconds);
    void pressKey(int keyCode);
    void killService();
}
