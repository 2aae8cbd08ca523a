package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The account endpoints: the SMS password reset, adding and activating a family member, the
 * settings (language, direct-marketing consent, notification hours), changing the password and
 * the profile, switching between the accounts of one mobile number and The Point binding status.
 * SMS codes and invitations are kept here (nothing is sent); the tests read them through the
 * public static accessors, as a resident reads them from the SMS.
 */
public final class AccountRoutes {

    static final String LOGIN = "POST /mobile/logon/live_easy_post_mobile_login";
    /** The DES key and IV SmsAuthCodeTask encrypts the mobile number with. */
    static final String SMS_DES_KEY = "<DES_KEY>";
    /** The DES key and IV UpdatePasswordTask encrypts the new password with. */
    static final String RESET_DES_KEY = "CHANGEME";
    /** An SMS code is good for ten minutes. */
    static final long SMS_CODE_MILLIS = 10 * 60 * 1000;

    private static AccountRoutes current;

    private final Estate estate;
    private final Routes routes;
    /** SMS code -> {memberId, sentAt} */
    private final Map<String, ObjectNode> smsCodes = new HashMap<>();
    /** invitation token -> {ownerId, propertyId, memberId, area, mobile, email, lang} */
    private final Map<String, ObjectNode> invitations = new HashMap<>();
    /** device token -> notification hours {start_time, end_time} */
    private final Map<String, ObjectNode> receiveHours = new HashMap<>();

    AccountRoutes(Estate estate, Routes routes) {
        this.estate = estate;
        this.routes = routes;
        current = this;
    }

    void putInto(Map<String, Routes.Route> map) {
        Routes.Route login = map.get(LOGIN);
        // opMode 2 (SwitchAccountTask) is a login into another account of the same mobile number
        map.put(LOGIN, c -> c.p("opMode").equals("2") ? switchAccount(c) : login.handle(c));
        map.put("POST /mobile/common/requestSMSAuthenticationCode", this::requestSmsCode);
        map.put("POST /mobile/common/checkSMSAuthenticationCode", this::checkSmsCode);
        map.put("POST /mobile/common/updateMemberPassword", this::resetPassword);
        map.put("POST /mobile/common/ActiveMemberList", this::activeMembers);
        map.put("POST /mobile/common/OwnerAddMember", this::addMember);
        map.put("POST /mobile/common/checkAddMemberToken", this::checkInvitation);
        map.put("POST /mobile/common/updateMemberLoginCredential", this::activate);
        map.put("GET /liveeasycms/servlet/le_update_lang", this::updateLang);
        map.put("GET /liveeasycms/servlet/le_update_agreement", this::updateAgreement);
        map.put("GET /liveeasycms/servlet/update_msg_recv_time", this::updateReceiveHours);
        map.put("POST /mobile/common/changeMemberPassword", this::changePassword);
        map.put("POST /mobile/common/updateMemberProfile", this::updateProfile);
        map.put("POST /mobile/common/MemberPropertyListByLeSession", this::accountList);
        map.put("POST /mobile/common/MemberBindingStatus", this::bindingStatus);
    }

    // ---- for the tests: what a resident would read from an SMS, and the partner's side --------

    /** The SMS code last sent to the mobile number, or null. */
    public static String smsCodeSentTo(String area, String mobile) {
        synchronized (current.estate) {
            ObjectNode r = current.estate.residentByMobile(area, mobile);
            String code = null;
            for (Map.Entry<String, ObjectNode> e : current.smsCodes.entrySet()) {
                if (r != null && e.getValue().path("memberId").asText().equals(r.path("memberId").asText())) {
                    code = e.getKey();
                }
            }
            return code;
        }
    }

    /** The token of the invitation the SMS to the mobile number carries (openliveeasy://addm/token), or null. */
    public static String invitationSentTo(String mobile) {
        synchronized (current.estate) {
            for (Map.Entry<String, ObjectNode> e : current.invitations.entrySet()) {
                if (e.getValue().path("mobile").asText().equals(mobile)) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    /** A field of the resident with this member id as the server keeps it, or null. */
    public static String resident(String memberId, String field) {
        synchronized (current.estate) {
            ObjectNode r = current.estate.residentById(memberId);
            return r == null || !r.has(field) ? null : r.path(field).asText();
        }
    }

    /** A field of the self-registration received for the mobile number (createMemberReg), or null. */
    public static String registration(String mobile, String field) {
        synchronized (current.estate) {
            for (JsonNode reg : current.estate.registrations) {
                if (reg.path("mobileNo").asText().equals(mobile)) {
                    return reg.path(field).asText();
                }
            }
            return null;
        }
    }

    /** The notification hours kept for the device token, as "start-end", or null. */
    public static String receiveHours(String deviceToken) {
        synchronized (current.estate) {
            ObjectNode h = current.receiveHours.get(deviceToken);
            return h == null ? null : h.path("start_time").asText() + "-" + h.path("end_time").asText();
        }
    }

    /** Whether the session is open at the server. */
    public static boolean sessionOpen(String sessionId) {
        synchronized (current.estate) {
            return current.estate.sessionResident(sessionId) != null;
        }
    }

    /** Stands in for The Point's side: the member unlinks the account there. */
    public static void partnerUnlinks(String memberId) {
        synchronized (current.estate) {
            current.estate.residentById(memberId).put("thePointToken", "");
        }
    }

    // ---- A3 forgot password ---------------------------------------------------------------

    /** SmsAuthCodeTask: areaCode, mobileNum (DES); a new six-digit code for a known resident. */
    private Reply requestSmsCode(Call c) {
        String mobile = Estate.des(Cipher.DECRYPT_MODE, c.p("mobileNum"), SMS_DES_KEY, SMS_DES_KEY);
        ObjectNode r = mobile == null ? null : estate.residentByMobile(c.p("areaCode"), mobile);
        if (r == null) {
            return bool(false);
        }
        smsCodes.values().removeIf(s -> s.path("memberId").asText().equals(r.path("memberId").asText()));
        String code;
        do {
            code = String.valueOf(100000 + Integer.parseInt(estate.randomHex(3), 16) % 900000);
        } while (smsCodes.containsKey(code));
        ObjectNode sms = Estate.JSON.createObjectNode();
        sms.put("memberId", r.path("memberId").asText());
        sms.put("sentAt", System.currentTimeMillis());
        smsCodes.put(code, sms);
        return bool(true);
    }

    /** CheckSmsAuthTask: smscode; 0 valid, 1 no such code, 2 expired. */
    private Reply checkSmsCode(Call c) {
        ObjectNode sms = smsCodes.get(c.p("smscode").trim());
        return Routes.result(sms == null ? 1 : expired(sms) ? 2 : 0);
    }

    /** UpdatePasswordTask: smscode, password (DES); the code is used up. */
    private Reply resetPassword(Call c) {
        ObjectNode sms = smsCodes.get(c.p("smscode").trim());
        String password = Estate.des(Cipher.DECRYPT_MODE, c.p("password"), RESET_DES_KEY, RESET_DES_KEY);
        if (sms == null || expired(sms) || password == null || password.length() < 8) {
            return bool(false);
        }
        smsCodes.remove(c.p("smscode").trim());
        estate.residentById(sms.path("memberId").asText()).put("password", password);
        return bool(true);
    }

    private static boolean expired(ObjectNode sms) {
        return System.currentTimeMillis() - sms.path("sentAt").asLong() > SMS_CODE_MILLIS;
    }

    // ---- A5 add a member, A6 activate it ----------------------------------------------------

    /**
     * ActiveMemberListTask: sessionId; the members of the resident's flat: the household members
     * not on LiveEasy yet (no mobile, liveEasyStatus 0) and the residents who are (status 1).
     */
    private Reply activeMembers(Call c) {
        ObjectNode r = estate.sessionResident(c.p("sessionId"));
        if (r == null) {
            return Routes.loggedOut();
        }
        String flat = r.path("properties").path(0).asText();
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", true);
        o.put("isClub", r.path("club").asBoolean());
        o.put("remainMemberQuota", remainingQuota(r));
        ArrayNode members = o.putArray("members");
        for (JsonNode m : estate.list("householdMembers")) {
            if (m.path("propertyId").asText().equals(flat) && estate.residentById(m.path("memberId").asText()) == null) {
                member(members, m, m.path("lastName").asText(), m.path("firstName").asText(), "", "0");
            }
        }
        for (JsonNode other : estate.residents) {
            if (other != r && other.path("properties").path(0).asText().equals(flat)) {
                member(members, other, other.path("lastName").asText(), other.path("firstName").asText(),
                        other.path("mobile").asText(), "1");
            }
        }
        return Reply.json(o);
    }

    private static void member(ArrayNode members, JsonNode from, String last, String first, String mobile, String status) {
        ObjectNode m = members.addObject();
        m.put("memberId", from.path("memberId").asText());
        m.put("lastName", last);
        m.put("firstName", first);
        m.put("chineseName", from.path("chineseName").asText());
        m.put("mobile", mobile);
        m.put("liveEasyStatus", status);
    }

    private int remainingQuota(JsonNode owner) {
        int used = 0;
        for (ObjectNode inv : invitations.values()) {
            if (inv.path("ownerId").asText().equals(owner.path("memberId").asText())) {
                used++;
            }
        }
        return Math.max(0, estate.site.path("memberQuota").asInt() - used);
    }

    /**
     * AddMemberTask: sessionId, area, mobileNo and email (DES, key the owner's member id), lang,
     * memberId (the household member chosen, or ""). 1: the invitation is kept and "sent" by SMS;
     * 3: the mobile number is taken or the quota used up.
     */
    private Reply addMember(Call c) {
        ObjectNode r = estate.sessionResident(c.p("sessionId"));
        if (r == null) {
            return Routes.loggedOut();
        }
        String key = r.path("memberId").asText();
        String mobile = Estate.des(Cipher.DECRYPT_MODE, c.p("mobileNo"), key, key);
        String email = Estate.des(Cipher.DECRYPT_MODE, c.p("email"), key, key);
        if (mobile == null || email == null || estate.residentByMobile(c.p("area"), mobile) != null
                || invitationSentTo(mobile) != null || remainingQuota(r) == 0) {
            return Routes.result(3);
        }
        ObjectNode inv = Estate.JSON.createObjectNode();
        inv.put("ownerId", key);
        inv.put("propertyId", r.path("properties").path(0).asText());
        inv.put("memberId", c.p("memberId"));
        inv.put("area", c.p("area"));
        inv.put("mobile", mobile);
        inv.put("email", email);
        inv.put("lang", c.p("lang"));
        invitations.put(estate.randomHex(12), inv);
        return Routes.result(1);
    }

    /** The household member an invitation names, or null for a new person. */
    private JsonNode invited(ObjectNode inv) {
        for (JsonNode m : estate.list("householdMembers")) {
            if (m.path("memberId").asText().equals(inv.path("memberId").asText())) {
                return m;
            }
        }
        return null;
    }

    /** TokenCheckTask: token; result and the names known of the invited member, msg 002 for an unknown token. */
    private Reply checkInvitation(Call c) {
        ObjectNode inv = invitations.get(c.p("token"));
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", inv != null);
        if (inv == null) {
            o.put("msg", "002");
            return Reply.json(o);
        }
        JsonNode m = invited(inv);
        o.put("title", m == null ? "" : m.path("title").asText());
        o.put("lastname_en", m == null ? "" : m.path("lastName").asText());
        o.put("firstname_en", m == null ? "" : m.path("firstName").asText());
        o.put("chinese_name", m == null ? "" : m.path("chineseName").asText());
        return Reply.json(o);
    }

    /**
     * UpdateLoginCredentialTask: token, email and password (DES, key the chinese_name
     * checkAddMemberToken gave), title, names. The invited member becomes a resident of the
     * owner's flat and logs in with the invited mobile number; the reply carries the login id.
     */
    private Reply activate(Call c) {
        ObjectNode inv = invitations.get(c.p("token"));
        ObjectNode o = Estate.JSON.createObjectNode();
        if (inv == null) {
            o.put("result", false);
            o.put("msg", "002");
            return Reply.json(o);
        }
        JsonNode m = invited(inv);
        String key = m == null ? "" : m.path("chineseName").asText();
        String email = Estate.des(Cipher.DECRYPT_MODE, c.p("email"), key, key);
        String password = Estate.des(Cipher.DECRYPT_MODE, c.p("password"), key, key);
        if (email == null || !email.contains("@")) {
            o.put("result", false);
            o.put("msg", "001");
            return Reply.json(o);
        }
        if (password == null || c.p("lastname_en").isEmpty() || c.p("firstname_en").isEmpty()) {
            o.put("result", false);
            o.put("msg", "003");
            return Reply.json(o);
        }
        invitations.remove(c.p("token"));
        String memberId = m != null ? m.path("memberId").asText() : "M" + (10001 + estate.residents.size());
        String loginId = estate.site.path("siteCode").asText() + memberId.substring(1);
        ObjectNode owner = estate.residentById(inv.path("ownerId").asText());
        ObjectNode r = estate.residents.addObject();
        r.put("memberId", memberId);
        r.put("loginId", loginId);
        r.put("area", inv.path("area").asText());
        r.put("mobile", inv.path("mobile").asText());
        r.put("password", password);
        r.put("type", owner.path("type").asInt());
        r.put("title", c.p("title"));
        r.put("lastName", c.p("lastname_en"));
        r.put("firstName", c.p("firstname_en"));
        r.put("chineseName", c.p("chinese_name"));
        r.put("nameEn", c.p("lastname_en") + " " + c.p("firstname_en"));
        r.put("email", email);
        r.put("club", owner.path("club").asBoolean());
        r.putArray("properties").add(inv.path("propertyId").asText());
        r.putArray("carparks");
        r.put("virtualKeyAccount", "N");
        o.put("result", true);
        o.put("loginId", loginId);
        return Reply.json(o);
    }

    // ---- A7 settings, A8 notification hours ----------------------------------------------------

    private ObjectNode residentByToken(String deviceToken) {
        for (JsonNode r : estate.residents) {
            if (!deviceToken.isEmpty() && r.path("deviceToken").asText().equals(deviceToken)) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    /** UpdateLangTask: app, device_token, lang (zh, zhs, en); the language of the device's resident. */
    private Reply updateLang(Call c) {
        ObjectNode r = residentByToken(c.p("device_token"));
        String lang = c.p("lang");
        if (r == null || !(lang.equals("zh") || lang.equals("zhs") || lang.equals("en"))) {
            return Routes.result(3);
        }
        r.put("lang", lang);
        return Routes.result(1);
    }

    /** SubmitAgreementTask: s_id, tnc (1 agreed to direct marketing, 0 not). */
    private Reply updateAgreement(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        if (!(c.p("tnc").equals("1") || c.p("tnc").equals("0"))) {
            return Routes.result(3);
        }
        r.put("agreeDirectMarketing", c.p("tnc"));
        return Routes.result(1);
    }

    /**
     * UpdateSettingTask: device_token, os, start_time and end_time (H:M; none: all day). A device
     * with no token gets one made here, returned as token.
     */
    private Reply updateReceiveHours(Call c) {
        String token = c.p("device_token");
        if (token.isEmpty() || token.equals("null")) {
            token = "srv-" + estate.randomHex(8);
        }
        ObjectNode hours = Estate.JSON.createObjectNode();
        hours.put("start_time", c.p("start_time"));
        hours.put("end_time", c.p("end_time"));
        receiveHours.put(token, hours);
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("token", token);
        return Reply.json(o);
    }

    // ---- A9 change password, A10 profile -----------------------------------------------------

    /** ChangePasswordTask: sessionId, currentPassword and newPassword (DES, key memberId), memberId. */
    private Reply changePassword(Call c) {
        ObjectNode r = estate.sessionResident(c.p("sessionId"));
        if (r == null || !r.path("memberId").asText().equals(c.p("memberId"))) {
            return Routes.loggedOut();
        }
        String key = c.p("memberId");
        String current = Estate.des(Cipher.DECRYPT_MODE, c.p("currentPassword"), key, key);
        String next = Estate.des(Cipher.DECRYPT_MODE, c.p("newPassword"), key, key);
        if (current == null || next == null || !current.equals(r.path("password").asText())) {
            return Routes.result(3);
        }
        r.put("password", next);
        return Routes.result(1);
    }

    /** UpdateMemberProfileTask: sessionId, area, mobileNo and email (DES, key memberId), memberId. */
    private Reply updateProfile(Call c) {
        ObjectNode r = estate.sessionResident(c.p("sessionId"));
        if (r == null || !r.path("memberId").asText().equals(c.p("memberId"))) {
            return Routes.loggedOut();
        }
        String key = c.p("memberId");
        String mobile = Estate.des(Cipher.DECRYPT_MODE, c.p("mobileNo"), key, key);
        String email = Estate.des(Cipher.DECRYPT_MODE, c.p("email"), key, key);
        ObjectNode holder = mobile == null ? null : estate.residentByMobile(c.p("area"), mobile);
        if (mobile == null || email == null || (holder != null && !sameMobile(holder, r))) {
            return Routes.result(3);
        }
        for (ObjectNode account : accountsOf(estate, r)) {
            account.put("area", c.p("area"));
            account.put("mobile", mobile);
            account.put("email", email);
        }
        return Routes.result(1);
    }

    // ---- S3 switch account, S4 binding status -----------------------------------------------

    private static boolean sameMobile(JsonNode a, JsonNode b) {
        return a.path("area").asText().equals(b.path("area").asText())
                && a.path("mobile").asText().equals(b.path("mobile").asText());
    }

    /** The accounts of the resident's mobile number (one a flat), the resident's own first. */
    static List<ObjectNode> accountsOf(Estate estate, JsonNode resident) {
        List<ObjectNode> accounts = new ArrayList<>();
        accounts.add((ObjectNode) resident);
        for (JsonNode r : estate.residents) {
            if (r != resident && sameMobile(r, resident)) {
                accounts.add((ObjectNode) r);
            }
        }
        return accounts;
    }

    /** SwitchAccountListTask: liveEasySessionId; the accounts of the session's mobile number (LookupResult). */
    private Reply accountList(Call c) {
        ObjectNode r = estate.sessionResident(c.p("liveEasySessionId"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("memberNum", r.path("memberId").asText());
        o.put("displayName", r.path("nameEn").asText());
        o.put("linked", !r.path("thePointToken").asText().isEmpty());
        o.put("thePointMappingToken", r.path("thePointToken").asText());
        ArrayNode accounts = o.putArray("accounts");
        for (ObjectNode account : accountsOf(estate, r)) {
            JsonNode home = estate.homeOf(account);
            ObjectNode a = accounts.addObject();
            a.put("memberId", account.path("memberId").asText());
            a.put("loginId", account.path("loginId").asText());
            a.put("mobileNo", account.path("mobile").asText());
            a.put("propertyCode", home.path("propertyId").asText());
            a.put("propertyName", home.path("nameEn").asText());
            a.put("boundDeviceId", account.path("hwId").asText());
            a.put("available", true);
        }
        return Reply.json(o);
    }

    /**
     * SwitchAccountTask (login, opMode 2): m_id (login id of the account switched to), s_id,
     * memberNum, hw_id; the new account's login reply, its session replacing the old one.
     */
    private Reply switchAccount(Call c) {
        ObjectNode from = estate.sessionResident(c.p("s_id"));
        if (from == null) {
            return Routes.loggedOut();
        }
        ObjectNode to = null;
        for (ObjectNode account : accountsOf(estate, from)) {
            if (account.path("loginId").asText().equals(c.p("m_id"))) {
                to = account;
            }
        }
        if (to == null) {
            return Reply.json(routes.loginReply(from, "2", "", "N"));
        }
        String bound = to.path("hwId").asText();
        if (to.path("virtualKeyAccount").asText().equals("Y") && !bound.isEmpty() && !bound.equals(c.p("hw_id"))) {
            return Reply.json(routes.loginReply(to, "101", "", "N"));
        }
        estate.closeSession(c.p("s_id"));
        to.put("deviceToken", c.p("token").isEmpty() ? from.path("deviceToken").asText() : c.p("token"));
        to.put("lang", c.p("lang"));
        return Reply.json(routes.loginReply(to, "1", estate.openSession(to), "N"));
    }

    /** ThePointBindTask: liveEasySessionId; whether the account is still linked to The Point. */
    private Reply bindingStatus(Call c) {
        ObjectNode r = estate.sessionResident(c.p("liveEasySessionId"));
        if (r == null) {
            return Routes.loggedOut();
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", 1);
        o.put("isBindWithThePoint", !r.path("thePointToken").asText().isEmpty());
        return Reply.json(o);
    }

    private static Reply bool(boolean result) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", result);
        return Reply.json(o);
    }
}
