/*
 * Holds one greenDAO session over a SQLite database, with DAOs for DealEntity and UserEntity. The
 * constructor copies each shared DaoConfig, gives the copy an identity scope of the requested
 * type, builds the DAO on it and registers it under its entity class. clear() empties those
 * scopes.
 */
package id.co.dranoto.greendao.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dealEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    private final DealEntityDao dealEntityDao;
    private final UserEntityDao userEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same config map; a map with no DealEntityDao entry throws here.
        dealEntityDaoConfig = daoConfigMap.get(DealEntityDao.class).clone();
        dealEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        dealEntityDao = new DealEntityDao(dealEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        // Registering maps each entity class to its DAO so the base session's generic insert, load
        // and query calls can find it.
        registerDao(DealEntity.class, dealEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }
    
    /**
     * Dropping the cached entities makes later loads read rows from the database again; the stored
     * data itself is not touched.
     */
    public void clear() {
        dealEntityDaoConfig.getIdentityScope().clear();
        userEntityDaoConfig.getIdentityScope().clear();
    }

    public DealEntityDao getDealEntityDao() {
        return dealEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

}
