/*
 * Serves each HTTP call by looking up its method and path, joined by a space, in a map that the
 * constructor fills with this class's handlers and with those that KeyRoutes, HomeRoutes,
 * AccountRoutes, ServiceRoutes and ClubRoutes add. A GET under /liveEasy/mobile/images/ with no
 * map entry gets a solid-colour PNG, and any other unmatched call gets a 404 text reply. The
 * handlers read the seed data held in the shared Estate and build JSON replies with numeric result
 * codes. Some of them change that data in place: device bindings and tokens, sessions, inbox
 * status and registrations. Login opens a session through Estate.openSession, and most later
 * handlers look up the resident from that session id, taken from s_id or from the blank key, and
 * return the logged-out reply when the id is not found.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The endpoints of the stand-in server, by path. Result codes are those the tasks compare with
 * LoginSession.LoginStatus ordinals: 1 success, 2 logged out (an unknown or closed session),
 * 3 failed. The login reply uses the codes LoginSession.setLoginStatus reads: 1 success, 2 failed
 * (unknown mobile number), 101 device bound to another phone, 201 The Point token refused, and 0
 * for a wrong password (LoginTask shows "incorrect password" for it).
 */
final class Routes {

    /** The DES key and IV LoginTask encrypts the mobile number and the password with. */
    static final String LOGIN_DES_KEY = "YOUR_DES_KEY";
    /** The passphrase UnlockRequestTask decrypts a lock's EKey with (DeviceDatabase.sha256Hex of it). */
    static final String EKEY_PASSPHRASE = "YOUR_KEY_PASSPHRASE";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    interface Route {
        Reply handle(Call call) throws Exception;
    }

    private final Estate estate;
    private final Map<String, Route> routes = new HashMap<>();

    Routes(Estate estate) {
        this.estate = estate;
        routes.put("POST /mobile/logon/live_easy_post_mobile_login", this::login);
        routes.put("GET /mobile/logon/live_easy_logout", this::logout);
        routes.put("GET /mobile/logon/le_check_session", this::checkSession);
        routes.put("GET /liveeasycms/servlet/le_check_version", this::checkVersion);
        routes.put("GET /mobile/logon/le_update_token", this::updateToken);
        routes.put("GET /mobile/liveeasy/api/channel_easy", this::channelEasy);
        routes.put("GET /mobile/common/NoticeListMix", this::noticeList);
        routes.put("GET /mobile/mgtfee/mgtfee_amount_due", this::amountDue);
        routes.put("GET /liveeasycms/servlet/getVirtualKeySet", this::virtualKeySet);
        routes.put("GET /liveeasycms/servlet/getBLEVirtualKeyList", this::accessKeys);
        routes.put("GET /liveEasy/lockis/encrypted.db", this::lockDatabase);
        routes.put("GET /officeappapi/servlet/liveeasy/getSiteList", this::siteList);
        routes.put("POST /officeappapi/servlet/liveeasy/createMemberReg", this::memberRegistration);
        routes.put("POST /officeappapi/servlet/liveeasy/getInboxList", this::inboxList);
        routes.put("POST /officeappapi/servlet/liveeasy/updateInboxRequest", this::updateInbox);
        KeyRoutes.register(estate, routes);
        new HomeRoutes(estate).addTo(routes);
        new AccountRoutes(estate, this).putInto(routes);
        ServiceRoutes.register(estate, routes);
        new ClubRoutes(estate).addTo(routes);
    }

    Reply handle(Call call) throws Exception {
        Route route = routes.get(call.method + " " + call.path);
        if (route != null) {
            return route.handle(call);
        }
        if (call.method.equals("GET") && call.path.startsWith("/liveEasy/mobile/images/")) {
            return image(call);
        }
        System.err.println("stand-in server: no such endpoint: " + call.method + " " + call.path);
        return Reply.text(404, "no such endpoint: " + call.method + " " + call.path);
    }

    // ---- account --------------------------------------------------------------------------

    /** LoginTask (opMode 1: m_area, m_num and p DES-encrypted) and SsoLoginTask (opMode 3). */
    private Reply login(Call c) {
        ObjectNode r;
        String result;
        if (c.p("opMode").equals("3")) {
            r = estate.residentById(c.p("m_id"));
            String token = c.p("thePointMappingToken");
            result = r != null && !token.isEmpty() && token.equals(r.path("thePointToken").asText()) ? "1" : "201";
        } else {
            String mobile = Estate.des(Cipher.DECRYPT_MODE, c.p("m_num"), LOGIN_DES_KEY, LOGIN_DES_KEY);
            String password = Estate.des(Cipher.DECRYPT_MODE, c.p("p"), LOGIN_DES_KEY, LOGIN_DES_KEY);
            r = mobile == null ? null : estate.residentByMobile(c.p("m_area"), mobile);
            result = r == null ? "2" : r.path("password").asText().equals(password) ? "1" : "0";
        }
        String newBinding = "N";
        String hwId = c.p("hw_id");
        if (result.equals("1") && r.path("virtualKeyAccount").asText().equals("Y") && !hwId.isEmpty()) {
            // a virtual-key account is bound to the first device it logs in from
            String bound = r.path("hwId").asText();
            if (bound.isEmpty()) {
                r.put("hwId", hwId);
                newBinding = "Y";
            } else if (!bound.equals(hwId)) {
                result = "101";
            }
        }
        boolean ok = result.equals("1");
        if (ok) {
            if (!c.p("token").isEmpty()) {
                r.put("deviceToken", c.p("token"));
            } else if (r.path("deviceToken").asText().isEmpty()) {
                r.put("deviceToken", "srv-" + estate.randomHex(8));
            }
            r.put("lang", c.p("lang"));
        }
        return Reply.json(loginReply(r, result, ok ? estate.openSession(r) : "", newBinding));
    }

    /** LoginCheckTask: a saved session s_id still open gets the login reply of its resident, less the session. */
    private Reply checkSession(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = loginReply(r, "1", "", "N");
        o.remove("sessionID");
        return Reply.json(o);
    }

    /** CheckUpdateTask: the latest version of the app whose number app is sent (seed: appVersions). */
    private Reply checkVersion(Call c) {
        JsonNode latest = estate.site.path("appVersions").path(c.p("app"));
        if (latest.isMissingNode()) {
            return result(3);
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("version", latest.asText());
        return Reply.json(o);
    }

    /** The login reply (LoginSession.parseLoginJson) for resident r, or the empty one when result is not "1". */
    ObjectNode loginReply(ObjectNode r, String result, String sessionId, String newBinding) {
        boolean ok = result.equals("1");
        JsonNode home = ok ? estate.homeOf(r) : null;
        ObjectNode site = estate.site;
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", result);
        o.put("type", ok ? r.path("type").asInt() : 0);
        o.put("sessionID", sessionId);
        o.put("propertyID", ok ? home.path("propertyId").asText() : "");
        o.put("siteCode", ok ? site.path("siteCode").asText() : "");
        o.put("liveEasySiteCode", ok ? site.path("liveEasySiteCode").asText() : "");
        o.put("", ok ? site.path("").asText() : "0");
        for (String lang : new String[]{"En", "Zht", "Zhs"}) {
            o.put("propertyName" + lang, ok ? home.path("name" + lang).asText() : "");
            o.put("siteName" + lang, ok ? site.path("name" + lang).asText() : "");
        }
        o.put("msoEmail", ok ? site.path("msoEmail").asText() : "");
        o.put("clubEmail", ok ? site.path("clubEmail").asText() : "");
        JsonNode hours = site.path("officeHours");
        o.put("msoOpenHourEn", ok ? "Mon-Fri " + hours.path("weekday").path("en").asText()
                + ", Sat " + hours.path("saturday").path("en").asText()
                + ", Sun " + hours.path("sunday").path("en").asText() : "");
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        JsonNode todays = hours.path(today == DayOfWeek.SATURDAY ? "saturday" : today == DayOfWeek.SUNDAY ? "sunday" : "weekday");
        o.put("todayOpenHrEn", ok ? todays.path("en").asText() : "");
        o.put("todayOpenHrZht", ok ? todays.path("zht").asText() : "");
        o.put("todayOpenHrZhs", ok ? todays.path("zhs").asText() : "");
        o.put("clubOpenHourEn", ok ? site.path("clubHours").path("en").asText() : "");
        o.put("clubOpenHourZht", ok ? site.path("clubHours").path("zht").asText() : "");
        o.put("clubOpenHourZhs", ok ? site.path("clubHours").path("zhs").asText() : "");
        o.put("nameEn", ok ? r.path("nameEn").asText() : "");
        o.put("companyCode", ok ? site.path("companyCode").asText() : "");
        o.put("supportClubBooking", ok ? site.path("supportClubBooking").asInt() : 0);
        o.put("memberId", ok ? r.path("memberId").asText() : "");
        ArrayNode carparks = o.putArray("carparkList");
        ArrayNode services = o.putArray("serviceList");
        HomeRoutes.popups(o.putArray("lpList"), ok ? estate : null);
        if (ok) {
            carparks.addAll((ArrayNode) r.path("carparks"));
            services.addAll((ArrayNode) (r.has("services") ? r.path("services") : site.path("services")));
        }
        o.put("isNewHwBinding", newBinding);
        o.put("isVirtualKeyAccount", ok ? r.path("virtualKeyAccount").asText() : "N");
        o.put("isBindWithThePoint", ok && !r.path("thePointToken").asText().isEmpty());
        o.put("isMultiLogin", ok && AccountRoutes.accountsOf(estate, r).size() > 1);
        o.put("mobilePrefix", ok ? r.path("area").asText() : "");
        // LoginSession.decryptMobileNum decrypts it with the member id as key and IV
        o.put("mobileNum", ok ? Estate.des(Cipher.ENCRYPT_MODE, r.path("mobile").asText(),
                r.path("memberId").asText(), r.path("memberId").asText()) : "");
        o.put("loginId", ok ? r.path("loginId").asText() : "");
        o.put("email", ok ? r.path("email").asText() : "");
        o.put("isClub", ok && r.path("club").asBoolean());
        if (ok) {
            o.put("token", r.path("deviceToken").asText());
        }
        return o;
    }

    /** LogoutTask: s_id (f=json). */
    private Reply logout(Call c) {
        return result(estate.closeSession(c.p("s_id")) ? 1 : 2);
    }

    /** UpdateTokenTask: the device token fr_token becomes to_token. */
    private Reply updateToken(Call c) {
        String from = c.p("fr_token");
        String to = c.p("to_token");
        if (to.isEmpty()) {
            return result(3);
        }
        for (JsonNode r : estate.residents) {
            if (!from.isEmpty() && r.path("deviceToken").asText().equals(from)) {
                ((ObjectNode) r).put("deviceToken", to);
            }
        }
        return result(1);
    }

    // ---- home screen ----------------------------------------------------------------------

    /** MoviesListTask, NoticeListTask: the Channel Easy list; movies outside their dates are left out. */
    private Reply channelEasy(Call c) {
        JsonNode ce = estate.seed.path("channelEasy");
        ObjectNode o = Estate.JSON.createObjectNode();
        ArrayNode movies = Estate.JSON.createArrayNode();
        LocalDate today = LocalDate.now();
        for (JsonNode m : ce.path("movies")) {
            LocalDateTime online = today.plusDays(m.path("onlineDayOffset").asLong()).atStartOfDay();
            LocalDateTime offline = today.plusDays(m.path("offlineDayOffset").asLong()).atStartOfDay();
            if (online.isAfter(LocalDateTime.now()) || offline.isBefore(LocalDateTime.now())) {
                continue;
            }
            ObjectNode movie = movies.addObject();
            movie.put("id", m.path("id").asInt());
            names(movie, "title", m, "title", "Zh");
            movie.set("catId", m.path("catId"));
            movie.put("onlineDate", online.format(MINUTE));
            movie.put("offlineDate", offline.format(MINUTE));
            movie.put("previewImg", c.base + m.path("previewImg").asText());
            movie.put("video", c.base + m.path("video").asText());
        }
        o.put("available", ce.path("available").asBoolean() && movies.size() > 0);
        for (String lang : new String[]{"Zh", "Zhs", "En"}) {
            o.put("landingBanner" + lang, c.base + ce.path("landingBanner").asText());
            o.put("titleBanner" + lang, c.base + ce.path("titleBanner").asText());
        }
        ArrayNode categories = o.putArray("categories");
        for (JsonNode cat : ce.path("categories")) {
            ObjectNode category = categories.addObject();
            category.put("id", cat.path("id").asInt());
            names(category, "title", cat, "title", "Zh");
        }
        o.set("movies", movies);
        return Reply.json(o);
    }

    /** NoticeListTask: the session under the blank key "", propertyId, siteCode, lang; newest first. */
    private Reply noticeList(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("loginStatus", "1");
        ArrayNode list = o.putArray("noticeBaseMix");
        if (!c.p("siteCode").isEmpty() && !c.p("siteCode").equals(estate.site.path("siteCode").asText())) {
            return Reply.json(o);
        }
        LocalDate today = LocalDate.now();
        for (int age = 0; age <= 366; age++) {
            for (JsonNode n : estate.list("notices")) {
                if (n.path("daysAgo").asInt() != age) {
                    continue;
                }
                ObjectNode notice = list.addObject();
                if (n.has("noticeType")) {
                    notice.put("noticeType", n.path("noticeType").asText());
                }
                notice.put("title", n.path("title" + langSuffix(c.p("lang"))).asText());
                notice.put("noticeId", n.path("noticeId").asText());
                notice.put("releaseDate", today.minusDays(age).format(DAY));
                notice.put("lastest", age <= 3 ? "Y" : "N");
                notice.put("eventDate", today.plusDays(n.path("eventDayOffset").asLong()).format(DAY));
                notice.put("eventTime", n.path("eventTime").asText());
                notice.put("address", n.path("address").asText());
                notice.put("reason", "");
                notice.put("detail", "");
                notice.put("titlePath", "");
                // NoticeInfo reads its image path under the blank key
                notice.put("", n.path("image").asText());
                notice.put("thumbPath", n.path("image").asText());
                notice.put("refNo", n.path("noticeId").asText());
                if (n.has("promotionMain")) {
                    notice.put("promotionMain", n.path("promotionMain").asText());
                }
            }
        }
        return Reply.json(o);
    }

    /** MgtFeeAmountTask: s_id, p_id (a unit or car park of the session's resident); the unpaid fees. */
    private Reply amountDue(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        String propertyId = c.p("p_id");
        if (!estate.holds(r, propertyId)) {
            return result(3);
        }
        double due = 0;
        for (JsonNode fee : estate.list("fees")) {
            if (fee.path("propertyId").asText().equals(propertyId) && !fee.path("paid").asBoolean()) {
                due += fee.path("amount").asDouble();
            }
        }
        String amount = "HK$" + new DecimalFormat("#,##0.00").format(due);
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("propertyId", propertyId);
        o.put("amountDueEn", amount);
        o.put("amountDueZh", amount);
        o.put("amountDueZhs", amount);
        return Reply.json(o);
    }

    /**
     * LinkTask: s_id, hw_id. The virtual-key set of a virtual-key account on the device it is bound
     * to (VirtualKeySet: ttlMin, lockSDKType, virtualKeyset groups of keyStr/locationStr keys).
     */
    private Reply virtualKeySet(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        boolean allowed = r.path("virtualKeyAccount").asText().equals("Y");
        boolean sameDevice = r.path("hwId").asText().equals(c.p("hw_id"));
        o.put("result", !allowed ? 3 : sameDevice ? 1 : 101);
        o.put("ttlMin", estate.site.path("keyTtlMin").asInt());
        o.put("lockSDKType", estate.site.path("lockSdkType").asInt());
        ArrayNode groups = o.putArray("virtualKeyset");
        if (allowed && sameDevice) {
            Map<String, ArrayNode> byGroup = new HashMap<>();
            for (JsonNode d : estate.list("lockDevices")) {
                ArrayNode keys = byGroup.get(d.path("group").asText());
                if (keys == null) {
                    ObjectNode group = groups.addObject();
                    group.put("type", d.path("group").asText());
                    keys = group.putArray("keyset");
                    byGroup.put(d.path("group").asText(), keys);
                }
                ObjectNode key = keys.addObject();
                key.put("keyStr", d.path("sn").asText());
                key.put("locationStr", d.path("location").asText());
                names(key, "keyName", d, "name", "Zht");
            }
        }
        return Reply.json(o);
    }

    /** AccessTask: s_id. The BLE keys of a virtual-key account (VirtualKeyResponse: id = dev.id of encrypted.db). */
    private Reply accessKeys(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return loggedOut();
        }
        boolean allowed = r.path("virtualKeyAccount").asText().equals("Y");
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", allowed ? 1 : 3);
        ArrayNode keys = o.putArray("keyList");
        if (allowed) {
            for (JsonNode d : estate.list("lockDevices")) {
                ObjectNode key = keys.addObject();
                key.put("id", d.path("id").asInt());
                names(key, "location", d, "name", "Zh");
            }
        }
        return Reply.json(o);
    }

    /** Main.openEncryptedDb (FileDownloader): the lock database, tables dev and meta, from the lock devices. */
    private Reply lockDatabase(Call c) throws Exception {
        return new Reply(200, "application/octet-stream",
                LockDatabase.build(estate.list("lockDevices"), EKEY_PASSPHRASE, estate));
    }

    /** Images the seed names (notices, promotions, Channel Easy): a solid placeholder PNG. */
    private Reply image(Call c) throws IOException {
        if (!estate.seed.toString().contains("\"" + c.path + "\"")) {
            return Reply.text(404, "no such image: " + c.path);
        }
        boolean banner = !c.path.contains("/notice_");
        BufferedImage img = new BufferedImage(banner ? 640 : 160, banner ? 340 : 160, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((c.path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- office-app API (x-api-key) --------------------------------------------------------

    /** LoadPropertyListTask: the estates one can register at. */
    private Reply siteList(Call c) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ObjectNode s = o.putArray("site").addObject();
        s.put("siteCode", estate.site.path("siteCode").asText());
        names(s, "siteName", estate.site, "name", "Zht");
        return Reply.json(o);
    }

    /** RegisterUploadTask: a self-registration, kept when the site is known and the required fields are there. */
    private Reply memberRegistration(Call c) {
        for (String field : new String[]{"block", "floor", "unit", "lastName", "firstName", "area", "mobileNo"}) {
            if (c.p(field).trim().isEmpty()) {
                return result(3);
            }
        }
        if (!c.p("siteCode").equals(estate.site.path("siteCode").asText())) {
            return result(3);
        }
        ObjectNode reg = estate.registrations.addObject();
        for (String field : new String[]{"siteCode", "block", "floor", "unit", "lastName", "firstName",
                "chineseName", "area", "mobileNo", "email", "type"}) {
            reg.put(field, c.p(field));
        }
        reg.put("photoLength", c.p("photo").length());
        String regId = "R" + (1000 + estate.registrations.size());
        reg.put("regId", regId);
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("regId", regId);
        return Reply.json(o);
    }

    /** InboxListTask: the session under the blank key ""; the resident's messages not deleted, newest first. */
    private Reply inboxList(Call c) {
        ObjectNode r = estate.sessionResident(c.p(""));
        if (r == null) {
            return loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        ArrayNode list = o.putArray("inboxList");
        LocalDate today = LocalDate.now();
        for (int age = 0; age <= 366; age++) {
            for (JsonNode m : estate.list("inbox")) {
                if (m.path("daysAgo").asInt() != age || m.path("status").asInt() == 2
                        || !m.path("memberNum").asText().equals(r.path("memberId").asText())) {
                    continue;
                }
                ObjectNode item = list.addObject();
                item.put("seqId", m.path("seqId").asInt());
                item.put("memberNum", m.path("memberNum").asText());
                // InboxItem URL-decodes the names and contents
                for (String lang : new String[]{"En", "Zht", "Zhs"}) {
                    item.put("siteName" + lang, encode(estate.site.path("name" + lang).asText()));
                    item.put("inboxContent" + lang, encode(m.path("content" + lang).asText()));
                    String link = m.path("webLink").asText();
                    if (link.isEmpty()) {
                        item.putNull("webLink" + lang);
                    } else {
                        item.put("webLink" + lang, link);
                    }
                }
                item.put("messageDate", today.minusDays(age).format(DAY));
                item.put("status", m.path("status").asInt());
                item.put("url", m.path("webLink").asText());
            }
        }
        return Reply.json(o);
    }

    /** UpdateInboxStatusTask: seqId, memberNum, status (1 read, 2 deleted). */
    private Reply updateInbox(Call c) {
        int status;
        try {
            status = Integer.parseInt(c.p("status"));
        } catch (NumberFormatException e) {
            return result(3);
        }
        for (JsonNode m : estate.list("inbox")) {
            if (m.path("seqId").asText().equals(c.p("seqId")) && m.path("memberNum").asText().equals(c.p("memberNum"))
                    && m.path("status").asInt() != 2 && (status == 1 || status == 2)) {
                ((ObjectNode) m).put("status", status);
                return result(1);
            }
        }
        return result(3);
    }

    // ---- helpers ---------------------------------------------------------------------------

    static Reply result(int code) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", code);
        return Reply.json(o);
    }

    /** An unknown or closed session: result / loginStatus 2, the LOGOUT ordinal the tasks check. */
    static Reply loggedOut() {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 2);
        o.put("loginStatus", 2);
        return Reply.json(o);
    }

    /** Copies from's fromBase + En/Zht/Zhs to to's toBase + En/&lt;zht&gt;/Zhs (zht: the suffix the reader uses). */
    private static void names(ObjectNode to, String toBase, JsonNode from, String fromBase, String zht) {
        to.put(toBase + "En", from.path(fromBase + "En").asText());
        to.put(toBase + zht, from.path(fromBase + "Zht").asText());
        to.put(toBase + "Zhs", from.path(fromBase + "Zhs").asText());
    }

    /** The app's language codes (LiveEasyUtil.getLangCode): zh, zhs, en. */
    private static String langSuffix(String lang) {
        return lang.equals("zh") ? "Zht" : lang.equals("zhs") ? "Zhs" : "En";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
