/*
 * Persists the signed-in user, that user's location, alert keywords and past search keywords on
 * the device through greenDAO DAOs. One lazily created instance holds the application context. The
 * first call that needs a session builds the DatabaseHelper, opens a writable database, wraps it
 * in a DaoMaster and starts one DaoSession that later calls reuse. Each public method runs in its
 * own try block and swallows any exception, so callers get no error signal: writes just do not
 * happen, and loads return whatever was built before the failure.
 */
package com.ms.mygaragesale.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.db.dao.AlertKeywordTable;
import com.ms.mygaragesale.core.db.dao.AlertKeywordTableDao;
import com.ms.mygaragesale.core.db.dao.CurrentUserEntity;
import com.ms.mygaragesale.core.db.dao.DaoMaster;
import com.ms.mygaragesale.core.db.dao.DaoSession;
import com.ms.mygaragesale.core.db.dao.SearchEntity;
import com.ms.mygaragesale.core.db.dao.SearchTableDao$Properties;
import com.ms.mygaragesale.core.db.dao.UserLocationEntity;
import com.ms.mygaragesale.model.AlertKeyword;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

public class LocalDataStore {

    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static LocalDataStore instance;
    private Context context;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private LocalDataStore(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to
        // whichever component first asked for it.
        this.context = context.getApplicationContext();
    }

    public static LocalDataStore getInstance() {
        if (instance == null) {
            Context context = MGSApplication.getInstance().getApplicationContext();
            instance = new LocalDataStore(context);
        }
        return instance;
    }

    /**
     * Built once on first use and shared by every method; the database is not opened until this
     * first runs.
     */
    private DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    private DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DatabaseHelper helper = new DatabaseHelper(context);
            // The handle is kept in the database field and is not closed anywhere in this class.
            database = helper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
        }
        return daoMaster;
    }

    /**
     * Writes a row built from a fresh Location; insertOrReplace overwrites a row with the same key
     * instead of failing on it.
     */
    private void saveEmptyLocation() {
        try {
            Location location = new Location();
            getDaoSession().getUserLocationDao().insertOrReplace(location.getDbUserLocationTable());
        } catch (Exception e) {
        }
    }

    public void saveAlertKeyword(AlertKeyword alertKeyword) {
        try {
            AlertKeywordTable dbAlertKeyword = alertKeyword.getAlertKeywordTable();
            // A keyword whose name already exists as the primary key makes insert fail; the
            // exception is swallowed, so the duplicate is not stored.
            getDaoSession().getAlertKeywordDao().insert(dbAlertKeyword);
        } catch (Exception e) {
        }
    }

    public void saveCurrentUser(CurrentUser currentUser) {
        try {
            CurrentUserEntity cu = currentUser.getDbCurrentUser();
            // insert is used rather than insertOrReplace, so a user whose id already has a row
            // fails here, before the location is written.
            getDaoSession().getCurrentUserDao().insert(cu);
            Location location = currentUser.getLocation();
            // A null location is replaced by an empty one and set on the user, so on success the
            // user carries a location object afterwards.
            if (location == null) {
                location = new Location();
                currentUser.setLocation(location);
            }
            getDaoSession().getUserLocationDao().insertOrReplace(location.getDbUserLocationTable());
        } catch (Exception e) {
        }
    }

    public void saveSearchKeyword(String keyword) {
        try {
            // SEARCH_TABLE keys on the keyword, so inserting an existing one would hit a primary
            // key conflict. hasSearchKeyword returns false on any query error, and in that case
            // the insert is still attempted.
            if (!hasSearchKeyword(keyword)) {
                SearchEntity searchKeyword = new SearchEntity();
                searchKeyword.setKeyword(keyword);
                getDaoSession().getSearchDao().insert(searchKeyword);
            }
        } catch (Exception e) {
        }
    }

    private boolean hasSearchKeyword(String searchKeyword) {
        // Starts false, so a failed query reports the keyword as absent.
        boolean isExist = false;
        try {
            QueryBuilder<SearchEntity> qb = getDaoSession().getSearchDao().queryBuilder();
            // Matches on the QUERY_STRING column, which SearchTableDao binds from the entity's
            // keyword.
            List<SearchEntity> list = qb.where(SearchTableDao$Properties.QueryString.eq(searchKeyword)).list();
            if (list != null && !list.isEmpty()) {
                isExist = true;
            }
        } catch (Exception e) {
        }
        return isExist;
    }

    public void replaceAlertKeywords(ArrayList<AlertKeyword> alertKeywords) {
        try {
            AlertKeywordTableDao keywordDao = getDaoSession().getAlertKeywordDao();
            // Existing keywords are removed before, and outside of, the transaction that inserts
            // the new ones. If that insert fails, for example on two entries with the same name,
            // the table is left empty. An empty list also just clears the table.
            keywordDao.deleteAll();
            AlertKeywordTable[] arrKeywords = new AlertKeywordTable[alertKeywords.size()];
            for (int i = 0; i < alertKeywords.size(); i++) {
                arrKeywords[i] = alertKeywords.get(i).getAlertKeywordTable();
            }
            keywordDao.insertInTx(arrKeywords);
        } catch (Exception e) {
        }
    }

    public void clearAll() {
        try {
            DaoSession daoSession = getDaoSession();
            // Only rows are deleted and the tables stay. The first failing table stops the
            // sequence, so the tables after it keep their rows.
            daoSession.getAlertKeywordDao().deleteAll();
            daoSession.getSearchDao().deleteAll();
            daoSession.getCurrentUserDao().deleteAll();
            daoSession.getUserImageDao().deleteAll();
            daoSession.getUserLocationDao().deleteAll();
        } catch (Exception e) {
        }
    }

    public void updateCurrentUser(CurrentUser currentUser) {
        try {
            CurrentUserEntity cu = currentUser.getDbCurrentUser();
            getDaoSession().getCurrentUserDao().update(cu);
            Location location = currentUser.getLocation();
            if (location != null) {
                UserLocationEntity userLocation = location.getDbUserLocationTable();
                // Looks up the stored location by the id held on the user entity; when no row is
                // found, an empty location row is written before the update.
                UserLocationEntity userLocationOld = getDaoSession().getUserLocationDao().load(cu.getUserLocationId());
                if (userLocationOld == null) {
                    saveEmptyLocation();
                }
                getDaoSession().getUserLocationDao().update(userLocation);
            }
        } catch (Exception e) {
        }
    }

    public void saveAlertKeywords(ArrayList<AlertKeyword> alertKeywords) {
        try {
            for (AlertKeyword keyword : alertKeywords) {
                // Each keyword is inserted on its own, and saveAlertKeyword catches its own
                // failures, so a duplicate does not stop the rest of the list.
                saveAlertKeyword(keyword);
            }
        } catch (Exception e) {
        }
    }

    public CurrentUser loadCurrentUser() {
        CurrentUser currentUser = null;
        try {
            long count = getDaoSession().getCurrentUserDao().count();
            // With no stored user, for example after clearAll, a new one is made. It gets an id
            // from the AppPrefs counter, is marked as synced, is given role 3 and an empty
            // location, and is then stored.
            if (count == 0) {
                currentUser = new CurrentUser();
                long currUserId = new AppPrefs().incrementCounter();
                currentUser.setId(currUserId);
                currentUser.setDataSyncd(true);
                currentUser.setUserRole(3);
                saveEmptyLocation();
                Location location = new Location();
                currentUser.setLocation(location);
                saveCurrentUser(currentUser);
            } else {
                // Only the first row returned by loadAll is used; any other rows are ignored.
                CurrentUserEntity cu = getDaoSession().getCurrentUserDao().loadAll().get(0);
                currentUser = new CurrentUser(cu);
                UserLocationEntity userLocationEntity =
                        getDaoSession().getUserLocationDao().load(cu.getUserLocationId());
                if (userLocationEntity == null) {
                    saveEmptyLocation();
                }
                currentUser.setLocation(new Location(userLocationEntity));
            }
        } catch (Exception e) {
        }
        // Null only when the failure comes before a user object is created; a later failure
        // returns the partly filled user.
        return currentUser;
    }

    public void deleteCurrentUser(CurrentUser currentUser) {
        try {
            CurrentUserEntity cu = currentUser.getDbCurrentUser();
            // greenDAO deletes by the entity's key, its id, so the other field values need not
            // match the stored row.
            getDaoSession().getCurrentUserDao().delete(cu);
            Location location = currentUser.getLocation();
            if (location != null) {
                UserLocationEntity userLocation = location.getDbUserLocationTable();
                getDaoSession().getUserLocationDao().delete(userLocation);
            }
        } catch (Exception e) {
        }
    }

    public void deleteAlertKeywords(ArrayList<AlertKeyword> alertKeywords) {
        try {
            List<AlertKeywordTable> dbKeywords = new ArrayList<>(alertKeywords.size());
            for (AlertKeyword alertKeyword : alertKeywords) {
                dbKeywords.add(alertKeyword.getAlertKeywordTable());
            }
            // Deletes by primary key, the keyword name, in one transaction.
            getDaoSession().getAlertKeywordDao().deleteInTx(dbKeywords);
        } catch (Exception e) {
        }
    }

    public ArrayList<AlertKeyword> loadAlertKeywords() {
        // Returned even on failure, so callers get an empty list rather than null.
        ArrayList<AlertKeyword> alertKeywords = new ArrayList<AlertKeyword>();
        try {
            List<AlertKeywordTable> list = getDaoSession().getAlertKeywordDao().loadAll();
            for (AlertKeywordTable oneKeywordTable : list) {
                alertKeywords.add(new AlertKeyword(oneKeywordTable));
            }
        } catch (Exception e) {
        }
        return alertKeywords;
    }

    public ArrayList<String> loadSearchKeywords() {
        ArrayList<String> searchKeywords = new ArrayList<String>();
        try {
            List<SearchEntity> searchList = getDaoSession().getSearchDao().loadAll();
            // A null list is skipped, leaving the empty result.
            if (searchList != null) {
                for (SearchEntity keyword : searchList) {
                    searchKeywords.add(keyword.getKeyword());
                }
            }
        } catch (Exception e) {
        }
        return searchKeywords;
    }
}
