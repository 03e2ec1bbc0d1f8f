package com.ralvevex.app6941.about;

import com.ralvevex.app6941.model.about.DailySchedule;
import com.ralvevex.app6941.model.about.TimePeriod;
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule;
import com.ralvevex.app6941.model.tool.ShopScheduleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The about-us "open now / closed now" rule: the shop's day (0 = Sunday) in its own offset, any of its periods. */
@RunWith(RobolectricTestRunner.class)
public class ShopOpenRulesTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static ShopSchedule oneDay(int dayOfWeek, long start, long end) {
        DailySchedule day = new DailySchedule(dayOfWeek, Collections.singletonList(new TimePeriod(start, end)));
        return new ShopSchedule(0, Collections.singletonList(day));
    }

    private static int shopDay(int offsetHours) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        now.add(Calendar.HOUR_OF_DAY, offsetHours);
        return now.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Test
    public void openOnlyWithinTodaysPeriodInTheShopsOffset() {
        for (int offset : new int[]{-11, 0, 2, 13}) {
            int today = shopDay(offset);
            // A whole-day period of the shop's today is open; the same period on another day, or an empty day, is closed.
            assertTrue("offset " + offset, ShopScheduleHelper.INSTANCE.isShopOpenNow(oneDay(today, 0, DAY - 1), offset));
            assertFalse(ShopScheduleHelper.INSTANCE.isShopOpenNow(oneDay((today + 1) % 7, 0, DAY - 1), offset));
            assertFalse(ShopScheduleHelper.INSTANCE.isShopOpenNow(new ShopSchedule(0,
                    Collections.singletonList(new DailySchedule(today, Collections.emptyList()))), offset));
        }
    }

    @Test
    public void openInTodaysSecondPeriodAfterTheFirstIsOver() {
        // The shop's offset puts its clock at midday: 00:00-06:00 is over, 06:00 to the day's end covers now.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        long six = DAY / 4;
        DailySchedule today = new DailySchedule(shopDay(offset), Arrays.asList(new TimePeriod(0, six), new TimePeriod(six, DAY - 1)));
        assertTrue(ShopScheduleHelper.INSTANCE.isShopOpenNow(new ShopSchedule(0, Collections.singletonList(today)), offset));
    }
}
