/*
 * Checks fee amounts for each of the five charge methods by building rule data in its stored form,
 * parsing it back, and passing entry and leave times to ChargeCalculator. Methods 1 to 5 cover
 * hourly pricing with a free period, hour-range pricing, a flat per-entry price, per-unit pricing
 * with partial-unit handling and caps, and stepped unit prices with caps. All times come from at
 * on one fixed day, so the midnight-crossing cases fall at the same stay lengths on every run.
 */
package com.mivevio.parkcharge.charge;

import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.utils.Base64Utils;
import com.mivevio.parkcharge.utils.ChargeCalculator;
import com.mivevio.parkcharge.utils.ChargeDataParser;
import com.mivevio.parkcharge.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The offline fee: each rule kind as PARK_INFO.chargeData holds it, through the parser and calculator as PayActivity uses them. */
@RunWith(RobolectricTestRunner.class)
public class ChargeCalculatorTest {
    /**
     * Milliseconds in a minute; fee uses it to turn a stay in minutes into a leave time.
     */
    private static final long MIN = 60_000L;

    /** The stored charge data of a rule, as SetChargeMethodActivity saves it (version 1, Base64 JSON). */
    private static NetChargeBean rule(int method, String json) {
        // Serialises the whole bean and parses it back, so every case also passes through
        // ChargeDataParser as saved data would.
        return ChargeDataParser.parse(JsonUtils.toJson(new NetChargeBean(method, Base64Utils.encodeBase64(json), 1)));
    }

    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Zeroing seconds and milliseconds keeps each stay exactly the requested number of minutes
        // from an exact hour.
        calendar.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static double fee(NetChargeBean rule, long enter, long minutes, int carType) {
        return ChargeCalculator.calculate(rule, enter, enter + minutes * MIN, carType);
    }

    @Test
    public void byTimeHourStepsAndPerEntry() {
        NetChargeBean byTime = rule(1, "{\"freeMinute\":15,\"firstCharge\":5,\"secondCharge\":2}");
        assertEquals(0, fee(byTime, at(9, 0), 15, 1), 0.001);
        // 15 free minutes cost 0; 61 minutes is the first hour at 5 plus a started second hour at
        // 2, giving 7, and 180 minutes gives 5 + 2 + 2 = 9.
        assertEquals(7, fee(byTime, at(9, 0), 61, 1), 0.001);
        assertEquals(9, fee(byTime, at(9, 0), 180, 1), 0.001);

        NetChargeBean steps = rule(2, "[{\"startHourTime\":8,\"endHourTime\":20,\"price\":3},"
                + "{\"startHourTime\":20,\"endHourTime\":8,\"price\":1}]");
        // From 19:00 for three hours, the 19:00 hour falls in the 8 to 20 range at 3, and the
        // 20:00 and 21:00 hours in the night range at 1 each.
        assertEquals(3 + 1 + 1, fee(steps, at(19, 0), 180, 1), 0.001);
        // across midnight: the hours starting 23:00, 0:00 and 1:00 are all in the night range
        assertEquals(3, fee(steps, at(23, 0), 150, 1), 0.001);

        // Per entry, ten hours still cost the single price of 10.
        assertEquals(10, fee(rule(3, "{\"price\":10}"), at(9, 0), 600, 1), 0.001);
    }

    @Test
    public void perUnitFreeTimePartialUnitAndDayCap() {
        String unit = "[{\"carType\":1,\"interval\":30,\"freeTime\":10,\"unitCharge\":2,\"lessThanUnitMethod\":%d,\"topDayCharge\":%d}]";
        // Ten minutes is within freeTime, so nothing is charged.
        assertEquals(0, fee(rule(4, String.format(unit, 1, 0)), at(9, 0), 10, 1), 0.001);
        // For the same 45-minute stay only lessThanUnitMethod changes: 1 gives 3, 5 gives 4 (two
        // units at 2), and 4 gives 2 (one unit).
        assertEquals(3, fee(rule(4, String.format(unit, 1, 0)), at(9, 0), 45, 1), 0.001);
        assertEquals(4, fee(rule(4, String.format(unit, 5, 0)), at(9, 0), 45, 1), 0.001);
        assertEquals(2, fee(rule(4, String.format(unit, 4, 0)), at(9, 0), 45, 1), 0.001);
        // a car type without a rule parks free
        assertEquals(0, fee(rule(4, String.format(unit, 1, 0)), at(9, 0), 45, 2), 0.001);
        // 10:00 to 2:00 next day: 56 capped to 10 on the first day, 8 on the second
        assertEquals(18, fee(rule(4, String.format(unit, 1, 10)), at(10, 0), 16 * 60, 1), 0.001);
    }

    @Test
    public void steppedUnitsWithStayCap() {
        NetChargeBean stepped = rule(5, "[{\"carType\":1,\"interval\":60,\"freeTime\":0,\"lessThanUnitMethod\":5,"
                + "\"topTimeCharge\":20,\"stepBeanList\":[{\"unit\":2,\"price\":5},{\"unit\":1,\"price\":3}]}]");
        // Four hours: two units at the first step's 5, then each further unit at 3.
        assertEquals(5 + 5 + 3 + 3, fee(stepped, at(9, 0), 240, 1), 0.001);
        // 150 minutes is charged as three units with lessThanUnitMethod 5, the first two at 5 and
        // the third at 3.
        assertEquals(5 + 5 + 3, fee(stepped, at(9, 0), 150, 1), 0.001);
        // Ten hours would be 5 + 5 + 8 × 3 = 34, cut to the stay cap topTimeCharge of 20.
        assertEquals(20, fee(stepped, at(9, 0), 600, 1), 0.001);
        // 10:00 to 2:00 next day at 5 an hour: the day cap of 40 leaves 50, the 24-hour cap of 30 holds too
        NetChargeBean bothCaps = rule(5, "[{\"carType\":1,\"interval\":60,\"freeTime\":0,\"lessThanUnitMethod\":5,"
                + "\"topDayCharge\":40,\"top24Charge\":30,\"stepBeanList\":[{\"unit\":1,\"price\":5}]}]");
        assertEquals(30, fee(bothCaps, at(10, 0), 16 * 60, 1), 0.001);
    }
}
