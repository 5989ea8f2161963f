/*
 * Sends an edited profile to the remote API, including an optional photo encoded as PNG bytes. On
 * success it stores the returned user as JSON in UserPrefs_ and then calls AnalyticsHolder. Unlike
 * the login repository's save, only the user object is rewritten; the stored token, user id and
 * position flag stay as they were.
 */
package com.obmebex.app.repositories.production;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.analytics.AnalyticsHolder;
import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.api.payloads.AuthenticationResponsePayload;
import com.obmebex.app.api.payloads.EditUserPayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.repositories.resources.ProfileRepository;

import java.io.ByteArrayOutputStream;

import retrofit.RetrofitError;

public class ProductionProfileRepository implements ProfileRepository {
    @Override
    public boolean editProfile(String name, String role, String company, String location, int position, String phone, String fbAccessCode, String linkedinAccessCode, String twitterUser, String instagramUser, Bitmap photoTaken)  {
        try {
            AuthenticationResponsePayload response = SinnapseApi.getServices().updateProfile(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18,
                    new EditUserPayload(new UserPrefs_(ObmebexApplication_.getInstance()).userId().get(), name, role, company, location, phone, linkedinAccessCode, fbAccessCode, twitterUser, instagramUser, getByteArrayFromBitmap(photoTaken), position));
            // The early return keeps a failed response from overwriting the cached user object.
            if (!response.wasSuccess()) {
                return false;
            }
            saveUser(response);
            return response.wasSuccess();
        } catch (RetrofitError e) {
            return false;
        }
    }

    private byte[] getByteArrayFromBitmap(Bitmap photoTaken) {
        // A missing photo is sent as an empty byte array rather than null.
        return photoTaken == null ? new byte[0] : map(photoTaken);
    }

    private byte[] map(Bitmap photoTaken)  {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality argument 0 and keeps the full
        // image.
        photoTaken.compress(Bitmap.CompressFormat.PNG, 0, bos);
        return bos.toByteArray();
    }

    private void saveUser(AuthenticationResponsePayload response) {
        new UserPrefs_(ObmebexApplication_.getInstance()).edit()
                .userObject().put(new Gson().toJson(response.getUser()))
                .apply();

        AnalyticsHolder.registerUser();
    }
}
