/*
 * People repository built from fixed values. Listings of people and invitations ignore filters and
 * offsets and return ten copies of one person with id 1, the friends list is always empty, and
 * details return that same person for any id. Accepting or denying an invitation always returns
 * true.
 */
package com.obmebex.app.repositories.fixed;

import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.repositories.resources.PeopleRepository;
import com.obmebex.app.values.Person;

import java.util.ArrayList;
import java.util.List;

public class FixedPeopleRepository implements PeopleRepository {

    @Override
    public List<Person> fetchAll(int[] filteredBy, int offset) {
        return createListOfPeople(10);
    }

    @Override
    public List<Person> fetchInvitations(int offset) {
        return createListOfPeople(10);
    }

    @Override
    public boolean acceptInvitation(int id) {
        return true;
    }

    @Override
    public boolean denyInvitation(int id) {
        return true;
    }

    @Override
    public ResultWithMessagePayload requestFriendship(int id) {
        // Every friendship request reports success.
        return new ResultWithMessagePayload(1, "");
    }

    @Override
    public List<Person> fetchFriends(int offset) {
        return new ArrayList<>();
    }

    @Override
    public Person fetchDetails(int id) {
        return createPerson();
    }

    /**
     * Builds a new list of size entries, each a freshly created person. A size of 0 or less gives
     * an empty list.
     */
    private List<Person> createListOfPeople(int size) {
        List<Person> people = new ArrayList<>();
        for (int i = 0; i < size; i++) people.add(createPerson());
        return people;
    }

    private Person createPerson() {
        return Person.create(1, "John Doe", "9999-8989", "jhon@jhon.com", "Brogrammer",
                "android.resource://com.obmebex.app.digitalks/2130837700", "Github", "Nashville",
                "", "", "", "" , false, false, "");
    }
}
