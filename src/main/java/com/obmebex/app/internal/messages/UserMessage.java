/*
 * One chat row: whether the current user sent it, the avatar path, the text and the time.
 * ChatAdapter picks the row layout from isMine.
 */
package com.obmebex.app.internal.messages;

import java.util.Date;

public class UserMessage {

    public final boolean isMine;
    public final String imagePath;
    public final String message;
    public final Date time;

    public UserMessage(boolean isMine, String imagePath, String message, Date time) {
        this.isMine = isMine;
        this.imagePath = imagePath;
        this.message = message;
        this.time = time;
    }

}
