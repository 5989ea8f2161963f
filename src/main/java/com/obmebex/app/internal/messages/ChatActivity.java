/*
 * Shows the chat with one person. After the views are ready, setupToolbar reads that person from
 * the launching extra and the current user from preferences, registers on the event bus and starts
 * a PubNub history request in the background. History callbacks run on PubNub's thread and hand
 * pages to UI-thread methods that change messageList, which is the same list ChatAdapter reads.
 * Older pages load when the list is scrolled to the top, with each page starting from
 * startTimeToken, and the loading flag allows one request at a time. Live messages arrive as
 * MessageReceivedEvent, while sending only posts a SendMessageAction for another subscriber to
 * publish.
 */
package com.obmebex.app.internal.messages;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.obmebex.app.R;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.payloads.UserMessagePayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.chatDispatcher.events.MessageReceivedEvent;
import com.obmebex.app.chatDispatcher.events.SendMessageAction;
import com.obmebex.app.chatDispatcher.events.SynsMessageAction;
import com.obmebex.app.notification.NotificationHolder;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.utils.Constants;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.User;
import com.obmebex.app.values.wrappers.PersonWrapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.messages_list)
@OptionsMenu(R.menu.chat)
public class ChatActivity extends AppCompatActivity {

    private Pubnub pubnub;
    @Extra
    protected PersonWrapper wrapper;
    @Pref
    UserPrefs_ userPrefs;
    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected EditText message;
    @ViewById
    protected ListView list;
    @ViewById
    protected SwipeRefreshLayout swipeContainer;
    /**
     * Shared with the adapter by reference, so changing it and then calling notifyDataSetChanged
     * is enough to refresh the rows.
     */
    private List<UserMessage> messageList;
    private ChatAdapter adapter;
    private Person person;
    /**
     * Element 1 of the last history answer, and the start point for the next older page. It stays
     * null until the first page parses, and no older page can be requested before then because the
     * scroll listener is installed only after that.
     */
    private Long startTimeToken;
    private User me;
    /**
     * True while a history request is in flight. It is written on the UI thread and cleared in
     * PubNub callbacks.
     */
    private boolean loading;

    @AfterViews
    protected void setupToolbar() {
        // The person comes only from the intent extra, and every later step uses its chatToken as
        // the PubNub channel.
        this.person = wrapper.get();
        // The current user is stored as JSON in preferences. Its imageUrl marks own rows and its
        // name goes into outgoing messages.
        this.me = new Gson().fromJson(new UserPrefs_(this).userObject().get(), User.class);

        clearNotifications();

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(person.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Needed for receiveMessage to get events; onDestroy undoes it.
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.register(this);
        pubnub = new Pubnub("YOUR_PUBNUB_PUBLISH_KEY", "YOUR_PUBNUB_SUBSCRIBE_KEY");
        // pubnub must already be assigned here because setupList starts loadHistory.
        setupList();

        ObmebexApplication_.applicationContext.startService(new Intent(ObmebexApplication_.applicationContext,
                GetChannelsIService.class));

        // Pulling down only hides the spinner again; older messages come from scrolling to the
        // top, not from this gesture.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });
    }

    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification id is the token's digits joined, e.g. "a12-b34" gives 1234, and a token
        // without digits gives 0, as the push receivers do. The digits must fit in an int, or
        // Integer.valueOf throws NumberFormatException.
        notificationManager.cancel(Integer.valueOf("0" + person.chatToken.replaceAll("\\D+","")));
    }

    private void setupList() {
        this.messageList = new ArrayList<>();
        this.adapter = new ChatAdapter(messageList, this);
        this.list.setAdapter(adapter);
        startRefreshing();
        // Set before the first request so it reads as busy until that page answers.
        loading = true;
        loadHistory();
    }

    private void startRefreshing() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        };

        // Posting runs the call from the view's message queue rather than during setup.
        swipeContainer.post(runnable);
    }

    @Background
    protected void loadHistory() {
        // Fetches the latest 100 messages of the channel.
        pubnub.history(person.chatToken, true, 100, new Callback() {

            // The answer is an array: index 0 holds the message entries and index 1 the timetoken
            // the next older page starts from.
            @Override
            public void successCallback(String channel, Object message) {
                try {
                    List<UserMessage> temp = new ArrayList<>();
                    JSONArray resultJ = (JSONArray) message;
                    JSONArray mensagens = resultJ.getJSONArray(0);

                    for (int i = 0; i < mensagens.length(); i++) {
                        temp.add(getUserMessage(
                                mensagens.getJSONObject(i)));
                    }
                    // The list is still empty here, so appending keeps the page order as it is.
                    showMessages(temp, false);

                    // If this throws, the page is still shown but updateList(true) is skipped, so
                    // no scroll listener is installed and older pages never load.
                    startTimeToken = resultJ.getLong(1);
                    updateList(true);
                    NotificationHolder.removeNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE,
                            person.chatToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a JSON error so the adapter redraws; on success it only
                    // repeats the notify.
                    updateList(false);
                }

                // Cleared on both success and parse failure, so a bad page does not block later
                // requests.
                loading = false;
                stopRefreshing();
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e("loadMoreMessages error", error.toString());
                loading = false;
                stopRefreshing();
            }
        });
    }

    @Background
    protected void loadMoreMessages() {
        // onScroll has set it already; it stays true until the request answers.
        loading = true;
        // Asks for up to 100 entries older than startTimeToken.
        pubnub.history(person.chatToken, this.startTimeToken, 100, new Callback() {

            @Override
            public void successCallback(String channel, Object message) {
                try {
                    List<UserMessage> temp = new ArrayList<>();
                    JSONArray resultJ = (JSONArray) message;
                    JSONArray mensagens = resultJ.getJSONArray(0);

                    for (int i = 0; i < mensagens.length(); i++) {
                        temp.add(getUserMessage(
                                mensagens.getJSONObject(i)));
                    }

                    // Inserted at index 0, so the older page sits above the rows already shown.
                    showMessages(temp, true);
                    // Moves the cursor back, so the next scroll to the top asks for the page
                    // before this one.
                    startTimeToken = resultJ.getLong(1);
                    updateList(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    updateList(false);
                }

                // If row 0 is still visible, the next scroll event starts the following request at
                // once.
                loading = false;
            }

            @Override
            public void errorCallback(String channel, PubnubError error) {
                Log.e("loadMoreMessages error", error.toString());
                // On failure the flag is cleared, so scrolling to the top again retries from the
                // same startTimeToken.
                loading = false;
            }
        });
    }


    /**
     * Each history entry needs a "message" object whose "pn_other" string is a JSON
     * UserMessagePayload, plus a numeric "timetoken". A missing key throws JSONException and drops
     * the page.
     */
    private UserMessage getUserMessage(JSONObject jsonObject) throws JSONException {

        JSONObject message = jsonObject.getJSONObject("message");
        Long timeToken = jsonObject.getLong("timetoken");

        String pnOther = message.getString("pn_other");
        UserMessagePayload u = new Gson().fromJson(pnOther, UserMessagePayload.class);

        // PubNub timetokens count 100-nanosecond units, so dividing by TIME_TOKEN_FACTOR_MS, 10000,
        // gives epoch milliseconds, e.g. 15000000000000000 becomes 1500000000000.
        return u.toUserMessage(me, this.person, new Date(timeToken / Constants.TIME_TOKEN_FACTOR_MS));
    }


    @UiThread
    protected void stopRefreshing() {
        swipeContainer.setRefreshing(false);
    }

    @UiThread
    protected void setListPostion(final int position) {
        list.clearFocus();
        list.post(new Runnable() {
            @Override
            public void run() {
                list.setSelection(position);
            }
        });
    }

    /**
     * PubNub answers on its own thread; the list the adapter shows changes only on the UI thread.
     */
    @UiThread
    protected void showMessages(List<UserMessage> messages, boolean older) {
        // Example: with 5 rows, an older page of 3 goes to indexes 0 to 2 and the old rows move to
        // 3 to 7; a newer page goes in at index 5.
        messageList.addAll(older ? 0 : messageList.size(), messages);
        adapter.notifyDataSetChanged();
    }

    @UiThread
    protected void updateList(boolean firstTime) {
        adapter.notifyDataSetChanged();

        // Only the first history page installs the listener, so it never fires before
        // startTimeToken exists.
        if (firstTime) {
            setupScroll();
        }
    }

    private void setupScroll() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fires on every scroll event while row 0 is visible. The loading flag, set here on
                // the UI thread before the background task starts, limits this to one request at a
                // time.
                if (list.getFirstVisiblePosition() == 0 && !loading) {
                    loading = true;
                    loadMoreMessages();
                }
            }
        });
    }

    @Subscribe
    public void receiveMessage(MessageReceivedEvent event) {
        // Messages for other channels are not shown here, but this chat's notification is still
        // cleared below.
        if (event.channel.equals(person.chatToken)) {
            processReceivedMessage(event);
        }

        clearNotifications();
        NotificationHolder.removeNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, person.chatToken);
    }

    private void processReceivedMessage(MessageReceivedEvent event) {
        // senderID has to be a decimal integer string, or parseInt throws NumberFormatException.
        boolean itsMe = Integer.parseInt(event.message.senderID) == new UserPrefs_(this).userId().get();
        // The avatar is the current user's image for own messages and the person's photo
        // otherwise. The timetoken string becomes epoch milliseconds in the same way as history
        // entries.
        UserMessage received = new UserMessage(itsMe, itsMe ? me.imageUrl : person.photoPath, event.message.text, new Date(Long.parseLong(event.timetoken) / Constants.TIME_TOKEN_FACTOR_MS));
        // Live messages are always appended, so they stay below any history that has loaded.
        messageList.add(received);
        adapter.notifyDataSetChanged();

        // Own messages are synced once they come back through the channel.
        if (received.isMine) {
            ObmebexApplication_.getInstance().EVENT_DISPATCHER.post(
                    new SynsMessageAction(event.channel, received.message, person.id, event.timetoken)
            );
        }
    }

    @Click
    protected void send() {
        // Only empty text is skipped; text made only of spaces is still sent.
        if (message.getText().length() > 0) {
            // Nothing is added to the list here. The text shows up once it comes back on the
            // channel as a MessageReceivedEvent.
            ObmebexApplication_.getInstance().EVENT_DISPATCHER.post(
                    new SendMessageAction(person.chatToken, person.id, message.getText().toString(), me.name)
            );
            message.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in setupToolbar.
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.unregister(this);
        super.onDestroy();
    }

    @OptionsItem(android.R.id.home)
    protected void homeSelected() {
        finish();
    }

    @OptionsItem(R.id.action_add_to_contacts)
    protected void addContactSelected() {
        // Asks before leaving for the contacts app; the negative button has no listener and only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Salvar contato")
                .setMessage("Deseja salvar o contato na sua agenda do telefone?")
                .setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveContact();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private void saveContact() {
        // Opens the system insert-contact screen with the name always filled in, and email and
        // phone filled in only when they are not empty.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        if (person.email != null && !person.email.isEmpty()) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, person.email);
        }

        if (person.phone != null && !person.phone.isEmpty()) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, person.phone);
        }

        intent.putExtra(ContactsContract.Intents.Insert.NAME, person.name);
        startActivity(intent);
    }
}
