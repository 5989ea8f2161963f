/*
 * Draws one message the current user sent: avatar, text and a display time from MessageTimePolicy.
 */
package com.obmebex.app.internal.messages;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.app.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.myself_message)
public class MyselfMessageViewHolder extends BaseMessageViewHolder {


    @ViewById
    protected ImageView image;
    @ViewById
    protected TextView text;
    @ViewById
    protected TextView time;

    public MyselfMessageViewHolder(Context context) {
        super(context);
    }


    public void bind(UserMessage userMessage) {
        // The image is loaded only when a path is set.
        if (!TextUtils.isEmpty(userMessage.imagePath)) {
            loadUserImage(userMessage.imagePath, image);
        }

        text.setText(userMessage.message);
        // The time label is worked out each time the view is bound, relative to now.
        time.setText(MessageTimePolicy.displayTime(userMessage.time));
    }
}
