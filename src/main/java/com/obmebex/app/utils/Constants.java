/*
 * Shared keys for registration and push broadcasts, plus two time-token factors; the first is 1000
 * times the second.
 */
package com.obmebex.app.utils;

public interface Constants {

    String REGISTRATION_COMPLETE = "registrationComplete";
    String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    String PUSH_NOTIFICATION = "pushNotification";

    long TIME_TOKEN_FACTOR = 10000000;
    long TIME_TOKEN_FACTOR_MS = 10000;
    int LENTGH_VERY_LONG = 2;

}
