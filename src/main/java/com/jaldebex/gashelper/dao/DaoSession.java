/*
 * Holds one DAO per entity table for a database session. Each config from the master's map is
 * cloned so this session keeps its own identity cache of the given type. registerDao lets the base
 * session send entity operations to the right DAO by entity class.
 */
package com.jaldebex.gashelper.dao;

import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;
import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig meterReadingPlanEntityDaoConfig;
    private final DaoConfig readingPlanMeterEntityDaoConfig;

    private final MeterReadingPlanEntityDao meterReadingPlanEntityDao;
    private final ReadingPlanMeterEntityDao readingPlanMeterEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity cache per session; a shared config would mix cached objects
        // between sessions.
        meterReadingPlanEntityDaoConfig = daoConfigMap.get(MeterReadingPlanEntityDao.class).clone();
        meterReadingPlanEntityDaoConfig.initIdentityScope(type);

        readingPlanMeterEntityDaoConfig = daoConfigMap.get(ReadingPlanMeterEntityDao.class).clone();
        readingPlanMeterEntityDaoConfig.initIdentityScope(type);

        meterReadingPlanEntityDao = new MeterReadingPlanEntityDao(meterReadingPlanEntityDaoConfig, this);
        readingPlanMeterEntityDao = new ReadingPlanMeterEntityDao(readingPlanMeterEntityDaoConfig, this);

        // Maps each entity class to its DAO so generic insert, update and delete on the session
        // find the right table.
        registerDao(MeterReadingPlanEntity.class, meterReadingPlanEntityDao);
        registerDao(ReadingPlanMeterEntity.class, readingPlanMeterEntityDao);
    }

    /**
     * Empties both identity caches, so the next load reads fresh rows instead of returning cached
     * objects.
     */
    public void clear() {
        meterReadingPlanEntityDaoConfig.clearIdentityScope();
        readingPlanMeterEntityDaoConfig.clearIdentityScope();
    }

    public MeterReadingPlanEntityDao getMeterReadingPlanEntityDao() {
        return meterReadingPlanEntityDao;
    }

    public ReadingPlanMeterEntityDao getReadingPlanMeterEntityDao() {
        return readingPlanMeterEntityDao;
    }
}
