/*
 * Lists the user's conversations, paged from the repository. fetchPeopleList runs in the
 * background, using the count of loaded people as the offset, and renderPeopleList appends the
 * page on the UI thread. Scrolling to the last row fetches the next page unless loading is set,
 * and the update button starts again from offset 0 with a new list and adapter. loading is cleared
 * only by a non-empty page, so after an empty page no more pages load until update is pressed.
 * Message events only refresh the rows and the options menu.
 */
package com.obmebex.app.internal.messages;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.chatDispatcher.events.MessageReceivedEvent;
import com.obmebex.app.notification.NotificationHolder;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.values.Person;
import com.obmebex.app.values.wrappers.PersonWrapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.complete_people_list)
public class MessagesFragment extends Fragment {


    private ConversationsAdapter adapter;

    @ViewById
    protected ListView list;
    @ViewById
    protected TextView empty;
    @ViewById
    protected TextView update;
    @ViewById
    protected LinearLayout emptyWrapper;
    @Pref
    UserPrefs_ userPrefs;
    private List<Person> persons;
    private boolean loading;

    @AfterViews
    protected void showPeopleList() {
        this.persons = new ArrayList<>();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the FRIEND_REQUEST_APPROVED ordinal plus one.
        notificationManager.cancel(NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_APPROVED.ordinal() + 1);

        this.adapter = new ConversationsAdapter(persons, getActivity());
        this.list.setAdapter(adapter);
        // While the list is empty, the wrapper shows "Carregando..." until the first answer
        // replaces the text.
        this.list.setEmptyView(emptyWrapper);
        this.loading = true;
        this.empty.setText("Carregando...");
        this.update.setVisibility(View.GONE);
        // On the empty list the last visible position is -1, which equals totalItemCount - 1, so
        // onScroll would match; loading being true already blocks that.
        setupScroll();
        fetchPeopleList();

        // Unregistered in onDestroy.
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.register(this);
    }

    @Override
    public void onDestroy() {
        ObmebexApplication_.getInstance().EVENT_DISPATCHER.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (getActivity() != null) {
            // Rebuilds the host activity's menu each time the fragment returns.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Background
    protected void fetchPeopleList() {
        loading = true;
        // The offset is the number of people loaded so far; for example, after 20 people the next
        // call asks from 20.
        List<Person> peopleList = Repository.get().forPeople().fetchFriends(persons.size());

        // The friend-request notification is cleared only when at least one friend comes back.
        if (!peopleList.isEmpty()) {
            NotificationHolder.removeNotification(NotificationHolder.NOTIFICATION_TYPE.FRIEND_REQUEST_APPROVED,"IGNORED");
        }

        renderPeopleList(peopleList);
    }

    private void setupScroll() {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fetches the next page whenever the last row is visible and no fetch is marked in
                // progress. It is marked here, on the UI thread, so later scroll events can't fetch
                // the same offset again before the background fetch starts.
                if (list.getLastVisiblePosition() == totalItemCount - 1 && !loading) {
                    loading = true;
                    fetchPeopleList();
                }
            }
        });
    }

    @UiThread
    protected void renderPeopleList(List<Person> peopleList) {
        // An empty page leaves loading true, which stops the scroll listener from fetching the
        // same offset again and again.
        if (!peopleList.isEmpty()) {
            this.persons.addAll(peopleList);
            // Cleared only once the rows are in, so a layout pass before that can't fetch the
            // same page again.
            loading = false;
        }

        // Runs for empty pages too, so after any answer the update button shows and an empty list
        // gets the no-contacts text.
        this.adapter.notifyDataSetChanged();
        this.update.setVisibility(View.VISIBLE);
        this.empty.setText("Você ainda não tem contatos para conversar.");
    }

    @ItemClick
    protected void listItemClicked(Person person) {
        // ChatActivity reads this wrapper as its person.
        ChatActivity_.intent(this).wrapper(new PersonWrapper(person)).start();
    }

    @Click
    protected void update() {
        // A new list resets the offset to 0 and a new adapter drops the old rows, so the fetch
        // that follows reloads from the first page.
        this.persons = new ArrayList<>();
        this.adapter = new ConversationsAdapter(persons, getActivity());
        this.list.setAdapter(adapter);
        this.list.setEmptyView(emptyWrapper);
        this.loading = true;
        this.empty.setText("Carregando...");
        this.update.setVisibility(View.GONE);
        fetchPeopleList();
    }

    @Subscribe
    public void receiveMessage(MessageReceivedEvent event) {
        // Nothing is refetched; the existing rows and the menu are only redrawn.
        adapter.notifyDataSetChanged();

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
