// Stand-in for the entitlement servers the app talks to (default ACS, local ACS, entitlement server and the
// global entitlement server, all on one loopback HTTPS port): users, lines, devices, provisioned and
// pre-registered devices, restricted countries, device configuration, privacy-notice agreements and user
// removal, kept in memory and answered from the requests. The app reaches it through the addresses it stores
// (defaultAcs / globalEntitlementServer rows; the local ACS and ES addresses come from this server's answers).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EntitlementServer {
    private static final String JSON = "application/json";
    private static final String[] DEVICE_KEYS = {"account_type", "device_name", "device_type", "model_number",
            "application_data", "device_data", "push_type", "push_token", "active_services", "cmc_version", "active"};
    private static final String[] LINE_KEYS = {"line_name", "msisdn", "mcc", "mnc", "sim_data", "line_active",
            "line_owner_device_id", "impu"};

    private static final Pattern USER = Pattern.compile("^/1\\.0/users/([^/]+)$");
    private static final Pattern LOCAL_ACS = Pattern.compile("^/1\\.0/users/([^/]+)/localacsaddress$");
    private static final Pattern LINES = Pattern.compile("^/1\\.0/users/([^/]+)/lines$");
    private static final Pattern LINE = Pattern.compile("^/1\\.0/users/([^/]+)/lines/([^/]+)$");
    private static final Pattern MIGRATE = Pattern.compile("^/1\\.0/users/([^/]+)/lines/([^/]+)/migrate$");
    private static final Pattern CONFIG = Pattern.compile("^/1\\.0/users/([^/]+)/lines/([^/]+)/deviceconfiguration$");
    private static final Pattern DEVICES = Pattern.compile("^/1\\.0/users/([^/]+)/lines/([^/]+)/devices/?$");
    private static final Pattern DEVICE = Pattern.compile("^/1\\.0/users/([^/]+)/lines/([^/]+)/devices/([^/]+)/?$");
    private static final Pattern LIST = Pattern.compile("^/1\\.0/users/([^/]+)/(provisioned_devices|preregistered_devices)$");
    private static final Pattern LIST_ITEM = Pattern.compile("^/1\\.0/users/([^/]+)/(provisioned_devices|preregistered_devices)/([^/]+)$");
    private static final Pattern PDP = Pattern.compile("^/pdp_agreement/users/([^/]+)$");

    private static final class Line {
        final JsonObject fields = new JsonObject();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
    }

    private static final class User {
        final Map<String, Line> lines = new LinkedHashMap<>();
        final Map<String, JsonObject> provisioned = new LinkedHashMap<>();
        final Map<String, JsonObject> preregistered = new LinkedHashMap<>();
        final JsonArray pdp = new JsonArray();
    }

    private final LoopbackHttps mHttps;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Set<String> mRejectedTokens = new HashSet<>();
    private final List<String> mRestrictedCountries = new ArrayList<>();
    private final AtomicInteger mLineSeq = new AtomicInteger(1);
    private String mLatestPdpVersion = "2.1";
    private String mNmsAddress = "";
    private final List<String> mRequests = new ArrayList<>();

    private EntitlementServer(LoopbackHttps https) {
        mHttps = https;
    }

    public static EntitlementServer start() throws IOException {
        EntitlementServer server = new EntitlementServer(LoopbackHttps.start());
        server.mHttps.handle("/", server::serve);
        return server;
    }

    public void stop() {
        mHttps.stop();
    }

    /** Bare host:port, as the app stores the default ACS, global ES and local ACS addresses. */
    public String address() {
        return mHttps.hostPort();
    }

    /** https://host:port, the entitlement server address the local ACS hands out. */
    public String url() {
        return mHttps.baseUrl();
    }

    /** An access token the server answers 403 to from now on (as for an expired token). */
    public synchronized void rejectToken(String accessToken) {
        mRejectedTokens.add(accessToken);
    }

    public synchronized void setRestrictedCountries(String... countries) {
        mRestrictedCountries.clear();
        for (String c : countries) {
            mRestrictedCountries.add(c);
        }
    }

    public synchronized void setNmsAddress(String nmsAddress) {
        mNmsAddress = nmsAddress;
    }

    public synchronized void setLatestPdpVersion(String version) {
        mLatestPdpVersion = version;
    }

    /** "METHOD path" of every request served so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    /** Device ids on a line of a user, in the order they were added (empty if none). */
    public synchronized List<String> deviceIds(String userId, String lineId) {
        User user = mUsers.get(userId);
        Line line = user == null ? null : user.lines.get(lineId);
        return line == null ? new ArrayList<>() : new ArrayList<>(line.devices.keySet());
    }

    public synchronized List<String> lineIds(String userId) {
        User user = mUsers.get(userId);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.lines.keySet());
    }

    /** A device the user pre-registered earlier (as a secondary device does before it joins a line). */
    public synchronized void addPreregisteredDevice(String userId, String deviceId, String pushToken) {
        JsonObject in = new JsonObject();
        in.addProperty("push_token", pushToken);
        user(userId).preregistered.put(deviceId, newDevice(userId, deviceId, in, false));
    }

    public synchronized List<String> preregisteredDeviceIds(String userId) {
        User user = mUsers.get(userId);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.preregistered.keySet());
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String body = LoopbackHttps.readBody(ex);
        int[] status = new int[1];
        String answer;
        synchronized (this) {
            mRequests.add(method + " " + path);
            JsonObject out;
            try {
                out = route(ex, method, path, body, status);
            } catch (RuntimeException e) {
                status[0] = 400;
                out = fail("bad request: " + e.getMessage());
            }
            answer = out.toString();
        }
        LoopbackHttps.send(ex, status[0], JSON, answer);
    }

    private JsonObject route(HttpExchange ex, String method, String path, String body, int[] status) {
        status[0] = 200;
        Matcher m;
        // address lookups and the country list come without account headers
        if (path.equals("/1.0/defaultentitlementserveraddress") && method.equals("GET")) {
            JsonObject out = ok();
            out.addProperty("entitlement_server_address", url());
            return out;
        }
        if (path.equals("/1.0/restrictedcountry") && method.equals("GET")) {
            JsonObject out = ok();
            JsonArray list = new JsonArray();
            mRestrictedCountries.forEach(list::add);
            out.add("restricted_country", list);
            return out;
        }
        if ((m = LIST_ITEM.matcher(path)).matches() && method.equals("DELETE")
                && header(ex, "CMC-Token") != null) {
            return removeListItemByPushToken(m.group(1), m.group(2), m.group(3), header(ex, "CMC-Token"), status);
        }
        String token = header(ex, "Access_Token", "Access-Token");
        // Any non-empty token passes unless rejectToken named it, with no check against the user,
        // the device or an expiry, whereas a real entitlement server validates the access token it
        // is given.
        if (token == null || token.isEmpty() || mRejectedTokens.contains(token)) {
            status[0] = 403;
            return fail("invalid access token");
        }
        String authDeviceId = header(ex, "Auth_Device_Id", "Auth-Device-Id");

        if ((m = LOCAL_ACS.matcher(path)).matches() && method.equals("GET")) {
            JsonObject out = ok();
            out.addProperty("local_acs_address", address());
            return out;
        }
        if ((m = USER.matcher(path)).matches()) {
            if (method.equals("GET")) {
                return userInformation(user(m.group(1)));
            }
            if (method.equals("DELETE")) {
                if (mUsers.remove(m.group(1)) == null) {
                    return notFound(status, "no such user");
                }
                return ok();
            }
        }
        if ((m = CONFIG.matcher(path)).matches() && method.equals("GET")) {
            if (!user(m.group(1)).lines.containsKey(m.group(2))) {
                return notFound(status, "no such line");
            }
            JsonObject conf = new JsonObject();
            conf.add("pcscf_address_list", new JsonArray());
            conf.addProperty("es_address", url());
            conf.addProperty("nms_address", mNmsAddress);
            JsonObject out = ok();
            out.add("configurations", conf);
            return out;
        }
        if ((m = LINES.matcher(path)).matches() && method.equals("POST")) {
            return addLine(user(m.group(1)), m.group(1), parse(body), authDeviceId, status);
        }
        if ((m = MIGRATE.matcher(path)).matches() && method.equals("POST")) {
            return migrateLine(user(m.group(1)), m.group(1), m.group(2), parse(body), authDeviceId, status);
        }
        if ((m = LINE.matcher(path)).matches()) {
            User user = user(m.group(1));
            Line line = user.lines.get(m.group(2));
            if (line == null) {
                return notFound(status, "no such line");
            }
            if (method.equals("PUT")) {
                copy(parse(body), line.fields, LINE_KEYS);
                line.fields.addProperty("modified_at", now());
                return ok();
            }
            if (method.equals("DELETE")) {
                user.lines.remove(m.group(2));
                return ok();
            }
        }
        if ((m = DEVICES.matcher(path)).matches() && method.equals("POST")) {
            User user = user(m.group(1));
            Line line = user.lines.get(m.group(2));
            if (line == null) {
                return notFound(status, "no such line");
            }
            JsonObject in = parse(body);
            String deviceId = in.has("device_id") ? in.get("device_id").getAsString() : authDeviceId;
            if (deviceId == null || deviceId.isEmpty()) {
                status[0] = 400;
                return fail("no device id");
            }
            JsonObject device = newDevice(m.group(1), deviceId, in, false);
            line.devices.put(deviceId, device);
            user.provisioned.remove(deviceId);
            user.preregistered.remove(deviceId);
            line.fields.addProperty("modified_at", now());
            return ok();
        }
        if ((m = DEVICE.matcher(path)).matches()) {
            Line line = user(m.group(1)).lines.get(m.group(2));
            JsonObject device = line == null ? null : line.devices.get(m.group(3));
            if (device == null) {
                return notFound(status, "no such device");
            }
            if (method.equals("PUT")) {
                copy(parse(body), device, DEVICE_KEYS);
                return ok();
            }
            if (method.equals("DELETE")) {
                line.devices.remove(m.group(3));
                line.fields.addProperty("modified_at", now());
                return ok();
            }
        }
        if ((m = LIST.matcher(path)).matches()) {
            User user = user(m.group(1));
            Map<String, JsonObject> list = list(user, m.group(2));
            if (method.equals("GET")) {
                JsonObject out = ok();
                JsonArray devices = new JsonArray();
                list.values().forEach(devices::add);
                out.add(m.group(2), devices);
                return out;
            }
            if (method.equals("POST")) {
                JsonObject in = parse(body);
                String deviceId = in.has("device_id") ? in.get("device_id").getAsString() : authDeviceId;
                if (deviceId == null || deviceId.isEmpty()) {
                    status[0] = 400;
                    return fail("no device id");
                }
                list.put(deviceId, newDevice(m.group(1), deviceId, in, false));
                return ok();
            }
        }
        if ((m = LIST_ITEM.matcher(path)).matches() && method.equals("DELETE")) {
            if (list(user(m.group(1)), m.group(2)).remove(m.group(3)) == null) {
                return notFound(status, "no such device");
            }
            return ok();
        }
        if ((m = PDP.matcher(path)).matches()) {
            User user = user(m.group(1));
            if (method.equals("POST")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("date", now());
                entry.addProperty("version", mLatestPdpVersion);
                user.pdp.add(entry);
                return ok();
            }
            if (method.equals("GET")) {
                JsonObject out = ok();
                out.add("pdp_agreement", user.pdp.deepCopy());
                out.addProperty("latest_pdp_version", mLatestPdpVersion);
                return out;
            }
        }
        return notFound(status, "no such endpoint: " + method + " " + path);
    }

    private JsonObject addLine(User user, String userId, JsonObject in, String authDeviceId, int[] status) {
        String lineId = in.has("line_id") && !in.get("line_id").isJsonNull()
                ? in.get("line_id").getAsString() : "line-" + mLineSeq.getAndIncrement();
        if (user.lines.containsKey(lineId)) {
            status[0] = 409;
            return fail("line exists");
        }
        if (authDeviceId == null || authDeviceId.isEmpty()) {
            status[0] = 400;
            return fail("no device id");
        }
        Line line = new Line();
        line.fields.addProperty("line_id", lineId);
        line.fields.addProperty("line_owner_user_id", userId);
        line.fields.addProperty("line_owner_device_id", authDeviceId);
        line.fields.addProperty("line_active", true);
        line.fields.addProperty("created_at", now());
        line.fields.addProperty("modified_at", now());
        copy(in, line.fields, LINE_KEYS);
        line.devices.put(authDeviceId, newDevice(userId, authDeviceId, in, true));
        boolean withProvisioned = in.has("add_provisioned_device_to_line") && in.get("add_provisioned_device_to_line").getAsBoolean();
        boolean withPreregistered = in.has("add_preregistered_device_to_line") && in.get("add_preregistered_device_to_line").getAsBoolean();
        if (withProvisioned) {
            line.devices.putAll(user.provisioned);
            user.provisioned.clear();
        }
        if (withPreregistered) {
            line.devices.putAll(user.preregistered);
            user.preregistered.clear();
        }
        user.lines.put(lineId, line);
        return ok();
    }

    private JsonObject migrateLine(User user, String userId, String lineId, JsonObject in, String authDeviceId,
                                   int[] status) {
        String sourceId = in.has("migration_source_line_id") ? in.get("migration_source_line_id").getAsString() : null;
        Line source = sourceId == null ? null : user.lines.get(sourceId);
        if (source == null) {
            return notFound(status, "no such source line");
        }
        Line target = user.lines.get(lineId);
        if (target == null) {
            target = new Line();
            target.fields.addProperty("line_id", lineId);
            target.fields.addProperty("line_owner_user_id", userId);
            target.fields.addProperty("line_owner_device_id", authDeviceId);
            target.fields.addProperty("line_active", true);
            target.fields.addProperty("created_at", now());
            user.lines.put(lineId, target);
        }
        copy(in, target.fields, LINE_KEYS);
        target.fields.addProperty("modified_at", now());
        target.devices.putAll(source.devices);
        if (in.has("remove_migration_source_line") && in.get("remove_migration_source_line").getAsBoolean()) {
            user.lines.remove(sourceId);
        }
        return ok();
    }

    private JsonObject removeListItemByPushToken(String userId, String listName, String deviceId, String cmcToken,
                                                 int[] status) {
        User user = mUsers.get(userId);
        Map<String, JsonObject> list = user == null ? null : list(user, listName);
        JsonObject device = list == null ? null : list.get(deviceId);
        if (device == null) {
            return notFound(status, "no such device");
        }
        JsonElement token = device.get("push_token");
        if (token == null || !cmcToken.equals(token.getAsString())) {
            status[0] = 403;
            return fail("push token does not match");
        }
        list.remove(deviceId);
        return ok();
    }

    private JsonObject userInformation(User user) {
        JsonObject out = ok();
        JsonArray lines = new JsonArray();
        for (Line line : user.lines.values()) {
            JsonObject l = line.fields.deepCopy();
            JsonArray devices = new JsonArray();
            line.devices.values().forEach(devices::add);
            l.add("device", devices);
            lines.add(l);
        }
        out.add("line", lines);
        return out;
    }

    private JsonObject newDevice(String userId, String deviceId, JsonObject in, boolean owner) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("auth_user_id", userId);
        device.addProperty("added_at", now());
        device.addProperty("active", true);
        device.addProperty("is_line_owner", owner);
        copy(in, device, DEVICE_KEYS);
        return device;
    }

    private User user(String userId) {
        return mUsers.computeIfAbsent(userId, k -> new User());
    }

    private static Map<String, JsonObject> list(User user, String name) {
        return name.equals("provisioned_devices") ? user.provisioned : user.preregistered;
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    private static JsonObject parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String header(HttpExchange ex, String... names) {
        for (String name : names) {
            String value = ex.getRequestHeaders().getFirst(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("result", true);
        response.addProperty("reason", "OK");
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    private static JsonObject fail(String reason) {
        JsonObject response = new JsonObject();
        response.addProperty("result", false);
        response.addProperty("reason", reason);
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    private static JsonObject notFound(int[] status, String reason) {
        status[0] = 404;
        return fail(reason);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
