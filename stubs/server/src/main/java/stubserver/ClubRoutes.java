/*
 * Serves one site's clubhouse, wallet, food and management-fee requests from in-memory state:
 * addTo registers each handler under its method and path, and most handlers first look up the
 * session's resident, then read the seed lists through estate and the bookings, enrolments,
 * checkouts, food orders and autopays this instance keeps. XML replies are built with open, tag
 * and xml, and JSON replies with Reply.json. The constructor resets CardGateway, whose charge()
 * result gates the card, checkout, Octopus and management-fee payments. A slot id packs unit, day
 * and slot: fId 3, day 2, fourth slot gives 30000 + 200 + 4 = 30204, and bookFacility splits it
 * back.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The clubhouse servlets (facility bookings), under /mobile/{site}/. They answer XML with
 * login_status (1 ok, 2 logged out) and ch_status (SUCCESS, or FAIL with an error_message), as the
 * tasks' SAX and DOM parsers read them. Facility slot ids are computed: f_id * 10000 + day offset
 * from today * 100 + the slot's position (1-based) in the group's "slots".
 */
final class ClubRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Estate estate;
    /** Facility bookings: refNo, memberId, gId, fId, name, slotIds[], slots[], fee, status, charged, releaseTime. */
    final ArrayNode bookings = Estate.JSON.createArrayNode();

    ClubRoutes(Estate estate) {
        this.estate = estate;
        CardGateway.reset();
    }

    void addTo(Map<String, Routes.Route> routes) {
        String m = "GET /mobile/" + estate.site.path("siteCode").asText() + "/";
        routes.put(m + "CheckStartTimeServlet", this::checkStartTime);
        routes.put(m + "FacilityListServlet", this::facilityList);
        routes.put(m + "FacilityDetailsServlet", this::facilityDetails);
        routes.put(m + "FacilityScheduleServlet", this::facilitySchedule);
        routes.put(m + "BookingFacilityServlet", this::bookFacility);
        routes.put(m + "MemberBookingExtraServlet", this::memberBookings);
        routes.put(m + "ActivityListServlet", this::activityList);
        routes.put(m + "ActivityDetailsServlet", this::activityDetails);
        routes.put(m + "EnrollActivityFormServlet", this::enrolForm);
        routes.put("POST /mobile/" + estate.site.path("siteCode").asText() + "/EnrollActivityServlet", this::enrol);
        routes.put(m + "MemberBookingDetailsServlet", this::enrolmentDetails);
        routes.put(m + "PayingFacilityServlet", this::payingFacility);
        routes.put(m + "BillPaymentServlet", this::foodBills);
        routes.put(m + "mpgs/payment/initial", this::payByCard);
        routes.put(m + "octopus/payment/create", this::octopusCreate);
        routes.put(m + "octopus/payment/enquiry", this::octopusEnquiry);
        routes.put("POST /ks_pgw/card/list", this::cardList);
        routes.put("POST /ks_pgw/card/setDefault", this::setDefaultCard);
        routes.put("POST /ks_pgw/mpgs/createCardTokenizeCheckoutSession", this::tokenizeSession);
        routes.put("GET /ks_pgw/mpgs/checkout", this::checkoutPage);
        routes.put("POST /ks_pgw/mpgs/checkout", this::checkoutSubmit);
        routes.put("POST /ks_pgw/card/inactive", this::deleteCards);
        routes.put("GET /liveeasycms/servlet/getOrderList", this::foodOrderList);
        routes.put("GET /liveeasycms/servlet/getMenu", this::foodMenu);
        routes.put("POST /liveeasycms/servlet/submitPreorder", this::submitPreorder);
        routes.put("GET /liveeasycms/servlet/checkOrder", this::checkOrder);
        routes.put("GET /liveeasycms/servlet/setPayment", this::setFoodPayment);
        routes.put("GET /mobile/mgtfee/list_management_fee", this::mgtFeeList);
        routes.put("GET /mobile/mgtfee/statement", this::statementPdf);
        routes.put("POST /mobile/mgtfee/makeMPGSPayment", this::mgtFeePay);
        routes.put("POST /mobile/mgtfee/getMPGSAutopayList", this::autopayList);
        routes.put("POST /mobile/mgtfee/createMPGSAutopay", this::autopayCreate);
        routes.put("POST /mobile/mgtfee/updateMPGSAutopay", this::autopayUpdate);
    }

    /** StartTimeCheckTask: booking_time_status 1 while the clubhouse takes bookings (seed clubBookingHours). */
    private Reply checkStartTime(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOutXml("booking_time");
        }
        JsonNode hours = estate.site.path("clubBookingHours");
        String now = LocalTime.now().toString().substring(0, 5);
        boolean open = now.compareTo(hours.path("from").asText()) >= 0 && now.compareTo(hours.path("to").asText()) < 0;
        StringBuilder x = open("booking_time", open);
        x.append(tag("booking_time_status", open ? "1" : "0"));
        if (!open) {
            x.append(tag("error_message", "Bookings are taken from " + hours.path("from").asText()
                    + " to " + hours.path("to").asText() + "."));
        }
        return xml(x, "booking_time");
    }

    /** FacilityListTask: the facility groups with their units (f_id attribute) and thumbnails. */
    private Reply facilityList(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOutXml("facility_list");
        }
        StringBuilder x = open("facility_list", true);
        for (JsonNode g : estate.list("facilities")) {
            x.append("<group>").append(tag("g_id", g.path("gId").asText()))
                    .append(tag("name", name(g, c))).append(tag("floor", g.path("floor").asText()));
            for (JsonNode u : g.path("units")) {
                x.append("<facility f_id=\"").append(u.path("fId").asText()).append("\">")
                        .append(esc(u.path("name").asText())).append("</facility>");
            }
            x.append(tag("booking_method", g.path("bookingMethod").asText()))
                    .append(tag("slot_duration", "60"))
                    .append(tag("thumbnail", c.base + g.path("thumbnail").asText())).append("</group>");
        }
        return xml(x, "facility_list");
    }

    /** FacilityBookingDetailTask: g_id; image, opening, time_table, fees, max_slot_selection, reminders. */
    private Reply facilityDetails(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOutXml("facility_detail");
        }
        JsonNode g = group(c.p("g_id"));
        if (g == null) {
            return xml(fail("facility_detail", "No such facility."), "facility_detail");
        }
        JsonNode slots = g.path("slots");
        String from = slots.path(0).asText().split("-")[0];
        String to = slots.path(slots.size() - 1).asText().split("-")[1];
        StringBuilder x = open("facility_detail", true).append("<facility>")
                .append(tag("image", c.base + g.path("thumbnail").asText()))
                .append("<opening>").append(tag("open_date", "Mon - Sun")).append(tag("open_time", from + " - " + to))
                .append("</opening>")
                .append(tag("time_table", g.path("bookingMethod").asText().contains("2") ? "1" : "0"))
                .append("<fee>").append(tag("date", "Mon - Sun")).append(tag("time", from + " - " + to))
                .append(tag("member_fee", g.path("fee").asText())).append(tag("vip_fee", String.valueOf(g.path("fee").asInt() * 2)))
                .append(tag("remark", "per session")).append("</fee>")
                .append(tag("fee_unit", "per session"))
                .append(tag("max_slot_selection", g.path("maxSlots").asText()))
                .append(tag("reminder", "Bookings not paid by the release time are released."))
                .append("</facility>");
        return xml(x, "facility_detail");
    }

    /**
     * FacilityScheduleTask: g_id, date (dd/MM/yyyy). The bookable dates, then per slot the units
     * still free (available) with their slot ids, the fee and whether the resident holds it.
     */
    private Reply facilitySchedule(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("time_slot");
        }
        JsonNode g = group(c.p("g_id"));
        int day = dayOffset(c.p("date"));
        if (g == null || day < 0 || day >= g.path("bookingDays").asInt()) {
            return xml(fail("time_slot", "This date cannot be booked."), "time_slot");
        }
        StringBuilder x = open("time_slot", true);
        for (int d = 0; d < g.path("bookingDays").asInt(); d++) {
            x.append(tag("date", LocalDate.now().plusDays(d).format(DAY)));
        }
        for (int i = 0; i < g.path("slots").size(); i++) {
            StringBuilder free = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            boolean mine = false;
            for (JsonNode u : g.path("units")) {
                int slotId = u.path("fId").asInt() * 10000 + day * 100 + i + 1;
                JsonNode holder = bookingOf(slotId);
                if (holder == null) {
                    free.append(free.length() > 0 ? "," : "").append(u.path("fId").asText());
                    ids.append(ids.length() > 0 ? "," : "").append(slotId);
                } else if (holder.path("memberId").asText().equals(r.path("memberId").asText())) {
                    mine = true;
                }
            }
            x.append("<slot>").append(tag("time", g.path("slots").get(i).asText()))
                    // "0": no unit is free (the app finds the selected unit in neither list)
                    .append(tag("available", free.length() > 0 ? free.toString() : "0"))
                    .append(tag("slot_id", ids.length() > 0 ? ids.toString() : "0"))
                    .append(tag("fee", g.path("fee").asText())).append(tag("my_booking", mine ? "1" : "0"))
                    .append("</slot>");
        }
        return xml(x, "time_slot");
    }

    /** FacilityBookingTask: f_id, slot_id (comma list). A slot already booked is refused. */
    private Reply bookFacility(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("booking");
        }
        int fId = intOr(c.p("f_id"), -1);
        JsonNode g = null;
        String unit = null;
        for (JsonNode fg : estate.list("facilities")) {
            for (JsonNode u : fg.path("units")) {
                if (u.path("fId").asInt() == fId) {
                    g = fg;
                    unit = u.path("name").asText();
                }
            }
        }
        String[] ids = c.p("slot_id").split(",");
        if (g == null || c.p("slot_id").isEmpty() || ids.length > g.path("maxSlots").asInt()) {
            return xml(fail("booking", "Please choose a facility and time slots."), "booking");
        }
        ObjectNode b = Estate.JSON.createObjectNode();
        ArrayNode slotIds = b.putArray("slotIds");
        ArrayNode slots = b.putArray("slots");
        for (String s : ids) {
            int slotId = intOr(s, -1);
            int index = slotId % 100 - 1;
            int day = slotId / 100 % 100;
            if (slotId / 10000 != fId || index < 0 || index >= g.path("slots").size() || day >= g.path("bookingDays").asInt()) {
                return xml(fail("booking", "No such time slot."), "booking");
            }
            if (bookingOf(slotId) != null) {
                return xml(fail("booking", "The time slot is already booked."), "booking");
            }
            slotIds.add(slotId);
            slots.add(LocalDate.now().plusDays(day).format(DAY) + " " + g.path("slots").get(index).asText());
        }
        String refNo = "FB" + (1001 + bookings.size());
        b.put("refNo", refNo);
        b.put("memberId", r.path("memberId").asText());
        b.put("fId", fId);
        b.put("name", g.path("nameEn").asText() + " - " + unit);
        b.put("fee", g.path("fee").asInt() * ids.length);
        b.put("status", 1);
        b.put("charged", 0);
        b.put("releaseTime", LocalDateTime.now().plusMinutes(30).format(MINUTE));
        bookings.add(b);
        StringBuilder x = open("booking", true).append(tag("book_status", "1")).append(tag("reference_number", refNo))
                .append(tag("remark", "Please pay by " + b.path("releaseTime").asText() + ", or the booking is released."));
        return xml(x, "booking");
    }

    /** BookingListTask: the resident's facility bookings (and activity enrolments). */
    private Reply memberBookings(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("member_booking");
        }
        StringBuilder x = open("member_booking", true);
        for (JsonNode e : enrolments) {
            if (!e.path("memberId").asText().equals(r.path("memberId").asText())) {
                continue;
            }
            JsonNode a = activity(e.path("activityId").asText());
            x.append("<activity>").append(tag("reference_number", e.path("refNo").asText()))
                    .append(tag("subject", name(a, c))).append("<schedule>").append(tag("time", schedule(a)))
                    .append("</schedule>").append(tag("fee", e.path("fee").asText()))
                    .append(tag("channel", "app")).append(tag("status", "1"))
                    .append(tag("charged", "0")).append("</activity>");
        }
        for (JsonNode b : bookings) {
            if (!b.path("memberId").asText().equals(r.path("memberId").asText())) {
                continue;
            }
            x.append("<facility>").append(tag("reference_number", b.path("refNo").asText()))
                    .append(tag("name", b.path("name").asText())).append("<date_time>");
            for (JsonNode s : b.path("slots")) {
                x.append(tag("slot", s.asText()));
            }
            x.append("</date_time>").append(tag("fee", b.path("fee").asText()))
                    .append(tag("channel", "app")).append(tag("status", b.path("status").asText()))
                    .append(tag("charged", b.path("charged").asText()))
                    .append(tag("release_time", b.path("releaseTime").asText())).append("</facility>");
        }
        return xml(x, "member_booking");
    }

    // ---- activities and the swimming pool -------------------------------------------------

    /** Activity enrolments: refNo, memberId (who enrolled), activityId, members[] {id, name, type, amount}, nonMembers[] {name, type, amount}, fee. */
    final ArrayNode enrolments = Estate.JSON.createArrayNode();

    private JsonNode activity(String id) {
        for (JsonNode a : estate.list("activities")) {
            if (a.path("id").asText().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static String schedule(JsonNode a) {
        return LocalDate.now().plusDays(a.path("dayOffset").asLong()).format(DAY) + " " + a.path("time").asText();
    }

    /** Places still free: the quota less the people (members and non-members) enrolled. */
    private int remaining(JsonNode a) {
        int taken = 0;
        for (JsonNode e : enrolments) {
            if (e.path("activityId").asText().equals(a.path("id").asText())) {
                taken += e.path("members").size() + e.path("nonMembers").size();
            }
        }
        return a.path("quota").asInt() - taken;
    }

    /** ActivityListServlet: type_id (empty: all); the activities with their schedule and places left. */
    private Reply activityList(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOutXml("activity_list");
        }
        StringBuilder x = open("activity_list", true);
        for (JsonNode a : estate.list("activities")) {
            if (!c.p("type_id").isEmpty() && !c.p("type_id").equals(a.path("typeId").asText())) {
                continue;
            }
            x.append("<activity>").append(tag("activity_id", a.path("id").asText())).append(tag("code", a.path("id").asText()))
                    .append(tag("subject", name(a, c))).append("<schedule>").append(tag("time", schedule(a))).append("</schedule>")
                    .append(tag("deadline", LocalDate.now().plusDays(a.path("dayOffset").asLong() - 1).format(DAY)))
                    .append(tag("remaining_quota", String.valueOf(remaining(a))))
                    .append(tag("enroll", remaining(a) > 0 ? "1" : "0")).append("</activity>");
        }
        return xml(x, "activity_list");
    }

    /** ActivityDetailsServlet: activity_id; content, venue, period, quota, age, member and non-member fees, enrolment in the app (2). */
    private Reply activityDetails(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOutXml("activity_detail");
        }
        JsonNode a = activity(c.p("activity_id"));
        if (a == null) {
            return xml(fail("activity_detail", "No such activity."), "activity_detail");
        }
        int fee = a.path("fee").asInt();
        StringBuilder x = open("activity_detail", true).append("<activity>")
                .append(tag("content", name(a, c) + ", " + schedule(a) + "."))
                .append("<venues>").append(tag("venue", a.path("pool").asBoolean() ? "Swimming pool" : "Function room")).append("</venues>")
                .append(tag("period", LocalDate.now().format(DAY) + " - " + LocalDate.now().plusDays(a.path("dayOffset").asLong() - 1).format(DAY)))
                .append(tag("quota", a.path("quota").asText())).append(tag("age", a.path("pool").asBoolean() ? "6-12" : "18+"))
                .append("<member_fee>").append(tag("adult", String.valueOf(fee))).append(tag("child", String.valueOf(fee / 2))).append("</member_fee>")
                .append("<nonmember_fee>").append(tag("adult", String.valueOf(fee * 2))).append(tag("child", String.valueOf(fee))).append("</nonmember_fee>")
                .append(tag("enrollment_method", "2")).append("</activity>");
        return xml(x, "activity_detail");
    }

    /** EnrollActivityFormServlet: the members who may enrol: the resident (principal card) and the household members of the resident's flats. */
    private Reply enrolForm(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("enroll_form");
        }
        StringBuilder x = open("enroll_form", true);
        for (JsonNode m : household(r)) {
            x.append("<member>").append(tag("member_id", m.path("id").asText())).append(tag("member_name", m.path("name").asText()))
                    .append(tag("principal_card", m.path("principal").asText())).append("</member>");
        }
        return xml(x, "enroll_form");
    }

    private ArrayNode household(ObjectNode r) {
        ArrayNode all = Estate.JSON.createArrayNode();
        ObjectNode me = all.addObject();
        me.put("id", r.path("memberId").asText());
        me.put("name", r.path("nameEn").asText());
        me.put("principal", 1);
        for (JsonNode h : estate.list("householdMembers")) {
            if (estate.holds(r, h.path("propertyId").asText())) {
                ObjectNode m = all.addObject();
                m.put("id", h.path("memberId").asText());
                m.put("name", h.path("lastName").asText() + " " + h.path("firstName").asText());
                m.put("principal", 0);
            }
        }
        return all;
    }

    /**
     * EnrollActivityServlet (form): activity_id, member_id and member_fee_type (comma lists),
     * nonmember_name and nonmember_fee_type. Refused when a member is not of the household,
     * is enrolled already, or the places left are fewer than the people.
     */
    private Reply enrol(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("enroll");
        }
        JsonNode a = activity(c.p("activity_id"));
        String[] ids = c.p("member_id").isEmpty() ? new String[0] : c.p("member_id").split(",");
        String[] types = c.p("member_fee_type").split(",");
        String[] guests = c.p("nonmember_name").isEmpty() ? new String[0] : c.p("nonmember_name").split(",");
        String[] guestTypes = c.p("nonmember_fee_type").split(",");
        if (a == null || ids.length == 0) {
            return xml(fail("enroll", "Please choose a member.").append(tag("enroll_status", "0")), "enroll");
        }
        ObjectNode e = Estate.JSON.createObjectNode();
        ArrayNode members = e.putArray("members");
        int fee = 0;
        for (int i = 0; i < ids.length; i++) {
            JsonNode who = null;
            for (JsonNode m : household(r)) {
                who = m.path("id").asText().equals(ids[i]) ? m : who;
            }
            for (JsonNode other : enrolments) {
                for (JsonNode m : other.path("members")) {
                    if (other.path("activityId").asText().equals(a.path("id").asText()) && m.path("id").asText().equals(ids[i])) {
                        return xml(fail("enroll", "This member is enrolled in the activity already.").append(tag("enroll_status", "0")), "enroll");
                    }
                }
            }
            if (who == null) {
                return xml(fail("enroll", "No such member.").append(tag("enroll_status", "0")), "enroll");
            }
            boolean adult = i >= types.length || types[i].equals("1");
            int amount = adult ? a.path("fee").asInt() : a.path("fee").asInt() / 2;
            members.addObject().put("id", ids[i]).put("name", who.path("name").asText()).put("type", adult ? 1 : 2).put("amount", amount);
            fee += amount;
        }
        ArrayNode nonMembers = e.putArray("nonMembers");
        for (int i = 0; i < guests.length; i++) {
            boolean adult = i >= guestTypes.length || guestTypes[i].equals("1");
            int amount = adult ? a.path("fee").asInt() * 2 : a.path("fee").asInt();
            nonMembers.addObject().put("name", guests[i]).put("type", adult ? 1 : 2).put("amount", amount);
            fee += amount;
        }
        if (remaining(a) < ids.length + guests.length) {
            return xml(fail("enroll", "The activity is full.").append(tag("enroll_status", "0")), "enroll");
        }
        String refNo = "AC" + (2001 + enrolments.size());
        e.put("refNo", refNo);
        e.put("memberId", r.path("memberId").asText());
        e.put("activityId", a.path("id").asText());
        e.put("fee", fee);
        enrolments.add(e);
        StringBuilder x = open("enroll", true).append(tag("enroll_status", "1")).append(tag("reference_number", refNo))
                .append(tag("remark", "Please pay HK$" + fee + " at the clubhouse before " + schedule(a) + "."));
        return xml(x, "enroll");
    }

    /** MemberBookingDetailsServlet: b_id (a reference number of the resident); the activity, venue, each member and non-member with the amount for them. */
    private Reply enrolmentDetails(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("booking_detail");
        }
        JsonNode e = null;
        for (JsonNode one : enrolments) {
            if (one.path("refNo").asText().equals(c.p("b_id")) && one.path("memberId").asText().equals(r.path("memberId").asText())) {
                e = one;
            }
        }
        if (e == null) {
            return xml(fail("booking_detail", "No such booking."), "booking_detail");
        }
        JsonNode a = activity(e.path("activityId").asText());
        StringBuilder x = open("booking_detail", true).append("<activity>").append(tag("code", a.path("id").asText()))
                .append(tag("name", name(a, c))).append(tag("content", name(a, c) + ", " + schedule(a) + "."))
                .append("<venues>").append(tag("venue", a.path("pool").asBoolean() ? "Swimming pool" : "Function room")).append("</venues>");
        for (JsonNode m : e.path("members")) {
            x.append("<member>").append(tag("member_id", m.path("id").asText())).append(tag("member_name", m.path("name").asText()))
                    .append(tag("adult_child", m.path("type").asText())).append(tag("amount", m.path("amount").asText())).append("</member>");
        }
        for (JsonNode m : e.path("nonMembers")) {
            x.append("<non-member>").append(tag("name", m.path("name").asText()))
                    .append(tag("adult_child", m.path("type").asText())).append(tag("amount", m.path("amount").asText())).append("</non-member>");
        }
        x.append("</activity>");
        return xml(x, "booking_detail");
    }

    // ---- wallet and payments --------------------------------------------------------------

    /**
     * The resident of a wallet request (session_id, app_id 1, signature = sha256 hex of the request
     * body without the signature, keys in order, as the tasks sign it), or null when the session
     * or the signature is wrong.
     */
    ObjectNode walletResident(Call c) {
        if (c.json == null || !c.p("app_id").equals("1") || !sha256(signedBody(c.json)).equals(c.p("signature"))) {
            return null;
        }
        return estate.sessionResident(c.p("session_id"));
    }

    static String signedBody(JsonNode body) {
        java.util.TreeMap<String, JsonNode> sorted = new java.util.TreeMap<>();
        body.fields().forEachRemaining(e -> sorted.put(e.getKey(), e.getValue()));
        sorted.remove("signature");
        try {
            return Estate.JSON.writeValueAsString(sorted);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** rtn_code of a wallet request that has no resident: -2 unknown session, -1 wrong app id or signature. */
    private Reply walletRefused(Call c) {
        return rtn(estate.sessionResident(c.p("session_id")) == null ? -2 : -1);
    }

    /** Card-tokenize checkout sessions: checkout id -> memberId. */
    final ObjectNode checkouts = Estate.JSON.createObjectNode();

    /**
     * CardTokenizeTask, AddCardTokenizeTask: a checkout session of the card gateway's hosted page,
     * `checkout_url`; the result code under the key the app hides ("", 0 ok, -1 refused).
     */
    private Reply tokenizeSession(Call c) {
        ObjectNode r = walletResident(c);
        ObjectNode o = Estate.JSON.createObjectNode();
        if (r == null) {
            o.put("", -1);
            return Reply.json(o);
        }
        String id = estate.randomHex(8);
        checkouts.put(id, r.path("memberId").asText());
        o.put("", 0);
        o.put("checkout_url", c.base + "/ks_pgw/mpgs/checkout?id=" + id);
        return Reply.json(o);
    }

    /** The hosted card page of a checkout (the app fills the field sid with its session). */
    private Reply checkoutPage(Call c) {
        if (!checkouts.has(c.p("id"))) {
            return Reply.text(404, "no such checkout");
        }
        String html = "<html><body><form method=\"post\" action=\"/ks_pgw/mpgs/checkout\">"
                + "<input type=\"hidden\" name=\"id\" value=\"" + c.p("id") + "\"><input type=\"hidden\" id=\"sid\" name=\"sid\">"
                + "Card number <input name=\"card_no\"> Expiry <input name=\"exp_month\"> / <input name=\"exp_year\">"
                + "<input type=\"submit\" value=\"Save card\"></form></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The hosted page's form: id, sid, card_no, exp_month, exp_year. The card gateway stand-in
     * cancels unless a test approved the next one; then the card joins the resident's wallet.
     */
    private Reply checkoutSubmit(Call c) {
        String memberId = checkouts.path(c.p("id")).asText();
        ObjectNode r = estate.sessionResident(c.p("sid"));
        String digits = c.p("card_no").replaceAll("\\D", "");
        if (r == null || !r.path("memberId").asText().equals(memberId) || digits.length() < 12 || !CardGateway.charge()) {
            return checkoutResult(-100);
        }
        checkouts.remove(c.p("id"));
        ObjectNode card = estate.list("cards").addObject();
        card.put("memberId", memberId);
        card.put("cardId", String.valueOf(600 + estate.list("cards").size()));
        card.put("cardNo", digits.substring(digits.length() - 4));
        card.put("cardType", digits.startsWith("4") ? 1 : 2);
        card.put("isDefault", 0);
        card.put("expMonth", c.p("exp_month"));
        card.put("expYear", c.p("exp_year"));
        return checkoutResult(0);
    }

    /** The hosted page's result, as the app's page reads it: a JavaScript alert of {"rtn_code": 0 saved, -100 cancelled}. */
    private static Reply checkoutResult(int rtnCode) {
        String html = "<html><body><script>alert('{\"rtn_code\":" + rtnCode + "}');</script></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** SetDefaultCardTask: card_id becomes the resident's default card; rtn_code 0, -3 not the resident's card. */
    private Reply setDefaultCard(Call c) {
        ObjectNode r = walletResident(c);
        if (r == null) {
            return walletRefused(c);
        }
        JsonNode chosen = null;
        for (JsonNode card : estate.list("cards")) {
            if (card.path("memberId").asText().equals(r.path("memberId").asText()) && card.path("cardId").asText().equals(c.p("card_id"))) {
                chosen = card;
            }
        }
        if (chosen == null) {
            return rtn(-3);
        }
        for (JsonNode card : estate.list("cards")) {
            if (card.path("memberId").asText().equals(r.path("memberId").asText())) {
                ((ObjectNode) card).put("isDefault", card == chosen ? 1 : 0);
            }
        }
        return rtn(0);
    }

    /** DeleteCardTask: the cards of card_id_list are removed from the resident's wallet; rtn_code 0, -3 not the resident's card. */
    private Reply deleteCards(Call c) {
        ObjectNode r = walletResident(c);
        if (r == null) {
            return walletRefused(c);
        }
        ArrayNode cards = estate.list("cards");
        java.util.List<Integer> remove = new java.util.ArrayList<>();
        for (JsonNode id : c.json.path("card_id_list")) {
            int found = -1;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).path("cardId").asText().equals(id.asText())
                        && cards.get(i).path("memberId").asText().equals(r.path("memberId").asText())) {
                    found = i;
                }
            }
            if (found < 0) {
                return rtn(-3);
            }
            remove.add(found);
        }
        remove.sort(java.util.Collections.reverseOrder());
        for (int i : remove) {
            cards.remove(i);
        }
        return rtn(0);
    }

    /** CardListTask: the resident's saved cards; rtn_code -1 for a wrong app id or signature, 2 logged out. */
    private Reply cardList(Call c) {
        ObjectNode r = walletResident(c);
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("rtn_code", r != null ? 0 : estate.sessionResident(c.p("session_id")) == null ? -2 : -1);
        ArrayNode list = o.putArray("card_list");
        for (JsonNode card : estate.list("cards")) {
            if (r != null && card.path("memberId").asText().equals(r.path("memberId").asText())) {
                ObjectNode k = list.addObject();
                k.put("card_id", card.path("cardId").asText());
                k.put("card_no", card.path("cardNo").asText());
                k.put("card_type", card.path("cardType").asInt());
                k.put("is_default", card.path("isDefault").asInt());
                k.put("exp_month", card.path("expMonth").asText());
                k.put("exp_year", card.path("expYear").asText());
            }
        }
        return Reply.json(o);
    }

    /** A booking of the resident that is still to be paid, or null. */
    private ObjectNode payableBooking(ObjectNode r, String refNo) {
        JsonNode b = bookingByRef(refNo);
        return b != null && b.path("memberId").asText().equals(r.path("memberId").asText())
                && b.path("status").asInt() == 1 && b.path("charged").asInt() != 1 ? (ObjectNode) b : null;
    }

    /**
     * ClubhousePaymentTask: booking_id, card_id. The card gateway charges the saved card: rtn_code 0
     * paid (charged 1); -2 declined (charged 4); -6 no such booking to pay; -1 not the resident's card.
     */
    private Reply payByCard(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return rtn(2);
        }
        ObjectNode b = payableBooking(r, c.p("booking_id"));
        if (b == null) {
            return rtn(-6);
        }
        boolean ownCard = false;
        for (JsonNode card : estate.list("cards")) {
            ownCard |= card.path("cardId").asText().equals(c.p("card_id"))
                    && card.path("memberId").asText().equals(r.path("memberId").asText());
        }
        if (!ownCard) {
            return rtn(-1);
        }
        boolean paid = CardGateway.charge();
        b.put("charged", paid ? 1 : 4);
        if (paid) {
            b.put("paidBy", "card " + c.p("card_id"));
        }
        return rtn(paid ? 0 : -2);
    }

    /**
     * FacilityBookingSubmitPaypalTask: booking_id, payment_id (the PayPal payment the app stored).
     * paypal_status 1 when the booking was still to be paid and now is (charged 1), else 0.
     */
    private Reply payingFacility(Call c) {
        JsonNode found = bookingByRef(c.p("booking_id"));
        if (found == null || found.path("status").asInt() != 1 || found.path("charged").asInt() == 1
                || !c.p("payment_id").startsWith("PAY-")) {
            return xml(fail("paying", "The payment cannot be taken for this booking.").append(tag("paypal_status", "0")), "paying");
        }
        ObjectNode b = (ObjectNode) found;
        b.put("charged", 1);
        b.put("paidBy", "paypal " + c.p("payment_id"));
        return xml(open("paying", true).append(tag("paypal_status", "1")), "paying");
    }

    /** PaymentTask: booking_id; an Octopus payment for the booking's fee and the URL the Octopus app opens. */
    private Reply octopusCreate(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return rtn(2);
        }
        ObjectNode b = payableBooking(r, c.p("booking_id"));
        if (b == null) {
            return rtn(-6);
        }
        b.put("octopus", "PENDING");
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("rtn_code", 0);
        o.put("paymentUrl", c.base + "/octopus/pay?ref=" + b.path("refNo").asText() + "&amount=" + b.path("fee").asText());
        return Reply.json(o);
    }

    /** OctopusPaymentRecordTask: booking_id; status SUCCESS once the Octopus app has paid, else PENDING. */
    private Reply octopusEnquiry(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return rtn(2);
        }
        JsonNode found = bookingByRef(c.p("booking_id"));
        if (found == null || !found.path("memberId").asText().equals(r.path("memberId").asText()) || !found.has("octopus")) {
            return rtn(-6);
        }
        ObjectNode b = (ObjectNode) found;
        if (b.path("octopus").asText().equals("PENDING") && CardGateway.charge()) {
            b.put("octopus", "SUCCESS");
            b.put("charged", 1);
            b.put("paidBy", "octopus");
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("rtn_code", 0);
        o.put("status", b.path("octopus").asText());
        return Reply.json(o);
    }

    static Reply rtn(int code) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("rtn_code", code);
        return Reply.json(o);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- club food -------------------------------------------------------------------------

    /** Food pre-orders as ClubFoodOrderOrderJson reads them, with the memberId of who ordered. */
    final ArrayNode foodOrders = Estate.JSON.createArrayNode();

    /** OrderListTask: s_id; the resident's food orders (orderList), newest last. */
    private Reply foodOrderList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ArrayNode list = o.putArray("orderList");
        for (JsonNode order : foodOrders) {
            if (order.path("memberId").asText().equals(r.path("memberId").asText())) {
                list.add(order);
            }
        }
        return Reply.json(o);
    }

    /** The menu open now (menu id 1, 10% off for pickup), its categories and items from the seed's foodMenu. */
    private Reply foodMenu(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ObjectNode menu = o.putObject("menu");
        menu.put("menuId", 1);
        menu.put("menuCode", "M1");
        menu.put("menuNameEn", "Clubhouse menu");
        menu.put("menuNameZht", "會所餐牌");
        menu.put("menuNameZhs", "会所餐牌");
        menu.put("discountPercent", FOOD_DISCOUNT);
        menu.put("expiryDate", LocalDate.now().plusDays(30).toString());
        ArrayNode cats = menu.putArray("categories");
        int seq = 0;
        for (JsonNode cat : estate.list("foodMenu")) {
            ObjectNode k = cats.addObject();
            k.put("catSeq", ++seq);
            k.put("code", cat.path("catId").asText());
            k.put("catNameEn", cat.path("nameEn").asText());
            k.put("catNameZht", cat.path("nameZht").asText());
            k.put("catNameZhs", cat.path("nameZhs").asText());
            k.put("catImageAvail", false);
            k.put("catImageUrl", "");
            ArrayNode items = k.putArray("itemList");
            int itemSeq = 0;
            for (JsonNode it : cat.path("items")) {
                ObjectNode i = items.addObject();
                i.put("code", it.path("id").asText());
                i.put("ciSeq", ++itemSeq);
                i.put("itemType", 0);
                i.put("imageAvail", false);
                i.put("imageUrl", "");
                for (String lang : new String[]{"En", "Zht", "Zhs"}) {
                    i.put("catItemName" + lang, it.path("name" + lang).asText());
                    i.put("unitName" + lang, lang.equals("En") ? "bowl" : "碗");
                    i.put("sauce" + lang, "");
                    i.put("desc" + lang, it.path("name" + lang).asText());
                    i.put("ingredient" + lang, "");
                }
                i.put("servStartTime", "00:00");
                i.put("servEndTime", "23:59");
                i.put("recommend", false);
                i.put("labeledPrice", it.path("price").asDouble());
                i.put("realPrice", it.path("price").asDouble());
                i.put("plu", it.path("id").asText());
                i.putArray("typeList");
            }
        }
        return Reply.json(o);
    }

    private static final int FOOD_DISCOUNT = 10;

    private JsonNode foodItem(String code) {
        for (JsonNode cat : estate.list("foodMenu")) {
            for (JsonNode it : cat.path("items")) {
                if (it.path("id").asText().equals(code)) {
                    return it;
                }
            }
        }
        return null;
    }

    /**
     * submitPreorder (ClubFoodOrderOrder as JSON): s_id, menuId, deliveryType (1 pickup, 2
     * delivery), title, name, mobile, remark, categoryList[] {count, catCode, catItemCode}. The
     * server prices the items from the menu (pickup 10% off, rounded up) and keeps the order
     * unpaid (status 1); result 1 with OrderId, or 3 with errMsg.
     */
    private Reply submitPreorder(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        JsonNode body = c.json == null ? Estate.JSON.createObjectNode() : c.json;
        ObjectNode order = Estate.JSON.createObjectNode();
        ArrayNode items = Estate.JSON.createArrayNode();
        double subtotal = 0;
        for (JsonNode line : body.path("categoryList")) {
            JsonNode it = foodItem(line.path("catItemCode").asText());
            int count = line.path("count").asInt();
            if (it == null || count <= 0) {
                ObjectNode o = Estate.JSON.createObjectNode();
                o.put("result", 3);
                o.put("errMsg", "An item is not on the menu.");
                return Reply.json(o);
            }
            ObjectNode item = items.addObject();
            item.put("setMenuItem", false);
            item.put("catName", line.path("catCode").asText());
            item.put("itemName", it.path("nameEn").asText());
            item.put("count", count);
            item.put("price", it.path("price").asDouble() * count);
            item.putArray("subItemList");
            subtotal += it.path("price").asDouble() * count;
        }
        int deliver = body.path("deliveryType").asInt();
        if (items.size() == 0 || body.path("name").asText().isEmpty() || (deliver != 1 && deliver != 2)) {
            ObjectNode o = Estate.JSON.createObjectNode();
            o.put("result", 3);
            o.put("errMsg", "The order has no items, name or way to deliver.");
            return Reply.json(o);
        }
        int orderId = 7001 + foodOrders.size();
        order.put("memberId", r.path("memberId").asText());
        order.put("orderDateStr", LocalDateTime.now().format(MINUTE));
        order.put("orderID", orderId);
        order.put("status", 1);
        order.put("deliverType", deliver);
        order.put("subtotalPrice", subtotal);
        order.put("totalPrice", Math.ceil(deliver == 1 ? subtotal * (100 - FOOD_DISCOUNT) / 100 : subtotal));
        order.put("discountPercent", deliver == 1 ? FOOD_DISCOUNT : 0);
        order.put("deliverTypeStr", deliver == 1 ? "Pickup" : "Delivery");
        order.put("remark", body.path("remark").asText());
        order.put("statusStr", "Not paid");
        order.set("itemList", items);
        foodOrders.add(order);
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("OrderId", orderId);
        return Reply.json(o);
    }

    private ObjectNode foodOrder(ObjectNode r, String orderId) {
        for (JsonNode order : foodOrders) {
            if (order.path("orderID").asText().equals(orderId) && order.path("memberId").asText().equals(r.path("memberId").asText())) {
                return (ObjectNode) order;
            }
        }
        return null;
    }

    /** checkOrder: s_id, orderID; the order's status (1 to be paid, 3 paid, 5 payment time over: an hour after ordering); result 3 for no such order. */
    private Reply checkOrder(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode order = foodOrder(r, c.p("orderID"));
        if (order == null) {
            return Routes.result(3);
        }
        if (order.path("status").asInt() == 1
                && LocalDateTime.parse(order.path("orderDateStr").asText(), MINUTE).plusHours(1).isBefore(LocalDateTime.now())) {
            order.put("status", 5);
            order.put("statusStr", "Payment time over");
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("status", order.path("status").asInt());
        return Reply.json(o);
    }

    /**
     * setPayment: memberID, orderID, payment_sid, payment_aid (the PayPal payment and its
     * authorisation). result 1: the order is paid (status 3); 50 with errMsg (the app shows it): no
     * such unpaid order of the member or no authorisation. (0 would make the app ask again.)
     */
    private Reply setFoodPayment(Call c) {
        ObjectNode o = Estate.JSON.createObjectNode();
        ObjectNode order = null;
        for (JsonNode one : foodOrders) {
            if (one.path("orderID").asText().equals(c.p("orderID")) && one.path("memberId").asText().equals(c.p("memberID"))) {
                order = (ObjectNode) one;
            }
        }
        if (order == null || order.path("status").asInt() != 1 || !c.p("payment_sid").startsWith("PAY-") || c.p("payment_aid").isEmpty()) {
            o.put("result", 50);
            o.put("errMsg", "The payment cannot be taken for this order.");
            return Reply.json(o);
        }
        order.put("status", 3);
        order.put("statusStr", "Paid");
        order.put("paymentId", c.p("payment_sid"));
        order.put("authorizationId", c.p("payment_aid"));
        o.put("result", 1);
        o.put("errMsg", "");
        return Reply.json(o);
    }

    /** ViewHistoryTask: s_id, date (year then month, e.g. 202612 or 20263), mem_id; the resident's food bills of that month. */
    private Reply foodBills(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOutXml("bills");
        }
        String date = c.p("date");
        int year = date.length() > 4 ? intOr(date.substring(0, 4), -1) : -1;
        int month = date.length() > 4 ? intOr(date.substring(4), -1) : -1;
        if (year < 0 || month < 1 || month > 12) {
            return xml(fail("bills", "Please choose a month."), "bills");
        }
        StringBuilder x = open("bills", true);
        for (JsonNode bill : estate.list("foodBills")) {
            LocalDate day = LocalDate.now().withDayOfMonth(1).plusMonths(bill.path("monthOffset").asLong())
                    .withDayOfMonth(bill.path("day").asInt());
            if (bill.path("memberId").asText().equals(r.path("memberId").asText())
                    && day.getYear() == year && day.getMonthValue() == month) {
                x.append("<bill>").append(tag("trax_date", day + " " + bill.path("time").asText()))
                        .append(tag("trax_amount", bill.path("amount").asText()))
                        .append(tag("payment_status", bill.path("status").asText())).append("</bill>");
            }
        }
        return xml(x, "bills");
    }

    // ---- management fee -------------------------------------------------------------------

    private static final DateTimeFormatter PERIOD = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final java.text.DecimalFormat MONEY = new java.text.DecimalFormat("#,##0.00");
    /** Autopay per property id: autopayStatus, type, confirmationStatus. */
    final ObjectNode autopays = Estate.JSON.createObjectNode();
    private int payments;

    private static String period(JsonNode fee) {
        return LocalDate.now().plusMonths(fee.path("monthOffset").asLong()).format(PERIOD);
    }

    /** MgtFeeTask: s_id, p_id (a unit or car park of the resident); the balance, unpaid items and statements. */
    private Reply mgtFeeList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        String pId = c.p("p_id");
        ObjectNode o = Estate.JSON.createObjectNode();
        if (!estate.holds(r, pId)) {
            o.put("loginStatus", 3);
            return Reply.json(o);
        }
        double due = 0;
        double overdue = 0;
        ArrayNode charges = Estate.JSON.createArrayNode();
        ArrayNode statements = Estate.JSON.createArrayNode();
        for (JsonNode fee : estate.list("fees")) {
            if (!fee.path("propertyId").asText().equals(pId)) {
                continue;
            }
            ObjectNode st = statements.addObject();
            st.put("period", period(fee));
            st.put("pdfLink", c.base + "/mobile/mgtfee/statement?p_id=" + pId + "&period=" + period(fee));
            st.put("statementId", pId + "-" + period(fee));
            if (!fee.path("paid").asBoolean()) {
                double amount = fee.path("amount").asDouble();
                if (fee.path("monthOffset").asInt() < 0) {
                    overdue += amount;
                } else {
                    due += amount;
                }
                ObjectNode item = charges.addObject();
                item.put("desc", "Management fee " + period(fee));
                item.put("amount", MONEY.format(amount));
            }
        }
        JsonNode property = estate.property(pId);
        o.put("loginStatus", 1);
        o.put("propertyId", pId);
        o.put("unitName", property.path("nameEn").asText());
        o.put("outstandingAmount", MONEY.format(due + overdue));
        o.put("overDueAmount", MONEY.format(overdue));
        o.put("amountDue", MONEY.format(due));
        o.put("advBalanceAmount", MONEY.format(0));
        o.put("previousAdvAmount", MONEY.format(0));
        o.put("statementId", pId + "-" + LocalDate.now().format(PERIOD));
        o.put("statementDate", LocalDate.now().withDayOfMonth(1).toString());
        o.put("isSiteAutopay", 1);
        o.put("isAutopay", autopays.path(pId).path("autopayStatus").asInt());
        o.set("chargeItems", charges);
        o.putArray("advanceItems");
        o.put("isEStmtSite", 1);
        o.put("eStatement", 1);
        o.set("eStmtList", statements);
        return Reply.json(o);
    }

    /** The statement PDF of p_id for period (yyyy-MM): a summary page and a page of its charges. */
    private Reply statementPdf(Call c) {
        JsonNode property = estate.property(c.p("p_id"));
        JsonNode fee = null;
        for (JsonNode f : estate.list("fees")) {
            if (f.path("propertyId").asText().equals(c.p("p_id")) && period(f).equals(c.p("period"))) {
                fee = f;
            }
        }
        if (property == null || fee == null) {
            return Reply.text(404, "no such statement");
        }
        String[] pages = {
            "Statement " + c.p("period") + " - " + property.path("nameEn").asText(),
            "Management fee " + c.p("period") + ": HK$" + MONEY.format(fee.path("amount").asDouble())
                    + (fee.path("paid").asBoolean() ? " (paid)" : " (unpaid)")
        };
        return new Reply(200, "application/pdf", pdf(pages));
    }

    /** A small PDF with one line of text on each page. */
    static byte[] pdf(String[] pages) {
        java.util.List<String> objects = new java.util.ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            kids.append(4 + i * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.length; i++) {
            String text = "BT /F1 14 Tf 50 780 Td (" + pages[i].replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + i * 2) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The resident's default saved card, or null. */
    private JsonNode defaultCard(ObjectNode r) {
        for (JsonNode card : estate.list("cards")) {
            if (card.path("memberId").asText().equals(r.path("memberId").asText()) && card.path("isDefault").asInt() == 1) {
                return card;
            }
        }
        return null;
    }

    private static Reply message(int result, String en, String zh) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", result);
        o.put("messageEn", en);
        o.put("messageZh", zh);
        o.put("messageZhs", zh);
        return Reply.json(o);
    }

    /**
     * MgtFeeMPGSTask: s_id, propertyId, outstandingAmount. The default card is charged through the
     * card gateway: result 1 with the payment reference in messageEn (the fees are then paid), or 2
     * with the reason.
     */
    private Reply mgtFeePay(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        String pId = c.p("propertyId");
        double outstanding = 0;
        for (JsonNode fee : estate.list("fees")) {
            if (fee.path("propertyId").asText().equals(pId) && !fee.path("paid").asBoolean()) {
                outstanding += fee.path("amount").asDouble();
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(c.p("outstandingAmount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (!estate.holds(r, pId) || outstanding <= 0 || Math.abs(amount - outstanding) > 0.001) {
            return message(2, "There is no such amount to pay.", "沒有需要繳付的款項。");
        }
        if (defaultCard(r) == null) {
            return message(2, "Please add a credit card first.", "請先加入信用卡。");
        }
        if (!CardGateway.charge()) {
            return message(2, "The card was declined.", "信用卡被拒絕。");
        }
        for (JsonNode fee : estate.list("fees")) {
            if (fee.path("propertyId").asText().equals(pId)) {
                ((ObjectNode) fee).put("paid", true);
            }
        }
        String ref = "MF" + (5001 + payments++);
        return message(1, ref, ref);
    }

    /** GetAutopayListTask: s_id; autopay of each unit and car park of the resident. */
    private Reply autopayList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ArrayNode list = o.putArray("property");
        for (String kind : new String[]{"properties", "carparks"}) {
            for (JsonNode id : r.path(kind)) {
                JsonNode a = autopays.path(id.asText());
                ObjectNode p = list.addObject();
                p.put("propertyId", id.asText());
                p.put("unitName", estate.property(id.asText()).path("nameEn").asText());
                p.put("autopayStatus", a.path("autopayStatus").asInt());
                p.put("confirmationStatus", a.path("confirmationStatus").asInt());
                p.put("type", a.path("type").asInt());
            }
        }
        return Reply.json(o);
    }

    /** CreateAutopayTask: s_id, propertyId, autopayStatus, type (1 permanent, 2 one year); needs a default card. */
    private Reply autopayCreate(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        int type = intOr(c.p("type"), 0);
        if (!estate.holds(r, c.p("propertyId")) || (type != 1 && type != 2)) {
            return message(2, "Autopay cannot be set up for this property.", "此物業未能設定自動轉賬。");
        }
        if (defaultCard(r) == null) {
            return message(2, "Please add a credit card first.", "請先加入信用卡。");
        }
        ObjectNode a = autopays.putObject(c.p("propertyId"));
        a.put("autopayStatus", intOr(c.p("autopayStatus"), 1));
        a.put("type", type);
        a.put("confirmationStatus", 1);
        return message(1, "Autopay is set up.", "已設定自動轉賬。");
    }

    /** UpdateAutopayTask: s_id, propertyId, type (1 autopay, 2 its reminder), status (0 stops it); the plan stays. */
    private Reply autopayUpdate(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        if (!estate.holds(r, c.p("propertyId")) || !autopays.has(c.p("propertyId"))) {
            return Routes.result(3);
        }
        ObjectNode a = (ObjectNode) autopays.get(c.p("propertyId"));
        a.put(intOr(c.p("type"), 1) == 2 ? "confirmationStatus" : "autopayStatus", intOr(c.p("status"), 0));
        return Routes.result(1);
    }

    private static Reply loggedOut() {
        return Routes.loggedOut();
    }

    // ---- helpers ---------------------------------------------------------------------------

    JsonNode bookingOf(int slotId) {
        for (JsonNode b : bookings) {
            if (b.path("status").asInt() > 0) {
                for (JsonNode s : b.path("slotIds")) {
                    if (s.asInt() == slotId) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    JsonNode bookingByRef(String refNo) {
        for (JsonNode b : bookings) {
            if (b.path("refNo").asText().equals(refNo)) {
                return b;
            }
        }
        return null;
    }

    private JsonNode group(String gId) {
        for (JsonNode g : estate.list("facilities")) {
            if (g.path("gId").asText().equals(gId)) {
                return g;
            }
        }
        return null;
    }

    /** Days from today to a dd/MM/yyyy date, or -1 when it does not parse. */
    static int dayOffset(String date) {
        try {
            return (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date, DAY));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int intOr(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String name(JsonNode n, Call c) {
        String lang = c.p("lang");
        return n.path("name" + (lang.equals("zh") ? "Zht" : lang.equals("zhs") ? "Zhs" : "En")).asText();
    }

    static StringBuilder open(String root, boolean ok) {
        return new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append(">")
                .append(tag("login_status", "1")).append(tag("ch_status", ok ? "SUCCESS" : "FAIL"));
    }

    static StringBuilder fail(String root, String message) {
        return open(root, false).append(tag("error_message", message));
    }

    static String tag(String name, String text) {
        return "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Reply xml(StringBuilder x, String root) {
        x.append("</").append(root).append(">");
        return new Reply(200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An unknown or closed session: login_status 2, the LOGOUT ordinal the tasks compare with. */
    static Reply loggedOutXml(String root) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(root).append(">")
                .append(tag("login_status", "2"));
        return xml(x, root);
    }
}
