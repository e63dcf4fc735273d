/*
 * Stores work shifts and holidays in an SQLite database and serves them through content URIs. Each
 * request is matched against the static URI table and routed to the Shifts or Holiday table. Shift
 * inserts and updates get a last_edit time in seconds, and observers are told of changes. The
 * nested helper either builds the current schema or walks an older database forward step by step.
 * Batches run inside one transaction, so they commit or roll back as a whole.
 */
package com.dalmebex.appietijdenv2.data.databases;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dalmebex.appietijdenv2.data.Holidays;
import com.dalmebex.appietijdenv2.data.model.Holiday;
import com.dalmebex.appietijdenv2.data.model.factories.HolidayFactory;

import java.util.ArrayList;

import org.joda.time.LocalDate;

/**
 * The single Database helper is built in onCreate, and every CRUD method opens its database
 * through that helper.
 */
public class AppieTijdenProvider extends ContentProvider {

    /**
     * Raising DB_VERSION makes the helper call onUpgrade on existing installs, so each increase
     * needs a matching case at the end of its switch.
     */
    final static String DB_NAME = "ShiftDatabase";
    final static int DB_VERSION = 35;
    /**
     * Shared by all instances and filled once in the static block below; an unregistered path
     * yields NO_MATCH, which each CRUD method turns into an UnsupportedOperationException.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static final String AUTHORITY = "com.dalmebex.appietijdenv2.provider";
    /**
     * Inserts through this URI replace any row whose id or cloud_id clashes, and they keep
     * whatever last_edit the caller supplies.
     */
    public static final Uri CLOUD_INSERT_URI = Uri.parse("content://"+AUTHORITY+"/cloud_shift_insert");

    public static class SHIFTS {
        public static final String TABLE = "Shifts";
        /**
         * onCreate builds this schema in one step, so a column added by a new upgrade case also
         * belongs here. That keeps fresh installs and upgraded installs in line.
         */
        private static final String CREATE = "CREATE TABLE Shifts (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "last_edit INTEGER,"
                + "cal_id INTEGER DEFAULT 0,"
                + "cloud_id TEXT UNIQUE,"
                + "day_of_week INTEGER,"
                + "week INTEGER,"
                + "period INTEGER,"
                + "year INTEGER,"
                + "start_time REAL, "
                + "end_time REAL,"
                + "worked REAL,"
                + "sick REAL,"
                + "bd REAL,"
                + "allowance_fixed_day REAL,"
                + "allowance_day REAL,"
                + "allowance_week REAL,"
                + "allowance_period REAL,"
                + "allowance_morning REAL,"
                + "allowance_holiday REAL,"
                + "type TEXT,"
                + "absolute_week INTEGER,"
                + "deleted INTEGER DEFAULT 0);";

        public static final String ID = "id";
        public static final String LAST_EDIT = "last_edit";
        public static final String CAL_ID = "cal_id";
        public static final String CLOUD = "cloud_id";
        public static final String WEEK_OF_PERIOD = "week";
        public static final String PERIOD = "period";
        public static final String YEAR = "year";
        public static final String DAY_OF_WEEK = "day_of_week";
        public static final String START = "start_time";
        public static final String END = "end_time";
        public static final String TYPE = "type";
        public static final String ALLOWANCE_FIXED_DAY = "allowance_fixed_day";
        public static final String DELETED = "deleted";
        public static final String WORKED = "worked";
        public static final String SICK = "sick";
        public static final String BD = "bd";
        public static final String ABSOLUTE_WEEK = "absolute_week";
        public static final String ALLOWANCE_DAY = "allowance_day";
        public static final String ALLOWANCE_WEEK = "allowance_week";
        public static final String ALLOWANCE_PERIOD = "allowance_period";
        public static final String ALLOWANCE_MORNING = "allowance_morning";
        public static final String ALLOWANCE_HOLIDAY = "allowance_holiday";

        /**
         * A numeric id may be appended, as in shifts/5, to target a single row.
         */
        public static final Uri URI = Uri.parse("content://"+AUTHORITY+"/shifts");
    }

    public static class HOLIDAY {
        public static final String TABLE = "Holiday";
        private static final String CREATE = "CREATE TABLE Holiday (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "day INTEGER,"
                + "week INTEGER,"
                + "period INTEGER,"
                + "year INTEGER,"
                + "name TEXT,"
                + "bd REAL)";
        public static final String ID = "id";
        public static final String DAY = "day";
        public static final String WEEK = "week";
        public static final String PERIOD = "period";
        public static final String YEAR = "year";
        public static final String NAME = "name";
        public static final String BD = "bd";

        public static final Uri URI = Uri.parse("content://"+AUTHORITY+"/holiday");
    }

    public static class MATCH {
        /**
         * The codes only need to be distinct from each other and from UriMatcher.NO_MATCH (-1).
         */
        private static final int SHIFT = 0;
        private static final int SHIFT_ID = 1;
        private static final int HOLIDAY = 2;
        private static final int CLOUD_SHIFT_INSERT = 3;
    }

    static {
        sUriMatcher.addURI(AUTHORITY, "shifts", MATCH.SHIFT);
        // "#" matches only a numeric segment, so shifts/abc falls through to NO_MATCH.
        sUriMatcher.addURI(AUTHORITY, "shifts/#", MATCH.SHIFT_ID);
        sUriMatcher.addURI(AUTHORITY, "holiday", MATCH.HOLIDAY);
        sUriMatcher.addURI(AUTHORITY, "cloud_shift_insert", MATCH.CLOUD_SHIFT_INSERT);
    }

    public static class Database extends SQLiteOpenHelper {

        public Database(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SHIFTS.CREATE);
            db.execSQL(HOLIDAY.CREATE);
            // Holiday rows get ids in this call order, with 2016–2020 first.
            addHolidays(db, Holidays.getHolidays2016_2020());
            addHolidays(db, Holidays.getHolidays2015());
            addHolidays(db, Holidays.getHolidays2014());
            addHolidays(db, Holidays.getHolidays2013());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // versions older than 17 get the legacy tables recreated and continue from 17
            if (oldVersion < 17) {
                db.execSQL("DROP TABLE IF EXISTS ShiftTable2");
                db.execSQL("CREATE TABLE ShiftTable2 (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "cloud INTEGER DEFAULT 0," +
                        "day INTEGER," +
                        "start TEXT, " +
                        "end TEXT," +
                        "type TEXT," +
                        "deleted INTEGER DEFAULT 0)");
                db.execSQL("DROP TABLE IF EXISTS WithdrawalTable");
                db.execSQL("CREATE TABLE WithdrawalTable (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "cloud INTEGER DEFAULT 0," +
                        "key TEXT," +
                        "weeks INTEGER DEFAULT -1," +
                        "hours REAL DEFAULT -1," +
                        "deleted INTEGER DEFAULT 0)");
                oldVersion = 17;
            }

            // No case has a break, so each step falls through to the next and an old database gets
            // every later migration in order. SQLiteOpenHelper runs onUpgrade in a transaction, so
            // an exception rolls the whole upgrade back.
            switch(oldVersion) {
                case 17:
                    db.execSQL("ALTER TABLE ShiftTable2 ADD COLUMN day_of_week INTEGER;");
                    db.execSQL("ALTER TABLE ShiftTable2 ADD COLUMN week INTEGER;");
                    db.execSQL("ALTER TABLE ShiftTable2 ADD COLUMN period INTEGER;");
                    db.execSQL("ALTER TABLE ShiftTable2 ADD COLUMN year INTEGER;");
                case 18:
                    // The legacy day column is read as epoch milliseconds, which LocalDate
                    // interprets in the default time zone.
                    final Cursor query = db.query("ShiftTable2", new String[]{"id", "day"}, null, null, null, null, null);
                    if (query.moveToFirst()) {
                        do {
                            final long dayLong = query.getLong(1);
                            final LocalDate day = new LocalDate(dayLong);

                            final ContentValues values = new ContentValues();

                            // Joda numbers Monday 1 to Sunday 7, so the stored value runs from 0
                            // (Monday) to 6 (Sunday).
                            values.put("day_of_week", day.getDayOfWeek() - 1);

                            int weekOfYear = day.getWeekOfWeekyear() - 1; // absolute

                            // Weeks split into periods of four, with week 53 kept as a fifth week
                            // of the last period. For example, ISO week 10 gives 9, so week 1 in
                            // period 2. ISO week 53 gives 52, so week 4 in period 12.
                            values.put("week", weekOfYear == 52 ? 4 : weekOfYear % 4); // relative to period
                            values.put("period", weekOfYear == 52 ? 12 : weekOfYear / 4);
                            // The weekyear is used instead of the calendar year, so a
                            // late-December day in week 1 counts toward the next year and matches
                            // the week number above.
                            values.put("year", day.getWeekyear());

                            db.update("ShiftTable2", values, "id=?", new String[]{String.valueOf(query.getInt(0))});

                        } while (query.moveToNext());
                    }

                    // The cursor is closed before falling into the next case, which creates
                    // another table on the same connection.
                    query.close();
                case 19:
                    // This early Holiday table has no bd column; case 34 adds it later.
                    db.execSQL("CREATE TABLE Holiday (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "day INTEGER,"
                            + "week INTEGER,"
                            + "period INTEGER,"
                            + "year INTEGER,"
                            + "name TEXT)");
                    // Only 2014 and 2013 are seeded here; 2015 and later arrive through cases 28
                    // to 31.
                    addHolidays(db, Holidays.getHolidays2014());
                    addHolidays(db, Holidays.getHolidays2013());
                case 20:
                    db.execSQL("CREATE TABLE Budget (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "valid INTEGER DEFAULT 1,"
                            + "period INTEGER,"
                            + "year INTEGER,"
                            + "adv_breeded REAL,"
                            + "adv_budget REAL,"
                            + "adv_next_year REAL,"
                            + "adv_withdrawn REAL,"
                            + "adv_period_withdrawn REAL,"
                            + "vacation_breeded REAL,"
                            + "vacation_budget REAL,"
                            + "vacation_next_year REAL,"
                            + "vacation_withdrawn REAL,"
                            + "vacation_period_withdrawn REAL,"
                            + "tvt_breeded REAL,"
                            + "tvt_budget REAL,"
                            + "tvt_withdrawn REAL,"
                            + "tvt_period_withdrawn REAL,"
                            + "worked REAL,"
                            + "is_base INTEGER)");
                case 21:
                    db.execSQL("ALTER TABLE ShiftTable2 ADD COLUMN cal_id INTEGER DEFAULT 0;");
                case 22:
                // Versions 22 and 23 share one migration: ShiftTable2 is copied into the new
                // Shifts table and then dropped.
                case 23:
                    // Copying with the old ids keeps existing id references valid. cloud_id stays
                    // NULL for copied rows, and SQLite allows many NULLs in a UNIQUE column.
                    db.execSQL("CREATE TABLE Shifts (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "last_edit INTEGER," +
                            "cal_id INTEGER DEFAULT 0," +
                            "cloud_id TEXT UNIQUE," +
                            "day_of_week INTEGER," +
                            "week INTEGER," +
                            "period INTEGER," +
                            "year INTEGER," +
                            "start TEXT, " +
                            "end TEXT," +
                            "type TEXT," +
                            "deleted INTEGER DEFAULT 0)");

                    db.execSQL("INSERT INTO Shifts (id, cal_id, day_of_week, week, period, year, start, end, type, deleted) " +
                            "SELECT id, cal_id, day_of_week, week, period, year, start, end, type, deleted FROM ShiftTable2");
                    db.execSQL("DROP TABLE ShiftTable2;");

                    db.execSQL("ALTER TABLE WithdrawalTable ADD COLUMN cloudId TEXT;");
                    // Soft-deleted withdrawals are purged first, so only live rows compete for the
                    // unique key in the new table.
                    db.execSQL("DELETE FROM WithdrawalTable WHERE deleted = 1;");

                    db.execSQL("CREATE TABLE Withdrawal (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "last_edit INTEGER," +
                            "cloudId TEXT UNIQUE," +
                            "key TEXT UNIQUE," +
                            "weeks INTEGER DEFAULT -1," +
                            "hours REAL DEFAULT -1," +
                            "deleted INTEGER DEFAULT 0)");

                    // The columns are named, as the two tables order them differently. A row whose
                    // key is already taken is skipped, so the other rows still come across.
                    db.execSQL("INSERT OR IGNORE INTO Withdrawal (id, cloudId, key, weeks, hours, deleted) "
                            + "SELECT id, cloudId, key, weeks, hours, deleted FROM WithdrawalTable");
                    db.execSQL("DROP TABLE WithdrawalTable");

                    // Every migrated row is stamped with the upgrade time in seconds, the same
                    // unit that insert and update use for last_edit.
                    db.execSQL("UPDATE Shifts SET last_edit = " + (System.currentTimeMillis() / 1000));
                    db.execSQL("UPDATE Withdrawal SET last_edit = " + (System.currentTimeMillis() / 1000));

                case 24:
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN absolute_week INTEGER;");

                    final Cursor cursor = db.query(SHIFTS.TABLE, new String[]{
                            SHIFTS.ID,
                            SHIFTS.YEAR,
                            SHIFTS.PERIOD,
                            SHIFTS.WEEK_OF_PERIOD
                    }, null, null, null, null, null);

                    if (cursor.moveToFirst()) {
                        do {
                            final ContentValues values = new ContentValues();
                            // absolute_week is year*53 + period*4 + week. For year 2015, period 2,
                            // week 1 that gives 106795 + 8 + 1 = 106804, so shifts sort by week
                            // across years.
                            values.put(SHIFTS.ABSOLUTE_WEEK, cursor.getInt(1) * 53 + cursor.getInt(2) * 4 + cursor.getInt(3));
                            db.update(SHIFTS.TABLE, values, SHIFTS.ID + " = ?", new String[]{Long.toString(cursor.getLong(0))});
                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                case 25:
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN start_time REAL;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN end_time REAL;");

                    // read the old text columns and store them in the new real columns
                    final Cursor query2 = db.query(SHIFTS.TABLE, new String[]{
                            SHIFTS.ID,
                            "start",
                            "end",
                            SHIFTS.YEAR,
                            SHIFTS.PERIOD,
                            SHIFTS.WEEK_OF_PERIOD
                    }, null, null, null, null, null);

                    if (query2.moveToFirst()) {
                        do {
                            final ContentValues values = new ContentValues();
                            // A start or end text that is null or not numeric makes parseDouble
                            // throw, which aborts and rolls back the upgrade.
                            values.put(SHIFTS.START, Double.parseDouble(query2.getString(1)));
                            values.put(SHIFTS.END, Double.parseDouble(query2.getString(2)));
                            // Recomputed with the same formula as case 24, so rows reaching this
                            // case by any path end with a filled absolute_week.
                            values.put(SHIFTS.ABSOLUTE_WEEK, query2.getInt(3) * 53 + query2.getInt(4) * 4 + query2.getInt(5));
                            db.update(SHIFTS.TABLE, values, SHIFTS.ID + " = ?", new String[]{Long.toString(query2.getLong(0))});
                        } while (query2.moveToNext());
                    }
                    query2.close();

                case 26:
                    // Existing rows get NULL in each of these nine new columns until they are next
                    // written.
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN worked READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN sick READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN bd READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_fixed_day READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_day READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_week READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_period READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_morning READ;");
                    db.execSQL("ALTER TABLE Shifts ADD COLUMN allowance_holiday READ;");

                case 28:
                    // An upgrade from 28 continues straight into case 29, which deletes every 2015
                    // row, including this one, and then inserts the full 2015 list.
                    addHolidays(db, new Holiday[]{HolidayFactory.create(2015, 0, 3, "Nieuwjaarsdag")});
                case 29:
                    db.delete(HOLIDAY.TABLE, "year=2015", null);
                    addHolidays(db, Holidays.getHolidays2015());

                case 31:
                    addHolidays(db, Holidays.getHolidays2016_2020());

                case 33:
                    // Period 13 rows are folded into week 4 of period 12, the same slot the case
                    // 18 mapping gives to week 53.
                    db.execSQL("UPDATE Shifts SET period=12,week=4 WHERE period=13;");
                case 34:
                    db.execSQL("ALTER TABLE Holiday ADD COLUMN bd REAL;");
            }
        }

        private void addHolidays(SQLiteDatabase db, Holiday[] holidays) {
            // One compiled statement is reused for every holiday; each bind overwrites the
            // previous row's values. The bd column is not bound, so it stays NULL. An empty array
            // inserts nothing, and the statement is still closed.
            final SQLiteStatement statement = db.compileStatement("INSERT INTO Holiday(day, week, period, year, name) VALUES (?, ?, ?, ?, ?)");

            for (final Holiday holiday : holidays) {
                statement.bindLong(1, holiday.getDay());
                statement.bindLong(2, holiday.getWeekOfPeriod());
                statement.bindLong(3, holiday.getPeriod());
                statement.bindLong(4, holiday.getYear());
                statement.bindString(5, holiday.getName());
                statement.executeInsert();
            }
            statement.close();
        }

    }

    /**
     * The helper opens the database lazily and caches the connection, so repeated
     * getWritableDatabase calls share it, including those made inside applyBatch.
     */
    private Database db;

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the file is opened and any upgrade runs on the first
        // get*Database call.
        db = new AppieTijdenProvider.Database(getContext());
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Only the two shift routes are accepted; any other match, including holiday, throws
        // below.
        final SQLiteDatabase db = this.db.getWritableDatabase();

        final long id;
        Uri result;

        switch(sUriMatcher.match(uri)) {
            case MATCH.SHIFT:
                String table = SHIFTS.TABLE;

                // This writes into the caller's ContentValues object, so the caller sees last_edit
                // set afterward.
                values.put(AppieTijdenProvider.SHIFTS.LAST_EDIT, System.currentTimeMillis() / 1000);
                // With CONFLICT_IGNORE, a clash such as a duplicate cloud_id inserts nothing and
                // returns -1, which this method reports as a null Uri.
                id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                if (id == -1)
                    result = null;
                else {
                    // The new id is appended to the request URI, for example shifts becomes
                    // shifts/12, and observers are notified on that row URI.
                    result = ContentUris.withAppendedId(uri, id);

                    if (getContext() != null)
                        getContext().getContentResolver().notifyChange(result, null);
                }

                break;
            case MATCH.CLOUD_SHIFT_INSERT:
                // replace deletes any row that clashes on id or cloud_id and inserts the new one.
                // No last_edit is stamped here, and no change is notified. A failed replace
                // returns -1, which is appended unchanged.
                id = db.replace(SHIFTS.TABLE, null, values);
                result = ContentUris.withAppendedId(SHIFTS.URI, id);

                break;
            default:
                throw new UnsupportedOperationException(String.format("Invalid URI: %s", uri.toString()));
        }

        return result;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // A sortOrder of null leaves row order to SQLite.
        final SQLiteDatabase db = this.db.getReadableDatabase();

        final String table;

        switch (sUriMatcher.match(uri)) {
            case MATCH.SHIFT:
                table = SHIFTS.TABLE;
                break;
            case MATCH.SHIFT_ID:
                // For a row URI the caller's selection and arguments are discarded, and only the
                // id from the path filters the query.
                selection = SHIFTS.ID + " = ?";
                selectionArgs = new String[] { uri.getLastPathSegment() };
                table = SHIFTS.TABLE;
                break;
            case MATCH.HOLIDAY:
                table = HOLIDAY.TABLE;
                break;
            default:
                throw new UnsupportedOperationException(String.format("Invalid URI: %s", uri.toString()));
        }

        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        assert getContext() != null;
        // Observers of this URI are notified when insert, update or delete reports a change, so a
        // loader holding the cursor can reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        final SQLiteDatabase db = this.db.getWritableDatabase();

        String table;
        // Built before the switch so that shift updates can add a week parameter to the notified
        // URI, while holiday updates notify the plain request URI.
        Uri.Builder newUri = uri.buildUpon();

        switch (sUriMatcher.match(uri)) {
            // A row URI replaces the selection and then falls into the shift case, so both shift
            // routes stamp last_edit and share one table.
            case MATCH.SHIFT_ID:
                selection = SHIFTS.ID + " = ?";
                selectionArgs = new String[] { uri.getLastPathSegment() };
            case MATCH.SHIFT:
                // The time is in seconds, matching insert, which lets both kinds of write compare
                // on last_edit.
                values.put(SHIFTS.LAST_EDIT, System.currentTimeMillis() / 1000);
                table = SHIFTS.TABLE;
                // The notified URI carries the week from the new values, for example
                // shifts?week=2, so observers can tell which week changed.
                newUri.appendQueryParameter(SHIFTS.WEEK_OF_PERIOD, values.getAsString(SHIFTS.WEEK_OF_PERIOD));
                break;
            case MATCH.HOLIDAY:
                table = HOLIDAY.TABLE;
                break;
            default:
                throw new UnsupportedOperationException(String.format("Invalid URI: %s", uri.toString()));
            }

        // The row count decides whether observers hear anything; an update matching no rows sends
        // no notification.
        final int rows = db.update(table, values, selection, selectionArgs);

        if (rows > 0 && getContext() != null)
            getContext().getContentResolver().notifyChange(newUri.build(), null);

        return rows;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = this.db.getWritableDatabase();

        // Every matched route assigns the table and any other route throws, so the null start
        // value never reaches db.delete.
        String table = null;

        switch (sUriMatcher.match(uri)) {
            // As in update, a row URI overrides the caller's filter and falls through to the shift
            // case.
            case MATCH.SHIFT_ID:
                selection = SHIFTS.ID + " = ?";
                selectionArgs = new String[] { uri.getLastPathSegment() };
            case MATCH.SHIFT:
                table = SHIFTS.TABLE;
                break;
            case MATCH.HOLIDAY:
                table = HOLIDAY.TABLE;
                break;
            default:
                throw new UnsupportedOperationException(String.format("Invalid URI: %s", uri.toString()));
        }

        // A null selection deletes every row in the chosen table.
        final int rows = db.delete(table, selection, selectionArgs);

        // Unlike update, delete notifies on the request URI exactly as given.
        if (rows > 0 && getContext() != null)
            getContext().getContentResolver().notifyChange(uri, null);

        return rows;
    }

    @Override
    @NonNull
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final SQLiteDatabase db = this.db.getWritableDatabase();

        ContentProviderResult[] result;

        // super.applyBatch calls this provider's insert, update and delete for each operation.
        // Those calls reach the same connection, so they join this transaction.
        db.beginTransaction();
        try {
            result = super.applyBatch(operations);
            // It is reached only if every operation succeeded; any exception skips it, so
            // endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return result;
    }
}
