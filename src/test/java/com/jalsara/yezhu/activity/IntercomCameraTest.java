/*
 * Drives the cloud-intercom and camera screens under Robolectric with the Backend rule in place,
 * chaining screens the way taps do. Each step takes the intent a tap started from the activity's
 * shadow and builds the next screen from it: device list to call screen, home to incoming call,
 * and camera list to live view to playback picker and back. Outcomes are read from the outside.
 * Audio, ringtone, door and stream results come from shadow listeners and SDK callbacks. Player
 * actions come from the newest EZPlayer log line, and one reflective read of the live screen's
 * player.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.pickDateTime;
import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.CloudIntercomActivity;
import com.jalsara.yezhu.activity.main.MonitoringDetailActivity;
import com.jalsara.yezhu.activity.main.MonitoringEquipmentActivity;
import com.jalsara.yezhu.activity.main.PlaybackActivity;
import com.jalsara.yezhu.activity.main.VideoViewActivity;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.AbstractDongCallbackProxy;
import com.melsatra.dongsdk.DongSDKProxy;
import com.videogo.openapi.EZPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/** Cloud intercom (device list, call screen, incoming call) and the estate's cameras. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCameraTest {

    /**
     * JUnit rule applied around every test; the static helpers imported from Backend (text, row,
     * waitForAdapter, idleUntil, pickDateTime) are used with the back end it prepares.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The newest screen the activity's app started since the last call, or null. */
    private static Intent started(Activity a) {
        // The first pop is kept, and the loop drains whatever remains, so a later call sees only
        // intents started after this one; an empty queue gives null.
        Intent newest = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the older ones
        }
        return newest;
    }

    private static int background(Activity a, int id) {
        // Returns the drawable resource id the view's current background was created from, which
        // is how the tests tell which state image a toggle button shows.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so toasts, notifications and screen starts
        // posted from callbacks land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void intercomListCallTalkUnlockHangUp() throws Exception {
        // Home for house index 0, whose intercom list holds three devices; tapping row 2 only
        // toasts and starts nothing, while row 0 opens a call.
        AccountTabsTest.home(0);
        CloudIntercomActivity list = Robolectric.buildActivity(CloudIntercomActivity.class).setup().get();
        ListView devices = (ListView) list.findViewById(R.id.lv_biglist);
        assertEquals(3, devices.getAdapter().getCount());
        // Drains intents left over from setup, so the later started(list) calls see only what the
        // taps start.
        started(list);
        devices.performItemClick(null, 2, 2);
        assertEquals(list.getString(R.string.PLEASE_SELECT_ONLINE_CAMERA), ShadowToast.getTextOfLatestToast());
        assertNull(started(list));
        devices.performItemClick(null, 0, 0);
        Intent open = started(list);
        // Outgoing calls are tagged with calltyp "1"; the incoming-call test expects "2" for a
        // call rung from a station.
        assertEquals("1", open.getStringExtra("calltyp"));

        final int[] played = {0};
        // Adds up the bytes the app writes to any AudioTrack, so the speaker tap can be shown to
        // have produced sound.
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                played[0] += data.length;
            }
        });
        final int[] door = {-1};
        // Records the result code the SDK reports for a door-open request; it stays -1 if the
        // callback never fires, and 0 is expected after the lock tap.
        DongSDKProxy.registerDongDeviceSettingCallback(new AbstractDongCallbackProxy.DongDeviceSettingCallbackImp() {
            @Override
            public int onOpenDoor(int dwResult) {
                door[0] = dwResult;
                return 0;
            }
        });
        // Built from the intent the list started, so the call screen receives the chosen device
        // through the same extras a real tap passes.
        final VideoViewActivity call = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        assertEquals("1栋1单元门口机", text(call.findViewById(R.id.room)));
        assertEquals("在线", text(call.findViewById(R.id.status)));

        // Turning the speaker on switches the button to the talking image, routes audio to the
        // speakerphone, and must write at least one audio byte.
        call.findViewById(R.id.tv_spk).performClick();
        assertEquals(R.mipmap.tonghuazhong, background(call, R.id.tv_spk));
        assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        assertTrue(played[0] > 0);

        // The lock shows its open image at once and returns to the closed image by itself;
        // idleUntil keeps running the looper until that happens, and by then the door callback
        // must have reported 0.
        call.findViewById(R.id.lock).performClick();
        assertEquals(R.mipmap.kaisuo_kai, background(call, R.id.lock));
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(call, R.id.lock) == R.mipmap.kaisuo_guan;
            }
        });
        assertEquals(0, door[0]);

        // Hanging up must finish the screen; afterwards a realtime-play request for 2 gets -1 from
        // the SDK.
        call.findViewById(R.id.tv_stop).performClick();
        assertTrue(call.isFinishing());
        // the picture taken on hanging up shows the station's video had started
        assertEquals(1, new File(call.getExternalCacheDir(), "Viewer").list().length);
        assertEquals(-1, DongSDKProxy.requestRealtimePlay(2));
    }

    @Test
    public void incomingCallRingsUntilAnswered() throws Exception {
        // The home activity is kept so its shadow, audio service and notification manager can be
        // inspected; started drains its queue before the ring.
        MainActivity main = AccountTabsTest.home(0);
        started(main);
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final MediaPlayer[] ring = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                ring[0] = player;
            }
        });

        // Simulates station 100002 ringing; after idling, the app must have shown its toast,
        // posted exactly one notification and started the call screen.
        assertTrue(DongSDKProxy.ringFromStation(100002));
        idle();
        assertEquals("平台推送到达!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        Intent in = started(main);
        assertEquals("2", in.getStringExtra("calltyp"));
        VideoViewActivity call = Robolectric.buildActivity(VideoViewActivity.class, in).setup().get();
        assertEquals("2栋1单元门口机", text(call.findViewById(R.id.room)));
        // An incoming call names the ringing station's door unit and keeps the ringtone playing
        // until it is answered.
        assertTrue(ring[0].isPlaying());

        // The first speaker tap answers: the ringtone stops and the button shows the talking
        // image. The second tap returns it to the idle image, after which realtime play for 2 gets
        // -1.
        call.findViewById(R.id.tv_spk).performClick();
        assertFalse(ring[0].isPlaying());
        assertEquals(R.mipmap.tonghuazhong, background(call, R.id.tv_spk));
        call.findViewById(R.id.tv_spk).performClick();
        assertEquals(R.mipmap.tonghua, background(call, R.id.tv_spk));
        assertEquals(-1, DongSDKProxy.requestRealtimePlay(2));
        call.findViewById(R.id.back).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void callWithoutDeviceAsksForOneAndItsClockStopsWhenLeft() throws Exception {
        // With no device chosen, an outgoing call only toasts a request to pick one, yet its date
        // clock still starts.
        DongConfiguration.mDeviceInfo = null;
        ActivityController<VideoViewActivity> call = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("calltyp", "1")).setup();
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        final TextView date = (TextView) call.get().findViewById(R.id.date);
        // Waits until the clock has written the date once, which shows the ticker is running.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return date.length() > 0;
            }
        });
        // Leaves the screen through pause, stop and destroy; from then on the ticker must never
        // write the date again.
        call.pause().stop().destroy();
        // Two rounds, each of which blanks the field, sleeps 1.1 seconds and runs the looper. The
        // second blanking wipes any late write from the first round, so only a write after that
        // fails the final check.
        for (int i = 0; i < 2; i++) {
            // the tick under way when the screen was left may still land
            date.setText("");
            Thread.sleep(1100);
            idle();
        }
        assertEquals("", text(date));
    }

    private static String player() {
        // Message of the newest entry logged under the EZPlayer tag, taken as the player's last
        // action; an empty log throws on the index.
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("EZPlayer");
        return log.get(log.size() - 1).msg;
    }

    @Test
    public void camerasLiveViewAndPlaybackRange() throws Exception {
        AccountTabsTest.home(0);
        MonitoringEquipmentActivity list = Robolectric.buildActivity(MonitoringEquipmentActivity.class).setup().get();
        // The camera list fills asynchronously, so the adapter is awaited before counting. Row 1
        // shows offline, and row 0's main area opens its detail.
        ListView cameras = waitForAdapter((ListView) list.findViewById(R.id.monitoringList), -1);
        assertEquals(3, cameras.getAdapter().getCount());
        View row = row(cameras, 1);
        assertEquals("地下车库入口", text(row.findViewById(R.id.deviceName)));
        assertEquals("离线", text(row.findViewById(R.id.mess)));
        row(cameras, 0).findViewById(R.id.main).performClick();

        // The detail controller is kept so the live screen can be paused, restarted and resumed
        // around the playback picker.
        ActivityController<MonitoringDetailActivity> detail =
                Robolectric.buildActivity(MonitoringDetailActivity.class, started(list)).setup();
        MonitoringDetailActivity live = detail.get();
        assertEquals("北门", text(live.findViewById(R.id.room)));
        // No real surface is created here, so every registered SurfaceHolder callback is told that
        // the fake surface exists; that starts live play, as the player log shows.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) live.findViewById(R.id.sfv_play)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        assertTrue(player().startsWith("live view of D10001/1"));

        // The right button opens the range picker for a result; the live screen is then paused and
        // stopped, as it would be behind the picker.
        live.findViewById(R.id.right).performClick();
        Intent ask = shadowOf(live).getNextStartedActivityForResult().intent;
        detail.pause().stop();
        PlaybackActivity range = Robolectric.buildActivity(PlaybackActivity.class, ask).setup().get();
        // Go with no start time, then with a start but no end, each only toasts. An end one day
        // before the start is refused when picked and leaves the end field empty. A valid one-hour
        // range then finishes the picker with result code 100.
        range.findViewById(R.id.playergo).performClick();
        idle();
        assertEquals("请选择视频回放的开始时间", ShadowToast.getTextOfLatestToast());
        pickDateTime(range, R.id.startLinear, 2026, 11, 16, 8, 30);
        range.findViewById(R.id.playergo).performClick();
        idle();
        assertEquals("请选择视频回放的结束时间", ShadowToast.getTextOfLatestToast());
        pickDateTime(range, R.id.endLinear, 2026, 11, 15, 9, 30);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(range.findViewById(R.id.end_time)));
        pickDateTime(range, R.id.endLinear, 2026, 11, 16, 9, 30);
        range.findViewById(R.id.playergo).performClick();
        assertTrue(range.isFinishing());
        assertEquals(100, shadowOf(range).getResultCode());

        // back on the live screen: it restarts on a new player, then gets the result
        EZPlayer left = ReflectionHelpers.getField(live, "mEZPlayer");
        // Order matters: restart, then the result, then resume. The log must then show playback of
        // the same camera from 08:30:00 to 09:30:00.
        detail.restart();
        shadowOf(live).receiveResult(ask, 100, shadowOf(range).getResultIntent());
        detail.resume();
        assertTrue(player(), player().matches("playback of D10001/1 from .*08:30:00.* to .*09:30:00.*"));
        assertFalse(left.startRealPlay());
    }
}
