package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The endpoints of the home screen's jobs, the notices, transport, rewards and the outside weather
 * feed (the path of the public feed LoadHkoResultTask reads, served here under this server's base).
 */
final class HomeRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    private final Estate estate;
    /** Rewards used: memberId, rewardId, date. */
    private final ArrayNode redemptions = Estate.JSON.createArrayNode();
    /** Outside services opened (ActivityLogTask): memberId, serviceId, time. */
    private final ArrayNode activityLog = Estate.JSON.createArrayNode();

    HomeRoutes(Estate estate) {
        this.estate = estate;
    }

    void addTo(Map<String, Routes.Route> routes) {
        routes.put("GET /weatherAPI/opendata/weather.php", this::weather);
        routes.put("GET /liveeasycms/servlet/getEncodedToken", this::memberCode);
        routes.put("GET /mobile/common/NoticeServlet", this::noticeDetail);
        routes.put("GET /mobile/common/load_segments", this::segments);
        routes.put("GET /mobile/common/bus_arrive_schedule_gps", this::arrivals);
        routes.put("GET /mobile/common/get_term_details", this::terms);
        routes.put("GET /mobile/common/getFullShuttleSchedule", this::fullSchedule);
        routes.put("GET /mobile/common/getLimousineSchedule", this::limousines);
        routes.put("GET /liveeasycms/servlet/getKMBURLPrefix", this::kmbUrl);
        routes.put("POST /piferry/getFerryScheduleLiveEasy", this::ferries);
        routes.put("POST /mobile/liveeasy/api/reward_list", this::rewards);
        routes.put("POST /mobile/liveeasy/api/reward_redeem", this::redeem);
        routes.put("GET /liveeasycms/servlet/le_activity_log", this::activityLog);
        for (JsonNode n : estate.list("notices")) {
            for (JsonNode file : n.path("files")) {
                routes.put("GET /liveEasy/mobile/asset/" + file.asText(), this::attachment);
            }
        }
    }

    /** Main's popups (LoginSession.lpList, PopupInfo): the image of each, by language; none when logged out. */
    static void popups(ArrayNode list, Estate estate) {
        if (estate == null) {
            return;
        }
        String base = System.getProperty(StubServer.SERVER_PROPERTY, "");
        for (JsonNode p : estate.list("popups")) {
            ObjectNode popup = list.addObject();
            popup.put("lpUrlEn", base + p.path("urlEn").asText());
            popup.put("lpUrlZht", base + p.path("urlZht").asText());
            popup.put("lpUrlZhs", base + p.path("urlZhs").asText());
        }
    }

    /** LoadHkoResultTask (dataType=rhrread): the temperature at each station, as the public feed gives it. */
    private Reply weather(Call c) {
        // Only the rhrread data type is answered here, and any other gives 400; the Hong Kong
        // Observatory's public feed also answers other data types, such as flw and fnd.
        if (!c.p("dataType").equals("rhrread")) {
            return Reply.text(400, "unknown dataType");
        }
        // The reply carries only the temperature block, whereas the public rhrread feed also
        // reports other current readings, such as rainfall and humidity, beside it.
        ObjectNode o = Estate.JSON.createObjectNode();
        ObjectNode temperature = o.putObject("temperature");
        ArrayNode data = temperature.putArray("data");
        for (JsonNode station : estate.list("weather")) {
            ObjectNode d = data.addObject();
            d.put("place", station.path("place").asText());
            d.put("value", station.path("value").asInt());
            d.put("unit", "C");
        }
        // recordTime is always noon of the current day here, whereas the public feed gives the
        // time at which the readings were recorded.
        temperature.put("recordTime", LocalDate.now() + "T" + "12:00:00+08:00");
        return Reply.json(o);
    }

    /** GenMemberCodeTask: s_id; the member's code for the QR, made from the member id and today's date. */
    private Reply memberCode(Call c) throws Exception {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        String text = r.path("memberId").asText() + "|" + LocalDate.now();
        byte[] sig = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("token", r.path("memberId").asText() + "-" + LocalDate.now().toString().replace("-", "") + "-"
                + Base64.getUrlEncoder().withoutPadding().encodeToString(sig).substring(0, 12));
        return Reply.json(o);
    }

    /** NoticeDetailTask: s_id, noticeId, noticeType, lang; loginStatus and the notice as a JSON string. */
    private Reply noticeDetail(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        for (JsonNode n : estate.list("notices")) {
            if (!n.path("noticeId").asText().equals(c.p("noticeId"))
                    || !n.path("noticeType").asText().equals(c.p("noticeType"))) {
                continue;
            }
            String lang = lang(c.p("lang"));
            LocalDate today = LocalDate.now();
            ObjectNode notice = Estate.JSON.createObjectNode();
            notice.put("titleIndex", "");
            notice.put("title", n.path("title" + lang).asText());
            notice.put("noticeId", n.path("noticeId").asText());
            notice.put("releaseDate", today.minusDays(n.path("daysAgo").asLong()).format(DAY));
            notice.put("lastest", n.path("daysAgo").asInt() <= 3 ? "Y" : "N");
            notice.put("eventDate", today.plusDays(n.path("eventDayOffset").asLong()).format(DAY));
            notice.put("eventTime", n.path("eventTime").asText());
            notice.put("address", n.path("address").asText());
            notice.put("reason", "");
            notice.put("detail", n.path("detail" + lang).asText(n.path("detailEn").asText()));
            notice.put("titlePath", "");
            notice.put("picPath", n.path("image").asText());
            notice.put("thumbPath", n.path("image").asText());
            notice.put("refNo", n.path("noticeId").asText());
            notice.set("file", n.path("files").isArray() ? n.path("files") : Estate.JSON.createArrayNode());
            notice.set("fileDesc", n.path("fileDescs").isArray() ? n.path("fileDescs") : Estate.JSON.createArrayNode());
            o.put("loginStatus", "1");
            o.put("notice", notice.toString());
            return Reply.json(o);
        }
        o.put("loginStatus", "3");
        return Reply.json(o);
    }

    /** A notice's attachment (AppConfig.getAssetPageUrl() + file): a one-page PDF naming the notice. */
    private Reply attachment(Call c) {
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        return new Reply(200, "application/pdf", onePagePdf(name));
    }

    static byte[] onePagePdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- transport ------------------------------------------------------------------------

    /** ShuttleListLoadTask: lang, site_id; each shuttle route as one segment between its two stops. */
    private Reply segments(Call c) {
        if (!c.p("site_id").equals(estate.site.path("siteCode").asText())) {
            return Routes.result(3);
        }
        ArrayNode list = Estate.JSON.createArrayNode();
        for (JsonNode route : estate.list("shuttleRoutes")) {
            String[] stops = route.path("name" + lang(c.p("lang"))).asText().split(" - ");
            ObjectNode seg = list.addObject();
            seg.put("routeId", route.path("routeId").asInt());
            seg.put("segmentId", 1);
            seg.put("startAddress", stops[0]);
            seg.put("endAddress", stops[stops.length - 1]);
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("listOfSegments", list.toString());
        return Reply.json(o);
    }

    /** ShuttleDetailTask: lang, route_id, segment_id; the next buses of the route and their waiting times. */
    private Reply arrivals(Call c) {
        JsonNode route = byRouteId(estate.list("shuttleRoutes"), c.p("route_id"));
        if (route == null || !c.p("segment_id").equals("1")) {
            return Routes.result(3);
        }
        ArrayNode list = Estate.JSON.createArrayNode();
        int bus = 1;
        for (LocalDateTime t : nextDepartures(route, 3)) {
            long minutes = Duration.between(LocalDateTime.now(), t).toMinutes();
            ObjectNode a = list.addObject();
            a.put("busID", bus++);
            a.put("waitingTime", minutes);
            a.put("ttlMin", minutes);
            a.put("waitingTimeDisplayStr", waiting(t));
            a.put("displayStr", waiting(t));
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("listOfArrivalSchedules", list.toString());
        o.put("pathStr", route.path("name" + lang(c.p("lang"))).asText());
        return Reply.json(o);
    }

    /** ShuttleTermsTask: lang; the note under the waiting times. */
    private Reply terms(Call c) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("explainDetails", estate.seed.path("shuttleTerms").path(lang(c.p("lang"))).asText());
        return Reply.json(o);
    }

    /**
     * ComboShuttleListTask, ShuttleListTask (py_shuttlev2=1 adds the minibus routes): lang,
     * site_code; every route with its next departures.
     */
    private Reply fullSchedule(Call c) {
        if (!c.p("site_code").equals(estate.site.path("siteCode").asText())) {
            return Routes.result(3);
        }
        ArrayNode routes = estate.list("shuttleRoutes").deepCopy();
        if (c.p("py_shuttlev2").equals("1")) {
            routes.addAll(estate.list("minibusRoutes"));
        }
        return schedule(routes, c.p("lang"));
    }

    /** LimousineScheduleTask: lang, site_code; the limousine routes and their next departures. */
    private Reply limousines(Call c) {
        if (!c.p("site_code").equals(estate.site.path("siteCode").asText())) {
            return Routes.result(3);
        }
        return schedule(estate.list("limousineRoutes"), c.p("lang"));
    }

    private Reply schedule(ArrayNode from, String lang) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("explainDetails", estate.seed.path("shuttleTerms").path(lang(lang)).asText());
        ArrayNode routes = o.putArray("routes");
        for (JsonNode route : from) {
            String[] stops = route.path("name" + lang(lang)).asText().split(" - ");
            ObjectNode r = routes.addObject();
            r.put("routeID", route.path("routeId").asInt());
            r.put("startAddress", stops[0]);
            r.put("endAddress", stops[stops.length - 1]);
            ArrayNode times = r.putArray("waitingTimeDisplayStr");
            for (LocalDateTime t : nextDepartures(route, 2)) {
                times.add(waiting(t));
            }
        }
        return Reply.json(o);
    }

    /** KmbUrlTask, KmbUrlPrefixTask: s_id; the address of the bus company's ETA page (an outside site). */
    private Reply kmbUrl(Call c) {
        if (estate.sessionResident(c.p("s_id")) == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("urlPrefix", estate.site.path("kmbUrlPrefix").asText());
        return Reply.json(o);
    }

    /** GetFerryScheduleTask: lang (the body is a Map's toString); each ferry group with its next two sailings. */
    private Reply ferries(Call c) {
        String lang = lang(c.p("lang"));
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ArrayNode groups = o.putArray("group");
        for (JsonNode g : estate.list("ferries")) {
            ObjectNode group = groups.addObject();
            group.put("group_name", g.path("group").asText());
            ArrayNode routes = group.putArray("route_group");
            for (JsonNode route : g.path("routes")) {
                List<LocalDateTime> next = nextDepartures(route, 2);
                ObjectNode r = routes.addObject();
                r.put("route_from_name", route.path("from" + lang).asText());
                r.put("seat_level", route.path("seatLevel").asInt());
                r.put("seat_level_name", route.path("seatLevel" + lang).asText());
                r.put("departure_detail_1", next.get(0).format(HOUR_MINUTE));
                r.put("departure_detail_2", next.get(1).format(HOUR_MINUTE));
            }
        }
        return Reply.json(o);
    }

    /** The route of id (routeId) in list, or null. */
    private static JsonNode byRouteId(ArrayNode list, String id) {
        for (JsonNode route : list) {
            if (route.path("routeId").asText().equals(id)) {
                return route;
            }
        }
        return null;
    }

    /** The next n departures of a route from now, by its daily timetable (departures, HH:mm). */
    private static List<LocalDateTime> nextDepartures(JsonNode route, int n) {
        List<LocalDateTime> next = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int day = 0; day <= 1 && next.size() < n; day++) {
            for (JsonNode d : route.path("departures")) {
                LocalDateTime t = LocalDate.now().plusDays(day).atTime(LocalTime.parse(d.asText()));
                if (t.isAfter(now) && next.size() < n) {
                    next.add(t);
                }
            }
        }
        return next;
    }

    /** A departure as the waiting lists show it: "08:30 (12 min)". */
    private static String waiting(LocalDateTime t) {
        return t.format(HOUR_MINUTE) + " (" + Duration.between(LocalDateTime.now(), t).toMinutes() + " min)";
    }

    // ---- rewards --------------------------------------------------------------------------

    /** RewardListTask: s_id, lang; the site's rewards, with the date each was used by this member. */
    private Reply rewards(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        String lang = lang(c.p("lang"));
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", "1");
        ArrayNode list = o.putArray("rewardList");
        LocalDate today = LocalDate.now();
        for (JsonNode w : estate.list("rewards")) {
            LocalDate expiry = today.plusDays(w.path("expiryDayOffset").asLong());
            ObjectNode reward = list.addObject();
            reward.put("rewardId", w.path("rewardId").asText());
            reward.put("rewardCode", w.path("rewardCode").asText());
            reward.put("rewardName", w.path("name" + lang).asText());
            reward.put("rewardTnc", w.path("tnc" + lang).asText());
            // RewardJson's readers parse "yyyy/MM/dd HH:mm:ss"
            reward.put("rewardStartDate", today.plusDays(w.path("startDayOffset").asLong()).format(DAY) + " 00:00:00");
            reward.put("rewardExpiryDate", expiry.format(DAY) + " 23:59:59");
            reward.put("rewardUsedDate", usedDate(r, w.path("rewardId").asText()));
            reward.put("thubmnailUrl", c.base + w.path("image").asText());
            reward.put("imageUrl", c.base + w.path("image").asText());
            reward.put("isExpired", expiry.isBefore(today));
            reward.put("qrCode", "");
        }
        return Reply.json(o);
    }

    /**
     * RewardRedeemTask: s_id, rewardId, passCode (the outlet's code). Results: 1 redeemed, 100 wrong
     * passcode, 101 no such reward or not valid today, 102 already used by this member.
     */
    private Reply redeem(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        JsonNode reward = null;
        for (JsonNode w : estate.list("rewards")) {
            if (w.path("rewardId").asText().equals(c.p("rewardId"))) {
                reward = w;
            }
        }
        LocalDate today = LocalDate.now();
        if (reward == null || today.plusDays(reward.path("expiryDayOffset").asLong()).isBefore(today)
                || today.plusDays(reward.path("startDayOffset").asLong()).isAfter(today)) {
            return Routes.result(101);
        }
        if (!reward.path("passCode").asText().equals(c.p("passCode"))) {
            return Routes.result(100);
        }
        if (!usedDate(r, c.p("rewardId")).isEmpty()) {
            return Routes.result(102);
        }
        ObjectNode used = redemptions.addObject();
        used.put("memberId", r.path("memberId").asText());
        used.put("rewardId", c.p("rewardId"));
        used.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
        return Routes.result(1);
    }

    private String usedDate(ObjectNode resident, String rewardId) {
        for (JsonNode u : redemptions) {
            if (u.path("memberId").asText().equals(resident.path("memberId").asText())
                    && u.path("rewardId").asText().equals(rewardId)) {
                return u.path("date").asText();
            }
        }
        return "";
    }

    /** ActivityLogTask: s_id, service_id; the use of an outside service (laundry, catering) is logged. */
    private Reply activityLog(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        if (c.p("service_id").isEmpty()) {
            return Routes.result(3);
        }
        ObjectNode entry = activityLog.addObject();
        entry.put("memberId", r.path("memberId").asText());
        entry.put("serviceId", c.p("service_id"));
        entry.put("time", LocalDateTime.now().toString());
        return Routes.result(1);
    }

    /** The app's language codes (LiveEasyUtil.getLangCode): zh, zhs, en. */
    private static String lang(String lang) {
        return lang.equals("zh") ? "Zht" : lang.equals("zhs") ? "Zhs" : "En";
    }
}
