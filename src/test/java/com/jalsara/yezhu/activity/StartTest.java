/*
 * Robolectric tests of the first two screens: the splash screen handing over to login, and the
 * checks login runs when it is clicked. The privacy box is checked before the username, so an
 * empty name with the box unticked gives the privacy toast.
 */
package com.jalsara.yezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalsara.yezhu.Backend;
import com.jalsara.yezhu.R;
import com.jalsara.yezhu.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The application starts, the splash screen opens the login screen after its delay. */
    @Test
    public void splashOpensLogin() throws Exception {
        // The login info already exists when the application starts, before any login.
        assertNotNull(MyApplication.getLoginInfo());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen finishes itself after its delay; only then is the login intent read.
        Backend.waitUntilFinishing(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Login asks for the privacy box first, then for a username. */
    @Test
    public void loginChecksPrivacyBoxThenUsername() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("");
        // Both the username and the privacy box are unset here, and the privacy toast is the one
        // expected.
        login.findViewById(R.id.login).performClick();
        Backend.waitForToast("请仔细阅读隐私政策并勾选");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // Once the box is ticked, the same click gets to the username check and shows that string
        // resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pleace_input_username),
                ShadowToast.getTextOfLatestToast());
    }
}
