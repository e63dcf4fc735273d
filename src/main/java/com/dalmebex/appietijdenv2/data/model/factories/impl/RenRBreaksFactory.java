package com.dalmebex.appietijdenv2.data.model.factories.impl;

import com.dalmebex.appietijdenv2.data.model.Break;
import com.dalmebex.appietijdenv2.data.model.breaks.BreakfastBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.CoffeeBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.DinnerBreak;
import com.dalmebex.appietijdenv2.data.model.breaks.LunchBreak;
import com.dalmebex.appietijdenv2.data.model.factories.BreaksFactory;

import java.util.ArrayList;
import java.util.List;

public class RenRBreaksFactory implements BreaksFactory{
    /**
     * Places a break every two working hours, then applies the special cases below.
     */
    @Override
    public List<Break> getBreaks(double start, double end) {
        List<Break> breaks = new ArrayList<>();
        double time = start + 2;
        // A value of -1 means no such break. Otherwise it is an index into breaks.
        int dinnerPos = -1;
        int lunchPos = -1;
        int breakSum = 0;
        int unpayedBreakSum = 0;

        // A break is placed only when at least two hours of shift remain after its slot.
        while (end - time >= 2) {
            Break newBreak = newInstance(time);
            breakSum += newBreak.getMin();
            if (!newBreak.isPayed()) unpayedBreakSum += newBreak.getMin();
            if (newBreak instanceof DinnerBreak) dinnerPos = breaks.size();
            // Only a whole lunch is recorded, because only a whole lunch can be shortened later.
            if (newBreak instanceof LunchBreak && !((LunchBreak) newBreak).isHalfHour()) {
                lunchPos = breaks.size();
            }
            breaks.add(newBreak);
            time += 2;
            // An unpaid break pushes the next one back by its own length. A 60-minute lunch at 12
            // moves the next slot from 14 to 15.
            if (!newBreak.isPayed()) time += newBreak.getMin() / (double) 60;
        }


        // Work time in hours minus unpaid breaks. For 8 to 17: coffee at 10 and a whole lunch at
        // about 12.17 give 70 minutes, so 9 - 70/60 ≈ 7.83.
        double worktime = end - start - unpayedBreakSum / (double) 60;
        /**
         * Special case: if shift ends in evening and no dinner break is defined,
         *  dinner should be assigned to last break in the shift.
         */
        if (worktime > 4.5 && end > 19 && dinnerPos == -1) {
            // The last break is replaced by a dinner break at the same time.
            breaks.set(breaks.size() - 1, new DinnerBreak(breaks.get(breaks.size() - 1).getTime()));
            dinnerPos = breaks.size() - 1;
        }
        // A whole lunch becomes half an hour when there is a dinner break or worktime is under 5.5 hours
        if (lunchPos >= 0 && (dinnerPos >= 0 || worktime < 5.5)) {
            ((LunchBreak) breaks.get(lunchPos)).setHalfHour(true);
        }
        /**
         * Special case: if the breaks add up to less than 30 minutes and worktime is
         * longer than 5.5, they are replaced by a single 30 minute break
         */
        if (worktime > 5.5 && breakSum < 30) {
            // The single half-hour lunch takes the time of the first break that was placed.
            double breakStart = breaks.get(0).getTime();
            breaks.clear();
            breaks.add(new LunchBreak(breakStart, true));
        }
        /**
         * Special case: if the shift starts at 9:00 and ends at or after 13:00 but before 14:00,
         * only one coffee break at 11:00 is assigned.
         */
        if (start == 9 && end >= 13 && end < 14) {
            // This case runs last, so it overrides every earlier adjustment.
            breaks.clear();
            breaks.add(new CoffeeBreak(11));
        }
        return breaks;
    }

    private Break newInstance(double time) {
        // The break kind depends only on the hour. A whole lunch falls from 11 to before 14,
        // dinner from 17 to before 19, breakfast from 3 to before 5 and from 7 to before 9, and
        // coffee otherwise.
        return time < 3 ? new CoffeeBreak(time) :
                time < 5 ? new BreakfastBreak(time) :
                        time < 7 ? new CoffeeBreak(time) :
                                time < 9 ? new BreakfastBreak(time) :
                                        time < 11 ? new CoffeeBreak(time) :
                                                time < 14 ? new LunchBreak(time, false) :
                                                        time < 17 ? new CoffeeBreak(time) :
                                                                time < 19 ? new DinnerBreak(time) :
                                                                        new CoffeeBreak(time);
    }
}
