/*
 * Supplies the production implementation of each repository the RepositoryFactory interface
 * declares. Each is backed by the remote API, except news, which reads Twitter. Every call builds
 * a new instance. None of the production repositories holds fields, and the session data they use
 * is read from UserPrefs_ on each call, so a fresh instance behaves like a reused one.
 */
package com.obmebex.app.repositories.production;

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

public class ProductionRepositoryFactory implements RepositoryFactory {

    @Override
    public SpeakerRepository forSpeaker() {
        return new ProductionSpeakerRepository();
    }

    @Override
    public ExhibitorRepository forExhibitor() {
        return new ProductionExhibitorRepository();
    }

    @Override
    public SummaryRepository forSummary() {
        return new ProductionSummaryRepository();
    }

    @Override
    public SessionRepository forSession() {
        return new ProductionSessionRepository();
    }

    @Override
    public SponsorRepository forSponsor() {
        // Sponsors have their own repository class, but its details lookup goes to the same
        // exhibitor details endpoint that forExhibitor's repository uses.
        return new ProductionSponsorRepository();
    }

    @Override
    public PeopleRepository forPeople() {
        return new ProductionPeopleRepository();
    }

    @Override
    public LoginRepository forLogin() {
        return new ProductionLoginRepository();
    }

    @Override
    public NewsRepository forNews() {
        // The news repository is given its Twitter client on each fetch call, so this factory
        // needs none.
        return new ProductionNewsRepository();
    }

    @Override
    public ProfileRepository forProfile() {
        return new ProductionProfileRepository();
    }

    @Override
    public ChatRepository forChat() {
        return new ProductionChatRepository();
    }

    @Override
    public SearchRepository forSearch() {
        return new ProductionSearchRepository();
    }
}
