/*
 * Declares people operations keyed by int ids: listing people for position ids from a starting id,
 * details, accepting or denying invitations, friendship requests with a result message, and friend
 * and invitation lists.
 */
package com.obmebex.app.repositories.resources;

import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.values.Person;

import java.util.List;

public interface PeopleRepository {


    List<Person> fetchAll(int[] idPositions, int fromId);

    Person fetchDetails(int id);

    boolean acceptInvitation(int id);

    boolean denyInvitation(int id);

    ResultWithMessagePayload requestFriendship(int id);

    List<Person> fetchFriends(int id);

    List<Person> fetchInvitations(int id);


}
