package com.obmebex.app.authentication;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The signed-in user: its API token, id, whether it has chosen a position, and the User as JSON.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
public interface UserPrefs {

    String token();

    int userId();

    boolean hasPosition();

    String userObject();
}
