/* Stand-in for the JPush SDK's JPushInterface (not served by any registry): a registration id needs
 * the push server, so init makes a local one (once, kept in the app's SharedPreferences) and announces
 * it with the "cn.jpush.android.intent.REGISTRATION" broadcast to the app's own package, as the SDK
 * does after registering. The stopped/alias/tags state is kept in the same preferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.helper.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_state";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebug(debug);
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString(KEY_REG_ID, "");
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY_REG_ID, regId).apply();
        }
        Logger.d(TAG, "init, registration id " + regId);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
        context.sendBroadcast(intent);
    }

    /** Empty until init has run once for this app. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
        Logger.d(TAG, "push stopped");
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
        Logger.d(TAG, "push resumed");
    }

    /** An empty alias clears it. The sequence only tags the log line. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias == null ? "" : alias).apply();
        Logger.d(TAG, "[" + sequence + "] alias set to \"" + alias + "\"");
    }

    /** Null clears the tags. The sequence only tags the log line. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        Logger.d(TAG, "[" + sequence + "] tags set to " + kept);
    }
}
