/*
 * Drives the content provider through the app's content resolver, with one test that builds a
 * version-17 database file by hand and lets the provider's first query upgrade it. shiftValues
 * builds one row in the current columns, varying only the cloud id and end time, so the tests can
 * tell rows apart by their end.
 */
package com.dalmebex.appietijdenv2.data.databases;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.data.model.Shift;
import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The shifts provider: inserts, cloud inserts, soft deletes, unknown URIs, and the upgrade of
 * an old database.
 */
public class ProviderTest extends AppTestBase {

    /**
     * Column names as the current shifts table uses them; a null cloudId is stored as a null
     * value.
     */
    private ContentValues shiftValues(String cloudId, double end) {
        ContentValues values = new ContentValues();
        values.put("cloud_id", cloudId);
        values.put("year", 2024);
        values.put("period", 3);
        values.put("week", 1);
        values.put("day_of_week", 2);
        values.put("start_time", 8.0);
        values.put("end_time", end);
        values.put("type", "PRODUCTIVE");
        return values;
    }

    @Test
    public void upgradeFromVersion17KeepsEachShiftOnItsOwnDate() {
        // The database directory may not exist yet in a fresh sandbox, and openOrCreateDatabase
        // needs it.
        app.getDatabasePath(AppieTijdenProvider.DB_NAME).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(AppieTijdenProvider.DB_NAME), null);
        // The old schema keeps a shift's date as one day value in milliseconds and its times as
        // text, which the assertions below expect back as a Date and as the numbers 9.5 and 17.25.
        old.execSQL("CREATE TABLE ShiftTable2 (id INTEGER PRIMARY KEY AUTOINCREMENT, cloud INTEGER DEFAULT 0, "
                + "day INTEGER, start TEXT, end TEXT, type TEXT, deleted INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE WithdrawalTable (id INTEGER PRIMARY KEY AUTOINCREMENT, cloud INTEGER DEFAULT 0, "
                + "key TEXT, weeks INTEGER DEFAULT -1, hours REAL DEFAULT -1, deleted INTEGER DEFAULT 0)");
        // Thursday 5 May 2016 is in ISO week 18: period 5 (index 4), its second week.
        long day = new LocalDate(2016, 5, 5).toDate().getTime();
        old.execSQL("INSERT INTO ShiftTable2 (day, start, end, type) VALUES (?, '9.5', '17.25', 'SICK')", new Object[]{day});
        // Two rows share the key 'adv'; only the first, 2 weeks and 3.5 hours, is expected to
        // survive, next to the 'tvt' row.
        old.execSQL("INSERT INTO WithdrawalTable (key, weeks, hours) VALUES ('adv', 2, 3.5), ('adv', 1, 1), ('tvt', 4, 8)");
        // Setting the user version to 17 and closing the file leaves it for the provider to open
        // and upgrade on the first query below.
        old.setVersion(17);
        old.close();

        // This first query through the provider opens the database and so runs the upgrade.
        List<Shift> shifts = storedShifts(null);

        assertEquals(1, shifts.size());
        assertEquals(DateFactory.create(day), shifts.get(0).getDate());
        assertEquals(4, shifts.get(0).getDate().getPeriod());
        assertEquals(9.5, shifts.get(0).getStart(), 0);
        assertEquals(17.25, shifts.get(0).getEnd(), 0);
        assertEquals(Shift.ShiftType.SICK, shifts.get(0).getShiftType());
        // The same 73 holidays, 2013 to 2020, as a new install seeds.
        try (Cursor holidays = app.getContentResolver().query(AppieTijdenProvider.HOLIDAY.URI, null, null, null, null)) {
            assertEquals(73, holidays.getCount());
        }
        // Each withdrawal keeps its own values; a second row with a taken key is left out.
        try (SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(app.getDatabasePath(AppieTijdenProvider.DB_NAME).getPath(), null, 0);
             Cursor withdrawals = upgraded.rawQuery("SELECT key, weeks, hours FROM Withdrawal ORDER BY id", null)) {
            assertEquals(2, withdrawals.getCount());
            withdrawals.moveToFirst();
            assertEquals("adv", withdrawals.getString(0));
            assertEquals(2, withdrawals.getInt(1));
            assertEquals(3.5, withdrawals.getDouble(2), 0);
            withdrawals.moveToNext();
            assertEquals("tvt", withdrawals.getString(0));
        }
    }

    @Test
    public void insertStampsTheEditTimeAndACloudInsertReplacesByCloudId() {
        // The returned URI points at the new row and is queried back to read last_edit.
        Uri uri = app.getContentResolver().insert(AppieTijdenProvider.SHIFTS.URI, shiftValues("abc", 12));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertNotNull(cursor.getString(cursor.getColumnIndexOrThrow("last_edit")));
        }
        // A second plain insert with the same cloud id is refused: the resolver returns null and
        // no row is added.
        assertNull(app.getContentResolver().insert(AppieTijdenProvider.SHIFTS.URI, shiftValues("abc", 13)));

        // The cloud insert URI replaces the row holding cloud id abc instead of refusing it, so
        // one row remains and its end is 14.
        app.getContentResolver().insert(AppieTijdenProvider.CLOUD_INSERT_URI, shiftValues("abc", 14));

        List<Shift> shifts = storedShifts(null);
        assertEquals(1, shifts.size());
        assertEquals(14, shifts.get(0).getEnd(), 0);
    }

    @Test
    public void aDeletedShiftStaysAsARowMarkedDeleted() {
        Uri uri = app.getContentResolver().insert(AppieTijdenProvider.SHIFTS.URI, shiftValues(null, 12));
        ContentValues deleted = new ContentValues();
        // deleted goes in as a boolean and is stored so that the selection deleted = 1 matches it.
        deleted.put("deleted", true);

        // The update reports one changed row, and the row stays in the table rather than being
        // removed.
        assertEquals(1, app.getContentResolver().update(uri, deleted, null, null));

        assertEquals(1, storedShifts("deleted = 1").size());
        assertEquals(0, storedShifts("deleted = 0").size());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void anUnknownUriIsRefused() {
        // budget is not a path the provider knows, so the query throws instead of returning an
        // empty cursor.
        app.getContentResolver().query(Uri.parse("content://" + AppieTijdenProvider.AUTHORITY + "/budget"), null, null, null, null);
    }
}
