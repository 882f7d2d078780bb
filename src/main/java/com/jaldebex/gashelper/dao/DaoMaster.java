/*
 * Creates the SQLite schema for the two entity tables and starts sessions. The constructor
 * registers both DAO classes, which builds the per-DAO configs that each new session clones.
 * OpenHelper creates the tables when a database is first made, and DevOpenHelper rebuilds them
 * when SCHEMA_VERSION rises.
 */
package com.jaldebex.gashelper.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes the open helper call onUpgrade, and with DevOpenHelper that wipes every
     * stored plan and meter.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so calling this on a database whose tables already
        // exist does not fail.
        MeterReadingPlanEntityDao.createTable(db, ifNotExists);
        ReadingPlanMeterEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MeterReadingPlanEntityDao.dropTable(db, ifExists);
        ReadingPlanMeterEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MeterReadingPlanEntityDao.class);
        registerDaoClass(ReadingPlanMeterEntityDao.class);
    }

    public DaoSession newSession() {
        // Uses Session scope, so loading the same row twice in one session returns the same cached
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE, because the helper calls this only for a newly created database.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with IF EXISTS and then recreates empty tables, so all data is lost on any
            // version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
