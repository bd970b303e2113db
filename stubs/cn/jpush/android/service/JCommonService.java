/* Stand-in for the JPush SDK's JCommonService (not served by any registry): the service the app
 * extends and declares for the push channel. There is no push server here, so binding to it gives a
 * plain local Binder and nothing is delivered through it. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class JCommonService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
