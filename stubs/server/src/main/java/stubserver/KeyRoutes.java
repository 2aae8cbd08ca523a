package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * The endpoints of the door keys and the appliance manuals: what Main sends after an unlock
 * (event log, opened location, mailbox status), the lock SDK's licence server, and the AR manual
 * PDFs. What the server received is kept in the estate's state and can be read with
 * {@link #received(String)} while the server runs.
 */
public final class KeyRoutes {

    private static Estate current;

    private final Estate estate;

    private KeyRoutes(Estate estate) {
        this.estate = estate;
    }

    /** Puts the routes of this area into the map of Routes. */
    static void register(Estate estate, Map<String, Routes.Route> routes) {
        KeyRoutes k = new KeyRoutes(estate);
        current = estate;
        routes.put("GET /locksdk/v1/properties", k::licence);
        routes.put("POST /liveeasycms/servlet/uploadVKSDKEventLog", k::eventLog);
        routes.put("GET /liveeasycms/servlet/reportOpenVKLocation", k::openedLocation);
        routes.put("GET /liveeasycms/servlet/getMailboxStatus", k::mailboxStatus);
        for (JsonNode m : estate.list("arManuals")) {
            routes.put("GET /liveEasy/mobile/ar_manual/" + m.path("classId").asInt() + ".pdf", k::manual);
        }
    }

    /**
     * What the running server received under kind ("vkEventLog": m_id, eventId, keyStr, model;
     * "vkOpenedLocations": m_id, site_code, locationStr), oldest first, as JSON texts.
     */
    public static List<String> received(String kind) {
        List<String> all = new ArrayList<>();
        Estate e = current;
        if (e != null) {
            synchronized (e) {
                for (JsonNode n : e.list(kind)) {
                    all.add(n.toString());
                }
            }
        }
        return all;
    }

    private ArrayNode store(String kind) {
        JsonNode n = estate.seed.get(kind);
        if (!(n instanceof ArrayNode)) {
            n = ((ObjectNode) estate.seed).putArray(kind);
        }
        return (ArrayNode) n;
    }

    /**
     * JsonFetchTask (the lock SDK's licence check): name = a serial prefix. This licence server
     * licenses no serial: it answers every prefix as not valid.
     */
    private Reply licence(Call c) {
        ObjectNode o = Estate.JSON.createObjectNode();
        o.putObject("meta").put("result", "success");
        ObjectNode p = o.putArray("properties").addObject();
        p.put("name", c.p("name"));
        p.put("is_valid", false);
        return Reply.json(o);
    }

    /** UploadEventLogTask: m_id, eventId (1 opened, 2 failed), keyStr, model, os_type. */
    private Reply eventLog(Call c) {
        if (estate.residentById(c.p("m_id")) == null) {
            return Routes.result(3);
        }
        String event = c.p("eventId");
        if (!event.equals("1") && !event.equals("2")) {
            return Routes.result(3);
        }
        ObjectNode e = store("vkEventLog").addObject();
        for (String name : new String[]{"m_id", "eventId", "keyStr", "model", "os_type"}) {
            e.put(name, c.p(name));
        }
        return Routes.result(1);
    }

    /** ReportOpenVKLocationTask: s_id, m_id, site_code, locationStr (a lock's location). */
    private Reply openedLocation(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        boolean known = false;
        for (JsonNode d : estate.list("lockDevices")) {
            known |= d.path("location").asText().equals(c.p("locationStr"));
        }
        if (!known || !c.p("m_id").equals(r.path("memberId").asText())) {
            return Routes.result(3);
        }
        ObjectNode e = store("vkOpenedLocations").addObject();
        e.put("m_id", c.p("m_id"));
        e.put("site_code", c.p("site_code"));
        e.put("locationStr", c.p("locationStr"));
        return Routes.result(1);
    }

    /** LoadMailboxTask: s_id. status 1 when mail waits in the mailbox of the resident's flat, else 0. */
    private Reply mailboxStatus(Call c) {
        ObjectNode r = estate.sessionResident(c.p("s_id"));
        if (r == null) {
            return Routes.loggedOut();
        }
        int waiting = 0;
        for (JsonNode m : estate.list("mailboxes")) {
            if (estate.holds(r, m.path("propertyId").asText())) {
                waiting += m.path("letters").asInt();
            }
        }
        ObjectNode o = Estate.JSON.createObjectNode();
        o.put("result", "1");
        o.put("status", waiting > 0 ? 1 : 0);
        return Reply.json(o);
    }

    /** PDFViewActivity: the manual of the appliance class in the path, a PDF of one page per seed page. */
    private Reply manual(Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1, c.path.length() - ".pdf".length());
        for (JsonNode m : estate.list("arManuals")) {
            if (m.path("classId").asText().equals(id)) {
                return new Reply(200, "application/pdf", pdf(m.path("nameEn").asText(), m.path("pages").asInt(1)));
            }
        }
        return Reply.text(404, "no such manual: " + c.path);
    }

    /** A minimal PDF: catalog, page tree and the given number of pages, each showing the title. */
    private static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
