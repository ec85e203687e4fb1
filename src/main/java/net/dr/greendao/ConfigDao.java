/*
 * Maps Config entities to rows of the CONFIG table for greenDAO. The Properties ordinals, the
 * column order in createTable, the bind indexes in bindValues and the cursor offsets in readEntity
 * all follow one order: _id, KEEP_COUNT, CREATE_TIME. The base class calls bindValues when writing
 * and readKey or readEntity when reading, and updateKeyAfterInsert puts SQLite's row id back into
 * a new entity. Null wrapper fields map to SQL NULL in both directions, and dates are stored as
 * epoch milliseconds.
 */
package net.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for the CONFIG table. Properties are in the order of Config's constructor.
 */
public class ConfigDao extends AbstractDao<Config, Long> {

    public static final String TABLENAME = "CONFIG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeepCount = new Property(1, Integer.class, "keepCount", false, "KEEP_COUNT");
        public final static Property CreateTime = new Property(2, Date.class, "createTime", false, "CREATE_TIME");
    }

    public ConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with no bound
        // id gets the next row id, which updateKeyAfterInsert then writes back to the entity.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "CONFIG (" +
                "_id INTEGER PRIMARY KEY, KEEP_COUNT INTEGER, CREATE_TIME INTEGER)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "CONFIG");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Config entity) {
        // Earlier bindings are cleared first, so a null field leaves its parameter unbound, and
        // SQLite stores it as NULL.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getKeepCount() != null) {
            stmt.bindLong(2, entity.getKeepCount());
        }
        if (entity.getCreateTime() != null) {
            stmt.bindLong(3, entity.getCreateTime().getTime());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Config readEntity(Cursor cursor, int offset) {
        Config entity = new Config();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Config entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // offset is where this entity's columns begin in the cursor row; with offset 0 the three
        // values are read from columns 0, 1 and 2.
        entity.setKeepCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected Long updateKeyAfterInsert(Config entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Config entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
