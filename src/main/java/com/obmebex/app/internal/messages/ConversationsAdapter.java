/*
 * Lists the given persons as conversation rows: the name, the photo when a path is set, and an
 * unread mark. The mark is driven by NotificationHolder's pending messages for that person's chat
 * token. It is read each time a row is bound, so it changes only when the list redraws.
 */
package com.obmebex.app.internal.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.notification.NotificationHolder;
import com.obmebex.app.values.Person;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row a friend: photo, name, and a mark while a message notification of that chat is pending.
 */
public class ConversationsAdapter extends BaseAdapter {

    private final List<Person> persons;
    private final Context context;

    public ConversationsAdapter(List<Person> persons, Context context) {
        this.persons = persons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Person getItem(int i) {
        return persons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The person's id is widened to long and used as the row id.
        return persons.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view != null ? view : LayoutInflater.from(context).inflate(R.layout.conversation_item, viewGroup, false);
        Person person = persons.get(i);
        ((TextView) row.findViewById(R.id.name)).setText(person.name);
        // A null or empty photo path skips the image load entirely.
        if (!TextUtils.isEmpty(person.photoPath)) {
            Picasso.with(context).load(person.photoPath).placeholder(R.drawable.speaker_placeholder).into((ImageView) row.findViewById(R.id.photo));
        }
        // GONE rather than INVISIBLE, so the absent mark takes no space. It is set on every bind
        // because rows are recycled.
        row.findViewById(R.id.unread).setVisibility(
                NotificationHolder.hasNotification(NotificationHolder.NOTIFICATION_TYPE.MESSAGE, person.chatToken) ? View.VISIBLE : View.GONE);
        return row;
    }
}
