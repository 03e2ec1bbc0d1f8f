package com.ralvevex.app6941.model.booking;

import org.joda.time.LocalDateTime;

/**
 * A date the server recommends for a booking (POST v2/calendar/{id}/dates).
 */
public class RecommendedDate {

    private LocalDateTime date;

    public RecommendedDate(LocalDateTime date) {
        this.date = date;
    }

    public LocalDateTime getDate() {
        return date;
    }
}
