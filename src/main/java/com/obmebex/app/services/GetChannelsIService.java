package com.obmebex.app.services;

import android.app.IntentService;
import android.content.Intent;

import com.obmebex.app.chatDispatcher.ConversationsHolder_;
import com.obmebex.app.repositories.Repository;

/**
 * Fetches the user's chat tokens and has ConversationsHolder listen on them.
 */
public class GetChannelsIService extends IntentService {

    public GetChannelsIService() {
        super("GetChannelsIService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConversationsHolder_.getInstance_(this).subscribe(Repository.get().forChat().getChatsToken());
    }
}
