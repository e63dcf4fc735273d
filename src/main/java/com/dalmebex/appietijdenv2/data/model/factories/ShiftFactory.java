/*
 * Builds Shift objects from field values or from the current row of a database Cursor, mapping
 * column names to fields. The stored period and week go through DateFactory to form the Date.
 */
package com.dalmebex.appietijdenv2.data.model.factories;

import android.database.Cursor;

import com.dalmebex.appietijdenv2.data.model.Date;
import com.dalmebex.appietijdenv2.data.model.Shift;

public class ShiftFactory {

    public static Shift create(Cursor c) {
        long id = c.getLong(c.getColumnIndexOrThrow("id"));
        String cloudId = c.getString(c.getColumnIndexOrThrow("cloud_id"));
        Date date = DateFactory.create(c.getInt(c.getColumnIndexOrThrow("year")),
                c.getInt(c.getColumnIndexOrThrow("period")),
                c.getInt(c.getColumnIndexOrThrow("week")),
                c.getInt(c.getColumnIndexOrThrow("day_of_week")));
        double startTime = c.getDouble(c.getColumnIndexOrThrow("start_time"));
        double endTime = c.getDouble(c.getColumnIndexOrThrow("end_time"));
        // The deleted column holds an integer flag; only 1 counts as deleted, any other value as
        // live.
        boolean deleted = c.getInt(c.getColumnIndexOrThrow("deleted")) == 1;
        // The type column must hold a ShiftType constant name exactly, or valueOf throws
        // IllegalArgumentException.
        Shift.ShiftType shiftType = Shift.ShiftType.valueOf(c.getString(c.getColumnIndexOrThrow("type")));
        return create(id, cloudId, date, startTime, endTime, deleted, shiftType);
    }

    public static Shift create(long id, String cloudId, Date date, double startTime, double endTime, boolean deleted, Shift.ShiftType shiftType) {
        return new Shift(id, cloudId, date, startTime, endTime, deleted, shiftType);
    }

}
