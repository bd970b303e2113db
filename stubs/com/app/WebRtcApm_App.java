/* Stand-in for the intercom device library's com.app.WebRtcApm_App (not served by any registry):
 * the WebRTC echo canceller DongDeviceBase turns on for some phone models. It keeps the settings it
 * is given and does no audio processing. */
package com.app;

public class WebRtcApm_App {
    private boolean mAdaptiveCtrl;
    private int mModuleConfig;
    private int mStreamDelayOffset;
    private String mDataDumpPath;
    private boolean mInitialised;

    public void SetAdaptiveCtrlEnable(boolean enable) {
        mAdaptiveCtrl = enable;
    }

    public int Init(int inRate, int inChannels, int inBits, int outRate, int outChannels, int outBits) {
        mInitialised = true;
        return 0;
    }

    public void SetModuleConfig(int config) {
        mModuleConfig = config;
    }

    public void SetStreamDelayOffset(int offset) {
        mStreamDelayOffset = offset;
    }

    public int GetStreamDelayOffset() {
        return mStreamDelayOffset;
    }

    public void SetDataDumpPath(String path) {
        mDataDumpPath = path;
    }

    public int ProcessFarStream(byte[] data, int offset) {
        return mInitialised ? 0 : -1;
    }

    public void UpdateRenderedTick() {
    }

    public void release() {
        mInitialised = false;
    }
}
