/*
 * Stand-in for PubNub's error value (PubNub's hosted service can't be reached here); see Pubnub in
 * this folder.
 */
package com.pubnub.api;

public class PubnubError {

    public final String message;

    public PubnubError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
