/*
 * Replacement for the app's HTTP API (the real server can't be had here): answers the 14 POST
 * endpoints of services/APIServices with form fields in and JSON out, keeping users, periods,
 * tickets and notifications in memory, seeded from seed.json beside this file. The one-time access
 * codes it would mail or text are printed on the console instead.
 *
 * Run: java apistub.ApiServer [port] [seed file]   (see README.md)
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    public static final String SEED = "stubs/server/apistub/seed.json";

    /** Users, periods, tickets and notifications by id, as JSON objects in the seed's shape. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> periods = new LinkedHashMap<>();
    public final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    public final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    /** Live one-time access codes, each to the id of the user it was issued for. */
    public final Map<String, String> codes = new HashMap<>();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public ApiServer(int port, Path seed) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        load(data, "users", users);
        load(data, "periods", periods);
        load(data, "tickets", tickets);
        load(data, "notifications", notifications);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = new ApiServer(port, Paths.get(args.length > 1 ? args[1] : SEED));
        System.out.println("API replacement listening on " + api.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void load(JsonObject data, String key, Map<String, JsonObject> into) {
        for (JsonElement element : data.getAsJsonArray(key)) {
            into.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject json;
            synchronized (this) {
                json = answer(exchange.getRequestURI().getPath().replaceFirst("^/+", ""), form);
            }
            if (json == null || !"POST".equals(exchange.getRequestMethod())) {
                status = 404;
                json = new JsonObject();
            }
            answer = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            answer = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The answer for one endpoint, or null for an unknown path. */
    private JsonObject answer(String path, Map<String, String> form) {
        JsonObject user = users.get(form.getOrDefault("user_id", ""));
        switch (path) {
            case "users/loginmobile":
                for (JsonObject candidate : users.values()) {
                    if (str(candidate, "email").equals(form.get("email")) && str(candidate, "password").equals(form.get("password"))) {
                        candidate.addProperty("token_id", form.get("token_id"));
                        return wrap("datos", datos(candidate));
                    }
                }
                return wrap("datos", state(false));
            case "users/sincronizarinfo":
                return wrap("sincronizacion", user == null ? state(false) : datos(user));
            case "users/generatehashmobile":
                String field = form.getOrDefault("field_change", "");
                for (JsonObject candidate : users.values()) {
                    if (!field.isEmpty() && (field.equals(str(candidate, "email")) || field.equals(str(candidate, "cell_phone")))) {
                        String code = String.format("%06d", random.nextInt(1000000));
                        codes.put(code, str(candidate, "id"));
                        System.out.println("Access code for " + field + ": " + code);
                        return wrap("response", state(true));
                    }
                }
                return wrap("response", state(false));
            case "users/getinfobytoken":
                String owner = codes.remove(form.getOrDefault("tokenMovile", ""));
                return wrap("datos", owner == null ? state(false) : datos(users.get(owner)));
            case "users/updateinfouser":
                if (user != null) {
                    user.addProperty("name", form.get("nameuser"));
                    user.addProperty("cell_phone", form.get("telefono"));
                    if (!form.getOrDefault("password", "").isEmpty()) {
                        user.addProperty("password", form.get("password"));
                    }
                }
                JsonObject update = new JsonObject();
                update.addProperty("infoupdate", user != null);
                return update;
            case "tickets/ticketsporperiodo":
                JsonObject period = periods.get(form.getOrDefault("period_id", ""));
                if (user == null || period == null) {
                    return wrap("detalleperiodo", state(false));
                }
                JsonObject detalle = state(true);
                detalle.addProperty("nameperiod", str(period, "name"));
                detalle.addProperty("bonificacionasignada", assigned(user, period));
                detalle.add("calculos", calculos(user, period));
                detalle.add("tickets", ticketsOf(user, period));
                return wrap("detalleperiodo", detalle);
            case "tickets/detailTicket":
                JsonObject ticket = tickets.get(form.getOrDefault("ticket_id", ""));
                return ticket == null ? new JsonObject() : wrap("detail_ticket", wrap("ticket", ticketJson(ticket)));
            case "tickets/refuseticket":
                JsonObject refused = tickets.get(form.getOrDefault("ticket_id", ""));
                boolean done = user != null && refused != null && str(refused, "user_id").equals(str(user, "id")) && canRefuse(refused);
                if (done) {
                    refused.addProperty("state", "4");
                    refused.addProperty("rejection_reason", form.get("reason"));
                }
                return wrap("response", state(done));
            case "tickets/notificationsnoleidas":
            case "tickets/notificacionesleidas":
                boolean read = path.endsWith("notificacionesleidas");
                JsonArray list = new JsonArray();
                for (JsonObject notification : notifications.values()) {
                    if (user != null && str(notification, "user_id").equals(str(user, "id")) && notification.get("read").getAsBoolean() == read) {
                        list.add(notificationJson(notification));
                    }
                }
                return wrap("responsenotificacion", list);
            case "tickets/marcarcomoleida":
            case "tickets/marcartodascomoleidas":
            case "tickets/deletenotification":
            case "tickets/deleteAllNotifications":
                boolean remove = path.startsWith("tickets/delete");
                boolean matched = false;
                for (Iterator<JsonObject> it = notifications.values().iterator(); it.hasNext(); ) {
                    JsonObject notification = it.next();
                    boolean match = form.containsKey("notification_id")
                            ? str(notification, "id").equals(form.get("notification_id"))
                            : user != null && str(notification, "user_id").equals(str(user, "id")) && (remove || !notification.get("read").getAsBoolean());
                    if (match) {
                        matched = true;
                        if (remove) {
                            it.remove();
                        } else {
                            notification.addProperty("read", true);
                        }
                    }
                }
                return wrap("responsenotificacion", state(matched));
            default:
                return null;
        }
    }

    /** Login, sync and code answers: the user, the current period's figures and tickets, and the user's periods. */
    private JsonObject datos(JsonObject user) {
        JsonObject datos = state(true);
        JsonObject publicUser = user.deepCopy();
        publicUser.remove("password");
        publicUser.remove("bonus");
        datos.add("user", publicUser);
        JsonArray assigned = new JsonArray();
        for (JsonObject period : periods.values()) {
            if (user.getAsJsonObject("bonus").has(str(period, "id"))) {
                JsonObject periodo = new JsonObject();
                periodo.addProperty("id", str(period, "id"));
                periodo.addProperty("name", str(period, "name"));
                periodo.addProperty("end_date", str(period, "end_date"));
                assigned.add(periodo);
                if (period.get("current").getAsBoolean()) {
                    JsonObject actual = new JsonObject();
                    actual.addProperty("id", str(period, "id"));
                    actual.addProperty("name", str(period, "name"));
                    datos.add("infoperiodactual", actual);
                    datos.addProperty("bonificacionasignada", assigned(user, period));
                    datos.add("calculos", calculos(user, period));
                    JsonArray list = ticketsOf(user, period);
                    datos.add("tickets", list);
                    datos.addProperty("have_tickets", list.size() > 0);
                }
            }
        }
        datos.add("periodosasignados", assigned);
        return datos;
    }

    private static String assigned(JsonObject user, JsonObject period) {
        JsonElement bonus = user.getAsJsonObject("bonus").get(str(period, "id"));
        return bonus == null ? "0" : bonus.getAsString();
    }

    /**
     * totalIDO is 100 plus the percentages of the positive tickets less those of the negative ones,
     * counting active ("1") and approved ("3") tickets; the obtained bonus is that share of the
     * assigned one, and the difference is gained or lost.
     */
    private JsonObject calculos(JsonObject user, JsonObject period) {
        BigDecimal ido = BigDecimal.valueOf(100);
        for (JsonElement element : ticketsOf(user, period)) {
            JsonObject ticket = element.getAsJsonObject();
            String state = str(ticket, "state");
            if (state.equals("1") || state.equals("3")) {
                BigDecimal value = new BigDecimal(str(ticket, "value_incidence"));
                ido = "Negative".equals(str(ticket, "affectation")) ? ido.subtract(value) : ido.add(value);
            }
        }
        BigDecimal assigned = new BigDecimal(assigned(user, period));
        BigDecimal obtained = assigned.multiply(ido).divide(BigDecimal.valueOf(100));
        JsonObject calculos = new JsonObject();
        calculos.addProperty("totalIDO", ido.stripTrailingZeros().toPlainString());
        calculos.addProperty("bonificacionobtenida", obtained.doubleValue());
        int compare = obtained.compareTo(assigned);
        if (compare > 0) {
            calculos.addProperty("bonificacionganada", obtained.subtract(assigned).doubleValue());
        } else if (compare < 0) {
            calculos.addProperty("bonificacionperdida", assigned.subtract(obtained).doubleValue());
        }
        return calculos;
    }

    private JsonArray ticketsOf(JsonObject user, JsonObject period) {
        JsonArray list = new JsonArray();
        for (JsonObject ticket : tickets.values()) {
            if (str(ticket, "user_id").equals(str(user, "id")) && str(ticket, "period_id").equals(str(period, "id"))) {
                list.add(ticketJson(ticket));
            }
        }
        return list;
    }

    private JsonObject ticketJson(JsonObject ticket) {
        JsonObject json = ticket.deepCopy();
        json.addProperty("periodname", str(periods.get(str(ticket, "period_id")), "name"));
        json.addProperty("created", str(ticket, "creation_date"));
        json.addProperty("can_refuse_ticket", canRefuse(ticket));
        return json;
    }

    /** Only an active negative ticket can be refused. */
    private static boolean canRefuse(JsonObject ticket) {
        return str(ticket, "state").equals("1") && "Negative".equals(str(ticket, "affectation"));
    }

    private JsonObject notificationJson(JsonObject notification) {
        JsonObject ticket = tickets.get(str(notification, "ticket_id"));
        JsonObject json = new JsonObject();
        json.addProperty("id", str(notification, "id"));
        json.addProperty("ticket_id", str(ticket, "id"));
        json.addProperty("affectation", str(ticket, "affectation"));
        json.addProperty("value_ticket", str(ticket, "value_incidence"));
        json.addProperty("description", str(ticket, "description"));
        return json;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject state(boolean state) {
        JsonObject json = new JsonObject();
        json.addProperty("state", state);
        return json;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }
}
