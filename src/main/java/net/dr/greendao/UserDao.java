/*
 * Maps User entities to USER rows for greenDAO, in one column order (_id, NAME, DEVICE, CONFIG_ID)
 * shared by Properties, createTable, bindValues and readEntity. Writes go through bindValues and
 * reads through readKey and readEntity. updateKeyAfterInsert returns the new row id to the entity,
 * so its key is known after the insert. CONFIG_ID holds the id that User.setConfig copies from a
 * Config, so it stays null for a Config that has no id yet.
 */
package net.dr.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the USER table; CONFIG_ID holds the to-one config.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Device = new Property(2, String.class, "device", false, "DEVICE");
        public final static Property ConfigId = new Property(3, Long.class, "configId", false, "CONFIG_ID");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order here must match the Properties ordinals, because readEntity reads by
        // position: NAME at offset + 1, DEVICE at offset + 2 and CONFIG_ID at offset + 3.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "USER (" +
                "_id INTEGER PRIMARY KEY, NAME TEXT, DEVICE TEXT, CONFIG_ID INTEGER)");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "USER");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getDevice() != null) {
            stmt.bindString(3, entity.getDevice());
        }
        if (entity.getConfigId() != null) {
            stmt.bindLong(4, entity.getConfigId());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConfigId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(User entity) {
        // Returns null both for a null entity and for one whose id is still unset, such as an
        // entity that has not been inserted yet.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
