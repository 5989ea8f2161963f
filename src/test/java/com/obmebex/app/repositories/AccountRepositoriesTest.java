/*
 * Exercises LoginRepository and the profile repository against the test backend, then checks what
 * they wrote to UserPrefs_. That covers the user id, the token, the hasPosition flag and the user
 * stored as JSON, which storedUser reads back with Gson. The rule is built with false, and tests
 * that need a session log in first. The last test stops the server to see what each call returns
 * when the backend cannot be reached.
 */
package com.obmebex.app.repositories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.TestBackend;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.repositories.resources.LoginRepository;
import com.obmebex.app.values.Position;
import com.obmebex.app.values.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * The account calls and the profile edit against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoriesTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(false);
    private LoginRepository login;
    private UserPrefs_ prefs;

    @Before
    public void setUp() throws Exception {
        login = Repository.get().forLogin();
        // Prefs are opened on the application instance, so the asserts read the values the
        // repository calls leave behind.
        prefs = new UserPrefs_(ObmebexApplication_.getInstance());
    }

    private User storedUser() {
        return new Gson().fromJson(prefs.userObject().get(), User.class);
    }

    @Test
    public void emailLoginStoresUserTokenAndPositionFlag() {
        assertTrue(login.loginViaEmail("ana@obmebex.test", "ana123"));
        assertEquals(1, (int) prefs.userId().get());
        assertFalse(prefs.token().get().isEmpty());
        assertTrue(prefs.hasPosition().get());
        assertEquals("Ana Souza", storedUser().name);
    }

    @Test
    public void failedLoginLeavesTheStoredUserAlone() {
        // Seeds a token and user id so the test can show that failed email and LinkedIn logins
        // leave both as they were.
        prefs.edit().token().put("earlier").userId().put(7).apply();
        assertFalse(login.loginViaEmail("ana@obmebex.test", "wrong"));
        assertFalse(login.loginViaLinkedin("li-nobody"));
        assertEquals("earlier", prefs.token().get());
        assertEquals(7, (int) prefs.userId().get());
    }

    @Test
    public void facebookLoginAnswersOneMinusOneOrZero() {
        // Facebook login has three outcomes. Only the one returning 1 writes the user id, as the
        // checks on either side of it show.
        assertEquals(-1, login.loginViaFacebook("fb-hidden-email"));
        assertEquals(0, login.loginViaFacebook("fb-nobody"));
        assertEquals(0, (int) prefs.userId().get());
        assertEquals(1, login.loginViaFacebook("fb-ana"));
        assertEquals(1, (int) prefs.userId().get());
        assertTrue(login.loginViaLinkedin("li-ana"));
    }

    @Test
    public void signUpThenSavePositionSetsTheFlag() {
        // Registering an email already in use fails. The new account gets id 5 and no position
        // yet.
        assertFalse(login.registerNewUser("Ana", "ana@obmebex.test", "x"));
        assertTrue(login.registerNewUser("Davi Nunes", "davi@obmebex.test", "davi123"));
        assertEquals(5, (int) prefs.userId().get());
        assertFalse(prefs.hasPosition().get());

        // Saving one of the three offered positions sets the flag and updates the stored user's
        // position.
        assertEquals(3, login.loadPositions().size());
        assertTrue(login.savePosition(new Position(2, "Marketing")));
        assertTrue(prefs.hasPosition().get());
        assertEquals(2, storedUser().position.id);
    }

    @Test
    public void newPasswordOnlyForAKnownEmail() {
        assertTrue(login.requestNewPassword("bruno@obmebex.test"));
        assertFalse(login.requestNewPassword("nobody@obmebex.test"));
    }

    @Test
    public void editProfileRefreshesTheStoredUserOnly() throws Exception {
        assertTrue(login.loginViaEmail("ana@obmebex.test", "ana123"));
        String token = prefs.token().get();
        // A 2x2 bitmap filled red keeps the upload small but still yields PNG bytes to compare.
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        assertTrue(Repository.get().forProfile().editProfile("Ana S.", "CTO", "Obmebex", "Rio", 0, "", "fb-new", "li-new", "anas", "", photo));
        assertEquals("Ana S.", storedUser().name);
        // The edit replaces the stored user but keeps the token from the login.
        assertEquals(token, prefs.token().get());
        assertEquals("anas", Repository.get().forPeople().fetchDetails(1).twitterUrl);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The served image must match this PNG byte for byte. The quality argument 0 has no
        // effect, because PNG is lossless.
        photo.compress(Bitmap.CompressFormat.PNG, 0, png);
        try (InputStream served = new URL(storedUser().imageUrl).openStream()) {
            assertArrayEquals(png.toByteArray(), served.readAllBytes());
        }
        // The Facebook and LinkedIn values set by the edit now work as logins.
        assertEquals(1, login.loginViaFacebook("fb-new"));
        assertTrue(login.loginViaLinkedin("li-new"));
    }

    @Test
    public void unreachableBackendGivesTheFallbacks() {
        // With the server stopped, each call falls back to false, 0, an empty list or false.
        backend.server.stop();
        assertFalse(login.loginViaEmail("ana@obmebex.test", "ana123"));
        assertEquals(0, login.loginViaFacebook("fb-ana"));
        assertTrue(login.loadPositions().isEmpty());
        assertFalse(Repository.get().forProfile().editProfile("A", "", "", "", 0, "", "", "", "", "", null));
    }
}
