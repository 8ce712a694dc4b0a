// Stand-in for LitePal's DataSupport (org.litepal, not served by any registry): a model class
// extends it; saveThrows() stores the model's fields in SQLite (one table per class, one column per
// declared String/int/long/boolean/double field, a field named id being the key), findAll() reads
// them back. The app hands its Context over once through initialize(Context).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

	private static Context context;
	private static SQLiteDatabase db;

	public static void initialize(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}

	/** 保存（同一 id 再次保存时覆盖原记录） */
	public void saveThrows() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(getClass())) {
				Object v = f.get(this);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// The id field is written as the model holds it and is the key, so two new models both
		// holding 0 share one row; LitePal itself gives each newly saved model its own id.
		table(getClass()).insertWithOnConflict(getClass().getSimpleName(), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		List<T> result = new ArrayList<T>();
		Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null,
				"rowid");
		try {
			List<Field> fields = fields(modelClass);
			while (c.moveToNext()) {
				java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
				ctor.setAccessible(true);
				T model = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (c.isNull(i)) {
						continue;
					} else if (t == String.class) {
						f.set(model, c.getString(i));
					} else if (t == int.class) {
						f.setInt(model, c.getInt(i));
					} else if (t == long.class) {
						f.setLong(model, c.getLong(i));
					} else if (t == boolean.class) {
						f.setBoolean(model, c.getInt(i) != 0);
					} else {
						f.setDouble(model, c.getDouble(i));
					}
				}
				result.add(model);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * Float, Date and other field types are left out of the table, so they are neither stored nor
	 * read back, unlike LitePal, which maps them too.
	 */
	private static List<Field> fields(Class<?> modelClass) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : modelClass.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (!Modifier.isStatic(f.getModifiers()) && (t == String.class || t == int.class
					|| t == long.class || t == boolean.class || t == double.class)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/** 打开数据库并建好该类的表 */
	private static synchronized SQLiteDatabase table(Class<?> modelClass) {
		if (db == null) {
			db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(modelClass.getSimpleName()).append(" (");
		for (Field f : fields(modelClass)) {
			Class<?> t = f.getType();
			sql.append(f.getName()).append(t == String.class ? " TEXT" : t == double.class ? " REAL" : " INTEGER")
					.append(f.getName().equals("id") ? " PRIMARY KEY" : "").append(",");
		}
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
		return db;
	}
}
