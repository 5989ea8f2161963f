package com.obmebex.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.utils.ConnectionsManager_;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.androidannotations.annotations.EApplication;

/**
 * Starts the network watch and the chat dispatcher. The bus is one for the whole process, as is
 * the dispatcher that listens on it.
 */
@EApplication
public class ObmebexApplication extends Application {

    public static Context applicationContext;

    public static final Bus EVENT_DISPATCHER = new Bus(ThreadEnforcer.ANY);

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        ConnectionsManager_.getInstance_(this).init();
        startService(new Intent(this, GetChannelsIService.class));
    }
}
