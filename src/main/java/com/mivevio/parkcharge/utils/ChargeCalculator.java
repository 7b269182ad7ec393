/*
 * Sends each charge method to its own calculation once ChargeDataParser has turned the stored rule
 * into a bean or a list. chargeByTime counts started hours, chargeByHourSteps walks the stay hour
 * by hour and prices each step by its clock hour, and chargeByUnits walks units of interval
 * minutes, pricing each by its stage and applying the caps as it goes. All of them take epoch
 * milliseconds; only calculate rounds.
 */
package com.mivevio.parkcharge.utils;

import com.mivevio.parkcharge.bean.ChargeByTimes;
import com.mivevio.parkcharge.bean.ChargeMethod;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.bean.StepBean;
import com.mivevio.parkcharge.bean.UnitChargeBean;
import com.mivevio.parkcharge.bean.UnitChargeStepBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Works out the fee of a stay from the park's charge rule, for exits settled without the server.
 * The five rule kinds of SetChargeMethodActivity:
 * 1 by time: free within freeMinute minutes, else firstCharge for the first hour and secondCharge
 * for each further started hour.
 * 2 hour steps: each started hour of the stay costs the price of the range startHourTime to
 * endHourTime (a range may wrap past midnight) that holds the clock hour it starts in.
 * 3 per entry: the fixed price.
 * 4 per unit, by car type: the rule of the car's type (none: free). Free within freeTime minutes,
 * else each unit of interval minutes costs unitCharge.
 * 5 stepped units: as 4, but each unit costs the price of its stage in stepBeanList.
 * In 4 and 5 a last partial unit is charged by lessThanUnitMethod: 1 in proportion, 5 as a whole
 * unit, 4 (or unset) not at all. topDayCharge caps each calendar day (a unit counts for the day
 * it starts in), top24Charge each 24 hours from entry, and topTimeCharge the whole stay. Free time
 * is a grace period: a longer stay is charged from entry. The fee is rounded to 0.01.
 */
public class ChargeCalculator {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @SuppressWarnings("unchecked")
    public static double calculate(NetChargeBean charge, long enterTime, long exitTime, int carType) {
        Object rule = ChargeDataParser.parseChargeRule(charge);
        double fee = 0;
        // Any other method leaves the fee at 0.
        switch (charge.getChargeMethod()) {
            case 1:
                fee = chargeByTime((ChargeMethod.ChargeByTime) rule, exitTime - enterTime);
                break;
            case 2:
                fee = chargeByHourSteps((List<ChargeMethod.IntervalChargeBean>) rule, enterTime, exitTime);
                break;
            case 3:
                fee = rule == null ? 0 : ((ChargeByTimes) rule).getPrice();
                break;
            case 4:
                // Every entry is checked: a car type with no entry keeps the fee at 0, and when
                // several entries match, the fee of the last one stands.
                for (UnitChargeBean bean : (List<UnitChargeBean>) rule) {
                    if (bean.getCarType() == carType) {
                        fee = chargeByUnits(enterTime, exitTime, bean.getFreeTime(), bean.getInterval(),
                                bean.getLessThanUnitMethod(),
                                Collections.singletonList(new StepBean(1, bean.getUnitCharge())),
                                bean.getTopDayCharge(), 0, bean.getTopTimeCharge());
                    }
                }
                break;
            case 5:
                for (UnitChargeStepBean bean : (List<UnitChargeStepBean>) rule) {
                    if (bean.getCarType() == carType) {
                        fee = chargeByUnits(enterTime, exitTime, bean.getFreeTime(), bean.getInterval(),
                                bean.getLessThanUnitMethod(), bean.getStepBeanList(),
                                bean.getTopDayCharge(), bean.getTop24Charge(), bean.getTopTimeCharge());
                    }
                }
                break;
        }
        // Example: 3.335 becomes 3.34, because BigDecimal.valueOf takes the double's decimal text
        // and HALF_UP rounds its last digit up.
        return BigDecimal.valueOf(fee).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double chargeByTime(ChargeMethod.ChargeByTime rule, long stay) {
        if (rule == null || stay <= rule.getFreeMinute() * MINUTE) {
            return 0;
        }
        // Ceiling division gives the started hours. Example: free 15, first 5, second 3, and a
        // stay of 2 h 10 min gives 3 hours and 5 + 2 × 3 = 11.
        long hours = (stay + HOUR - 1) / HOUR;
        return rule.getFirstCharge() + (hours - 1) * rule.getSecondCharge();
    }

    private static double chargeByHourSteps(List<ChargeMethod.IntervalChargeBean> ranges, long enterTime, long exitTime) {
        double fee = 0;
        Calendar calendar = Calendar.getInstance();
        // Steps are whole hours counted from entry, not clock hours: a stay from 8:30 to 10:10
        // prices two steps, with the ranges that hold hours 8 and 9.
        for (long start = enterTime; start < exitTime; start += HOUR) {
            calendar.setTimeInMillis(start);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            for (ChargeMethod.IntervalChargeBean range : ranges) {
                int from = range.getStartHourTime();
                int to = range.getEndHourTime();
                // With from < to, a range holds from up to but not including to; with from > to it
                // wraps, so 22 to 6 holds hours 22, 23 and 0 to 5; with from == to it holds no
                // hour.
                boolean inRange = from < to ? hour >= from && hour < to : from > to && (hour >= from || hour < to);
                // The first matching range in list order wins; an hour that no range holds is
                // free.
                if (inRange) {
                    fee += range.getPrice();
                    break;
                }
            }
        }
        return fee;
    }

    private static double chargeByUnits(long enterTime, long exitTime, int freeTime, int interval, int lessThanUnitMethod,
                                        List<StepBean> steps, double topDayCharge, double top24Charge, double topTimeCharge) {
        // A non-positive interval is charged nothing, which also keeps the loop below from running
        // forever with a step of 0.
        if (interval <= 0 || exitTime - enterTime <= freeTime * MINUTE) {
            return 0;
        }
        long unitLength = interval * MINUTE;
        Calendar calendar = Calendar.getInstance();
        double fee = 0;
        double dayFee = 0;
        double periodFee = 0;
        // -1 matches no real day or period, so the first unit always starts fresh running totals.
        long day = -1;
        long period = -1;
        int unit = 0;
        for (long start = enterTime; start < exitTime; start += unitLength, unit++) {
            double price = unitPrice(steps, unit);
            // Only the last unit can run past the exit. Example: a 30-minute unit priced 2 with 10
            // minutes left costs 2 × 10 / 30 ≈ 0.67 under method 1, 2 under method 5 and 0
            // otherwise.
            if (start + unitLength > exitTime) {
                if (lessThanUnitMethod == 1) {
                    price = price * (exitTime - start) / unitLength;
                } else if (lessThanUnitMethod != 5) {
                    price = 0;
                }
            }
            calendar.setTimeInMillis(start);
            // One key per calendar day, year × 1000 plus the day of the year, so it changes at
            // each midnight, including the one at year end.
            long unitDay = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
            long unitPeriod = (start - enterTime) / DAY;
            if (unitDay != day) {
                day = unitDay;
                dayFee = 0;
            }
            if (unitPeriod != period) {
                period = unitPeriod;
                periodFee = 0;
            }
            // The unit is cut to what is left under the daily cap and then under the 24-hour cap.
            // Example: day cap 10, 9 already charged, price 2: the unit costs 1, and later units
            // of that day cost 0.
            price = capped(dayFee + price, topDayCharge) - dayFee;
            price = capped(periodFee + price, top24Charge) - periodFee;
            dayFee += price;
            periodFee += price;
            fee += price;
        }
        return capped(fee, topTimeCharge);
    }

    /**
     * The price of the unit-th unit (from 0): a stage lasts its unit count, the last one to the
     * end.
     */
    private static double unitPrice(List<StepBean> steps, int unit) {
        if (steps == null || steps.isEmpty()) {
            return 0;
        }
        double stageEnd = 0;
        // The last stage is never checked against its count and covers every later unit. Example:
        // stages (2 units, 3), (1 unit, 2), (any, 1): units 0 and 1 cost 3, unit 2 costs 2, and
        // unit 3 onward cost 1.
        for (int i = 0; i < steps.size() - 1; i++) {
            stageEnd += steps.get(i).getUnit();
            if (unit < stageEnd) {
                return steps.get(i).getPrice();
            }
        }
        return steps.get(steps.size() - 1).getPrice();
    }

    private static double capped(double fee, double cap) {
        // A cap of 0 or less means no cap.
        return cap > 0 ? Math.min(fee, cap) : fee;
    }
}
