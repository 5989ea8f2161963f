/*
 * Drives the person profile screen under Robolectric. open builds the screen for a person id from
 * a fresh repository fetch, then waits for the action button label to fill in. Each test reads
 * that label, clicks the addToContacts button and checks the backend, the started intents or the
 * started service afterwards. Person 3 has sent a request, person 4 has no relation yet and person
 * 2 is already a friend.
 */
package com.obmebex.app.internal.people;

import static com.obmebex.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obmebex.app.R;
import com.obmebex.app.TestBackend;
import com.obmebex.app.internal.messages.ChatActivity_;
import com.obmebex.app.internal.people.profile.PersonProfileActivity_;
import com.obmebex.app.repositories.Repository;
import com.obmebex.app.services.GetChannelsIService;
import com.obmebex.app.values.wrappers.PersonWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile's action button follows the friendship state, and request, accept and send message
 * work.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh rule and
     * backend.
     */
    @Rule
    public final TestBackend.Running backend = new TestBackend.Running(true);

    /**
     * The wrapper extra comes from a fresh fetch, so the screen starts from the backend's current
     * friendship state. Waiting for a non-empty label keeps the tests from reading the button
     * before its first state is shown.
     */
    private static PersonProfileActivity_ open(int id) {
        Intent intent = PersonProfileActivity_.intent(RuntimeEnvironment.getApplication())
                .wrapper(new PersonWrapper(Repository.get().forPeople().fetchDetails(id))).get();
        PersonProfileActivity_ activity = Robolectric.buildActivity(PersonProfileActivity_.class, intent).setup().get();
        waitFor(() -> label(activity).length() > 0);
        return activity;
    }

    private static String label(PersonProfileActivity_ activity) {
        return ((TextView) activity.findViewById(R.id.buttonText)).getText().toString();
    }

    @Test
    public void acceptingAReceivedRequestLeadsToTheChat() {
        PersonProfileActivity_ activity = open(3);
        assertEquals("Aceitar solicitação", label(activity));
        assertEquals("Gerente", ((TextView) activity.findViewById(R.id.roleAndCompany)).getText().toString());

        activity.findViewById(R.id.addToContacts).performClick();
        // The label changes at once; the person is fetched again under the dialog.
        waitFor(() -> "Enviar mensagem".equals(label(activity)) && !ShadowDialog.getLatestDialog().isShowing());
        // Accepting adds person 3 to the friends list, so the first page grows to two entries.
        assertEquals(2, Repository.get().forPeople().fetchFriends(0).size());
        // Becoming friends starts GetChannelsIService, read from Robolectric's record of started
        // services.
        assertEquals(GetChannelsIService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The same button now opens the chat, and the wrapper it passes carries the token the
        // backend gave the new friendship.
        activity.findViewById(R.id.addToContacts).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals("chat-1-3", ((PersonWrapper) chat.getSerializableExtra("wrapper")).get().chatToken);
    }

    @Test
    public void aRequestWaitsForTheAnswer() {
        PersonProfileActivity_ activity = open(4);
        assertEquals("Solicitar contato", label(activity));
        activity.findViewById(R.id.addToContacts).performClick();
        waitFor(() -> "Aguardando solicitação".equals(label(activity)));
        // The request is recorded on the backend side: a new fetch of person 4 has friendshipTo
        // set.
        assertTrue(Repository.get().forPeople().fetchDetails(4).friendshipTo);
    }

    @Test
    public void aFriendOffersMessagesAndEmail() {
        PersonProfileActivity_ activity = open(2);
        assertEquals("Enviar mensagem", label(activity));
        assertEquals("Analista na Mídia Sul", ((TextView) activity.findViewById(R.id.roleAndCompany)).getText().toString());
        activity.findViewById(R.id.emailButton).performClick();
        // The email button starts a chooser, so the real mail intent sits in its EXTRA_INTENT
        // extra. The address is the scheme-specific part of that intent's data URI.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("bruno@obmebex.test", mail.getData().getSchemeSpecificPart());
    }
}
