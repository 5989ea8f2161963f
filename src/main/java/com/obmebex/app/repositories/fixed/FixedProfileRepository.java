/*
 * Profile repository that ignores every argument, photo included, and answers false to every edit,
 * which callers take as a failed save.
 */
package com.obmebex.app.repositories.fixed;

import android.graphics.Bitmap;

import com.obmebex.app.repositories.resources.ProfileRepository;

/**
 * Profile repository that stores nothing, so every edit reports failure.
 */
public class FixedProfileRepository implements ProfileRepository {

    @Override
    public boolean editProfile(String name, String role, String company, String location, int position, String phone, String fbAccessCode, String linkedinAccessCode, String twitterUser, String instagramUser, Bitmap photoTaken) {
        return false;
    }
}
