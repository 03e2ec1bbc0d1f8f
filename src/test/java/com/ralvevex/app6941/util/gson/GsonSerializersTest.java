/*
 * Round-trip tests for the Gson adapters for Joda LocalDateTime and LocalTime, which are written
 * as plain millisecond numbers.
 */
package com.ralvevex.app6941.util.gson;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet (out-list.txt)
@Config(application = Application.class)
public class GsonSerializersTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer())
            .registerTypeAdapter(LocalTime.class, new LocalTimeSerializer())
            .create();

    @Test
    public void dateTimeIsEpochMillisInUtc() {
        LocalDateTime time = new LocalDateTime(2020, 3, 1, 10, 30);
        // 2020-03-01 10:30 read as UTC is 18,322 days plus 10.5 hours after the epoch, which is
        // 1583058600000 ms.
        assertEquals("1583058600000", gson.toJson(time));
        assertEquals(time, gson.fromJson("1583058600000", LocalDateTime.class));
    }

    @Test
    public void timeIsMillisOfDayAndWrapsPastOneDay() {
        assertEquals("37800000", gson.toJson(new LocalTime(10, 30)));
        // 90,000,000 ms is 25 hours, so reading it wraps past one day to 01:00.
        assertEquals(new LocalTime(1, 0), gson.fromJson("90000000", LocalTime.class));
    }
}
