// Stand-in for the notification store paths of the message store server (the notistore REST API
// the app's notisync client calls): /nms/v1/notistore/box:{box}/objects... and
// /nms/v2/notistore/box:{box}/subscriptions... State is kept in memory; answers are computed from
// the requests. MessageStoreServer hands every request whose path starts with /nms/v1/notistore
// or /nms/v2/notistore to one instance of this handler (HTTPS from LoopbackHttps).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiStoreHandler implements HttpHandler {

    /** Receives what the server would push to a subscriber: push type, push token, payload. */
    public interface PushSink {
        void push(String pushType, String pushToken, String payload);
    }

    /** Set by the push delivery stand-in (or a test); null drops pushes. */
    public static volatile PushSink pushSink;

    private static final int DEFAULT_DURATION = 86400;

    private static final Pattern OBJECTS = Pattern.compile(
            "/nms/v1/notistore/box:([^/]+)/objects(?:/([^/]+)/([^/]+)(/payload)?)?/?");
    private static final Pattern SUBSCRIPTIONS = Pattern.compile(
            "/nms/v2/notistore/box:([^/]+)/subscriptions(?:/([^/]+)(/events)?)?/?");

    private static final class StoredObject {
        JSONObject object;
        String payload;
    }

    private static final class Subscription {
        String id;
        JSONObject body;
        long expiresAt;
        List<JSONObject> events = new ArrayList<>();
        long index;
    }

    private static final class Box {
        final Map<String, StoredObject> objects = new LinkedHashMap<>(); // key appId/objId
        final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
        int lastModSeq;
    }

    private final Map<String, Box> boxes = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(exchange);
            }
        } catch (JSONException e) {
            reply = new Reply(400, error("invalid JSON: " + e.getMessage()));
        }
        LoopbackHttps.send(exchange, reply.code, "application/json", reply.body);
    }

    private static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException, JSONException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (isEmpty(ex.getRequestHeaders().getFirst("Access-Token"))
                || isEmpty(ex.getRequestHeaders().getFirst("X-Device-ID"))) {
            return new Reply(403, error("missing Access-Token or X-Device-ID"));
        }
        String base = "https://" + ex.getRequestHeaders().getFirst("Host");

        Matcher m = OBJECTS.matcher(path);
        if (m.matches()) {
            Box box = box(m.group(1));
            String appId = m.group(2);
            String objId = m.group(3);
            String boxPath = base + "/nms/v1/notistore/box:" + m.group(1) + "/objects";
            if (appId == null) {
                if (!"POST".equals(method)) {
                    return new Reply(405, error("method not allowed"));
                }
                return storeOrList(ex, box, boxPath);
            }
            if ("operations".equals(appId) && "bulkDelete".equals(objId) && "POST".equals(method)) {
                return bulkDelete(ex, box, boxPath);
            }
            StoredObject stored = box.objects.get(appId + "/" + objId);
            if (stored == null) {
                return new Reply(404, error("object not found"));
            }
            if (m.group(4) != null) {
                if (!"GET".equals(method) || stored.payload == null) {
                    return new Reply(404, error("no payload"));
                }
                return new Reply(200, stored.payload);
            }
            if ("GET".equals(method)) {
                return new Reply(200, new JSONObject().put("object", stored.object).toString());
            }
            if ("DELETE".equals(method)) {
                delete(box, appId, objId, stored);
                return new Reply(204, null);
            }
            return new Reply(405, error("method not allowed"));
        }

        m = SUBSCRIPTIONS.matcher(path);
        if (m.matches()) {
            Box box = box(m.group(1));
            String subId = m.group(2);
            String subPath = base + "/nms/v2/notistore/box:" + m.group(1) + "/subscriptions";
            if (subId == null) {
                if (!"POST".equals(method)) {
                    return new Reply(405, error("method not allowed"));
                }
                return createSubscription(ex, box, subPath);
            }
            Subscription sub = box.subscriptions.get(subId);
            if (sub != null && sub.expiresAt < System.currentTimeMillis()) {
                box.subscriptions.remove(subId);
                sub = null;
            }
            if (sub == null) {
                return new Reply(404, error("subscription not found"));
            }
            if (m.group(3) != null) {
                if (!"GET".equals(method)) {
                    return new Reply(405, error("method not allowed"));
                }
                JSONArray events = new JSONArray();
                for (JSONObject event : sub.events) {
                    events.put(event);
                }
                sub.events.clear();
                return new Reply(200, new JSONObject().put("nmsEventList",
                        new JSONObject().put("nmsEvent", events).put("index", sub.index)).toString());
            }
            switch (method) {
                case "GET":
                    return new Reply(200, new JSONObject().put("nmsSubscription", sub.body).toString());
                case "DELETE":
                    box.subscriptions.remove(subId);
                    return new Reply(204, null);
                case "POST": {
                    JSONObject update = readJson(ex).optJSONObject("nmsSubscriptionUpdate");
                    if (update == null) {
                        return new Reply(400, error("nmsSubscriptionUpdate missing"));
                    }
                    int duration = update.optInt("duration", DEFAULT_DURATION);
                    sub.body.put("duration", duration);
                    sub.expiresAt = System.currentTimeMillis() + duration * 1000L;
                    return new Reply(200, new JSONObject().put("nmsSubscriptionUpdate",
                            new JSONObject().put("duration", duration)).toString());
                }
                default:
                    return new Reply(405, error("method not allowed"));
            }
        }
        return new Reply(404, error("unknown path"));
    }

    private Reply storeOrList(HttpExchange ex, Box box, String boxPath)
            throws IOException, JSONException {
        String body = LoopbackHttps.readBody(ex);
        String payload = null;
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
            String json = null;
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4).trim();
                if (headers.contains("name=\"root-fields\"")) {
                    json = content;
                } else if (headers.contains("name=\"icon\"")) {
                    payload = content;
                }
            }
            if (json == null) {
                return new Reply(400, error("root-fields part missing"));
            }
            body = json;
        }
        JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        JSONObject object = request.optJSONObject("object");
        if (object == null) {
            // No object to store: the request lists what the box holds.
            JSONArray list = new JSONArray();
            for (StoredObject stored : box.objects.values()) {
                list.put(stored.object);
            }
            return new Reply(200, new JSONObject().put("objectList",
                    new JSONObject().put("object", list)).toString());
        }

        String appId = attribute(object, "App-Id");
        if (isEmpty(appId)) {
            return new Reply(400, error("App-Id attribute missing"));
        }
        String correlationTag = object.optString("correlationTag", null);
        if (!isEmpty(correlationTag)) {
            for (StoredObject stored : box.objects.values()) {
                if (correlationTag.equals(stored.object.optString("correlationTag"))
                        && stored.object.getString("resourceURL").contains("/objects/" + appId + "/")) {
                    // Already stored: the existing object is answered.
                    return new Reply(200, new JSONObject().put("object", stored.object).toString());
                }
            }
        }

        String objId = UUID.randomUUID().toString().replace("-", "");
        String parentFolder = boxPath + "/" + appId;
        String resourceUrl = parentFolder + "/" + objId;
        object.put("resourceURL", resourceUrl);
        object.put("parentFolder", parentFolder);
        object.put("lastModSeq", ++box.lastModSeq);
        StoredObject stored = new StoredObject();
        stored.object = object;
        stored.payload = payload;
        box.objects.put(appId + "/" + objId, stored);

        JSONObject changed = new JSONObject()
                .put("resourceURL", resourceUrl)
                .put("parentFolder", parentFolder)
                .put("lastModSeq", box.lastModSeq)
                .put("correlationTag", object.optString("correlationTag"))
                .put("deviceType", object.optString("deviceType"));
        notifySubscribers(box, appId, new JSONObject().put("changedObject", changed));

        return new Reply(201, new JSONObject().put("reference", new JSONObject()
                .put("resourceURL", resourceUrl).put("parentFolder", parentFolder)).toString());
    }

    private Reply bulkDelete(HttpExchange ex, Box box, String boxPath)
            throws IOException, JSONException {
        JSONObject bulk = readJson(ex).optJSONObject("bulkDelete");
        if (bulk == null || bulk.optJSONArray("objectids") == null) {
            return new Reply(400, error("bulkDelete missing"));
        }
        String appId = bulk.optString("appid", "system.notification");
        JSONArray ids = bulk.getJSONArray("objectids");
        JSONArray responses = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            String objId = ids.getString(i);
            StoredObject stored = box.objects.get(appId + "/" + objId);
            JSONObject response = new JSONObject().put("objectId", objId);
            if (stored == null) {
                response.put("code", "404").put("reason", "Not Found");
            } else {
                delete(box, appId, objId, stored);
                response.put("code", "204").put("reason", "No Content");
            }
            responses.put(response);
        }
        return new Reply(200, new JSONObject().put("responseList", responses).toString());
    }

    private void delete(Box box, String appId, String objId, StoredObject stored) throws JSONException {
        box.objects.remove(appId + "/" + objId);
        box.lastModSeq++;
        JSONObject deleted = new JSONObject()
                .put("resourceURL", stored.object.getString("resourceURL"))
                .put("lastModSeq", box.lastModSeq)
                .put("correlationTag", stored.object.optString("correlationTag"))
                .put("deviceType", stored.object.optString("deviceType"));
        notifySubscribers(box, appId, new JSONObject().put("deletedObject", deleted));
    }

    private Reply createSubscription(HttpExchange ex, Box box, String subPath)
            throws IOException, JSONException {
        JSONObject body = readJson(ex).optJSONObject("nmsSubscription");
        if (body == null) {
            return new Reply(400, error("nmsSubscription missing"));
        }
        JSONObject pushReference = body.optJSONObject("pushReference");
        if (pushReference == null || isEmpty(pushReference.optString("push_token", null))) {
            return new Reply(400, error("pushReference.push_token missing"));
        }
        String correlator = body.optString("clientCorrelator", null);
        Subscription sub = null;
        if (!isEmpty(correlator)) {
            for (Subscription existing : box.subscriptions.values()) {
                if (correlator.equals(existing.body.optString("clientCorrelator"))) {
                    sub = existing;
                }
            }
        }
        boolean created = sub == null;
        if (created) {
            sub = new Subscription();
            sub.id = UUID.randomUUID().toString().replace("-", "");
            box.subscriptions.put(sub.id, sub);
        }
        int duration = body.optInt("duration", DEFAULT_DURATION);
        body.put("duration", duration);
        body.put("resourceURL", subPath + "/" + sub.id);
        body.put("index", sub.index);
        sub.body = body;
        sub.expiresAt = System.currentTimeMillis() + duration * 1000L;
        return new Reply(created ? 201 : 200, new JSONObject().put("nmsSubscription", body).toString());
    }

    /** Adds the event to every live subscription of the box whose filter covers the app. */
    private void notifySubscribers(Box box, String appId, JSONObject event) throws JSONException {
        long now = System.currentTimeMillis();
        for (Subscription sub : box.subscriptions.values()) {
            if (sub.expiresAt < now || !covers(sub.body.optJSONObject("filter"), appId)) {
                continue;
            }
            sub.events.add(event);
            sub.index++;
            PushSink sink = pushSink;
            JSONObject pushReference = sub.body.optJSONObject("pushReference");
            if (sink != null && pushReference != null) {
                JSONObject payload = new JSONObject().put("nmsEventList", new JSONObject()
                        .put("nmsEvent", new JSONArray().put(event))
                        .put("index", sub.index)
                        .put("callbackData", pushReference.optString("callbackData")));
                sink.push(pushReference.optString("push_type"), pushReference.optString("push_token"),
                        payload.toString());
            }
        }
    }

    private static boolean covers(JSONObject filter, String appId) {
        if (filter == null || filter.optJSONArray("criterion") == null) {
            return true;
        }
        JSONArray criteria = filter.optJSONArray("criterion");
        for (int i = 0; i < criteria.length(); i++) {
            JSONObject criterion = criteria.optJSONObject(i);
            if (criterion == null) {
                continue;
            }
            for (String value : criterion.optString("value", "").split(",")) {
                if (value.trim().equalsIgnoreCase(appId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String attribute(JSONObject object, String name) {
        JSONObject attributes = object.optJSONObject("attributes");
        JSONArray list = attributes == null ? null : attributes.optJSONArray("attribute");
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject attribute = list.optJSONObject(i);
            if (attribute != null && name.equals(attribute.optString("name"))) {
                JSONArray values = attribute.optJSONArray("value");
                return values == null ? null : values.optString(0, null);
            }
        }
        return null;
    }

    private Box box(String boxId) {
        return boxes.computeIfAbsent(boxId, k -> new Box());
    }

    private static JSONObject readJson(HttpExchange ex) throws IOException, JSONException {
        String body = LoopbackHttps.readBody(ex);
        return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    private static String error(String text) {
        try {
            return new JSONObject().put("requestError", new JSONObject().put("text", text)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
