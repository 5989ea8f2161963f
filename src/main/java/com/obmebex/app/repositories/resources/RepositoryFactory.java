/*
 * Gives one repository for each app area, such as sessions, chat, login or search, so callers
 * reach every repository through this single interface.
 */
package com.obmebex.app.repositories.resources;

public interface RepositoryFactory {

    SessionRepository forSession();

    ExhibitorRepository forExhibitor();

    SpeakerRepository forSpeaker();

    ProfileRepository forProfile();

    PeopleRepository forPeople();

    ChatRepository forChat();

    SummaryRepository forSummary();

    NewsRepository forNews();

    LoginRepository forLogin();

    SponsorRepository forSponsor();

    SearchRepository forSearch();
}
