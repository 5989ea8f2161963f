/*
 * Reads and changes the signed-in user's social graph through the remote API. It covers paged
 * people lists (optionally filtered), pending invitations, accepting, denying and requesting
 * friendship, friends, and one person's details. Each call reads the session token from a new
 * UserPrefs_ and passes it with the fixed value 18. Every public method catches RetrofitError and
 * maps it to an empty list, false, null or a failure payload. The two private fetch helpers do not
 * catch it and rely on fetchAll's try block.
 */
package com.obmebex.app.repositories.production;

import com.obmebex.app.ObmebexApplication_;
import com.obmebex.app.api.SinnapseApi;
import com.obmebex.app.api.payloads.InvitationActionPayload;
import com.obmebex.app.api.payloads.InvitationRequestPayload;
import com.obmebex.app.api.payloads.ResultWithMessagePayload;
import com.obmebex.app.authentication.UserPrefs_;
import com.obmebex.app.repositories.resources.PeopleRepository;
import com.obmebex.app.values.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class ProductionPeopleRepository implements PeopleRepository {

    @Override
    public List<Person> fetchAll(int[] filteredBy, int offset) {
        try {
            // An empty filter array selects the unfiltered endpoint. filteredBy must be non-null,
            // because its length is read before either request.
            return filteredBy.length == 0 ? fetchUnfilteredUsers(offset) : fetchFilteredUsers(filteredBy, offset);
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    private List<Person> fetchFilteredUsers(int[] filteredBy, int offset) {
        // Sends the filter ids as a comma-separated list without brackets or spaces
        return SinnapseApi.getServices().fetchPersonsFiltered(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, Arrays.toString(filteredBy).replaceAll("[\\[\\]\\ ]",""), offset).getPersons();
    }

    private List<Person> fetchUnfilteredUsers(int offset) {
        // Any RetrofitError from here propagates to fetchAll, which turns it into an empty list.
        return SinnapseApi.getServices().fetchPersons(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, offset).getPersons();

    }

    @Override
    public List<Person> fetchInvitations(int offset) {
        try {
            return SinnapseApi.getServices().fetchInvitations(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, offset).getPersons();
        } catch (RetrofitError e) {
            return new ArrayList<>();
        }
    }

    /**
     * Accept and deny send the same InvitationActionPayload to different endpoints. Both return
     * the response's result flag, or false on a network error.
     */
    @Override
    public boolean acceptInvitation(int id) {
        try {
            return SinnapseApi.getServices().acceptInvitation(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, new InvitationActionPayload(id)).isResult();
        } catch (RetrofitError e) {
            return false;
        }
    }

    @Override
    public boolean denyInvitation(int id) {
        try {
            return SinnapseApi.getServices().denyInvitation(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, new InvitationActionPayload(id)).isResult();
        } catch (RetrofitError e) {
            return false;
        }
    }

    @Override
    public ResultWithMessagePayload requestFriendship(int id) {
        try {
            return SinnapseApi.getServices().requestFriendship(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, new InvitationRequestPayload(id));
        } catch (RetrofitError e) {
            // Unlike the other methods, a network error yields a payload built with 0 and a fixed
            // message rather than null. Callers therefore read a failure through the same type as
            // a server reply.
            return new ResultWithMessagePayload(0,"Erro ao requisitar amizade, tente novamente");
        }
    }

    @Override
    public List<Person> fetchFriends(int offset) {
        try {
            return SinnapseApi.getServices().fetchFriends(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, offset).getPersons();
        } catch (RetrofitError e) {
            return new ArrayList<Person>();
        }
    }

    @Override
    public Person fetchDetails(int id) {
        try {
            // The details response is converted with toPerson; on a network error null is
            // returned, so callers must check for it.
            return SinnapseApi.getServices().fetchPersonDetails(new UserPrefs_(ObmebexApplication_.getInstance()).token().get(), 18, id).toPerson();
        } catch (RetrofitError e) {
            return null;
        }
    }
}
