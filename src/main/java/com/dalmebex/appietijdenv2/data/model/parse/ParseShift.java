/*
 * Cloud copy of a Shift stored as Parse class Shift. The Shift constructor and updateFromShift
 * write the same fields from a local shift, both setting deleted to false. getContentValues maps a
 * fetched object back to local column names, renaming start and end to start_time and end_time and
 * adding the object id as cloud_id.
 */
package com.dalmebex.appietijdenv2.data.model.parse;

import android.content.ContentValues;

import com.dalmebex.appietijdenv2.data.model.Shift;
import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Shift")
public class ParseShift extends ParseObject {

    public ParseShift() {
        super();
    }

    public ParseShift(Shift shift) {
        super();
        // Access is granted to whichever user is current when this constructor runs.
        setACL(new ParseACL(ParseUser.getCurrentUser()));
        put("day_of_week", shift.getDate().getDay());
        put("week", shift.getDate().getWeekOfPeriod());
        put("period", shift.getDate().getPeriod());
        put("year", shift.getDate().getYear());
        put("start", shift.getStart());
        put("end", shift.getEnd());
        put("type", shift.getShiftType().toString());
        put("deleted", false);
        // absolute_week folds year, period and week into one number: year 10, period 3, week 2
        // gives 530 + 12 + 2 = 544.
        put("absolute_week", (53*shift.getDate().getYear() + 4*shift.getDate().getPeriod() + shift.getDate().getWeekOfPeriod()));
    }

    /**
     * Reads back the fields written by the constructor or updateFromShift.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("cloud_id", getObjectId());
        values.put("day_of_week", getInt("day_of_week"));
        values.put("week", getInt("week"));
        values.put("period", getInt("period"));
        values.put("year", getInt("year"));
        values.put("start_time", getDouble("start"));
        values.put("end_time", getDouble("end"));
        values.put("type", getString("type"));
        values.put("deleted", getBoolean("deleted"));
        values.put("absolute_week", getInt("absolute_week"));
        return values;
    }

    public void updateFromShift(Shift shift) {
        put("day_of_week", shift.getDate().getDay());
        put("week", shift.getDate().getWeekOfPeriod());
        put("period", shift.getDate().getPeriod());
        put("year", shift.getDate().getYear());
        put("start", shift.getStart());
        put("end", shift.getEnd());
        put("type", shift.getShiftType().toString());
        // Saving an update clears any deleted mark on the cloud copy.
        put("deleted", false);
        put("absolute_week", (53*shift.getDate().getYear() + 4*shift.getDate().getPeriod() + shift.getDate().getWeekOfPeriod()));
    }

    public boolean isDeleted() {
        return getBoolean("deleted");
    }

}
