/*
 * Declares sign-in by email, LinkedIn or Facebook token, registration, password-reset requests,
 * and saving and loading positions; most calls return a boolean, but Facebook sign-in returns an
 * int.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.values.Position;

import java.util.List;

public interface LoginRepository {

    boolean loginViaEmail(String email, String password);

    boolean loginViaLinkedin(String linkedinToken);

    int loginViaFacebook(String linkedinToken);

    boolean savePosition(Position position);

    List<Position> loadPositions();

    boolean registerNewUser(String name, String email, String password);

    boolean requestNewPassword(String email);
}
