/*
 * Calls PeopleRepository against the test backend and checks lists, details and friendship
 * changes. names joins names with semicolons so a whole list, order included, is compared as one
 * string. The tests cover a received invitation that is accepted, a request sent twice, and
 * details for a friend and for a stranger. The last test checks the fallbacks once the server is
 * stopped.
 */
package com.obmebex.app.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmebex.app.TestBackend;
import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.repositories.resources.PeopleRepository;
import com.obmebex.app.values.Person;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The people calls against the backend stand-in, signed in as Ana.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleRepositoryTest {

    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);
    private PeopleRepository people;

    @Before
    public void setUp() throws Exception {
        people = Repository.get().forPeople();
    }

    private static String names(List<Person> persons) {
        StringBuilder names = new StringBuilder();
        // Every name is followed by a semicolon: an empty list gives "", three people give three
        // semicolons.
        for (Person person : persons) names.append(person.name).append(';');
        return names.toString();
    }

    @Test
    public void peopleAreListedWholeOrByPositionIds() {
        // An empty id array applies no position filter. The same call with second argument 3
        // returns nothing.
        assertEquals("Bruno Lima;Carla Dias;Juliana Rocha;", names(people.fetchAll(new int[0], 0)));
        // Sent as "1,3": only Carla holds one of those positions besides Ana herself.
        assertEquals("Carla Dias;", names(people.fetchAll(new int[]{1, 3}, 0)));
        assertTrue(people.fetchAll(new int[0], 3).isEmpty());
    }

    @Test
    public void acceptingAnInvitationMakesAFriendWithAChat() {
        assertEquals("Carla Dias;", names(people.fetchInvitations(0)));
        assertTrue(people.fetchDetails(3).friendshipFrom);
        assertTrue(people.acceptInvitation(3));
        // Accepting works once: a second accept and a later deny both return false.
        assertFalse(people.acceptInvitation(3));
        assertEquals("Bruno Lima;Carla Dias;", names(people.fetchFriends(0)));
        // The new friendship comes with its own chat token.
        assertEquals("chat-1-3", people.fetchDetails(3).chatToken);
        assertFalse(people.denyInvitation(3));
    }

    @Test
    public void aSecondFriendshipRequestIsRefusedWithItsMessage() {
        assertTrue(people.requestFriendship(4).isResult());
        assertTrue(people.fetchDetails(4).friendshipTo);
        // A repeated request returns isResult false with the backend's error text.
        ResultWithMessagePayload again = people.requestFriendship(4);
        assertFalse(again.isResult());
        assertEquals("Solicitação já enviada", again.getError());
    }

    @Test
    public void detailsCarryTheFriendshipState() {
        Person bruno = people.fetchDetails(2);
        assertEquals("chat-1-2", bruno.chatToken);
        assertEquals("http://linkedin.com/in/bruno", bruno.linkedinUrl);
        Person juliana = people.fetchDetails(4);
        // A person with no relation has an empty chat token rather than null.
        assertEquals("", juliana.chatToken);
        assertFalse(juliana.friendshipTo || juliana.friendshipFrom);
        assertEquals("juliana", juliana.instagramUrl);
    }

    @Test
    public void unreachableBackendGivesTheFallbacks() {
        backend.server.stop();
        // requestFriendship returns a payload with a fixed error text rather than throwing.
        // fetchDetails returns null, lists come back empty and accepting returns false.
        ResultWithMessagePayload request = people.requestFriendship(4);
        assertFalse(request.isResult());
        assertEquals("Erro ao requisitar amizade, tente novamente", request.getError());
        assertNull(people.fetchDetails(2));
        assertTrue(people.fetchAll(new int[]{1}, 0).isEmpty());
        assertFalse(people.acceptInvitation(3));
    }
}
