// Stand-in for LitePal's model base class: reflective CRUD on a table named after the model, values bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.tablemanager.Connector;

public abstract class DataSupport {

	public boolean saveFast() {
		long row = db(getClass()).insert(table(getClass()), null, values());
		if (row == -1) {
			return false;
		}
		for (Field f : fields(getClass())) {
			if (f.getName().equals("id")) {
				set(f, this, f.getType() == long.class || f.getType() == Long.class ? (Object) row : (Object) (int) row);
			}
		}
		return true;
	}

	public int update(long id) {
		// Writes every column, including nulls, zeros and false. LitePal's update, by contrast,
		// leaves fields at their default values alone unless setToDefault names them.
		return db(getClass()).update(table(getClass()), values(), "id = ?", new String[] { String.valueOf(id) });
	}

	public int updateAll(String... conditions) {
		// All matching rows get every column of this object, defaults included, which LitePal's
		// updateAll would skip.
		return db(getClass()).update(table(getClass()), values(), clause(conditions), args(conditions));
	}

	public int delete() {
		for (Field f : fields(getClass())) {
			if (f.getName().equals("id") && get(f, this) != null) {
				return db(getClass()).delete(table(getClass()), "id = ?", new String[] { get(f, this).toString() });
			}
		}
		return 0;
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		List<T> result = new ArrayList<T>();
		Cursor c = db(modelClass).query(table(modelClass), null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				T model = modelClass.getDeclaredConstructor().newInstance();
				for (Field f : fields(modelClass)) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (i < 0 || (c.isNull(i) && t.isPrimitive())) {
						continue;
					}
					set(f, model, c.isNull(i) ? null
							: t == String.class ? c.getString(i)
							: t == int.class || t == Integer.class ? (Object) c.getInt(i)
							: t == long.class || t == Long.class ? (Object) c.getLong(i)
							: t == boolean.class || t == Boolean.class ? (Object) (c.getInt(i) != 0)
							: t == float.class || t == Float.class ? (Object) c.getFloat(i)
							: (Object) c.getDouble(i));
				}
				result.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build " + modelClass.getName(), e);
		} finally {
			c.close();
		}
		return result;
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static int count(Class<?> modelClass) {
		return countWhere(modelClass, null);
	}

	static int countWhere(Class<?> modelClass, String[] conditions) {
		return (int) DatabaseUtils.queryNumEntries(db(modelClass), table(modelClass), clause(conditions), args(conditions));
	}

	private static String clause(String[] conditions) {
		return conditions != null && conditions.length > 0 ? conditions[0] : null;
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	/** The model's non-static fields of a column type, up to (not including) DataSupport. */
	private static List<Field> fields(Class<?> modelClass) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		return null;
	}

	private static Object get(Field f, Object model) {
		try {
			return f.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object model, Object value) {
		try {
			f.set(model, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** This object's column values, id left out. */
	private ContentValues values() {
		ContentValues cv = new ContentValues();
		for (Field f : fields(getClass())) {
			Object v = get(f, this);
			String name = f.getName();
			if (name.equals("id")) continue;
			if (v == null) cv.putNull(name);
			else if (v instanceof Boolean) cv.put(name, ((Boolean) v) ? 1 : 0);
			else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
			else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
			else cv.put(name, (String) v);
		}
		return cv;
	}

	/** Opens the database and creates the model's table if it has none. */
	private static SQLiteDatabase db(Class<?> modelClass) {
		SQLiteDatabase db = Connector.getDatabase();
		// The table is made on first use with CREATE TABLE IF NOT EXISTS, so a field added to a
		// model later gets no column. LitePal instead builds and upgrades its tables from its
		// configured mapping and version.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(modelClass)
				+ "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(modelClass)) {
			if (!f.getName().equals("id")) {
				sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
			}
		}
		db.execSQL(sql.append(')').toString());
		return db;
	}

	private static String table(Class<?> modelClass) {
		return modelClass.getSimpleName();
	}
}
