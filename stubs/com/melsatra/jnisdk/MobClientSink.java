/* Stand-in for the intercom SDK's com.melsatra.jnisdk.MobClientSink (native SDK, not served by any
 * registry): the listener a device view (IMobView) reports its events to. */
package com.melsatra.jnisdk;

public class MobClientSink {

    public interface IMobViewSink {
        int onConnectInfo(IMobView iMobView, InfoDeviceConnect deviceConnect, InfoDeviceConnect mobConnect);

        int onConnect(IMobView iMobView, int err, InfoDevConnectSucc infoDevConnectSucc);

        int onAuthenticate(IMobView iMobView, int err);

        int onVideoData(IMobView iMobView, InfoMediaData infoMediaData);

        int onAudioData(IMobView iMobView, InfoMediaData infoMediaData);

        int onViewError(IMobView iMobView, int reason);

        int onTrafficStatistics(IMobView iMobView, float bytes, float ratio);

        int onPlayError(IMobView iMobView, int err, String info);

        int onPlaybackFinished(IMobView iMobView);
    }
}
