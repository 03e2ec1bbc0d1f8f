// Replacement of the app's server, for the tests and the start command (stubs/server): booking
// (BookingApi: categories, services, staff free times, suggested combinations, bookings, coupons;
// MyAccountApi booking lists). Times are epoch millis (the app's LocalDateTime in UTC).
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class BookingRoutes {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    /** The longest span one calendar call covers. */
    private static final int MAX_DAYS = 62;

    /** AppointmentStatus values as the app reads them. */
    static final String STATUS_BOOKED = "BOOKED";
    static final String STATUS_CANCELLED = "CANCELED";

    private final StubServer server;
    private final Store store;
    private final ShopRoutes shop;

    BookingRoutes(StubServer server, ShopRoutes shop) {
        this.server = server;
        this.store = server.store;
        this.shop = shop;
    }

    void register() {
        server.get("v2/categories", call -> Store.array(store.where("booking_categories",
                c -> !c.has("is_visible") || Store.bool(c, "is_visible"))));
        server.get("v2/appointments", call -> {
            Integer categoryId = call.queryInt("categoryId");
            if (categoryId == null || store.find("booking_categories", categoryId) == null) {
                throw HttpError.bad("ERROR_CATEGORY_ID_IS_INCORRECT");
            }
            JsonArray services = new JsonArray();
            for (JsonObject service : store.where("booking_services", s -> Store.num(s, "_category_id", -1) == categoryId)) {
                services.add(serviceOut(service));
            }
            return services;
        });
        server.get("v2/appointments/{appointmentId}", call -> {
            JsonObject service = service((long) call.pathInt("appointmentId"));
            JsonObject appointment = new JsonObject();
            appointment.add("id", service.get("id"));
            appointment.add("title", service.get("title"));
            appointment.addProperty("service_duration", Store.num(service, "duration", 30));
            appointment.addProperty("is_group_appointment", Store.bool(service, "is_group_appointment"));
            appointment.add("staffs", staffOf(service));
            return appointment;
        });
        server.post("v2/calendar/{appointmentId}", call -> {
            JsonObject service = service((long) call.pathInt("appointmentId"));
            JsonObject request = call.jsonObject();
            long from = Store.num(request, "start_date", Store.now());
            long to = Store.num(request, "end_date", from + 7 * DAY);
            JsonArray sessions = new JsonArray();
            for (Slot slot : freeSlots(service, from, to)) {
                JsonObject session = new JsonObject();
                session.addProperty("start_time", slot.start);
                session.addProperty("end_time", slot.start + duration(service));
                session.add("staff", staffOut(slot.staff));
                session.add("service", serviceOut(service));
                sessions.add(session);
            }
            JsonObject calendar = new JsonObject();
            calendar.add("sessions", sessions);
            return calendar;
        });
        server.post("v2/calendar/{appointmentId}/suggested", call -> {
            JsonObject service = service((long) call.pathInt("appointmentId"));
            JsonObject request = call.jsonObject();
            long from = Store.num(request, "start_date", Store.now());
            long to = Store.num(request, "end_date", from + 7 * DAY);
            List<JsonObject> extras = new ArrayList<>();
            for (int id : Store.ints(request.get("additional_service_ids"))) {
                extras.add(service((long) id));
            }
            JsonArray combinations = new JsonArray();
            for (Slot slot : freeSlots(service, from, to)) {
                JsonArray chain = chain(extras, 0, slot.start + duration(service));
                if (chain != null) {
                    JsonObject combination = new JsonObject();
                    combination.addProperty("start_time", slot.start);
                    combination.add("staff", staffOut(slot.staff));
                    combination.add("service", serviceOut(service));
                    combination.add("combinations", chain);
                    combinations.add(combination);
                }
            }
            JsonObject calendar = new JsonObject();
            calendar.add("combinations", combinations);
            return calendar;
        });
        server.post("v2/calendar/{appointmentId}/dates", call -> {
            JsonObject service = service((long) call.pathInt("appointmentId"));
            JsonObject request = call.jsonObject();
            long day = Math.max(Store.num(request, "start_date", Store.now()), Store.now()) / DAY * DAY;
            List<JsonObject> extras = new ArrayList<>();
            for (int id : Store.ints(request.get("additional_service_ids"))) {
                extras.add(service((long) id));
            }
            JsonArray dates = new JsonArray();
            for (int i = 0; i < MAX_DAYS && dates.size() < 5; i++, day += DAY) {
                for (Slot slot : freeSlots(service, day, day + DAY - 1)) {
                    if (chain(extras, 0, slot.start + duration(service)) != null) {
                        JsonObject date = new JsonObject();
                        date.addProperty("date", slot.start);
                        dates.add(date);
                        break;
                    }
                }
            }
            return dates;
        });
        server.post("v2/bookings/CreateBookingsWithInfo", this::confirm);
        server.delete("v2/bookings/{referenceNumber}", call -> {
            String reference = call.path("referenceNumber");
            JsonObject booking = store.findBy("appointments", a -> reference.equals(Store.str(a, "reference_number")));
            if (booking == null || Store.num(booking, "_owner_id", -1) != call.accountId()) {
                throw HttpError.bad("ERROR_BOOKING_ID_IS_INCORRECT");
            }
            if (!canCancel(booking)) {
                throw HttpError.bad("ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
            }
            booking.addProperty("status", STATUS_CANCELLED);
            return null;
        });
        server.get("v2/bookings/Profile", call -> {
            int owner = call.accountId();
            List<JsonObject> bookings = Store.newestFirst(store.where("appointments", a -> Store.num(a, "_owner_id", -1) == owner));
            JsonObject page = Store.page(bookings, call.queryLong("bookingInfoId"), null);
            JsonArray data = new JsonArray();
            for (JsonElement item : page.getAsJsonArray("data")) {
                data.add(bookingOut(store.find("appointments", item.getAsJsonObject().get("id").getAsLong())));
            }
            page.add("data", data);
            return page;
        });
        server.get("v2/bookings/{bookingInfoId}", call -> {
            JsonObject booking = store.find("appointments", call.pathInt("bookingInfoId"));
            if (booking == null || Store.num(booking, "_owner_id", -1) != call.accountId()) {
                throw HttpError.bad("ERROR_BOOKING_ID_IS_INCORRECT");
            }
            return bookingOut(booking);
        });
        server.post("Coupon/booking", call -> shop.coupon(call, "booking", Store.ids(call.json())));
    }

    // ---- services and staff ----

    private JsonObject service(Long id) {
        JsonObject service = id == null ? null : store.find("booking_services", id);
        if (service == null) {
            throw HttpError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
        }
        return service;
    }

    private static long duration(JsonObject service) {
        return Store.num(service, "duration", 30) * MINUTE;
    }

    private JsonObject serviceOut(JsonObject service) {
        JsonObject out = Store.out(service).getAsJsonObject();
        JsonArray additional = new JsonArray();
        for (int id : Store.ints(service.get("_additional_service_ids"))) {
            JsonObject extra = store.find("booking_services", id);
            if (extra != null) {
                JsonObject item = new JsonObject();
                item.add("id", extra.get("id"));
                item.add("name", extra.get("title"));
                item.add("image", extra.get("image"));
                item.add("duration", extra.get("duration"));
                item.add("prices", extra.get("prices"));
                additional.add(item);
            }
        }
        out.add("additional_services", additional);
        if (!out.has("deposits")) {
            out.add("deposits", new JsonArray());
        }
        return out;
    }

    private List<JsonObject> staffRows(JsonObject service) {
        List<JsonObject> staff = new ArrayList<>();
        List<Integer> ids = Store.ints(service.get("_staff_ids"));
        for (JsonObject member : store.table("staff")) {
            if (ids.isEmpty() || ids.contains(member.get("id").getAsInt())) {
                staff.add(member);
            }
        }
        return staff;
    }

    private JsonArray staffOf(JsonObject service) {
        JsonArray staff = new JsonArray();
        for (JsonObject member : staffRows(service)) {
            staff.add(staffOut(member));
        }
        return staff;
    }

    private static JsonObject staffOut(JsonObject member) {
        return Store.out(member).getAsJsonObject();
    }

    // ---- free times ----

    private record Slot(long start, JsonObject staff) { }

    private long interval() {
        JsonElement config = store.object("app_config").get("booking_settings_config");
        long minutes = config != null && config.isJsonObject() ? Store.num(config.getAsJsonObject(), "booking_interval", 30) : 30;
        return Math.max(5, minutes) * MINUTE;
    }

    /** Working hours of a staff member on a day: [start, end) in millis, or null when not working. */
    private long[] hours(JsonObject member, long day) {
        JsonObject defaults = store.object("booking_hours");
        DayOfWeek weekday = Instant.ofEpochMilli(day).atZone(ZoneOffset.UTC).getDayOfWeek();
        JsonElement days = member.has("_days") ? member.get("_days") : defaults.get("days");
        List<Integer> working = Store.ints(days);
        if (!working.isEmpty() && !working.contains(weekday.getValue())) {
            return null;
        }
        String start = member.has("_start") ? Store.str(member, "_start") : Store.str(defaults, "start");
        String end = member.has("_end") ? Store.str(member, "_end") : Store.str(defaults, "end");
        long from = day + LocalTime.parse(start == null ? "09:00" : start).toSecondOfDay() * 1000L;
        long to = day + LocalTime.parse(end == null ? "18:00" : end).toSecondOfDay() * 1000L;
        return new long[]{from, to};
    }

    /** Whether a staff member can take the service at [start, start + duration). */
    private boolean free(JsonObject service, JsonObject member, long start) {
        long end = start + duration(service);
        if (start < Store.now()) {
            return false;
        }
        long day = start / DAY * DAY;
        long[] hours = hours(member, day);
        if (hours == null || start < hours[0] || end > hours[1]) {
            return false;
        }
        JsonObject defaults = store.object("booking_hours");
        String lunch = Store.str(defaults, "lunch_start");
        if (lunch != null) {
            long lunchStart = day + LocalTime.parse(lunch).toSecondOfDay() * 1000L;
            long lunchEnd = lunchStart + Store.num(defaults, "lunch_minutes", 60) * MINUTE;
            if (start < lunchEnd && end > lunchStart) {
                return false;
            }
        }
        long capacity = Store.bool(service, "is_group_appointment") ? Store.num(service, "_capacity", 5) : 1;
        int taken = 0;
        int memberId = member.get("id").getAsInt();
        for (JsonObject booking : store.table("appointments")) {
            if (!STATUS_BOOKED.equals(Store.str(booking, "status"))) {
                continue;
            }
            for (JsonElement element : Store.arr(booking, "_slots")) {
                JsonObject slot = element.getAsJsonObject();
                if (Store.num(slot, "staff_id", -1) == memberId
                        && start < Store.num(slot, "end", 0) && end > Store.num(slot, "start", 0)) {
                    boolean sameGroup = Store.bool(service, "is_group_appointment")
                            && Store.num(slot, "service_id", -1) == service.get("id").getAsLong()
                            && Store.num(slot, "start", 0) == start;
                    if (!sameGroup) {
                        return false;
                    }
                    taken++;
                }
            }
        }
        return taken < capacity;
    }

    private List<Slot> freeSlots(JsonObject service, long from, long to) {
        List<Slot> slots = new ArrayList<>();
        long step = interval();
        long firstDay = Math.max(from, Store.now()) / DAY * DAY;
        long lastDay = Math.min(to, firstDay + MAX_DAYS * DAY);
        for (long day = firstDay; day <= lastDay; day += DAY) {
            for (JsonObject member : staffRows(service)) {
                long[] hours = hours(member, day);
                if (hours == null) {
                    continue;
                }
                for (long start = hours[0]; start + duration(service) <= hours[1]; start += step) {
                    if (start >= from && start <= to && free(service, member, start)) {
                        slots.add(new Slot(start, member));
                    }
                }
            }
        }
        slots.sort((a, b) -> Long.compare(a.start, b.start));
        return slots;
    }

    /** The additional services one after another from a start time, each with a free staff member; null if none fits. */
    private JsonArray chain(List<JsonObject> extras, int index, long start) {
        JsonArray chain = new JsonArray();
        if (index >= extras.size()) {
            return chain;
        }
        JsonObject extra = extras.get(index);
        for (JsonObject member : staffRows(extra)) {
            if (free(extra, member, start)) {
                JsonArray rest = chain(extras, index + 1, start + duration(extra));
                if (rest != null) {
                    JsonObject combination = new JsonObject();
                    combination.addProperty("start_time", start);
                    combination.add("staff", staffOut(member));
                    combination.add("service", serviceOut(extra));
                    combination.add("combinations", rest);
                    chain.add(combination);
                    return chain;
                }
            }
        }
        return null;
    }

    // ---- bookings ----

    private Object confirm(Call call) {
        int owner = call.accountId();
        JsonObject request = call.jsonObject();
        JsonArray wanted = Store.arr(request, "bookings");
        if (wanted.size() == 0) {
            throw HttpError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
        }
        if (Store.bool(store.object("booking_hours"), "phone_required")
                && (Store.str(call.account, "phone_number") == null || Store.str(call.account, "phone_number").isBlank())) {
            throw HttpError.bad("ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED");
        }
        JsonObject paymentInfo = request.has("payment_info") && request.get("payment_info").isJsonObject()
                ? request.getAsJsonObject("payment_info") : new JsonObject();
        int currencyId = paymentInfo.has("currency_id") ? (int) Store.num(paymentInfo, "currency_id", 0) : shop.currencyOf(call);
        String couponCode = Store.str(request, "coupon");
        JsonObject coupon = couponCode == null || couponCode.isBlank() ? null : shop.findCoupon(call, couponCode, "booking");
        List<Integer> couponItems = coupon == null ? List.of() : Store.ints(coupon.get("_item_ids"));
        JsonArray slots = new JsonArray();
        JsonArray services = new JsonArray();
        JsonArray staffs = new JsonArray();
        double total = 0;
        double discount = 0;
        double deposit = 0;
        long first = Long.MAX_VALUE;
        long minutes = 0;
        for (JsonElement element : wanted) {
            JsonObject item = element.getAsJsonObject();
            JsonObject service = service(Store.pickNum(item, "service_id"));
            long start = Store.num(item, "start_date", -1);
            if (start < Store.now()) {
                throw HttpError.bad("ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
            }
            Long staffId = Store.pickNum(item, "staff_id");
            JsonObject member = null;
            for (JsonObject candidate : staffRows(service)) {
                if ((staffId == null || candidate.get("id").getAsLong() == staffId) && member == null && free(service, candidate, start)) {
                    member = candidate;
                }
            }
            if (member == null) {
                if (staffId != null && store.find("staff", staffId) == null) {
                    throw HttpError.bad("ERROR_STAFF_ID_IS_INCORRECT");
                }
                throw HttpError.bad(staffId == null ? "ERROR_BOOKING_NO_STAFF_AVAILABLE" : "ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
            }
            long end = start + duration(service);
            JsonObject slot = new JsonObject();
            slot.addProperty("service_id", service.get("id").getAsInt());
            slot.addProperty("staff_id", member.get("id").getAsInt());
            slot.addProperty("start", start);
            slot.addProperty("end", end);
            slots.add(slot);
            double price = ShopRoutes.price(service, currencyId);
            double finalPrice = couponItems.isEmpty() || couponItems.contains(service.get("id").getAsInt())
                    ? ShopRoutes.applyCoupon(coupon, price, currencyId) : price;
            total += finalPrice;
            first = Math.min(first, start);
            minutes += Store.num(service, "duration", 30);
            JsonObject bookedService = new JsonObject();
            bookedService.add("id", service.get("id"));
            bookedService.add("name", service.get("title"));
            JsonObject servicePrice = new JsonObject();
            servicePrice.addProperty("value", finalPrice);
            servicePrice.add("currency", shop.currencyJson(currencyId));
            bookedService.add("price", servicePrice);
            discount += price - finalPrice;
            deposit += ShopRoutes.price(depositsOf(service), currencyId);
            bookedService.addProperty("start_date", start);
            bookedService.addProperty("end_date", end);
            bookedService.add("duration", service.get("duration"));
            services.add(bookedService);
            JsonObject bookedStaff = new JsonObject();
            bookedStaff.add("id", member.get("id"));
            bookedStaff.add("name", member.get("name"));
            bookedStaff.add("image_name", member.get("image"));
            bookedStaff.add("comment", request.get("comment"));
            staffs.add(bookedStaff);
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("_owner_id", owner);
        booking.add("_slots", slots);
        booking.addProperty("booking_date", first);
        booking.addProperty("duration", minutes);
        booking.addProperty("price", ShopRoutes.round(total));
        booking.addProperty("discount", ShopRoutes.round(discount));
        booking.addProperty("deposit", ShopRoutes.round(deposit));
        booking.add("currency", shop.currencyJson(currencyId));
        booking.add("appointment_services", services);
        booking.add("appointment_staffs", staffs);
        booking.add("appointment_type", request.get("appointment_type"));
        booking.add("comment", request.get("comment"));
        booking.addProperty("status", STATUS_BOOKED);
        booking.addProperty("created_on", Store.now());
        booking.addProperty("_paid", false);
        store.insert("appointments", booking);
        booking.addProperty("booking_id", booking.get("id").getAsInt());
        booking.addProperty("booking_info_id", booking.get("id").getAsInt());
        booking.addProperty("reference_number", String.format("BK%06d", booking.get("id").getAsInt()));
        if (coupon != null) {
            Store.toggle(coupon, "_used_by", owner, true);
        }
        JsonObject answer = new JsonObject();
        answer.add("booking_confirm_info", bookingOut(booking));
        // The booking's PaymentType travels as its name (CASH, CREDIT_CARD).
        String type = Store.str(paymentInfo, "payment_type");
        int paymentType = "CREDIT_CARD".equals(type) || "1".equals(type) ? ShopRoutes.PAYMENT_CREDIT_CARD : ShopRoutes.PAYMENT_CASH;
        if (paymentType == ShopRoutes.PAYMENT_CREDIT_CARD) {
            answer.add("purchase_response", shop.paymentAnswer(call, "booking", booking.get("id").getAsInt(),
                    paymentType, (int) Store.num(paymentInfo, "payment_provider", -1)));
        }
        return answer;
    }

    private static JsonObject depositsOf(JsonObject service) {
        JsonObject deposits = new JsonObject();
        deposits.add("prices", Store.arr(service, "deposits"));
        return deposits;
    }

    private boolean canCancel(JsonObject booking) {
        if (!STATUS_BOOKED.equals(Store.str(booking, "status"))) {
            return false;
        }
        JsonElement settings = store.object("app_config").get("settings");
        long before = settings != null && settings.isJsonObject()
                ? Store.num(settings.getAsJsonObject(), "booking_cancellation_time_ms", 0) : 0;
        return Store.num(booking, "booking_date", 0) - before > Store.now();
    }

    private JsonObject bookingOut(JsonObject booking) {
        JsonObject out = Store.out(booking).getAsJsonObject();
        out.addProperty("able_to_cancel", canCancel(booking));
        return out;
    }
}
