/*
 * Authenticates users against the remote API by email, Facebook or LinkedIn code, registers new
 * accounts, requests password resets, and loads or sets the user's position. Each successful
 * AuthenticationResponsePayload from login, sign-up or position update goes to saveUser. saveUser
 * writes the user id, token, a has-position flag and the user as JSON into UserPrefs_, then calls
 * AnalyticsHolder. Authenticated calls in the other repositories read that token back from
 * UserPrefs_. Network errors are caught and turned into false, 0 or an empty list.
 */
package com.obmebex.app.repositories.production;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.analytics.AnalyticsHolder;
import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.api.payloads.AuthenticationResponsePayload;
import com.obmebex.app.api.payloads.EmailLoginPayload;
import com.obmebex.app.api.payloads.FacebookLoginPayload;
import com.obmebex.app.api.payloads.LinkedinLoginPayload;
import com.obmebex.app.api.payloads.RegisterUserPayload;
import com.obmebex.app.api.payloads.RequestNewPasswordPayload;
import com.obmebex.app.api.payloads.UserUpdatePositionPayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.repositories.resources.LoginRepository;
import com.obmebex.app.values.Position;
import com.obmebex.app.values.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionLoginRepository implements LoginRepository {


    @Override
    public boolean loginViaEmail(String email, String password) {
        try {
            AuthenticationResponsePayload response = SinnapseApi.getServices().loginViaEmail(18, new EmailLoginPayload(email, password));
            // The user is persisted before success is returned, so by the time a caller sees true
            // the token is already stored.
            if (response.wasSuccess()) {
                saveUser(response);
            }
            return response.wasSuccess();
        } catch (RetrofitError e) {
            return false;
        }
    }

    /**
     * Returns a three-way code rather than a boolean. It gives 1 when login succeeded and the user
     * was saved, and -1 when the server lists fb_email among the missing fields. Any other
     * failure, including a network error, gives 0.
     */
    @Override
    public int loginViaFacebook(String accessCode) {
        try {
            AuthenticationResponsePayload response = SinnapseApi.getServices().loginViaFacebook(18, new FacebookLoginPayload(accessCode));
            if (response.wasSuccess()) {
                saveUser(response);
                return 1;
            }
            // The missing-fields array is wrapped as a list to test membership. For example,
            // missing fields [fb_email] yield -1, while [] or [name] yield 0.
            if (Arrays.asList(response.getMissingFields()).contains("fb_email")) {
                return -1;
            } else {
                return 0;
            }

        } catch (RetrofitError e) {
            return 0;
        }
    }

    @Override
    public boolean loginViaLinkedin(String accessCode) {
        try {
            AuthenticationResponsePayload response = SinnapseApi.getServices().loginViaLinkedin(18, new LinkedinLoginPayload(accessCode));
            if (response.wasSuccess()) {
                saveUser(response);
            }
            return response.wasSuccess();
        } catch (RetrofitError ignored) {
            return false;
        }
    }

    @Override
    public boolean requestNewPassword(String email) {
        try {
            // Returns the response's result flag directly; nothing is stored locally.
            return SinnapseApi.getServices().requestNewPassword(18, new RequestNewPasswordPayload(email)).isResult();
        } catch (RetrofitError e) {
            return false;
        }
    }

    @Override
    public boolean registerNewUser(String name, String email, String password) {
        try {
            // Sign-up follows the same path as email login: on success the new user and token are
            // saved before true is returned.
            AuthenticationResponsePayload response = SinnapseApi.getServices().singUp(18, new RegisterUserPayload(name, email, password));
            if (response.wasSuccess()) {
                saveUser(response);
            }
            return response.wasSuccess();
        } catch (RetrofitError e) {
            return false;
        }
    }

    @Override
    public List<Position> loadPositions() {
        try {
            // Positions are fetched without the user's token; a network error yields an empty
            // list.
            return SinnapseApi.getServices().fetchPositions(18).getPositions();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    @Override
    public boolean savePosition(Position position) {
        try {

            // Sends the stored user id with the chosen position's id, authenticated by the stored
            // token. On success the returned user replaces the saved one, so the hasPosition flag
            // in preferences is recomputed from it.
            AuthenticationResponsePayload updateResponse = SinnapseApi.getServices().updatePosition(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, new UserUpdatePositionPayload(new UserPrefs_(ObmebexApplication_.getInstance()).userId().get(), position.id));
            if (updateResponse.wasSuccess()) {
                saveUser(updateResponse);
                return updateResponse.wasSuccess();
            }
            return false;
        } catch (RetrofitError e) {
            return false;
        }

    }

    /**
     * Writes all four preference values in one editor chain and commits them with apply, which
     * persists asynchronously. getUser must be non-null here, because its id and position are
     * read.
     */
    private void saveUser(AuthenticationResponsePayload response) {

        // Keeps the stored token when the response carries none
        new UserPrefs_(ObmebexApplication_.getInstance()).edit()
                .userId().put(response.getUser().id)
                .token().put(((response.getToken() != null) && (!response.getToken().isEmpty())) ? response.getToken() : new UserPrefs_(ObmebexApplication_.getInstance()).token().get())
                .hasPosition().put(hasPosition(response.getUser()))
                .userObject().put(new Gson().toJson(response.getUser()))
                .apply();

        // Runs after every successful login, sign-up or position update, once the preferences edit
        // has been applied.
        AnalyticsHolder.registerUser();
    }

    private boolean hasPosition(User user) {
        // A user counts as having a position only when the position field is non-null.
        return user.position != null;
    }
}
