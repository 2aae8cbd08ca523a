package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's state, kept in memory: one estate (site) with its properties, residents,
 * fees, notices, inbox messages and lock devices, seeded from stubserver/seed.json, plus the open
 * sessions and the member registrations received. Requests read and change it under its lock.
 */
final class Estate {

    static final ObjectMapper JSON = new ObjectMapper();

    final ObjectNode site;
    final ArrayNode properties;
    final ArrayNode residents;
    final JsonNode seed;
    final ArrayNode registrations = JSON.createArrayNode();
    /** Files residents uploaded (photos of bookings, applications and comments), by key. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** session id -> resident */
    final Map<String, ObjectNode> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Estate(JsonNode seed) {
        this.seed = seed;
        this.site = (ObjectNode) seed.get("site");
        this.properties = (ArrayNode) seed.get("properties");
        this.residents = (ArrayNode) seed.get("residents");
    }

    static Estate fromSeed() throws IOException {
        try (InputStream in = Estate.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IOException("stubserver/seed.json is not on the class path");
            }
            return new Estate(JSON.readTree(in));
        }
    }

    ArrayNode list(String name) {
        JsonNode n = seed.get(name);
        return n instanceof ArrayNode ? (ArrayNode) n : JSON.createArrayNode();
    }

    ObjectNode residentByMobile(String area, String mobile) {
        for (JsonNode r : residents) {
            if (r.path("area").asText().equals(area) && r.path("mobile").asText().equals(mobile)) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    ObjectNode residentById(String memberId) {
        for (JsonNode r : residents) {
            if (r.path("memberId").asText().equals(memberId)) {
                return (ObjectNode) r;
            }
        }
        return null;
    }

    JsonNode property(String propertyId) {
        for (JsonNode p : properties) {
            if (p.path("propertyId").asText().equals(propertyId)) {
                return p;
            }
        }
        return null;
    }

    /** The resident's main property: the first of its "properties". */
    JsonNode homeOf(JsonNode resident) {
        return property(resident.path("properties").path(0).asText());
    }

    /** Whether the property id is one of the resident's units or car parks. */
    boolean holds(JsonNode resident, String propertyId) {
        for (String list : new String[]{"properties", "carparks"}) {
            for (JsonNode id : resident.path(list)) {
                if (id.asText().equals(propertyId)) {
                    return true;
                }
            }
        }
        return false;
    }

    String openSession(ObjectNode resident) {
        String id = randomHex(16);
        sessions.put(id, resident);
        return id;
    }

    /** The resident of an open session, or null for a blank, unknown or closed one. */
    ObjectNode sessionResident(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    boolean closeSession(String sessionId) {
        return sessionId != null && sessions.remove(sessionId) != null;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /**
     * DES/CBC/PKCS5 as LiveEasyUtil.encryptDes and LoginSession.decryptDes do it: key and IV cut
     * or left-padded with '0' to 8 characters, the cipher text in Base64 (line breaks allowed).
     */
    static String des(int mode, String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(eight(key).getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(eight(iv).getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) + "\n";
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String eight(String s) {
        return s.length() >= 8 ? s.substring(0, 8) : "00000000".substring(s.length()) + s;
    }
}
