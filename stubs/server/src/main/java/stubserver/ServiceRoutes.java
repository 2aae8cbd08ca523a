/*
 * Answers the estate-service requests with JSON built from the estate's seed data and its stored
 * lists, keyed by method and path in the route table that register fills. Nearly every handler
 * first looks up the resident from the session parameter and returns the logged-out reply when
 * none is found, and most then refuse bad input with a numeric result code. Submissions add
 * records to the estate's lists and uploads, with ids taken from one counter that starts at 8000.
 * The list, detail, slot and cancel handlers read those same records back, so a slot once booked
 * shows as taken, and cancelling a home-service booking frees its slot again.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The estate-service endpoints: new-flat handover (appointments and defect forms), home service
 * bookings, residence cards, visitor pre-registration and the contact-us form. What a resident
 * sends is kept in the seed's lists (hoBookings, hoDefectForms, hsBookings, rcApplications,
 * preRegs, comments) and listed back from there.
 */
final class ServiceRoutes {

    private static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter CODE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final Estate estate;
    private int nextId = 8000;

    private ServiceRoutes(Estate estate) {
        this.estate = estate;
    }

    /** Puts the routes of this area into the table. */
    static void register(Estate estate, Map<String, Routes.Route> routes) {
        ServiceRoutes s = new ServiceRoutes(estate);
        routes.put("GET /mobile/liveeasy/ho/ho_df_list", s::defectFormList);
        routes.put("GET /mobile/liveeasy/ho/get_ho_site_info", s::handoverSiteInfo);
        routes.put("GET /mobile/liveeasy/ho/ho_book_details", s::handoverBookings);
        routes.put("GET /mobile/liveeasy/ho/ho_list_timeslot", s::handoverTimeSlots);
        routes.put("POST /mobile/liveeasy/ho/ho_submit_booking", s::handoverBook);
        routes.put("GET /mobile/liveeasy/ho/get_data_ver", s::defectDataVersion);
        routes.put("GET /mobile/liveeasy/ho/get_defect_lookup", s::defectLookup);
        routes.put("GET /mobile/liveeasy/ho/get_floor_plan", s::floorPlan);
        routes.put("POST /mobile/liveeasy/ho/submit_defect_form", s::submitDefectForm);
        routes.put("GET /mobile/liveeasy/ho/ho_df_details", s::defectFormDetails);
        routes.put("GET /mobile/liveeasy/hs/hs_list_category", s::homeServiceCategories);
        routes.put("GET /mobile/liveeasy/hs/hs_list_timeslot", s::homeServiceSlots);
        routes.put("POST /mobile/liveeasy/hs/hs_mp_booking", s::homeServiceBook);
        routes.put("GET /mobile/liveeasy/hs/hs_list_booking", s::homeServiceBookings);
        routes.put("GET /mobile/liveeasy/hs/hs_booking_details", s::homeServiceBookingDetail);
        routes.put("GET /mobile/liveeasy/hs/hs_dl_attachment", s::homeServiceAttachment);
        routes.put("GET /mobile/liveeasy/hs/hs_cancel_booking", s::homeServiceCancel);
        routes.put("GET /liveeasycms/servlet/load_pre_reg_list", s::preRegList);
        routes.put("POST /liveeasycms/servlet/pre_reg", s::preRegister);
        routes.put("GET /mobile/liveeasy/rc/get_rc_service", s::residenceCardService);
        routes.put("GET /mobile/liveeasy/rc/rc_reg_list", s::residenceCardList);
        routes.put("POST /mobile/liveeasy/rc/rc_mp_reg", s::residenceCardApply);
        routes.put("POST /mobile/liveeasy/cu/cu_mp_comment", s::contactUs);
    }

    private JsonNode handover() {
        return estate.seed.path("handover");
    }

    private ObjectNode ok() {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        return o;
    }

    // ---- handover ----------------------------------------------------------------------------

    /** HandoverDefectFormListTask: s_id, property_id; the defect forms submitted for that flat. */
    private Reply defectFormList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        if (!estate.holds(r, c.p("property_id"))) {
            return Routes.result(3);
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("defectFormList");
        // the app shows a form's number as seqNo + 1
        int seq = 0;
        for (JsonNode f : estate.list("hoDefectForms")) {
            if (!f.path("propertyId").asText().equals(c.p("property_id"))) {
                continue;
            }
            ObjectNode item = list.addObject();
            item.put("defectFormID", f.path("defectFormID").asInt());
            item.put("seqNo", seq++);
            item.put("formNo", f.path("formNo").asText());
            item.put("status", f.path("status").asInt());
            item.put("noOfDefectRec", f.path("defects").size());
            item.put("formDateStr", LocalDate.now().minusDays(f.path("daysAgo").asLong()).format(DAY));
        }
        return Reply.json(o);
    }

    /** HandoverSiteInfoTask: s_id; what the estate offers for handover and its telephone numbers. */
    private Reply handoverSiteInfo(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        o.put("siteCode", estate.site.path("siteCode").asText());
        o.setAll((ObjectNode) handover().path("siteInfo"));
        return Reply.json(o);
    }

    /** HandoverReservationDetailTask: s_id, property_id; the flat's appointments. */
    private Reply handoverBookings(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        o.put("isHandover", false);
        o.putArray("handoverTimeList");
        ArrayNode list = o.putArray("bookingList");
        for (JsonNode b : estate.list("hoBookings")) {
            if (b.path("propertyId").asText().equals(c.p("property_id"))) {
                ObjectNode item = list.addObject();
                item.setAll((ObjectNode) b);
                item.remove("propertyId");
            }
        }
        return Reply.json(o);
    }

    /** The appointment days from start: the seed's day offsets from today. */
    private LocalDate handoverDay(JsonNode offset) {
        return LocalDate.now().plusDays(offset.asLong());
    }

    /** HandoverTimeSlotTask: s_id, property_id, start_date (dd_MM_yyyy); the days and their slots. */
    private Reply handoverTimeSlots(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        LocalDate start;
        try {
            start = LocalDate.parse(c.p("start_date"), DateTimeFormatter.ofPattern("dd_MM_yyyy"));
        } catch (Exception e) {
            return Routes.result(3);
        }
        ObjectNode o = ok();
        ArrayNode days = o.putArray("dateList");
        for (JsonNode offset : handover().path("bookingDayOffsets")) {
            LocalDate day = handoverDay(offset);
            if (day.isBefore(start)) {
                continue;
            }
            ObjectNode d = days.addObject();
            d.put("dateStr", day.format(SLASHED));
            d.put("dateCode", day.format(CODE));
            d.put("hasCarPark", offset.asInt() % 2 == 1);
            ArrayNode slots = d.putArray("timeSlots");
            for (JsonNode s : handover().path("timeSlots")) {
                ObjectNode slot = slots.addObject();
                slot.put("timeSlotID", s.path("timeSlotID").asText());
                slot.put("timeSlotStr", s.path("time").asText());
                slot.put("isBookingFull", handoverSlotTaken(day.format(CODE), s.path("timeSlotID").asText()));
            }
        }
        return Reply.json(o);
    }

    private boolean handoverSlotTaken(String dateCode, String slotId) {
        for (JsonNode b : estate.list("hoBookings")) {
            if (b.path("dateCode").asText().equals(dateCode) && b.path("slotId").asText().equals(slotId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * HandoverReservationSubmitTask (form): the session under "", property_id, slot_id, book_date
     * (the day's dateCode), flat_type (1 owner, 2 company), the owner's or company's details and up
     * to three contacts. A taken slot, a flat that has an appointment already or a slot that is not
     * offered is refused (3).
     */
    private Reply handoverBook(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return Routes.loggedOut();
        }
        String propertyId = c.p("property_id");
        String time = null;
        for (JsonNode s : handover().path("timeSlots")) {
            if (s.path("timeSlotID").asText().equals(c.p("slot_id"))) {
                time = s.path("time").asText();
            }
        }
        LocalDate day = null;
        for (JsonNode offset : handover().path("bookingDayOffsets")) {
            if (handoverDay(offset).format(CODE).equals(c.p("book_date"))) {
                day = handoverDay(offset);
            }
        }
        boolean booked = false;
        for (JsonNode b : estate.list("hoBookings")) {
            booked |= b.path("propertyId").asText().equals(propertyId);
        }
        if (!estate.holds(r, propertyId) || time == null || day == null || booked
                || handoverSlotTaken(c.p("book_date"), c.p("slot_id"))) {
            return Routes.result(3);
        }
        ObjectNode b = estate.list("hoBookings").addObject();
        b.put("propertyId", propertyId);
        b.put("slotId", c.p("slot_id"));
        b.put("dateCode", c.p("book_date"));
        b.put("refNo", "HO" + (nextId++));
        b.put("bookDateStr", day.format(SLASHED));
        b.put("timeSlotStr", time);
        b.put("propType", c.p("flat_type").equals("2") ? 2 : 1);
        b.put("ownerName", c.p("owner_name"));
        b.put("telNo", c.p("owner_phone"));
        b.put("companyName", c.p("company_name"));
        b.put("carRegStr", c.p("carreg_mark"));
        for (int i = 1; i <= 3; i++) {
            b.put("contactName" + i, c.p("name" + i));
            for (int j = 1; j <= 3; j++) {
                b.put("contactNum" + i + "_" + j, c.p("phone" + i + "_" + j));
            }
        }
        b.put("hasCarPark", !c.p("carreg_mark").isEmpty());
        ObjectNode o = ok();
        o.put("successMsgEn", "Your handover appointment on " + day.format(SLASHED) + " " + time + " is booked. Ref. " + b.path("refNo").asText());
        o.put("successMsgZht", "已預約收樓時段 " + day.format(SLASHED) + " " + time + "。編號 " + b.path("refNo").asText());
        o.put("successMsgZhs", "已预约收楼时段 " + day.format(SLASHED) + " " + time + "。编号 " + b.path("refNo").asText());
        return Reply.json(o);
    }

    /** HandoverDataVersionTask: s_id; the version of the defect lookup list. */
    private Reply defectDataVersion(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        o.put("version", handover().path("dataVersion").asText());
        return Reply.json(o);
    }

    /** HandoverDefectLookupTask: s_id, version; locations (A), categories (B), items (C) and defects (D). */
    private Reply defectLookup(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("defectLookupList");
        int seq = 1;
        for (JsonNode l : handover().path("lookup")) {
            ObjectNode item = list.addObject();
            item.setAll((ObjectNode) l);
            item.put("seq", seq++);
        }
        return Reply.json(o);
    }

    /** HandoverGetFloorPlanTask: the session under "", property_id; the flat's floor plan under /liveEasy/mobile. */
    private Reply floorPlan(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return Routes.loggedOut();
        }
        if (!estate.holds(r, c.p("property_id"))) {
            return Routes.result(3);
        }
        ObjectNode o = ok();
        o.put("floorPlanUrl", handover().path("floorPlans").path(c.p("property_id")).asText().replace("/liveEasy/mobile", ""));
        return Reply.json(o);
    }

    private JsonNode lookup(String code) {
        for (JsonNode l : handover().path("lookup")) {
            if (l.path("code").asText().equals(code)) {
                return l;
            }
        }
        return null;
    }

    /**
     * HandoverDefectFormSubmitTask (form): s_id, property_id, loc1.., type1.., item1.., desc1.. as
     * lookup codes. A form with no defect or with a code that is not in the lookup is refused (3).
     */
    private Reply submitDefectForm(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ArrayNode defects = Estate.JSON.createArrayNode();
        for (int i = 1; !c.p("loc" + i).isEmpty(); i++) {
            ObjectNode d = defects.addObject();
            for (String[] k : new String[][]{{"loc", "A"}, {"type", "B"}, {"item", "C"}, {"desc", "D"}}) {
                JsonNode l = lookup(c.p(k[0] + i));
                if (l == null || !l.path("type").asText().equals(k[1])) {
                    return Routes.result(3);
                }
                d.put(k[0], c.p(k[0] + i));
            }
            d.put("remark", "");
            d.put("status", 0);
        }
        if (defects.size() == 0 || !estate.holds(r, c.p("property_id"))) {
            return Routes.result(3);
        }
        ObjectNode f = estate.list("hoDefectForms").addObject();
        int id = nextId++;
        f.put("defectFormID", id);
        f.put("propertyId", c.p("property_id"));
        f.put("formNo", "DF-" + id);
        f.put("daysAgo", 0);
        f.put("status", 0);
        f.set("defects", defects);
        ObjectNode o = ok();
        o.put("successMsgEn", "Defect form DF-" + id + " with " + defects.size() + " defect(s) is submitted.");
        o.put("successMsgZht", "已提交執修表格 DF-" + id + "。");
        o.put("successMsgZhs", "已提交执修表格 DF-" + id + "。");
        o.put("remarkMsgEn", "Our staff will call you at " + handover().path("siteInfo").path("defectTel").asText() + " to arrange the repair.");
        o.put("remarkMsgZht", "職員會致電安排維修。");
        o.put("remarkMsgZhs", "职员会致电安排维修。");
        return Reply.json(o);
    }

    /** HandoverDefectDetailTask: the session under "", form_id, property_id, lang; the form and its defects by name. */
    private Reply defectFormDetails(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return Routes.loggedOut();
        }
        String lang = langSuffix(c.p("lang"));
        for (JsonNode f : estate.list("hoDefectForms")) {
            if (!f.path("defectFormID").asText().equals(c.p("form_id"))
                    || !f.path("propertyId").asText().equals(c.p("property_id")) || !estate.holds(r, c.p("property_id"))) {
                continue;
            }
            ObjectNode o = ok();
            ObjectNode form = o.putObject("defectForm");
            form.put("defectFormID", f.path("defectFormID").asInt());
            form.put("seqNo", 0);
            form.put("formNo", f.path("formNo").asText());
            form.put("status", f.path("status").asInt());
            form.put("formDateStr", LocalDate.now().minusDays(f.path("daysAgo").asLong()).format(DAY));
            for (String k : new String[]{"overdueRemark", "expectedCompleteDateStr", "woDateStr", "fixDateStr",
                    "hoAcceptDateStr", "closedDateStr", "ownerRejectDateStr", "jointInspectDateStr"}) {
                form.put(k, "");
            }
            ArrayNode list = form.putArray("defectList");
            int seq = 1;
            for (JsonNode d : f.path("defects")) {
                ObjectNode item = list.addObject();
                item.put("defectId", f.path("defectFormID").asInt() * 100 + seq);
                item.put("source", 1);
                item.put("defectLocation", d.path("loc").asText());
                item.put("defectType", d.path("type").asText());
                item.put("defectItem", d.path("item").asText());
                item.put("defectDesc", d.path("desc").asText());
                item.put("defectLocationStr", lookup(d.path("loc").asText()).path("name" + lang).asText());
                item.put("defectTypeStr", lookup(d.path("type").asText()).path("name" + lang).asText());
                item.put("defectItemStr", lookup(d.path("item").asText()).path("name" + lang).asText());
                item.put("defectDescStr", lookup(d.path("desc").asText()).path("name" + lang).asText());
                item.put("remark", d.path("remark").asText());
                item.put("status", d.path("status").asInt());
                item.put("seq", seq++);
            }
            return Reply.json(o);
        }
        return Routes.result(3);
    }

    // ---- home service --------------------------------------------------------------------------

    private static final DateTimeFormatter UNDERSCORED = DateTimeFormatter.ofPattern("dd_MM_yyyy");

    private JsonNode homeServiceCategory(String catId) {
        for (JsonNode cat : estate.seed.path("homeService").path("categories")) {
            if (cat.path("catID").asText().equals(catId)) {
                return cat;
            }
        }
        return null;
    }

    /** HomeServiceCategoryLoadTask: s_id; the categories with their icon URLs. */
    private Reply homeServiceCategories(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("catList");
        for (JsonNode cat : estate.seed.path("homeService").path("categories")) {
            ObjectNode item = list.addObject();
            item.put("catID", cat.path("catID").asText());
            item.put("catNameZht", cat.path("nameZht").asText());
            item.put("catNameZhs", cat.path("nameZhs").asText());
            item.put("catNameEn", cat.path("nameEn").asText());
            item.put("imgUrl", c.base + cat.path("icon").asText());
        }
        return Reply.json(o);
    }

    private boolean homeServiceTaken(String catId, String date, String startHour) {
        for (JsonNode b : estate.list("hsBookings")) {
            if (b.path("catId").asText().equals(catId) && b.path("bookDate").asText().equals(date)
                    && b.path("startHour").asText().equals(startHour)) {
                return true;
            }
        }
        return false;
    }

    /** BookingLoadTask: s_id, cat_id, lang; the bookable days, a taken slot with start hour "-1". */
    private Reply homeServiceSlots(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        JsonNode cat = homeServiceCategory(c.p("cat_id"));
        if (cat == null) {
            return Routes.result(3);
        }
        ObjectNode o = ok();
        ArrayNode days = o.putArray("dateList");
        for (JsonNode offset : cat.path("dayOffsets")) {
            LocalDate day = LocalDate.now().plusDays(offset.asLong());
            ObjectNode d = days.addObject();
            d.put("day", String.valueOf(day.getDayOfMonth()));
            d.put("month", String.valueOf(day.getMonthValue()));
            d.put("year", String.valueOf(day.getYear()));
            d.put("dateStr", day.format(UNDERSCORED));
            ArrayNode slots = d.putArray("slots");
            for (JsonNode slot : cat.path("slots")) {
                ObjectNode s = slots.addObject();
                s.put("slotName", slot.path("name").asText());
                boolean taken = homeServiceTaken(cat.path("catID").asText(), day.format(UNDERSCORED), slot.path("start").asText());
                s.put("slotStartHour", taken ? "-1" : slot.path("start").asText());
            }
        }
        return Reply.json(o);
    }

    /**
     * HomeServiceBookingSubmitTask (multipart): s_id, job_details, title, name, mobile, cat_id,
     * book_date (dd_MM_yyyy), book_start_hod, lang and an optional file part image_file. A taken
     * slot answers 20; a slot that is not offered 21.
     */
    private Reply homeServiceBook(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        JsonNode cat = homeServiceCategory(c.p("cat_id"));
        String slotName = null;
        boolean dayOffered = false;
        if (cat != null) {
            for (JsonNode slot : cat.path("slots")) {
                if (slot.path("start").asText().equals(c.p("book_start_hod"))) {
                    slotName = slot.path("name").asText();
                }
            }
            for (JsonNode offset : cat.path("dayOffsets")) {
                dayOffered |= LocalDate.now().plusDays(offset.asLong()).format(UNDERSCORED).equals(c.p("book_date"));
            }
        }
        if (slotName == null || !dayOffered || c.p("job_details").isEmpty()) {
            return Routes.result(21);
        }
        if (homeServiceTaken(cat.path("catID").asText(), c.p("book_date"), c.p("book_start_hod"))) {
            return Routes.result(20);
        }
        int id = nextId++;
        ObjectNode b = estate.list("hsBookings").addObject();
        b.put("bookingID", String.valueOf(id));
        b.put("memberId", r.path("memberId").asText());
        b.put("refNo", "HS" + id);
        b.put("catId", cat.path("catID").asText());
        b.put("bookDate", c.p("book_date"));
        b.put("startHour", c.p("book_start_hod"));
        b.put("slotName", slotName);
        b.put("jobDetails", c.p("job_details"));
        b.put("title", c.p("title"));
        b.put("name", c.p("name"));
        b.put("mobileNum", c.p("mobile"));
        byte[] photo = c.files.get("image_file");
        if (photo != null && photo.length > 0) {
            estate.uploads.put("hs" + id, photo);
            b.put("attachment", String.valueOf(id));
        } else {
            b.put("attachment", "0");
        }
        ObjectNode o = ok();
        o.put("hmBookingID", b.path("refNo").asText());
        o.put("successMsg", cat.path("nameEn").asText() + " is booked for " + c.p("book_date").replace('_', '/') + " " + slotName + ".");
        o.put("remarkMsg", "Our technician will call " + c.p("mobile") + " before the visit.");
        return Reply.json(o);
    }

    private ObjectNode homeServiceItem(JsonNode b) {
        JsonNode cat = homeServiceCategory(b.path("catId").asText());
        ObjectNode item = Estate.JSON.createObjectNode();
        item.put("bookingID", b.path("bookingID").asText());
        item.put("refNo", b.path("refNo").asText());
        item.put("type", b.path("catId").asText());
        item.put("dateTime", b.path("bookDate").asText().replace('_', '/') + " " + b.path("slotName").asText());
        item.put("attachment", b.path("attachment").asText());
        item.put("status", "1");
        item.put("statusStr", "Booked");
        item.put("catStr", cat.path("nameEn").asText());
        return item;
    }

    /** MyBookingListTask: s_id, lang; the resident's home-service bookings. */
    private Reply homeServiceBookings(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("bookingList");
        for (JsonNode b : estate.list("hsBookings")) {
            if (b.path("memberId").asText().equals(r.path("memberId").asText())) {
                list.add(homeServiceItem(b));
            }
        }
        return Reply.json(o);
    }

    private JsonNode homeServiceBooking(ObjectNode r, String bookingId) {
        for (JsonNode b : estate.list("hsBookings")) {
            if (b.path("bookingID").asText().equals(bookingId) && b.path("memberId").asText().equals(r.path("memberId").asText())) {
                return b;
            }
        }
        return null;
    }

    /** HomeServiceBookingDetailTask: the session under "", book_id, lang; one booking with what was sent. */
    private Reply homeServiceBookingDetail(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return Routes.loggedOut();
        }
        JsonNode b = homeServiceBooking(r, c.p("book_id"));
        if (b == null) {
            return Routes.result(3);
        }
        ObjectNode o = homeServiceItem(b);
        o.put("result", 1);
        o.put("name", b.path("name").asText());
        o.put("description", "");
        o.put("jobDetails", b.path("jobDetails").asText());
        o.put("mobileNum", b.path("mobileNum").asText());
        o.put("title", b.path("title").asInt());
        return Reply.json(o);
    }

    /** BookingAttachmentTask: s_id, id (the booking's attachment); the photo as it was uploaded. */
    private Reply homeServiceAttachment(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        byte[] photo = estate.uploads.get("hs" + c.p("id"));
        if (r == null || photo == null || homeServiceBooking(r, c.p("id")) == null) {
            return Reply.text(404, "no such attachment");
        }
        return new Reply(200, "image/jpeg", photo);
    }

    /** BookingCancelTask: s_id, book_id; the booking is removed and its slot offered again. */
    private Reply homeServiceCancel(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ArrayNode list = estate.list("hsBookings");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == homeServiceBooking(r, c.p("book_id"))) {
                list.remove(i);
                estate.uploads.remove("hs" + c.p("book_id"));
                return Routes.result(1);
            }
        }
        return Routes.result(3);
    }

    // ---- visitors --------------------------------------------------------------------------

    /** LoadPreRegListTask, GetPreRegNumberTask: s_id; the resident's visits to come, each visitor with a QR code. */
    private Reply preRegList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("appList");
        for (JsonNode a : estate.list("preRegs")) {
            if (a.path("memberId").asText().equals(r.path("memberId").asText())) {
                ObjectNode item = list.addObject();
                item.setAll((ObjectNode) a);
                item.remove("memberId");
            }
        }
        return Reply.json(o);
    }

    /**
     * SubmitPreRegTask (JSON): appType, s_id, visitDateTime (yyyy-M-d HH:mm), visitDateTimeEnd
     * (periodic visits), visitType (1 once, 2 periodic, 3 club), visitorList[companionNum,
     * surname (URL-encoded), title, mobile]. A visit before today or without visitors is refused (3).
     */
    private Reply preRegister(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        String[] when = c.p("visitDateTime").split(" ");
        LocalDate day;
        try {
            day = LocalDate.parse(when[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (Exception e) {
            return Routes.result(3);
        }
        JsonNode visitors = c.json == null ? null : c.json.path("visitorList");
        if (day.isBefore(LocalDate.now()) || visitors == null || visitors.size() == 0) {
            return Routes.result(3);
        }
        int appId = nextId++;
        ObjectNode a = estate.list("preRegs").addObject();
        a.put("memberId", r.path("memberId").asText());
        a.put("appId", appId);
        a.put("visitType", c.p("visitType").isEmpty() ? 1 : Integer.parseInt(c.p("visitType")));
        a.put("visitDateStr", day.format(DAY));
        a.put("visitTimeStr", when.length > 1 ? when[1] : "");
        a.put("visitDateEndStr", c.p("visitDateTimeEnd").replace('-', '/'));
        a.put("dateDisplayStr", day.format(DAY) + (when.length > 1 ? " " + when[1] : ""));
        ArrayNode persons = a.putArray("visitingPersons");
        int n = 1;
        for (JsonNode v : visitors) {
            ObjectNode p = persons.addObject();
            p.put("visitorId", appId * 10 + n);
            p.put("surname", java.net.URLDecoder.decode(v.path("surname").asText(), java.nio.charset.StandardCharsets.UTF_8));
            p.put("title", v.path("title").asInt());
            p.put("mobileNum", v.path("mobile").asText());
            p.put("companionNum", v.path("companionNum").asInt());
            p.put("qrCode", "GV-VISIT-" + appId + "-" + n++ + "-" + estate.randomHex(4));
        }
        ObjectNode o = ok();
        o.put("successMsgEn", "Your visitors are registered for " + a.path("dateDisplayStr").asText() + ".");
        o.put("successMsgZht", "訪客已登記。");
        o.put("successMsgZhs", "访客已登记。");
        return Reply.json(o);
    }

    // ---- residence card ----------------------------------------------------------------------

    /** ResidentCardServiceTask: s_id; whether a photo may go with an application. */
    private Reply residenceCardService(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        o.put("supportUploadImg", estate.seed.path("residenceCard").path("supportUploadImg").asText());
        return Reply.json(o);
    }

    /** ResidentCardMyApplicationListTask: s_id, lang; the resident's applications, newest first. */
    private Reply residenceCardList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = ok();
        ArrayNode list = o.putArray("regList");
        ArrayNode all = estate.list("rcApplications");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path("memberId").asText().equals(r.path("memberId").asText())) {
                ObjectNode item = list.addObject();
                item.setAll((ObjectNode) all.get(i));
                item.remove("memberId");
            }
        }
        return Reply.json(o);
    }

    /**
     * ResidentCardSubmitTask (multipart): s_id, gender, last_name, first_name, lang, chi_name,
     * phone, mobile, m_type (the card type), birth, type_remark and an optional file part image_file. A missing
     * name or an unknown card type is refused (3).
     */
    private Reply residenceCardApply(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        JsonNode type = estate.seed.path("residenceCard").path("types").path(c.p("m_type"));
        if (type.isMissingNode() || c.p("last_name").isEmpty() || c.p("first_name").isEmpty()) {
            return Routes.result(3);
        }
        int id = nextId++;
        ObjectNode a = estate.list("rcApplications").addObject();
        a.put("memberId", r.path("memberId").asText());
        a.put("refNo", "RC" + id);
        a.put("name", c.p("last_name") + " " + c.p("first_name") + (c.p("chi_name").isEmpty() ? "" : " " + c.p("chi_name")));
        a.put("type", c.p("m_type"));
        a.put("typeStr", type.asText());
        a.put("typeRemarkStr", c.p("type_remark"));
        a.put("submitDateStr", LocalDate.now().format(DAY));
        a.put("status", "1");
        a.put("statusStr", "Processing");
        a.put("birthDay", c.p("birth"));
        a.put("mobile", c.p("mobile"));
        a.put("phone", c.p("phone"));
        a.put("cancelReason", "");
        byte[] photo = c.files.get("image_file");
        if (photo != null && photo.length > 0) {
            estate.uploads.put("rc" + id, photo);
        }
        a.put("attachment", photo != null && photo.length > 0 ? "1" : "0");
        ObjectNode o = ok();
        o.put("refNo", "RC" + id);
        o.put("successMsg", "Your residence card application RC" + id + (photo == null ? "" : " with its photo") + " is received.");
        return Reply.json(o);
    }

    // ---- contact us ------------------------------------------------------------------------

    /**
     * ContactUsTask (multipart): s_id, title, last_name, first_name, email, contact_no, comment,
     * complaint, lang and an optional file part image_file. The comment is kept with its photo; a
     * form with neither a comment nor a complaint is refused (3).
     */
    private Reply contactUs(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        if (c.p("comment").isEmpty() && c.p("complaint").isEmpty()) {
            return Routes.result(3);
        }
        int id = nextId++;
        ObjectNode m = estate.list("comments").addObject();
        m.put("memberId", r.path("memberId").asText());
        m.put("caseNo", "CU" + id);
        for (String k : new String[]{"title", "last_name", "first_name", "email", "contact_no", "comment", "complaint"}) {
            m.put(k, c.p(k));
        }
        byte[] photo = c.files.get("image_file");
        m.put("photoBytes", photo == null ? 0 : photo.length);
        if (photo != null) {
            estate.uploads.put("cu" + id, photo);
        }
        ObjectNode o = ok();
        o.put("successMsg", "Thank you. Your " + (c.p("complaint").isEmpty() ? "comment" : "complaint") + " is received as case CU" + id
                + (photo == null ? "" : ", with its photo") + ".");
        return Reply.json(o);
    }

    /** The app's language codes (LiveEasyUtil.getLangCode): zh, zhs, en. */
    private static String langSuffix(String lang) {
        return lang.equals("zh") ? "Zht" : lang.equals("zhs") ? "Zhs" : "En";
    }
}
