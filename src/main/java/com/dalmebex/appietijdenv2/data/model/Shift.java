/*
 * Holds one shift: a date, start and end as hour values held as doubles, a type, a local id and a
 * cloud id. All fields are final except the cached WorkData. A Shift can be written to and read
 * back from a Parcel, sorted by start time, and turned into a WorkData. Work time is end minus
 * start minus unpaid break hours taken from the app's break factory. Only PRODUCTIVE shifts report
 * worked hours and allowance; SICK shifts report the same hour count as sick, and any other type
 * reports zero BD.
 */
package com.dalmebex.appietijdenv2.data.model;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dalmebex.appietijdenv2.AppieTijden;
import com.dalmebex.appietijdenv2.data.databases.AppieTijdenProvider;

import java.util.List;
import java.util.Locale;

public class Shift implements Comparable<Shift>, Parcelable {

    private final long id;
    private final String cloudId;
    private final Date date;
    private final double start;
    private final double end;
    private final boolean deleted;
    private final ShiftType shiftType;

    /**
     * Built on the first getWorkData call and never rebuilt, so the isHoliday value passed on that
     * first call decides the result for the life of this object; copies made by the with methods
     * start with no cached value.
     */
    private WorkData mWorkData;

    public String getUniqueId() {
        return String.valueOf(id);
    }

    public Shift(long id, String cloudId, Date date, double start, double end, boolean deleted, ShiftType shiftType) {
        this.id = id;
        this.cloudId = cloudId;
        this.date = date;
        this.start = start;
        this.end = end;
        this.deleted = deleted;
        // A null type becomes PRODUCTIVE, so shiftType is never null here; writeToParcel depends
        // on this when it calls toString on it.
        this.shiftType = shiftType == null ? ShiftType.PRODUCTIVE : shiftType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other breaks restored shifts. The deleted flag travels as byte 1 or 0, and the type travels
     * as its enum name.
     */
    private Shift(Parcel in) {
        this.id = in.readLong();
        this.cloudId = in.readString();
        this.date = in.readParcelable(Date.class.getClassLoader());
        this.start = in.readDouble();
        this.end = in.readDouble();
        this.deleted = in.readByte() == 1;
        this.shiftType = ShiftType.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cloudId);
        dest.writeParcelable(date, flags);
        dest.writeDouble(start);
        dest.writeDouble(end);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeString(shiftType.toString());
    }

    public String getCloudId() {
        return cloudId;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Adds only unpaid breaks and converts minutes to hours: an unpaid 30-minute break plus a paid
     * 15-minute break gives 0.5.
     */
    private double getBreakTime() {
        List<Break> breaks = AppieTijden.getBreaksFactory().getBreaks(start, end);
        double time = 0;

        for (Break breakItem : breaks) {
            if (!breakItem.isPayed()) {
                time += (breakItem.getMin() / 60d);
            }
        }

        return time;
    }

    /**
     * Example: start 9.0 and end 17.5 with one unpaid 30-minute break give 8.0; SICK and BD shifts
     * give 0.
     */
    public double getWorkTime() {
        return shiftType == ShiftType.PRODUCTIVE ? end - start - getBreakTime() : 0;
    }

    @Override
    public String toString() {
        // The Dutch locale prints decimals with a comma, for example 9,50-17,00.
        return String.format(new Locale("NL", "nl"), "Dag: %d Week: %d Jaar: %d Tijd: %.2f-%.2f", date.getDay(), date.getWeek(), date.getYear(), start, end);
    }

    public double getStart() {
        return start;
    }

    public long getStartMillis() {
        return getDate().getMillis(start);
    }

    public double getEnd() {
        return end;
    }

    public long getEndMillis() {
        return date.getMillis(end);
    }

    public ShiftType getShiftType() {
        return shiftType;
    }

    @Override
    public boolean equals(Object object) {
        // Compares only date, start and end; id, cloudId, type and the deleted flag are ignored.
        return object instanceof Shift && ((Shift) object).getDate().equals(date) && ((Shift) object).getStart() == start && ((Shift) object).getEnd() == end;
    }

    public WorkData getWorkData(boolean isHoliday) {
        if (mWorkData == null) {
            mWorkData = new WorkData();
            if (ShiftType.PRODUCTIVE.equals(shiftType)) {
                mWorkData.setWorked(getWorkTime());
                mWorkData.getAllowance().add(getAllowance(isHoliday));
            } else if (ShiftType.SICK.equals(shiftType)) {
                // Uses the same hour formula inline because getWorkTime returns 0 for any type
                // other than PRODUCTIVE.
                mWorkData.setSick(end - start - getBreakTime());
            } else {
                mWorkData.setBD(0);
            }
        }
        return mWorkData;
    }

    public Allowance getAllowance(boolean isHoliday) {
        return AppieTijden.getAllowanceFactory().getAllowance(this, isHoliday);
    }

    public Uri getUri() {
        // A shift with an id of zero or below has no content URI, and this returns null.
        return id <= 0 ? null : ContentUris.withAppendedId(AppieTijdenProvider.SHIFTS.URI, id);
    }

    public Uri getCalendarUri() {
        return Uri.parse("appietijden://shift/" + getUniqueId());
    }

    @Override
    public int compareTo(@NonNull Shift another) {
        long time = getStartMillis();
        long otherTime = another.getStartMillis();

        // Compares the two values directly instead of returning their difference, which would not
        // fit in an int.
        return (time < otherTime) ? -1 : ((time == otherTime) ? 0 : 1);
    }

    /**
     * Keeps id, cloudId and the deleted flag, so the copy has the same getUniqueId and getUri as
     * this shift.
     */
    public Shift withDate(Date newDate) {
        return new Shift(id, cloudId, newDate, start, end, deleted, shiftType);
    }

    public Shift withStartEndType(double newStart, double newEnd, ShiftType newShiftType) {
        return new Shift(id, cloudId, date, newStart, newEnd, deleted, newShiftType);
    }

    public static final Parcelable.Creator<Shift> CREATOR = new Parcelable.Creator<Shift>() {
        @Override
        public Shift createFromParcel(Parcel in) {
            return new Shift(in);
        }

        @Override
        public Shift[] newArray(int size) {
            return new Shift[size];
        }
    };

    public enum ShiftType {
        PRODUCTIVE,
        SICK,
        BD,
    }
}
