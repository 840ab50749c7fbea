/*
 * Maps ImageViewEntity objects to rows of the framework_table SQLite table through greenDAO's
 * AbstractDao, keyed by the url string. Properties fixes each field's column ordinal, and
 * createTable lays out the columns in that same order. bindValues writes an entity into a
 * statement, and readEntity and readKey read a cursor row back at those ordinals. Because the key
 * is the url text rather than the SQLite row id, the key after an insert comes from the entity
 * itself.
 */
package com.app.baseframework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.app.baseframework.db.entity.ImageViewEntity;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Dao类
 */
public class ImageViewDao extends AbstractDao<ImageViewEntity, String> {
	
	/**
	 * Table name shared by createTable and dropTable, which wrap it in single quotes in the
	 * generated SQL.
	 */
	public static final String TABLENAME = "framework_table";

	/**
	* Properties of entity ImageViewEntity.<br/>
	* Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties {
		public final static Property Unicode = new Property(0, String.class, "unicode", false, "unicode");
		/**
		 * Only url has the primary-key flag (fourth argument true), matching the PRIMARY KEY NOT
		 * NULL column in createTable.
		 */
		public final static Property Url = new Property(1, String.class, "url", true, "url");
		public final static Property BackOne = new Property(2, String.class, "backOne", false, "back_one");
		public final static Property BackTwo = new Property(3, String.class, "backTwo", false, "back_two");
		public final static Property BackThree = new Property(4, String.class, "backThree", false, "back_three");
		public final static Property BackFour = new Property(5, String.class, "backFour", false, "back_four");
		public final static Property BackFive = new Property(6, String.class, "backFive", false, "back_five");
	};


	public ImageViewDao(DaoConfig config) {
		super(config);
	}
	
	public ImageViewDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    	// Column order here must match the Properties ordinals and the bind and read indices
    	// below: unicode at 0, url at 1, then back_one through back_five at 2 to 6.
    	String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + TABLENAME + "' (" + //
                "'unicode' TEXT," + // 0: unicode
                "'url' TEXT PRIMARY KEY NOT NULL ," + // 1: url
                "'back_one' TEXT," + // 2: backOne
                "'back_two' TEXT," + // 3: backTwo
                "'back_three' TEXT," + // 4: backThree
                "'back_four' TEXT," + // 5: backFour
                "'back_five' TEXT);"; // 6: backFive
    	if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		} else {
			db.execSQL(sql);
		}
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
    	String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
    	if (db instanceof SQLiteDatabase) {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		} else {
			db.execSQL(sql);
		}
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImageViewEntity entity) {
		// The statement is reused, and a null field below is simply not bound, so clearing first
		// makes it NULL instead of keeping the previous entity's value.
		stmt.clearBindings();
 
		String unicode = entity.getUnicode();
		if (unicode != null) {
			stmt.bindString(1, unicode);
		}
 
		String url = entity.getUrl();
		if (url != null) {
			// SQLite bind indices start at 1, so each field binds at its ordinal plus one: url, at
			// ordinal 1, binds at 2.
			stmt.bindString(2, url);
		}
 
		String back_one = entity.getBackOne();
		if (back_one != null) {
			stmt.bindString(3, back_one);
		}
 
		String back_two = entity.getBackTwo();
		if (back_two != null) {
			stmt.bindString(4, back_two);
		}
 
		String back_three = entity.getBackThree();
		if (back_three != null) {
			stmt.bindString(5, back_three);
		}
 
		String back_four = entity.getBackFour();
		if (back_four != null) {
			stmt.bindString(6, back_four);
		}
 
		String back_five = entity.getBackFive();
		if (back_five != null) {
			stmt.bindString(7, back_five);
		}
    }

    @Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the url column, ordinal 1, so it is read at offset + 1.
		return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
	}

    /** @inheritdoc */
    @Override
    public ImageViewEntity readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, and SQL NULL becomes a Java null; the
        // constructor arguments must follow the column order.
        ImageViewEntity entity = new ImageViewEntity( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unicode
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // back_one
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // back_two
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // back_three
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // back_four
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // back_five
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageViewEntity entity, int offset) {
        // Refills an existing instance in place, using the same ordinal mapping as the
        // constructor-based readEntity above.
        entity.setUnicode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackOne(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackTwo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackThree(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackFour(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBackFive(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ImageViewEntity entity, long rowId) {
        // The row id is ignored because the key is the url already held by the entity.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ImageViewEntity entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates for this entity type.
        return true;
    }
    
}
