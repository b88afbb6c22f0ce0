/*
 * Stand-in for Smilo's server, which can't be had here. It runs the SQL that the app posts (form
 * field "query", with each "param" field bound in order) on H2 in MySQL mode, and answers
 * {"result":[{"label":"value", ...}, ...]} with every value as a string and SQL NULL as null; a
 * failing statement gets status 500. GET /media/<path> serves <path> from a media folder. Its
 * tables come from stubs/schema.sql, with no rows.
 * Start: server.SmiloServer [port, default 8080] [media folder, default stubs/media]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SmiloServer {

    private final HttpServer http;
    private final Connection db;
    private final Path media;

    public SmiloServer(int port, Path media) throws IOException, SQLException {
        this.media = media;
        db = DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL;DATABASE_TO_LOWER=TRUE;IGNORECASE=TRUE");
        db.createStatement().execute("RUNSCRIPT FROM 'stubs/schema.sql'");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        if (exchange.getRequestMethod().equals("GET")) {
            Path file = media.resolve(exchange.getRequestURI().getPath().replaceFirst("^/media/", ""));
            boolean found = Files.isRegularFile(file);
            body = found ? Files.readAllBytes(file) : new byte[0];
            status = found ? 200 : 404;
        } else {
            String query = null;
            List<String> params = new ArrayList<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                String value = URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8);
                if (pair[0].equals("query")) {
                    query = value;
                } else if (pair[0].equals("param")) {
                    params.add(value);
                }
            }
            try {
                body = run(query, params).getBytes(StandardCharsets.UTF_8);
            } catch (SQLException e) {
                status = 500;
                body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public synchronized String run(String query, List<String> params) throws SQLException {
        StringBuilder json = new StringBuilder("{\"result\":[");
        try (PreparedStatement statement = db.prepareStatement(query)) {
            for (int i = 0; i < params.size(); i++) {
                statement.setString(i + 1, params.get(i));
            }
            if (statement.execute()) {
                ResultSet rows = statement.getResultSet();
                ResultSetMetaData labels = rows.getMetaData();
                int columns = labels.getColumnCount();
                while (rows.next()) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                    for (int c = 1; c <= columns; c++) {
                        json.append(c > 1 ? "," : "").append(quote(labels.getColumnLabel(c)))
                                .append(':').append(quote(rows.getString(c)));
                    }
                    json.append('}');
                }
            }
        }
        return json.append("]}").toString();
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        SmiloServer server = new SmiloServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/media"));
        System.out.println("Smilo server stand-in on http://127.0.0.1:" + server.port() + "/");
    }
}
