/*
 * Base view for chat rows that gives subclasses one way to load a sender's photo into an image
 * view, with the speaker placeholder shown until it arrives.
 */
package com.obmebex.app.internal.messages;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obmebex.app.R;
import com.squareup.picasso.Picasso;

/**
 * Shared by the chat rows: loads the sender's photo.
 */
public abstract class BaseMessageViewHolder extends RelativeLayout {

    public BaseMessageViewHolder(Context context) {
        super(context);
    }

    /**
     * Picasso loads asynchronously, so the image may land after this returns.
     */
    protected void loadUserImage(String imagePath, ImageView image) {
        Picasso.with(getContext()).load(imagePath).placeholder(R.drawable.speaker_placeholder).into(image);
    }
}
