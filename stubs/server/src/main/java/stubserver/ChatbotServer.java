package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the estate chatbot's WebSocket server (Chatbot, path /chat_bridge/ChatServer), on
 * okhttp's mockwebserver, which does the WebSocket protocol. It takes the messages Chatbot sends
 * (WebSocketMessage: msgType 1 greeting, 3 a user's text, msg, sessionId, memberId, siteCode, lang)
 * and answers each from what it says, as WebSocketReceiveMessage reads it: msgType 2 with msg for
 * the greeting, msgType 5 with content [{text}, {options}] for a question; an unknown session gets
 * msgType 4 with errCode 2. Its address goes to the system property liveeasy.chatbot.
 */
final class ChatbotServer {

    static final String PROPERTY = "liveeasy.chatbot";

    private final MockWebServer server = new MockWebServer();
    private final Estate estate;

    private ChatbotServer(Estate estate) {
        this.estate = estate;
    }

    static ChatbotServer start(Estate estate) throws IOException {
        ChatbotServer chatbot = new ChatbotServer(estate);
        chatbot.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/chat_bridge/ChatServer")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        socket.send(chatbot.answer(text));
                    }

                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        socket.close(1000, null);
                    }

                    @Override
                    public void onFailure(WebSocket socket, Throwable t, Response response) {
                    }
                });
            }
        });
        chatbot.server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(PROPERTY, "ws://127.0.0.1:" + chatbot.server.getPort() + "/chat_bridge/ChatServer");
        return chatbot;
    }

    void stop() {
        System.clearProperty(PROPERTY);
        try {
            server.shutdown();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The reply to one message of Chatbot, by its type and text. */
    String answer(String text) {
        ObjectNode o = Estate.JSON.createObjectNode();
        JsonNode in;
        try {
            in = Estate.JSON.readTree(text);
        } catch (IOException e) {
            o.put("msgType", 4);
            o.put("errCode", 3);
            return o.toString();
        }
        ObjectNode r = estate.sessionResident(in.path("sessionId").asText());
        if (r == null || !r.path("memberId").asText().equals(in.path("memberId").asText())) {
            o.put("msgType", 4);
            o.put("errCode", 2);
            return o.toString();
        }
        String msg = in.path("msg").asText().toLowerCase(Locale.ROOT);
        if (in.path("msgType").asInt() == 1) {
            o.put("msgType", 2);
            o.put("msg", "Hello " + r.path("nameEn").asText() + ", how can I help you?");
            return o.toString();
        }
        o.put("msgType", 5);
        ArrayNode content = o.putArray("content");
        JsonNode hours = estate.site.path("officeHours");
        if (msg.contains("club")) {
            content.addObject().put("text", "The clubhouse is open " + estate.site.path("clubHours").path("en").asText() + ".");
        } else if (msg.contains("hour") || msg.contains("open")) {
            content.addObject().put("text", "The management office is open Mon-Fri "
                    + hours.path("weekday").path("en").asText() + ", Sat " + hours.path("saturday").path("en").asText()
                    + ", Sun " + hours.path("sunday").path("en").asText() + ".");
        } else {
            content.addObject().put("text", "Sorry, I have no answer about \"" + in.path("msg").asText() + "\".");
            ArrayNode options = content.addObject().putArray("options");
            options.addObject().put("text", "Office hours");
            options.addObject().put("text", "Clubhouse hours");
        }
        return o.toString();
    }
}
