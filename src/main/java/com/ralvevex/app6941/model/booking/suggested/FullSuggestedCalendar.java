package com.ralvevex.app6941.model.booking.suggested;

import com.ralvevex.app6941.model.booking.Appointment;
import com.ralvevex.app6941.model.booking.RecommendedDate;

import java.util.List;

/**
 * Everything the calendar screen shows for a service with additional services: the appointment,
 * the recommended dates and the suggested combinations.
 */
public class FullSuggestedCalendar {

    private final Appointment appointment;
    private final List<RecommendedDate> recommendedDates;
    private final SuggestedCalendar calendar;

    public FullSuggestedCalendar(Appointment appointment, List<RecommendedDate> recommendedDates, SuggestedCalendar calendar) {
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

    public SuggestedCalendar getCalendar() {
        return calendar;
    }
}
