package com.ralvevex.app6941.model.booking.single;

import com.ralvevex.app6941.model.booking.Appointment;
import com.ralvevex.app6941.model.booking.RecommendedDate;

import java.util.List;

/**
 * Everything the calendar screen shows for a service without additional services: the
 * appointment, the recommended dates and the free sessions.
 */
public class FullCalendar {

    private final Appointment appointment;
    private final List<RecommendedDate> recommendedDates;
    private final DefaultCalendar calendar;

    public FullCalendar(Appointment appointment, List<RecommendedDate> recommendedDates, DefaultCalendar calendar) {
        this.appointment = appointment;
        this.recommendedDates = recommendedDates;
        this.calendar = calendar;
    }

    public Appointment getAppointment() {
        return appointment;
    }

    public List<RecommendedDate> getRecommendedDates() {
        return recommendedDates;
    }

    public DefaultCalendar getCalendar() {
        return calendar;
    }
}
