/*
 * A single Robolectric test that runs the app's start-up from launch. It starts the local back end
 * through Backend, launches SplashActivity, waits for it to finish, then builds whichever screen
 * it started, using the same intent. For each screen it prints the visible texts and hints, and it
 * renders the second screen into a 1080x1920 PNG under target. NATIVE graphics mode makes the
 * Canvas draw real pixels.
 */
package com.jalsara.yezhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsara.yezhu.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the back-end stand-in, then MyApplication and the launcher SplashActivity
 * under Robolectric, up to the screen it lands on; prints what that screen shows and saves it as
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Backend.start binds a fresh server on a free port and points the yezhu.server property
        // at it, so it has to run before the activity sends any request.
        Backend.start();
        System.out.println("back-end stand-in at " + System.getProperty("yezhu.server"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // The main looper is run until the splash finishes, so the intent it started is queued
        // when it is read next.
        Backend.waitUntilFinishing(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        print(screen);
        View root = screen.getWindow().getDecorView();
        // The decor view has to be measured and laid out at an exact size before drawing;
        // otherwise it has no size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved target/start-screen.png");
        // This test calls Backend.start itself instead of using the rule, so it also stops the
        // server itself.
        Backend.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty field with a hint still prints, for example as "EditText:  (hint)".
            String hint = t.getHint() == null ? "" : "  (" + t.getHint() + ")";
            if (t.getText().length() > 0 || hint.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + t.getText() + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list rather than a nested
                // tree.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
