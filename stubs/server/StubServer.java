// Stand-in of the two servers that the app calls, which can't be reached here. It listens on
// 127.0.0.1:80, where the JVM setting -Djdk.net.hosts.file=stubs/hosts points both host names,
// and answers each by its Host header:
// - adconfig.example, the ad-config server: POST /addmob_admin/api.php with the form field
//   package_name gives that package's ad unit ids; a package it doesn't know gets none.
// - api.mytinyphone.com, the ringtone API: getRecentRingtones gives a category's ringtones cut by
//   start and limit, getById one ringtone, and /files/NAME the audio at a ringtone's downloadUrl.
// Its data is stubs/server/data.json (or the file that the system property stubs.data names), read
// on each request, and the audio files beside it. Surefire starts it as a test-run listener, for
// the tests and for the README's start alike.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.runner.notification.RunListener;

public class StubServer extends RunListener {
    private static final String AD_CONFIG = "adconfig.example";
    private static final String RINGTONE_API = "api.mytinyphone.com";
    private static final File FOLDER = new File("stubs/server");
    private static HttpServer server;

    public StubServer() throws IOException {
        synchronized (StubServer.class) {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                server.createContext("/", StubServer::handle);
                server.start();
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
            fields.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            File file = new File(System.getProperty("stubs.data", new File(FOLDER, "data.json").getPath()));
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray ringtones = data.getJSONArray("ringtones");

            if (host.equals(AD_CONFIG) && path.equals("/addmob_admin/api.php")) {
                JSONObject ids = data.getJSONObject("adconfig").optJSONObject(fields.get("package_name"));
                send(exchange, ids != null ? 200 : 404, ids != null ? ids : error("unknown package"));
            } else if (host.equals(RINGTONE_API) && path.equals("/getRecentRingtones")) {
                int start = Integer.parseInt(fields.get("start"));
                int end = start + Integer.parseInt(fields.get("limit"));
                JSONArray found = new JSONArray();
                int index = 0;
                for (int i = 0; i < ringtones.length(); i++) {
                    JSONObject ringtone = ringtones.getJSONObject(i);
                    if (ringtone.getString("catid").equals(fields.get("categoryId"))) {
                        if (index >= start && index < end) {
                            found.put(item(ringtone));
                        }
                        index++;
                    }
                }
                send(exchange, 200, new JSONObject().put("ringtones", found));
            } else if (host.equals(RINGTONE_API) && path.equals("/getById")) {
                for (int i = 0; i < ringtones.length(); i++) {
                    if (ringtones.getJSONObject(i).getString("id").equals(fields.get("id"))) {
                        send(exchange, 200, item(ringtones.getJSONObject(i)));
                        return;
                    }
                }
                send(exchange, 404, error("no such ringtone"));
            } else if (host.equals(RINGTONE_API) && path.matches("/files/[\\w.-]+") && new File(FOLDER, path.substring(7)).isFile()) {
                send(exchange, 200, "audio/wav", Files.readAllBytes(new File(FOLDER, path.substring(7)).toPath()));
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject item(JSONObject ringtone) throws JSONException {
        return new JSONObject()
                .put("id", ringtone.getString("id"))
                .put("title", ringtone.getString("title"))
                .put("catName", ringtone.getString("catName"))
                .put("downloads", ringtone.getString("downloads"))
                .put("downloadUrl", "http://" + RINGTONE_API + "/files/" + ringtone.getString("file"));
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", message);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
