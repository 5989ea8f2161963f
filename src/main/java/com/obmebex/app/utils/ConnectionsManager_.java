package com.obmebex.app.utils;

import android.content.Context;

import com.obmebex.app.chatDispatcher.ConversationsHolder_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectionsManager_ extends ConnectionsManager {

    private Context context_;

    private ConnectionsManager_(Context context) {
        context_ = context;
    }

    /**
     * Created once; later calls ignore the context passed in. Only the application context is
     * kept, so the singleton holds no Activity.
     */
    public static ConnectionsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while injecting and restored afterwards, so building this
            // bean registers nothing with the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConnectionsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ConnectionsManager_ instance_;

    private void init_() {
        conversationsHolder = ConversationsHolder_.getInstance_(context_);
    }

}
