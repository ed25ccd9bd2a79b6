/*
 * Stand-in for the company's server, which cannot be had: a small working replacement for tests and
 * local runs, made of the JDK's com.sun.net.httpserver and Gson. It keeps its data in memory, loads it
 * from server/seed.json on the class path, and computes every answer from that data and from what the
 * app sends. Endpoints and reply shapes: see SERVER.md. Every call but authenticate needs the
 * X-Auth-Token that authenticate handed out; every reply carries a Date header.
 *
 * Tests: CompanyServer server = CompanyServer.start(8765); ... server.stop();
 * Running app: main starts it on 8765 (the app's production_server_address) and keeps running.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import pl.seldatix.cerber.android.encryption.CryptoTest;

public class CompanyServer {

    /** The key the app decrypts QR stickers with (ReportActivity). */
    private static final String QR_KEY = "CHANGEME";

    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Seed data;
    private final Map<Long, Facility> facilities = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, StoredReport> reports = new LinkedHashMap<>();
    private long nextItemId, nextItemStatusInfoId, nextReportInfoId;

    // ---- data, as in the seed file ----

    static class Seed {
        List<User> users = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<InterventionRequest> interventionRequests = new ArrayList<>();
    }

    static class User {
        String login, password, firstName, lastName;
        List<String> roles = new ArrayList<>();

        String fullName() {
            return firstName + " " + lastName;
        }
    }

    static class Customer {
        long id;
        String name, shortName, type, address;
        List<Facility> facilities = new ArrayList<>();
    }

    static class Facility {
        long id;
        String type, number, address, supplyLimits;
        boolean sitePlan;
        List<Item> items = new ArrayList<>();
        List<ItemStatusInfo> itemStatusInfos = new ArrayList<>();
        List<ReportInfo> reportInfos = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
        transient Customer customer;
    }

    /** Written as is: the app's Item. qrcode is the plain code id, not the sticker text. */
    static class Item {
        Integer id, localNumber, locationNumber, qrcode;
        String type, location;
    }

    static class Ref {
        long id;
    }

    /** Written as is; also read from an entry of the report's itemStatusList (same field names). */
    static class ItemStatusInfo {
        long id;
        Ref item;
        Long scanTime;
        String remarks;
        boolean contaminated, destroyed, cleaningDone, poisonReplaced;
        int type1Number, otherTypeNumber, otherTypePower;
        String worker;
    }

    static class ReportInfo {
        long id, date, facilityId;
        String worker, remarks;
        boolean intervention, thermometer;
    }

    /** worker is a login, dates are epoch ms. */
    static class Task {
        long id;
        String status, worker, admin, subject, description;
        long created, updated;
    }

    static class InterventionRequest {
        long date, customerId, facilityId;
        String name, phoneNumber, message;
    }

    /** A report as the app sent it, with who sent it, what it became and its photos. */
    public static class StoredReport {
        public final String login;
        public final JsonObject json;
        final ReportInfo info;
        public final List<byte[]> photos = new ArrayList<>();

        StoredReport(String login, JsonObject json, ReportInfo info) {
            this.login = login;
            this.json = json;
            this.info = info;
        }
    }

    /** A reply: status code, content type and body. */
    private static class Reply {
        final int code;
        final String type, body;

        Reply(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    // ---- start and stop ----

    private CompanyServer(int port) throws IOException {
        try (Reader seed = new InputStreamReader(
                CompanyServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(seed, Seed.class);
        }
        for (Customer customer : data.customers) {
            for (Facility facility : customer.facilities) {
                facility.customer = customer;
                facilities.put(facility.id, facility);
                for (Item item : facility.items) {
                    nextItemId = Math.max(nextItemId, item.id);
                }
                for (ItemStatusInfo info : facility.itemStatusInfos) {
                    nextItemStatusInfoId = Math.max(nextItemStatusInfoId, info.id);
                }
                for (ReportInfo info : facility.reportInfos) {
                    nextReportInfoId = Math.max(nextReportInfoId, info.id);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with fresh seed data on localhost:port (0 picks a free port). */
    public static CompanyServer start(int port) throws IOException {
        CompanyServer server = new CompanyServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Company server replacement listening on http://localhost:" + port + "/");
    }

    // ---- hooks for tests ----

    /** The text a QR sticker of this code id carries. */
    public static String sticker(int qrCodeId) throws Exception {
        return CryptoTest.encrypt(qrCodeId, QR_KEY);
    }

    /** Reports received, by uuid, in the order they came. */
    public synchronized Map<String, StoredReport> reports() {
        return new LinkedHashMap<>(reports);
    }

    /** The push token the app registered for this login, or null. */
    public synchronized String pushToken(String login) {
        return pushTokens.get(login);
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (RuntimeException e) {
            reply = jsend(400, "error", null, "Błędne żądanie: " + e);
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=UTF-8");
        exchange.getResponseHeaders().set("Date", HTTP_DATE.format(Instant.now()));
        exchange.sendResponseHeaders(reply.code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, List<String>> query = parameters(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();

        if (method.equals("POST") && path[0].equals("authenticate")) {
            return authenticate(parameters(new String(body, StandardCharsets.UTF_8)));
        }
        User user = tokens.get(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
        if (user == null) {
            return jsend(401, "fail", data("token", "Brak lub nieważny token"), "Brak dostępu");
        }
        if (method.equals("POST") && path[0].equals("register")) {
            pushTokens.put(user.login, first(parameters(new String(body, StandardCharsets.UTF_8)), "regId"));
            return text("ok");
        }
        if (method.equals("GET") && path[0].equals("customers")) {
            return json(customers());
        }
        if (method.equals("GET") && path[0].equals("qrcodes")) {
            return json(qrCodes());
        }
        if (method.equals("GET") && path[0].equals("intervention_requests")) {
            return json(interventionRequests());
        }
        if (method.equals("POST") && path[0].equals("report") && path.length == 1) {
            return report(user, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        if (method.equals("POST") && path[0].equals("report") && path.length == 2 && path[1].equals("photo")) {
            StoredReport report = reports.get(first(query, "uuid"));
            if (report == null) {
                return jsend(404, "fail", data("uuid", "Nieznany raport"), "Nieznany raport");
            }
            report.photos.add(body);
            return text("ok");
        }
        if (path[0].equals("facilities") && path.length == 3) {
            Facility facility = facilities.get(Long.parseLong(path[1]));
            if (facility == null) {
                return jsend(404, "fail", data("facility", "Nieznany obiekt"), "Nieznany obiekt");
            }
            switch (method + " " + path[2]) {
                case "GET items":
                    return json(gson.toJsonTree(facility.items));
                case "GET items-statuses":
                    return json(gson.toJsonTree(facility.itemStatusInfos));
                case "GET tasks":
                    return json(gson.toJsonTree(facility.tasks));
                case "POST tasks":
                    return json(gson.toJsonTree(assignTasks(user, facility, query)));
                case "GET site-plans":
                    return text(Boolean.toString(facility.sitePlan));
                case "GET report-infos":
                    return json(gson.toJsonTree(reportInfos(facility, query)));
            }
        }
        return jsend(404, "fail", data("path", exchange.getRequestURI().getPath()), "Nie ma takiego zasobu");
    }

    private Reply authenticate(Map<String, List<String>> form) {
        for (User user : data.users) {
            if (user.login.equals(first(form, "login")) && user.password.equals(first(form, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject json = object("login", user.login, "token", token,
                        "firstName", user.firstName, "lastName", user.lastName);
                json.add("roles", gson.toJsonTree(user.roles));
                return json(json);
            }
        }
        return jsend(401, "fail", data("login", "Błędny login lub hasło"), "Błędny login lub hasło");
    }

    private JsonArray customers() {
        JsonArray customers = new JsonArray();
        for (Customer customer : data.customers) {
            JsonObject json = customer(customer);
            JsonArray facilities = new JsonArray();
            for (Facility facility : customer.facilities) {
                facilities.add(facility(facility));
            }
            json.add("facilities", facilities);
            customers.add(json);
        }
        return customers;
    }

    private JsonObject customer(Customer customer) {
        return object("id", customer.id, "name", customer.name, "shortName", customer.shortName,
                "type", customer.type, "address", customer.address);
    }

    private JsonObject facility(Facility facility) {
        return object("id", facility.id, "type", facility.type, "number", facility.number,
                "address", facility.address, "supplyLimits", facility.supplyLimits);
    }

    /** Every code in use: one per item that has a code. */
    private JsonArray qrCodes() {
        JsonArray codes = new JsonArray();
        for (Facility facility : facilities.values()) {
            for (Item item : facility.items) {
                if (item.qrcode != null) {
                    codes.add(object("id", item.qrcode, "facilityId", facility.id, "itemId", item.id));
                }
            }
        }
        return codes;
    }

    private JsonArray interventionRequests() {
        JsonArray requests = new JsonArray();
        for (InterventionRequest request : data.interventionRequests) {
            Facility facility = facilities.get(request.facilityId);
            JsonObject json = object("date", request.date, "name", request.name,
                    "phoneNumber", request.phoneNumber, "message", request.message);
            json.add("customer", customer(facility.customer));
            json.add("facility", facility(facility));
            requests.add(json);
        }
        return requests;
    }

    /** The listed tasks of the facility, now ASSIGNED to the caller, or COMPLETED with completed=true. */
    private List<Task> assignTasks(User user, Facility facility, Map<String, List<String>> query) {
        boolean completed = "true".equals(first(query, "completed"));
        List<String> ids = query.getOrDefault("id", new ArrayList<>());
        List<Task> changed = new ArrayList<>();
        for (Task task : facility.tasks) {
            if (ids.contains(Long.toString(task.id))) {
                task.status = completed ? "COMPLETED" : "ASSIGNED";
                task.worker = user.login;
                task.updated = System.currentTimeMillis();
                changed.add(task);
            }
        }
        return changed;
    }

    private List<ReportInfo> reportInfos(Facility facility, Map<String, List<String>> query) {
        String since = first(query, "since");
        List<ReportInfo> infos = new ArrayList<>();
        for (ReportInfo info : facility.reportInfos) {
            if (since == null || info.date > Long.parseLong(since)) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Stores the report (JSONManager.convertReportToGSONForServer form) and answers with the
     * ReportInfo made of it. Items new to the facility (the app gives them negative ids) are added,
     * changed QR codes are taken over, and every scanned item gets an ItemStatusInfo. A QR code
     * already used by an item of another facility refuses the report with 422. A report sent again
     * (same uuid) gets its first answer.
     */
    private Reply report(User user, JsonObject report) {
        String uuid = report.get("uuid").getAsString();
        if (reports.containsKey(uuid)) {
            return json(gson.toJsonTree(reports.get(uuid).info));
        }
        Facility facility = facilities.get(report.getAsJsonObject("facility").get("id").getAsLong());
        if (facility == null) {
            return jsend(422, "fail", data("facility", "Nieznany obiekt"), "Nieznany obiekt");
        }
        JsonArray statuses = report.has("itemStatusList") ? report.getAsJsonArray("itemStatusList") : new JsonArray();

        JsonArray clashes = new JsonArray();
        for (JsonElement status : statuses) {
            Item sent = gson.fromJson(status.getAsJsonObject().get("item"), Item.class);
            for (Facility other : facilities.values()) {
                for (Item item : other.items) {
                    if (other != facility && sent.qrcode != null && sent.qrcode.equals(item.qrcode)) {
                        clashes.add(itemView(other, item));
                    }
                }
            }
        }
        if (clashes.size() > 0) {
            return jsend(422, "fail", data("items", gson.toJson(clashes)),
                    "Kod QR jest już używany w innym obiekcie");
        }

        for (JsonElement status : statuses) {
            Item sent = gson.fromJson(status.getAsJsonObject().get("item"), Item.class);
            Item item = null;
            for (Item known : facility.items) {
                if (known.id.equals(sent.id)) {
                    item = known;
                }
            }
            if (item == null) {
                item = sent;
                item.id = (int) ++nextItemId;
                facility.items.add(item);
            } else {
                item.qrcode = sent.qrcode;
            }
            ItemStatusInfo info = gson.fromJson(status, ItemStatusInfo.class);
            if (info.scanTime != null) {
                info.id = ++nextItemStatusInfoId;
                info.item = new Ref();
                info.item.id = item.id;
                info.worker = user.fullName();
                facility.itemStatusInfos.add(info);
            }
        }

        ReportInfo info = new ReportInfo();
        info.id = ++nextReportInfoId;
        String endTime = member(report, "endTime");
        info.date = endTime == null ? System.currentTimeMillis() : Long.parseLong(endTime);
        info.facilityId = facility.id;
        info.worker = user.fullName();
        info.remarks = member(report, "finalRemarks");
        info.intervention = "INTERVENTION".equals(member(report, "type"));
        info.thermometer = "THERMOMETER_REPORT".equals(member(report, "reportType"));
        facility.reportInfos.add(info);
        reports.put(uuid, new StoredReport(user.login, report, info));
        return json(gson.toJsonTree(info));
    }

    /** The app's json.response.ItemView of an item: which facility holds it, and the item. */
    private JsonObject itemView(Facility facility, Item item) {
        String where = facility.customer.name + ", " + facility.type
                + (facility.number == null ? "" : " (" + facility.number + ")") + ", " + facility.address;
        return object("facility", where, "localNumber", item.localNumber, "location", item.location,
                "locationNumber", item.locationNumber, "qRCode", item.qrcode, "type", item.type);
    }

    // ---- small helpers ----

    private JsonObject object(Object... namesAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.add((String) namesAndValues[i], gson.toJsonTree(namesAndValues[i + 1]));
        }
        return json;
    }

    /** A member's value as text, or null when it is missing or null. */
    private static String member(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonObject data(String name, String value) {
        return object(name, value);
    }

    private Reply json(JsonElement json) {
        return new Reply(200, "application/json", gson.toJson(json));
    }

    private Reply text(String text) {
        return new Reply(200, "text/plain", text);
    }

    private Reply jsend(int code, String status, JsonObject data, String message) {
        JsonObject json = object("status", status, "message", message);
        json.add("data", data);
        return new Reply(code, "application/json", gson.toJson(json));
    }

    /** Parameters of a query string or a form body; a name may repeat (id=1&id=2). */
    private static Map<String, List<String>> parameters(String encoded) {
        Map<String, List<String>> parameters = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return parameters;
        }
        for (String pair : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            parameters.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), name -> new ArrayList<>())
                    .add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return parameters;
    }

    private static String first(Map<String, List<String>> parameters, String name) {
        List<String> values = parameters.get(name);
        return values == null ? null : values.get(0);
    }
}
