/*
 * Query, insert, update and delete share one in-memory SQLite database; unlike the device's media
 * and contacts providers, with their fixed columns, any column name is accepted.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone's own providers (media store, contacts) on Robolectric: an in-memory
 * SQLite table for each path, whose columns are made as values, projections and selections name
 * them. A trailing number in a Uri is the row's _id. Register one per authority with
 * Robolectric.setupContentProvider(DeviceProvider.class, "media").
 */
public class DeviceProvider extends ContentProvider {

	private static final Pattern COLUMN = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*(=|<|>|!=|\\sIS\\s|\\sLIKE\\s)");

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = table(uri, projection == null ? new ArrayList<String>() : Arrays.asList(projection), selection);
		return db.query(table, projection, where(uri, selection), args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri, new ArrayList<String>(values.keySet()), null), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri, new ArrayList<String>(values.keySet()), selection), values, where(uri, selection), args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri, new ArrayList<String>(), selection), where(uri, selection), args);
	}

	/**
	 * The type is the first path segment after the cursor prefix, so contacts gives
	 * vnd.android.cursor.dir/contacts, not the platform's vnd.android.cursor.dir/contact.
	 */
	@Override
	public String getType(Uri uri) {
		return (id(uri) == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + uri.getPathSegments().get(0);
	}

	private static String id(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? last : null;
	}

	private static String where(Uri uri, String selection) {
		String id = id(uri);
		if (id == null) {
			return selection;
		}
		return "_id=" + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
	}

	/**
	 * The path's table, made with every column named here that it lacks.
	 */
	private String table(Uri uri, List<String> columns, String selection) {
		List<String> segments = uri.getPathSegments();
		String name = "t_" + TextUtils.join("_", id(uri) == null ? segments : segments.subList(0, segments.size() - 1));
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		List<String> wanted = new ArrayList<String>(columns);
		if (selection != null) {
			Matcher m = COLUMN.matcher(selection);
			while (m.find()) {
				wanted.add(m.group(1));
			}
		}
		Cursor info = db.rawQuery("PRAGMA table_info(" + name + ")", null);
		List<String> have = new ArrayList<String>();
		while (info.moveToNext()) {
			have.add(info.getString(1));
		}
		info.close();
		for (String column : wanted) {
			if (!have.contains(column)) {
				db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column);
				have.add(column);
			}
		}
		return name;
	}
}
