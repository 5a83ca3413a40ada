package de.tellero.sai.logging;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.commons.lang.StringUtils;

public class DatabaseProvider extends SQLiteOpenHelper {

	private String databaseName;
	private Context context;

	public DatabaseProvider(final Context context, final String databaseName,
			final int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// The schema comes from db-create.sql at the classpath root; getResourceAsStream returns
		// null if it is absent.
		InputStream schemaSql = DatabaseProvider.class.getClassLoader()
				.getResourceAsStream("db-create.sql");
		importSql(schemaSql, db);
	}

	/**
	 * Empty, so raising the version leaves existing tables and data unchanged.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
	}

	private void printTableContentInsertSql(final OutputStream out,
			final String table) {
		PrintStream ps = new PrintStream(out);
		// now get the content
		String selectQuery = "SELECT * FROM " + table;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// One INSERT per row, with values in column order and no column names, each
				// written as a single-quoted literal with its quotes doubled, or NULL.
				String insertStmt = "INSERT INTO " + table + " VALUES( ";
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					insertStmt = insertStmt + (cursor.isNull(i) ? "NULL" : "'" + cursor.getString(i).replace("'", "''") + "'");
					if (i != cursor.getColumnCount() - 1) {
						insertStmt = insertStmt + ", ";
					}
				}
				insertStmt = insertStmt + ");\n";
				ps.print(insertStmt);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	public void exportDatabaseToSql(final OutputStream out) {

		PrintStream ps = new PrintStream(out);

		String metaDataQuery = "SELECT name, sql FROM sqlite_master WHERE type = 'table'";

		SQLiteDatabase db = this.getWritableDatabase();

		// first print the create table command
		Cursor cursor = db.rawQuery(metaDataQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String createStmt = cursor.getString(1) + ";\n";
				// Internal bookkeeping tables are left out so the output can be replayed into a
				// database that already has them.
				if (StringUtils.contains(createStmt, "android_metadata")
						|| StringUtils.contains(createStmt, "sqlite_sequence")) {
					// skip android metadata and sqlite sequence
					continue;
				}
				// make it IF NOT EXISTS
				createStmt = StringUtils.replace(createStmt, "CREATE TABLE",
						"CREATE TABLE IF NOT EXISTS");
				ps.print(createStmt);

				// Each table's rows follow right after its CREATE statement, so replaying in order
				// creates tables before filling them.
				printTableContentInsertSql(out, cursor.getString(0));

			} while (cursor.moveToNext());
		}
		ps.print("\n");
		cursor.close();
	}

	public void exportTableToSql(final OutputStream out,
			final String tableName) {
		PrintStream ps = new PrintStream(out);
		String metaDataQuery = "SELECT sql FROM sqlite_master WHERE name = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		// first print the create table command
		Cursor cursor = db.rawQuery(metaDataQuery,
				new String[] { String.valueOf(tableName) });
		if (cursor.moveToFirst()) {
			// Unlike the full export, the CREATE statement is kept as stored, without IF NOT
			// EXISTS, so replaying it needs the table to be absent.
			String createStmt = cursor.getString(0) + ";\n";
			ps.print(createStmt);
		}
		cursor.close();

		printTableContentInsertSql(out, tableName);
	}

	public void importSqlAndOverwrite(final Context context,
			final InputStream sqlData, final String dbName) {
		Log.d("DatabaseProvider", "Delete Database: " + dbName);
		// Deletes the named database file first, then imports through this helper's own database.
		context.deleteDatabase(dbName);
		importSql(sqlData);
	}

	public void importSql(final InputStream sqlData) {
		SQLiteDatabase db = this.getWritableDatabase();
		importSql(sqlData, db);
	}

	public void importSql(final InputStream sqlData, final SQLiteDatabase db) {
		String holeSQL;
		StringBuilder sql = new StringBuilder();
		InputStreamReader inputStreamReader = new InputStreamReader(sqlData);
		BufferedReader bufferReader = new BufferedReader(inputStreamReader);
		try {
			// collect lines until a statement ends with ';', then execute it
			while ((holeSQL = bufferReader.readLine()) != null) {
				// Lines are joined with line breaks, and a statement ends only at a ';' outside a
				// quoted value; trailing text that never ends in ';' is not executed.
				sql.append(holeSQL);
				holeSQL = sql.toString();
				if (holeSQL.endsWith(";") && StringUtils.countMatches(holeSQL, "'") % 2 == 0) {
					db.execSQL(holeSQL);
					sql.setLength(0);
				} else {
					sql.append('\n');
				}
			}
		} catch (IOException e) {
			// Statements executed before a read error stay applied; the error is only logged.
			Log.e("DatabaseProvider", "Can not read file: " + e.toString());

		} finally {
			try {
				bufferReader.close();
			} catch (IOException e) {
				Log.e("DatabaseProvider", "Can not close file: " + e.toString());
			}
		}

	}

	public void reset() {
		// Closes this helper's open database and removes the file named at construction; the next
		// use creates it again from the schema.
		close();
		context.deleteDatabase(databaseName);
	}

}
