/*
 * Contract for saving the user's profile edits, photo included; the boolean reports whether the
 * save succeeded.
 */
package com.obmebex.app.repositories.resources;

import android.graphics.Bitmap;

public interface ProfileRepository {

    boolean editProfile(String name, String role, String company, String location, int position, String phone, String fbAccessCode, String linkedinAccessCode, String twitterUser, String instagramUser, Bitmap photoTaken);
}
