/*
 * Builds one DAO per table for a single session. Each DAO gets its own copy of the configuration
 * that DaoMaster registered, so identity caches are never shared between sessions. Entities
 * attached to this session, as in CurrentUserEntity.attachDaoSession, use its getters to reach
 * related tables. The constructor must clone and initialise every config before it creates any
 * DAO. registerDao then links each entity class to its DAO for the base class's generic entity
 * operations.
 */
package com.ms.mygaragesale.core.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of the schema.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userImageConfig;

    private final DaoConfig userLocationConfig;

    private final DaoConfig currentUserConfig;

    private final DaoConfig categoryConfig;

    private final DaoConfig alertKeywordConfig;

    private final DaoConfig searchConfig;

    private final UserImageTableDao userImageDao;

    private final UserLocationTableDao userLocationDao;

    private final CurrentUserTableDao currentUserDao;

    private final CategoryTableDao categoryDao;

    private final AlertKeywordTableDao alertKeywordDao;

    private final SearchTableDao searchDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, and initIdentityScope gives this copy a
        // fresh scope of the requested type. If a DAO class is missing from daoConfigMap, get
        // returns null and clone throws a NullPointerException.
        userImageConfig = daoConfigMap.get(
                UserImageTableDao.class).clone();
        userImageConfig.initIdentityScope(type);

        userLocationConfig = daoConfigMap
                .get(UserLocationTableDao.class).clone();
        userLocationConfig.initIdentityScope(type);

        currentUserConfig = daoConfigMap.get(CurrentUserTableDao.class)
                .clone();
        currentUserConfig.initIdentityScope(type);

        categoryConfig = daoConfigMap.get(CategoryTableDao.class)
                .clone();
        categoryConfig.initIdentityScope(type);

        alertKeywordConfig = daoConfigMap.get(AlertKeywordTableDao.class)
                .clone();
        alertKeywordConfig.initIdentityScope(type);

        searchConfig = daoConfigMap.get(SearchTableDao.class)
                .clone();
        searchConfig.initIdentityScope(type);

        // The DAOs are built only after every config is initialised, and each one receives this
        // session.
        userImageDao = new UserImageTableDao(userImageConfig, this);
        userLocationDao = new UserLocationTableDao(
                userLocationConfig, this);
        currentUserDao = new CurrentUserTableDao(
                currentUserConfig, this);
        categoryDao = new CategoryTableDao(
                categoryConfig, this);
        alertKeywordDao = new AlertKeywordTableDao(
                alertKeywordConfig, this);
        searchDao = new SearchTableDao(
                searchConfig, this);

        // Maps each entity class to its DAO in the base session. The base class's insert, update
        // and delete methods, which take an entity, find the right DAO through this mapping.
        registerDao(UserImageEntity.class, userImageDao);
        registerDao(UserLocationEntity.class, userLocationDao);
        registerDao(CurrentUserEntity.class, currentUserDao);
        registerDao(ImageTable.class, categoryDao);
        registerDao(AlertKeywordTable.class, alertKeywordDao);
        registerDao(SearchEntity.class, searchDao);
    }

    public UserImageTableDao getUserImageDao() {
        return userImageDao;
    }

    public UserLocationTableDao getUserLocationDao() {
        return userLocationDao;
    }

    public CurrentUserTableDao getCurrentUserDao() {
        return currentUserDao;
    }

    public AlertKeywordTableDao getAlertKeywordDao() {
        return alertKeywordDao;
    }

    public SearchTableDao getSearchDao() {
        return searchDao;
    }

}
