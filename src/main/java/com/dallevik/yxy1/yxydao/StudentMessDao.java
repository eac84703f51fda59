/*
 * Maps StudentMess objects to rows of a table with four text columns keyed by user_id. The static
 * methods create and drop the table. bindValues writes an entity's four strings to statement
 * parameters 1 to 4, and readEntity reads them back from cursor columns offset to offset+3 in the
 * same order. The Properties ordinals, the CREATE TABLE column order and both mappings must
 * therefore change together. The key is the user_id text itself, not a rowid.
 */
package com.dallevik.yxy1.yxydao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallevik.yxy1.beans.StudentMess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDENT_MESS" (同学缓存), keyed by user_id.
 */
public class StudentMessDao extends AbstractDao<StudentMess, String> {

    public static final String TABLENAME = "STUDENT_MESS";

    /**
     * Properties of entity StudentMess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag match the USER_ID column, the first one created.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon_path = new Property(2, String.class, "icon_path", false, "ICON_PATH");
        public final static Property Star = new Property(3, String.class, "star", false, "STAR");
    }

    public StudentMessDao(DaoConfig config) {
        super(config);
    }

    public StudentMessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS, so a second call does not
        // fail on a table that already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STUDENT_MESS\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_PATH\" TEXT," + // 2: icon_path
                "\"STAR\" TEXT);"); // 3: star
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDENT_MESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudentMess entity) {
        // Clearing first means a null field, which is skipped below, binds as NULL. A value left
        // from an earlier use of the same statement cannot remain in its place.
        stmt.clearBindings();
        String[] values = {entity.getUser_id(), entity.getName(), entity.getIcon_path(), entity.getStar()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Statement parameters are 1-based, so array slot i fills parameter i + 1; a null
                // name, for example, leaves parameter 2 NULL.
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudentMess entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block; a NULL in that column reads as a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StudentMess readEntity(Cursor cursor, int offset) {
        StudentMess entity = new StudentMess();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudentMess entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(StudentMess entity, long rowId) {
        // rowId is ignored, because the key is the user_id text the entity already holds.
        return entity.getUser_id();
    }

    @Override
    public String getKey(StudentMess entity) {
        return entity != null ? entity.getUser_id() : null;
    }

    @Override
    public boolean hasKey(StudentMess entity) {
        // An entity without a user_id counts as having no key.
        return entity.getUser_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
