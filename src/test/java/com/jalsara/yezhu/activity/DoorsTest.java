/*
 * Reaches the door screens by tapping a home tile through open, which reuses AccountTabsTest.home,
 * drains the intents left by login and the picker, and builds the screen the tile started. QR
 * codes are checked by decoding, with ZXing, the bitmap an ImageView shows. waitForImages first
 * idles until every view has a drawable, since read needs one. Blinking between the two codes is
 * checked by comparing view alpha while the main looper is advanced in one-second steps, both
 * while the screen lives and after it is destroyed.
 */
package com.jalsara.yezhu.activity;

import static com.jalsara.yezhu.Backend.pickDateTime;
import static com.jalsara.yezhu.Backend.row;
import static com.jalsara.yezhu.Backend.text;
import static com.jalsara.yezhu.Backend.waitForAdapter;
import static com.jalsara.yezhu.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.activity.main.OneOpenActivity;
import com.jalsara.yezhu.activity.main.ScanOpenActivity;
import com.jalsara.yezhu.activity.main.ShareQrcodeActivity;
import com.jalsara.yezhu.activity.main.VisitorCodeActivity;
import com.jalsara.yezhu.utils.BasisTimesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** One-key door opening, the scan-to-open code and the visitor code with its share. */
@RunWith(RobolectricTestRunner.class)
public class DoorsTest {

    /**
     * A fresh Backend for each test answers the door and code requests.
     */
    @Rule
    public final Backend backend = new Backend();

    /** Logs in, picks house H001 and taps the home tile, building the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(int tile, Class<T> screen) throws Exception {
        // House index 0 is always used here.
        MainActivity main = AccountTabsTest.home(0);
        // Drains the queued intents so that the one read after the click below is the tile's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that led here
        }
        main.findViewById(tile).performClick();
        // Returns the controller rather than the activity so a test can drive pause, resume and
        // destroy itself.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Idles until every given view has a drawable. read casts the drawable, so reading before this
     * point would fail.
     */
    private static void waitForImages(final ImageView... views) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ImageView v : views) {
                    if (v.getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The text of the QR code an ImageView shows. */
    private static String read(ImageView v) throws Exception {
        // Assumes a BitmapDrawable; any other drawable type fails the cast.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // One int per pixel in getPixels' ARGB layout, which is the form RGBLuminanceSource takes.
        // The row stride is the bitmap width.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // QRCodeReader throws when it finds no code, so a blank or damaged image fails the test
        // rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void oneKeyOpenListsTheHouseDoorsOfEachKindAndOpensThem() throws Exception {
        OneOpenActivity one = open(R.id.yijiankaimen, OneOpenActivity.class).get();
        ListView list = (ListView) one.findViewById(R.id.doorList);
        waitForAdapter(list, -1);
        // two gate doors, one GUTES door, one Bxn door (sent under "BxnData")
        assertEquals(4, list.getAdapter().getCount());
        // Rows 0, 2 and 3 are opened. Each click must bring a toast made of that row's door name
        // followed by the opened suffix.
        for (int i : new int[] {0, 2, 3}) {
            View row = row(list, i);
            row.findViewById(R.id.open).performClick();
            waitForToast(text(row.findViewById(R.id.doorName)) + "已开门");
        }
    }

    /**
     * Checks the validity window, decodes both codes, then checks that they reload on resume and
     * blink only while the screen lives.
     */
    @Test
    public void scanOpenShowsTheWindowAndTwoAlternatingCodes() throws Exception {
        ActivityController<ScanOpenActivity> screen = open(R.id.saomakaimen, ScanOpenActivity.class);
        ScanOpenActivity scan = screen.get();
        ImageView bxn = (ImageView) scan.findViewById(R.id.qrcode);
        ImageView key = (ImageView) scan.findViewById(R.id.qrcode2);
        waitForImages(bxn, key);
        // The window must span 30 × 60 × 1000 = 1,800,000 ms, half an hour, which matches VALID=30
        // in the key code.
        assertEquals(30 * 60 * 1000L, BasisTimesUtils.getLongTime(text(scan.findViewById(R.id.end_time)))
                - BasisTimesUtils.getLongTime(text(scan.findViewById(R.id.start_time))));
        // Only the prefix of the first code is fixed, ending in the account's phone number; the
        // rest may vary.
        assertTrue(read(bxn).startsWith("BXN-e54e5f80e51c40756501-13800000001-"));
        // The regex fixes every field except BEGIN, which must be digits, and requires the payload
        // to end in CR LF.
        assertTrue(read(key).matches("EKEY;TYPE=VISITOR;ROOM=0102301;BEGIN=\\d+;VALID=30;COUNT=1:GT-C001-N\r\n"));

        // back to the screen: the codes load again and still take turns every second
        key.setImageDrawable(null);
        // Pausing and resuming must load the codes again, which shows as the cleared key image
        // getting a drawable back.
        screen.pause().resume();
        waitForImages(key);
        // One second of looper time must change the first code's alpha, and a second one must
        // restore it, so the two codes swap every second.
        float alpha = bxn.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(alpha != bxn.getAlpha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(alpha, bxn.getAlpha(), 0);
        // closed: the blinking stops with the screen
        screen.pause().stop().destroy();
        // After destroy, another second of looper time must leave alpha unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(alpha, bxn.getAlpha(), 0);
    }

    /**
     * Picks a count and custom times, checks that bad input is refused, then decodes the shared
     * code and checks the link handed to WeChat.
     */
    @Test
    public void visitorCodeForCustomTimesAndCountIsSharedToWeChat() throws Exception {
        VisitorCodeActivity visitor = open(R.id.fangkema, VisitorCodeActivity.class).get();
        // Decrementing from the starting count of 1 is refused with a toast; two increments then
        // give 3.
        visitor.findViewById(R.id.jian).performClick();
        waitForToast("出入次数不能小于1！");
        visitor.findViewById(R.id.jia).performClick();
        visitor.findViewById(R.id.jia).performClick();
        assertEquals("3", text(visitor.findViewById(R.id.count)));
        visitor.findViewById(R.id.custom).performClick();
        // pickDateTime takes a zero-based month, so 0 here appears as 01 in the text (2030-01-02).
        pickDateTime(visitor, R.id.startLinear, 2030, 0, 2, 10, 0);
        // An end of 08:00, before the 10:00 start, is refused and the end field stays empty.
        pickDateTime(visitor, R.id.endLinear, 2030, 0, 2, 8, 0);
        waitForToast("来访时间不能晚于访客离开时间");
        assertEquals("", text(visitor.findViewById(R.id.end_time)));
        pickDateTime(visitor, R.id.endLinear, 2030, 0, 2, 12, 0);
        assertEquals("2030-01-02 12:00:00", text(visitor.findViewById(R.id.end_time)));
        visitor.findViewById(R.id.generate_QRcode).performClick();

        Intent next = shadowOf(visitor).getNextStartedActivity();
        ActivityController<ShareQrcodeActivity> shown = Robolectric.buildActivity(ShareQrcodeActivity.class, next).setup();
        ShareQrcodeActivity share = shown.get();
        ImageView key = (ImageView) share.findViewById(R.id.qrcode2);
        waitForImages(key, (ImageView) share.findViewById(R.id.qrcode));
        assertEquals("有效次数：3", text(share.findViewById(R.id.count)));
        // BEGIN is in seconds: the start time in milliseconds divided by 1000.
        long begin = BasisTimesUtils.getLongTime("2030-01-02 10:00:00") / 1000;
        // VALID=120 is the span from 10:00 to 12:00 in minutes, and COUNT=3 is the chosen count.
        String payload = "EKEY;TYPE=VISITOR;ROOM=0102301;BEGIN=" + begin + ";VALID=120;COUNT=3:GT-C001-N\r\n";
        assertEquals(payload, read(key));

        // WeChat itself is not here: a package of its name lets the SDK hand the request on to it
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only a package entry is installed; no WeChat activity exists to receive the intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The link must carry the URL-encoded key payload and the second code. That code ends in
        // begin, begin + 7200 (the two hours in seconds) and the count 3.
        assertTrue(sent.getStringExtra("_wxwebpageobject_webpageUrl").contains("?gl=" + Uri.encode(payload)
                + "&bxn=BXN-e54e5f80e51c40756501-13800000001-" + begin + "-" + (begin + 7200) + "-3&"));
        // closed: the blinking stops with the screen
        shown.pause().stop().destroy();
        // Alpha is read after destroy and must not change during a further second of looper time.
        float alpha = share.findViewById(R.id.qrcode).getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(alpha, share.findViewById(R.id.qrcode).getAlpha(), 0);
    }
}
