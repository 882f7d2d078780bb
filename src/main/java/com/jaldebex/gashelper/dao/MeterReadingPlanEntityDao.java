/*
 * Maps MeterReadingPlanEntity to table METER_READING_PLAN_ENTITY for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes and the cursor offsets in
 * readEntity must line up: ordinal n is column n, bind index n+1 and cursor offset+n. A new field
 * therefore means changing all four together.
 */
package com.jaldebex.gashelper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "METER_READING_PLAN_ENTITY".
 */
public class MeterReadingPlanEntityDao extends AbstractDao<MeterReadingPlanEntity, Long> {

    public static final String TABLENAME = "METER_READING_PLAN_ENTITY";

    /**
     * Used in query conditions such as Properties.Id.eq(...). The last argument is the column
     * name, and the true flag marks the primary key.
     */
    public static class Properties {
        /**
         * Key column _id; a null id on insert lets SQLite assign the next row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RhId = new Property(1, String.class, "rhId", false, "RH_ID");
        public final static Property RhzxId = new Property(2, String.class, "rhzxId", false, "RHZX_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property RhzxJhsm = new Property(4, String.class, "rhzxJhsm", false, "RHZX_JHSM");
        public final static Property PlanType = new Property(5, String.class, "planType", false, "PLAN_TYPE");
        public final static Property RhzxCbqijian = new Property(6, String.class, "rhzxCbqijian", false, "RHZX_CBQIJIAN");
        public final static Property UserCount = new Property(7, String.class, "userCount", false, "USER_COUNT");
        public final static Property MeterCount = new Property(8, String.class, "meterCount", false, "METER_COUNT");
        public final static Property CompletedCount = new Property(9, String.class, "completedCount", false, "COMPLETED_COUNT");
        public final static Property InCompletedCount = new Property(10, String.class, "inCompletedCount", false, "IN_COMPLETED_COUNT");
        public final static Property PlanCircle = new Property(11, String.class, "planCircle", false, "PLAN_CIRCLE");
        public final static Property CostCircle = new Property(12, String.class, "costCircle", false, "COST_CIRCLE");
        public final static Property Address = new Property(13, String.class, "address", false, "ADDRESS");
        /**
         * The only int column, and the only one declared NOT NULL.
         */
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property CurrentTime = new Property(15, String.class, "currentTime", false, "CURRENT_TIME");
        /**
         * Collector address written when a task is created on a collector.
         */
        public final static Property BleAddress = new Property(16, String.class, "bleAddress", false, "BLE_ADDRESS");
    }

    public MeterReadingPlanEntityDao(DaoConfig config) {
        super(config);
    }

    public MeterReadingPlanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except STATUS allows NULL, and AUTOINCREMENT keeps SQLite from reusing ids
        // of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_READING_PLAN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"RH_ID\" TEXT," + "\"RHZX_ID\" TEXT," +
                "\"USER_ID\" TEXT," + "\"RHZX_JHSM\" TEXT," + "\"PLAN_TYPE\" TEXT," + "\"RHZX_CBQIJIAN\" TEXT," +
                "\"USER_COUNT\" TEXT," + "\"METER_COUNT\" TEXT," + "\"COMPLETED_COUNT\" TEXT," +
                "\"IN_COMPLETED_COUNT\" TEXT," + "\"PLAN_CIRCLE\" TEXT," + "\"COST_CIRCLE\" TEXT," +
                "\"ADDRESS\" TEXT," + "\"STATUS\" INTEGER NOT NULL ," + "\"CURRENT_TIME\" TEXT," +
                "\"BLE_ADDRESS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_READING_PLAN_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterReadingPlanEntity entity) {
        // Clearing first means any null field below stays unbound and is stored as NULL, instead
        // of a value left from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound on insert so SQLite assigns one, and updateKeyAfterInsert copies
        // it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The order must match columns 2 through 14.
        String[] texts = {entity.getRhId(), entity.getRhzxId(), entity.getUserId(), entity.getRhzxJhsm(),
                entity.getPlanType(), entity.getRhzxCbqijian(), entity.getUserCount(), entity.getMeterCount(),
                entity.getCompletedCount(), entity.getInCompletedCount(), entity.getPlanCircle(),
                entity.getCostCircle(), entity.getAddress()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // The index is offset by 2: texts[0] (rhId) binds to index 2 and texts[12]
                // (address) to index 14.
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Status is a primitive int and is always bound, which satisfies NOT NULL.
        stmt.bindLong(15, entity.getStatus());
        if (entity.getCurrentTime() != null) {
            stmt.bindString(16, entity.getCurrentTime());
        }
        if (entity.getBleAddress() != null) {
            stmt.bindString(17, entity.getBleAddress());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterReadingPlanEntity entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key is returned as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MeterReadingPlanEntity readEntity(Cursor cursor, int offset) {
        MeterReadingPlanEntity entity = new MeterReadingPlanEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MeterReadingPlanEntity entity, int offset) {
        // offset lets the entity be read from a wider cursor; its columns run from offset+0 (id)
        // to offset+16 (bleAddress).
        entity.setId(readKey(cursor, offset));
        entity.setRhId(text(cursor, offset + 1));
        entity.setRhzxId(text(cursor, offset + 2));
        entity.setUserId(text(cursor, offset + 3));
        entity.setRhzxJhsm(text(cursor, offset + 4));
        entity.setPlanType(text(cursor, offset + 5));
        entity.setRhzxCbqijian(text(cursor, offset + 6));
        entity.setUserCount(text(cursor, offset + 7));
        entity.setMeterCount(text(cursor, offset + 8));
        entity.setCompletedCount(text(cursor, offset + 9));
        entity.setInCompletedCount(text(cursor, offset + 10));
        entity.setPlanCircle(text(cursor, offset + 11));
        entity.setCostCircle(text(cursor, offset + 12));
        entity.setAddress(text(cursor, offset + 13));
        // No null check is needed because STATUS is NOT NULL.
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setCurrentTime(text(cursor, offset + 15));
        entity.setBleAddress(text(cursor, offset + 16));
    }

    private static String text(Cursor cursor, int index) {
        // Keeps SQL NULL as Java null for every text field.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(MeterReadingPlanEntity entity, long rowId) {
        // Writes the SQLite row id into the entity so a later update can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeterReadingPlanEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MeterReadingPlanEntity entity) {
        // False for an entity not yet inserted, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update and refresh be used on loaded entities.
        return true;
    }
}
