/*
 * Stand-in for Google Play Services' GCM listener, which is not served: a plain Service whose
 * onMessageReceived a subclass overrides. Nothing here receives from Google's servers.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
