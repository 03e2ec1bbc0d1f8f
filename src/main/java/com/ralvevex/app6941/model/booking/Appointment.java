package com.ralvevex.app6941.model.booking;

import java.util.ArrayList;
import java.util.List;

/**
 * A bookable appointment (GET v2/appointments/{id}): the staff who can perform it, its length in
 * minutes and whether several clients share one slot.
 */
public class Appointment {

    private int id;
    private String title;
    private int serviceDuration;
    private boolean isGroupAppointment;
    private List<Staff> staffs;

    public Appointment(int id, String title, int serviceDuration, boolean isGroupAppointment, List<Staff> staffs) {
        this.id = id;
        this.title = title;
        this.serviceDuration = serviceDuration;
        this.isGroupAppointment = isGroupAppointment;
        this.staffs = staffs;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getServiceDuration() {
        return serviceDuration;
    }

    public boolean isGroupAppointment() {
        return isGroupAppointment;
    }

    /**
     * Never null: a missing list in the JSON reads as empty.
     */
    public List<Staff> getStaffs() {
        return staffs != null ? staffs : new ArrayList<Staff>();
    }
}
