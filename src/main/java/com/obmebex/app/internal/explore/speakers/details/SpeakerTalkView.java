/*
 * Row for one session in a speaker's details, showing its title, its start date, and its
 * start-to-finish time range through the shared presenters.
 */
package com.obmebex.app.internal.explore.speakers.details;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.internal.presenters.DatePresenter;
import com.obmebex.app.internal.presenters.TimePresenter;
import com.obmebex.app.values.Session;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One talk of a speaker: title, date and time.
 */
@EViewGroup(R.layout.speaker_talk_item)
public class SpeakerTalkView extends RelativeLayout {

    @ViewById protected TextView title;
    @ViewById protected TextView date;
    @ViewById protected TextView time;

    public SpeakerTalkView(Context context) {
        super(context);
    }

    /**
     * Returns itself so a built view can be bound and added in one expression. The date uses only
     * the start time, while the time shows both ends.
     */
    public SpeakerTalkView bind(Session session) {
        title.setText(session.title);
        date.setText(DatePresenter.present(session.startTime));
        time.setText(TimePresenter.present(session.startTime, session.finishTime));
        return this;
    }
}
