/*
 * Tracks whether the device is online and passes that state to ConversationsHolder. The
 * singleton's constructor prepares a partial wake lock. init must run after injection because it
 * reads the injected conversationsHolder: it sets the current state once and then registers a
 * receiver that checks again on each connectivity broadcast. isNetworkOnline is static, so it
 * works without an instance.
 */
package com.obmebex.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.util.Log;

import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.chatDispatcher.ConversationsHolder;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ConnectionsManager {

    private static final String TAG = "ConnectionsManager";

    public ConnectionsManager() {
        // A failure here is only logged and leaves wakeLock null. Field initializers run before
        // this body, so the lock assigned here is not reset to null by the declaration below.
        try {

            PowerManager pm = (PowerManager) ObmebexApplication_.applicationContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lock");
            // The lock is not reference counted, so one release frees it however many times it was
            // acquired.
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            Log.e(TAG, "ConnectionsManager", e);
        }
    }

    public void init() {
        checkConnection();

        BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkConnection();
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the application context. Each further call to init
        // registers another receiver, so one broadcast would then trigger one check per call.
        ObmebexApplication_.applicationContext.registerReceiver(networkStateReceiver, filter);
    }

    @Bean
    protected ConversationsHolder conversationsHolder;
    private PowerManager.WakeLock wakeLock = null;

    private void checkConnection() {
        conversationsHolder.setIsConnected(isNetworkOnline());
    }

    public static boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ObmebexApplication_.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // An active network counts as online if it is connecting or merely available.
            // Otherwise the mobile and Wi-Fi networks are checked one by one.
            if (netInfo != null && (netInfo.isConnectedOrConnecting() || netInfo.isAvailable())) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    status = true;
                } else {
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (netInfo != null && netInfo.isConnectedOrConnecting())
                        status = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isNetworkOnline", e);
            // An exception counts as online, so a failed check never reports the device as
            // offline.
            return true;
        }
        return status;
    }
}
