package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Logs in to the stand-in server over HTTP the way LoginTask does (plain JUnit). */
public class StubServerTest {

    private final ObjectMapper mapper = new ObjectMapper();
    private String base;

    @Before
    public void start() throws Exception {
        base = StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void seededResidentLogsInAndGetsASession() throws Exception {
        assertEquals(base, System.getProperty("liveeasy.server"));
        JsonNode reply = login("852", "91234567", "owner1234");
        assertEquals("1", reply.get("result").asText());
        String session = reply.get("sessionID").asText();
        assertFalse(session.isEmpty());
        assertTrue(reply.has(""));
        assertEquals("M10001", reply.get("memberId").asText());

        assertEquals(1, get("/mobile/logon/live_easy_logout?s_id=" + session + "&f=json").get("result").asInt());
        assertEquals(2, get("/mobile/logon/live_easy_logout?s_id=" + session + "&f=json").get("result").asInt());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonNode reply = login("852", "91234567", "not-the-password");
        assertEquals("0", reply.get("result").asText());
        assertEquals("", reply.get("sessionID").asText());
    }

    /** LoginTask's body: m_num and p DES/CBC-encrypted with its key, Base64 with a line break. */
    private JsonNode login(String area, String mobile, String password) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("m_area", area);
        data.put("m_num", des(mobile));
        data.put("p", des(password));
        data.put("os_type", "2");
        data.put("model", "Android 15 / test - test");
        data.put("app", "8");
        data.put("lang", "en");
        data.put("hw_id", "test-device");
        data.put("tnc", "0");
        data.put("opMode", "1");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/mobile/logon/live_easy_post_mobile_login").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(mapper.writeValueAsBytes(data));
        }
        assertEquals(200, conn.getResponseCode());
        return mapper.readTree(conn.getInputStream());
    }

    private JsonNode get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        assertEquals(200, conn.getResponseCode());
        return mapper.readTree(conn.getInputStream());
    }

    private static String des(String text) throws Exception {
        byte[] key = "YOUR_DES_KEY".substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) + "\n";
    }
}
