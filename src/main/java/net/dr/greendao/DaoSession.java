/*
 * Creates one greenDAO session over a SQLite database, with a DAO each for User, Persist and
 * Config. The constructor copies each DAO's configuration from the map and gives the copy an
 * identity scope of the requested type. It then builds the DAO on that copy, bound to this
 * session, and registers it under its entity class for the base session's generic calls.
 */
package net.dr.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig persistDaoConfig;
    private final DaoConfig configDaoConfig;

    private final UserDao userDao;
    private final PersistDao persistDao;
    private final ConfigDao configDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope off the config held in the shared map. A
        // missing map entry makes get return null, and the clone call then throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        persistDaoConfig = daoConfigMap.get(PersistDao.class).clone();
        persistDaoConfig.initIdentityScope(type);

        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        persistDao = new PersistDao(persistDaoConfig, this);
        configDao = new ConfigDao(configDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(Persist.class, persistDao);
        registerDao(Config.class, configDao);
    }

    /**
     * Empties all three identity-scope caches, so entities loaded afterwards are fresh objects.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        persistDaoConfig.getIdentityScope().clear();
        configDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public PersistDao getPersistDao() {
        return persistDao;
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

}
