/*
 * Describes one named holiday on a day, built from a database row, from a zero-based year, week
 * and day, or from a LocalDate, and carries a bd value that calculateBD derives from shifts. Its
 * week and day getters use the same zero-based, four-week-period numbering as Date.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.database.Cursor;
import android.net.Uri;
import android.util.SparseBooleanArray;

import com.dalmebex.appietijdenv2.data.model.factories.DateFactory;

import java.util.List;

import org.joda.time.LocalDate;

public class Holiday {
    private long mId;
    private LocalDate mLocalDate;

    private String mName;
    private double mBD;

    public Holiday(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        // The row stores the period and the week of the period, so the ISO week is period*4 + week
        // + 1; e.g. period 2, week 1 gives ISO week 10.
        mLocalDate = new LocalDate()
                .withWeekyear(cursor.getInt(cursor.getColumnIndexOrThrow("year")))
                .withWeekOfWeekyear((cursor.getInt(cursor.getColumnIndexOrThrow("period")) * 4) + cursor.getInt(cursor.getColumnIndexOrThrow("week")) + 1)
                .withDayOfWeek(cursor.getInt(cursor.getColumnIndexOrThrow("day")) + 1);
        mName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        mBD = cursor.getDouble(cursor.getColumnIndexOrThrow("bd"));
    }

    public Holiday(int year, int week, int day, String name) {
        mLocalDate = new LocalDate()
                .withWeekyear(year)
                .withWeekOfWeekyear(week + 1)
                .withDayOfWeek(day + 1);
        mName = name;
    }

    public long getId() {
        return mId;
    }

    /**
     * Sets bd to the average work time per distinct week of the given shifts, but only when they
     * cover at least 4 distinct weeks; e.g. 40 hours over 5 weeks gives 8, while 3 weeks or a null
     * list gives 0.
     */
    public void calculateBD(List<Shift> shifts) {
        SparseBooleanArray weeks = new SparseBooleanArray(12);
        double workTime = 0;
        if (shifts != null) {
            for (Shift shift : shifts) {
                weeks.put(shift.getDate().getWeek(), true);
                workTime += shift.getWorkTime();
            }
        }

        mBD = 0;
        if (weeks.size() >= 4) {
            mBD = workTime / weeks.size();
        }
    }

    @Override
    public int hashCode() {
        // The hash uses only the date, so holidays on the same day hash alike whatever their
        // names.
        return mLocalDate.hashCode();
    }

    public Holiday(LocalDate date, String name) {
        mLocalDate = date;
        mName = name;
    }

    public int getYear() {
        return mLocalDate.getWeekyear();
    }

    public int getWeek() {
        return mLocalDate.getWeekOfWeekyear() - 1;
    }

    public int getDay() {
        return mLocalDate.getDayOfWeek() - 1;
    }

    public Date getDate() {
        return DateFactory.create(mLocalDate.getWeekyear(), mLocalDate.getWeekOfWeekyear() - 1, mLocalDate.getDayOfWeek() - 1);
    }

    public String getName() {
        return mName;
    }

    public int getWeekOfPeriod() {
        return mLocalDate.getWeekOfWeekyear() == 53? 4 : (mLocalDate.getWeekOfWeekyear() - 1) % 4;
    }

    public int getPeriod() {
        return mLocalDate.getWeekOfWeekyear() == 53? 12 : (mLocalDate.getWeekOfWeekyear() - 1) / 4;
    }

    public double getBD() {
        return mBD;
    }

    public Uri getUri() {
        return null;
    }
}
