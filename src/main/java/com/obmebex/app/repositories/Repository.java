package com.obmebex.app.repositories;

import com.obmebex.app.repositories.fixed.FixedRepositoryFactory;
import com.obmebex.app.repositories.production.ProductionRepositoryFactory;
import com.obmebex.app.repositories.resources.RepositoryFactory;

/**
 * Hands out the backend's repositories, or the fixed in-memory ones when the system property
 * FIXED_DATA_SETTING is "true".
 */
public class Repository {

    public static final String FIXED_DATA_SETTING = "obmebex.fixedData";

    public static RepositoryFactory get() {
        return Boolean.getBoolean(FIXED_DATA_SETTING) ? new FixedRepositoryFactory() : new ProductionRepositoryFactory();
    }
}
