/*
 * Repository factory that hands out the fixed implementations from this package, one for each
 * resource area. Each call creates a new instance, so no two callers share a repository object.
 * None of these repositories read any input into their answers; each returns the same constant
 * data whatever arguments it gets.
 */
package com.obmebex.app.repositories.fixed;

import com.obmebex.app.repositories.resources.ChatRepository;
import com.obmebex.app.repositories.resources.ExhibitorRepository;
import com.obmebex.app.repositories.resources.LoginRepository;
import com.obmebex.app.repositories.resources.NewsRepository;
import com.obmebex.app.repositories.resources.PeopleRepository;
import com.obmebex.app.repositories.resources.ProfileRepository;
import com.obmebex.app.repositories.resources.RepositoryFactory;
import com.obmebex.app.repositories.resources.SearchRepository;
import com.obmebex.app.repositories.resources.SessionRepository;
import com.obmebex.app.repositories.resources.SpeakerRepository;
import com.obmebex.app.repositories.resources.SponsorRepository;
import com.obmebex.app.repositories.resources.SummaryRepository;

public class FixedRepositoryFactory implements RepositoryFactory {

    @Override
    public SpeakerRepository forSpeaker() {
        return new FixedSpeakerRepository();
    }

    /**
     * Exhibitor and sponsor repositories both return twenty identical previews and the same
     * details for any id.
     */
    @Override
    public ExhibitorRepository forExhibitor() {
        return new FixedExhibitorRepository();
    }

    @Override
    public SummaryRepository forSummary() {
        return new FixedSummaryRepository();
    }

    @Override
    public SessionRepository forSession() {
        return new FixedSessionRepository();
    }

    @Override
    public SponsorRepository forSponsor() {
        return new FixedSponsorRepository();
    }

    /**
     * People lists come back as ten copies of one person, and invitation and friendship actions
     * all report success.
     */
    @Override
    public PeopleRepository forPeople() {
        return new FixedPeopleRepository();
    }

    /**
     * Every login method here answers false or 0.
     */
    @Override
    public LoginRepository forLogin() {
        return new FixedLoginRepository();
    }

    @Override
    public NewsRepository forNews() {
        return new FixedNewsRepository();
    }

    @Override
    public ProfileRepository forProfile() {
        return new FixedProfileRepository();
    }

    /**
     * The chat repository returns no messages and no tokens, and sending a message has no effect.
     */
    @Override
    public ChatRepository forChat() {
        return new FixedChatRepository();
    }

    @Override
    public SearchRepository forSearch() {
        return new FixedSearchRepository();
    }
}
