/*
 * Maps one page of a people, invitations or friends answer to Person values by converting each
 * UserPayload in turn.
 */
package com.obmebex.app.api.payloads;

import com.google.gson.annotations.SerializedName;
import com.obmebex.app.values.Person;

import java.util.ArrayList;
import java.util.List;

public class PersonListPayload {
    @SerializedName("users")
    private final UserPayload[] users;

    public PersonListPayload(UserPayload[] users) {
        this.users = users;
    }

    public List<Person> getPersons() {
        List<Person> list = new ArrayList<>();
        // Keeps the JSON array's order. A page with no "users" key leaves the array null, and this
        // loop throws.
        for (UserPayload payload : users) {
            list.add(payload.toPerson());
        }
        return list;
    }
}
