/*
 * Login repository with fixed answers: every boolean method returns false and the integer login
 * returns 0. loadPositions returns null rather than an empty list, so a caller that iterates the
 * positions must check for null first.
 */
package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.LoginRepository;
import com.obmebex.app.values.Position;

import java.util.List;

public class FixedLoginRepository implements LoginRepository {

    @Override
    public boolean loginViaEmail(String email, String password) {
        return false;
    }

    @Override
    public int loginViaFacebook(String accessCode) {
        return 0;
    }

    @Override
    public boolean loginViaLinkedin(String accessCode) {
        return false;
    }

    @Override
    public boolean requestNewPassword(String email) {
        return false;
    }

    @Override
    public boolean registerNewUser(String name, String email, String password) {
        return false;
    }

    @Override
    public List<Position> loadPositions() {
        return null;
    }

    @Override
    public boolean savePosition(Position position) {
        return false;
    }
}
