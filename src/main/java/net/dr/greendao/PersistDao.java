/*
 * Maps Persist check-ins to PERSIST rows for greenDAO, keeping one column order (_id, CREATE_TIME,
 * IS_UP, USER_ID) across Properties, createTable, bindValues and readEntity. The base class writes
 * entities through bindValues and rebuilds them through readKey and readEntity, and
 * updateKeyAfterInsert copies the new row id back into the entity. USER_ID is a plain integer
 * column with no foreign-key constraint, so a Persist can hold a user id that has no row in USER.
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
 * DAO for the PERSIST table; USER_ID holds the to-one user.
 */
public class PersistDao extends AbstractDao<Persist, Long> {

    public static final String TABLENAME = "PERSIST";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateTime = new Property(1, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property IsUp = new Property(2, Boolean.class, "isUp", false, "IS_UP");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
    }

    public PersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "PERSIST (" +
                "_id INTEGER PRIMARY KEY, CREATE_TIME INTEGER, IS_UP INTEGER, USER_ID INTEGER)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "PERSIST");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Persist entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getCreateTime() != null) {
            stmt.bindLong(2, entity.getCreateTime().getTime());
        }
        if (entity.getIsUp() != null) {
            // SQLite has no boolean column type, so isUp is written as 1 for true and 0 for false.
            // A null isUp leaves the parameter unbound and is stored as NULL.
            stmt.bindLong(3, entity.getIsUp() ? 1L : 0L);
        }
        if (entity.getUserId() != null) {
            stmt.bindLong(4, entity.getUserId());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Persist readEntity(Cursor cursor, int offset) {
        Persist entity = new Persist();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Persist entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        // The value is read back by comparing it with zero, so 1 gives true, 0 gives false and
        // NULL gives null, keeping all three states of the Boolean field.
        entity.setIsUp(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * Called after an insert with SQLite's row id; setting that id on the entity lets getKey and
     * later updates find the same row.
     */
    @Override
    protected Long updateKeyAfterInsert(Persist entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Persist entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
