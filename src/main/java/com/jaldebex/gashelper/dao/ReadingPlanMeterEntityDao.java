/*
 * Maps ReadingPlanMeterEntity objects to rows of the READING_PLAN_METER_ENTITY SQLite table
 * through greenDAO. Four places share one column sequence: the Properties ordinals, the column
 * order in createTable, the parameter indexes in bindValues and the cursor offsets in readEntity.
 * That sequence is _id first, then seven text columns from PLAN_ID to CURRENT_TIME. greenDAO's
 * AbstractDao calls bindValues when writing a row, readEntity when loading one, and
 * updateKeyAfterInsert to copy a new row id back into the entity.
 */
package com.jaldebex.gashelper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldebex.gashelper.entity.ReadingPlanMeterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READING_PLAN_METER_ENTITY".
 */
public class ReadingPlanMeterEntityDao extends AbstractDao<ReadingPlanMeterEntity, Long> {

    public static final String TABLENAME = "READING_PLAN_METER_ENTITY";

    /**
     * Column descriptors used to build queries. Each ordinal is the column's position, so a new
     * field must take the next ordinal and be added at the same place in createTable, bindValues
     * and readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlanId = new Property(1, String.class, "planId", false, "PLAN_ID");
        public final static Property MeterNo = new Property(2, String.class, "meterNo", false, "METER_NO");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property GasUserNumber = new Property(4, String.class, "gasUserNumber", false, "GAS_USER_NUMBER");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property CurrentValue = new Property(6, String.class, "currentValue", false, "CURRENT_VALUE");
        public final static Property CurrentTime = new Property(7, String.class, "currentTime", false, "CURRENT_TIME");
    }

    public ReadingPlanMeterEntityDao(DaoConfig config) {
        super(config);
    }

    public ReadingPlanMeterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when the
     * table already exists does nothing instead of failing. AUTOINCREMENT stops SQLite from
     * reusing the id of a deleted row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READING_PLAN_METER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"PLAN_ID\" TEXT," + "\"METER_NO\" TEXT," +
                "\"USER_NAME\" TEXT," + "\"GAS_USER_NUMBER\" TEXT," + "\"ADDRESS\" TEXT," +
                "\"CURRENT_VALUE\" TEXT," + "\"CURRENT_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READING_PLAN_METER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadingPlanMeterEntity entity) {
        // The statement may be reused from row to row. Clearing it first resets every parameter to
        // NULL, so a field that is null now is stored as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter 1 is _id, so the text fields start at index 2: planId (i = 0) binds to 2 and
        // currentTime (i = 6) binds to 8.
        String[] texts = {entity.getPlanId(), entity.getMeterNo(), entity.getUserName(), entity.getGasUserNumber(),
                entity.getAddress(), entity.getCurrentValue(), entity.getCurrentTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadingPlanMeterEntity entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ReadingPlanMeterEntity readEntity(Cursor cursor, int offset) {
        ReadingPlanMeterEntity entity = new ReadingPlanMeterEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadingPlanMeterEntity entity, int offset) {
        // Reads eight consecutive columns from offset. With offset 0, the id comes from column 0
        // and currentTime from column 7.
        entity.setId(readKey(cursor, offset));
        entity.setPlanId(text(cursor, offset + 1));
        entity.setMeterNo(text(cursor, offset + 2));
        entity.setUserName(text(cursor, offset + 3));
        entity.setGasUserNumber(text(cursor, offset + 4));
        entity.setAddress(text(cursor, offset + 5));
        entity.setCurrentValue(text(cursor, offset + 6));
        entity.setCurrentTime(text(cursor, offset + 7));
    }

    /**
     * Turns a NULL column into a null field, which mirrors bindValues leaving null fields unbound.
     */
    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadingPlanMeterEntity entity, long rowId) {
        // Copies the SQLite row id into the entity, so hasKey becomes true and later updates use
        // that row's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadingPlanMeterEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReadingPlanMeterEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
