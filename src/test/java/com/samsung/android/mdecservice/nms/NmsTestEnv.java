/*
 * A JUnit rule that gives each message store client test a fresh environment. before() clears the
 * client's static singletons, starts a MessageStoreServer, fills the in-memory CMC settings map
 * and registers the Settings provider under the app's setting authority. after() drains and stops
 * the client's threads, stops the server and clears the singletons again. Tests call startClient
 * to bring the client up with mobile data, a default messaging app and tokens, and use await to
 * run the main looper while background threads work. TelephonyStore supplies SQLite-backed SMS,
 * MMS and call log tables, and Settings answers setting calls from a static map that setSetting
 * can change.
 */
package com.samsung.android.mdecservice.nms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.MessageStoreServer;

/**
 * Test set-up for the message store client: the message store server stand-in, the CMC settings
 * this device reads (a primary device on line L1 whose nms_address is the stand-in), and the
 * account token broadcast the client waits for.
 */
public final class NmsTestEnv extends org.junit.rules.ExternalResource {
    /**
     * Shared values, so tests can match what the client sends, e.g. the line id in server paths
     * such as box:L1.
     */
    public static final String LINE = "L1";
    public static final String PD = "PD-1";
    public static final String SD = "SD-1";
    public static final String TOKEN = "token-1";
    public static final String PUSH_TOKEN = "push-1";
    /**
     * The package installed and made the default SMS app in startClient.
     */
    static final String AM = "com.google.android.apps.messaging";

    /**
     * Created in before() and stopped in after(); server() exposes it for request checks.
     */
    private MessageStoreServer server;

    @Override
    protected void before() throws Exception {
        // Clears instances left by earlier tests before anything here can create new ones.
        resetSingletons();
        // Setting the nms.log system property sends Robolectric's log output to standard out.
        if (System.getProperty("nms.log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        server = MessageStoreServer.start();
        // values is static and shared by every test, so it is emptied and filled afresh each time.
        Settings.values.clear();
        Settings.values.put("get_own_device_type", "pd");
        Settings.values.put("get_own_device_id", PD);
        // Lists are stored as ArrayList, a Serializable type, because Settings.call casts each
        // value to Serializable.
        Settings.values.put("get_device_id_list", new ArrayList<>(Arrays.asList(PD, SD)));
        Settings.values.put("get_device_name", "Galaxy");
        Settings.values.put("get_device_category", "Phone");
        Settings.values.put("get_cmc_activation", 1);
        Settings.values.put("get_watch_activation", 0);
        Settings.values.put("get_line_id", LINE);
        Settings.values.put("get_line_active_sim_slot", 0);
        // The only message store address is this test's server, so the client's requests go there.
        Settings.values.put("get_line_nms_addr_list", new ArrayList<>(Arrays.asList(server.baseUrl())));
        Settings.values.put("get_own_network_mode", 0);
        Settings.values.put("get_selected_sim_slots_on_pd", new ArrayList<>(Arrays.asList(0)));
        Settings.values.put("get_detected_sim_cards_on_pd", new ArrayList<>(Arrays.asList(0)));
        Settings.values.put("get_phone_number_on_pd", "+15550001");
        Settings.values.put("get_sim_iccid_on_pd", "8901");
        Settings.values.put("get_preferred_sim_slot_for_data_on_pd", 0);
        Settings.values.put("get_preferred_sim_slot_for_message_on_pd", 0);
        Settings.values.put("is_dual_sim_supported", false);
        Settings.values.put("get_call_allowed_sd_by_pd", 1);
        Settings.values.put("get_message_allowed_sd_by_pd", 1);
        // Registers Settings under the authority the client queries, so each entry above is
        // answered from values.
        Robolectric.setupContentProvider(Settings.class, "com.samsung.android.mdec.provider.setting");
        // Mobile data on in the global settings; startClient also reports the data state as
        // connected.
        android.provider.Settings.Global.putInt(context().getContentResolver(), "mobile_data", 1);
        // a phone first shipped on a current API level: the device id comes from the CMC settings
        org.robolectric.shadows.ShadowSystemProperties.override("ro.product.first_api_level", "34");
    }

    public MessageStoreServer server() {
        return server;
    }

    /**
     * Takes effect on the next provider call, since Settings.call reads the map each time.
     */
    public void setSetting(String api, Object value) {
        Settings.values.put(api, value);
    }

    /**
     * Starts the client as CMC_ACTIVATED does on a phone with mobile data whose default messaging
     * app is the one the client syncs for, and hands it the account and push tokens.
     */
    public NmsServiceStub startClient() {
        Context context = context();
        // Reports a connected data state through the shadow telephony manager.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataState(android.telephony.TelephonyManager.DATA_CONNECTED);
        android.content.pm.PackageInfo am = new android.content.pm.PackageInfo();
        am.packageName = AM;
        am.setLongVersionCode(100900L);
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(am);
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(AM);
        // The account and push token broadcasts are sent after startNms, so they reach whatever
        // receivers it registered.
        NmsServiceStub stub = NmsService.startNms(context);
        sendAccountToken();
        Intent token = new Intent("com.samsung.android.mdecservice.FCM_NMS_TOKEN_RECEIVED");
        token.putExtra("token", PUSH_TOKEN);
        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // hear it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(token);
        return stub;
    }

    /**
     * Push delivery as the push service does it: the server's push reaches the app's push
     * receiver as an FCM message whose data "body" is the payload.
     */
    public void deliverPushes() {
        // Sets the static sink that the server hands each push to, and after() clears it. Each
        // push becomes a RemoteMessage whose "body" data is the payload, wrapped in an
        // FCM_NMS_PUSH_RECEIVED intent.
        MessageStoreServer.pushSink = (type, token, payload) -> {
            com.google.firebase.messaging.RemoteMessage message =
                    new com.google.firebase.messaging.RemoteMessage.Builder(token)
                            .addData("body", payload).build();
            Intent intent = new Intent("com.samsung.android.mdecservice.FCM_NMS_PUSH_RECEIVED");
            intent.putExtra("remote_message", message);
            // The broadcast is posted to the main looper rather than sent on the server's thread,
            // so it goes out when a test runs that looper, as await does.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                    LocalBroadcastManager.getInstance(context()).sendBroadcast(intent));
        };
    }

    /** Another device of the line (the secondary device) writes to the server directly. */
    public static String postAsOtherDevice(String url, String json) throws java.io.IOException {
        // Posts the JSON as UTF-8 over HTTPS with the secondary device's id and its own access
        // token header.
        javax.net.ssl.HttpsURLConnection c =
                (javax.net.ssl.HttpsURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Access-Token", "token-sd");
        c.setRequestProperty("X-Device-ID", SD);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException for an error status, so a rejected post fails the
        // calling test instead of returning a body.
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Override
    protected void after() {
        // Cleared first, so the server stops forwarding pushes while the client is torn down.
        MessageStoreServer.pushSink = null;
        // made during this test: the singletons were reset when it began
        NmsServiceStub stub = NmsServiceStub.getInstance();
        // A stub that never initialised has no client threads to stop.
        if (stub != null && stub.isInitialized()) {
            // the client's threads finish what they hold and end before the server goes and the next test begins
            android.os.HandlerThread[] threads = {
                    org.robolectric.util.ReflectionHelpers.getField(stub, "sCoreThread"),
                    org.robolectric.util.ReflectionHelpers.getField(stub, "sDbThread")};
            for (android.os.HandlerThread thread : threads) {
                drain(thread);
            }
            // onDestroy runs only after both threads have worked through their queues; each thread
            // then gets up to 10 seconds to end.
            stub.onDestroy();
            for (android.os.HandlerThread thread : threads) {
                try {
                    if (thread != null) {
                        thread.join(10_000);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag rather than dropping it.
                    Thread.currentThread().interrupt();
                }
            }
        }
        server.stop();
        // Cleared again so no instance bound to this test's application outlives it.
        resetSingletons();
    }

    /** Waits until the thread has handled what was queued on it so far. */
    private static void drain(android.os.HandlerThread thread) {
        // A HandlerThread that is not alive returns a null looper, and then there is nothing to
        // wait for.
        if (thread == null || thread.getLooper() == null) {
            return;
        }
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // The latch counts down when the thread reaches this message, i.e. after everything queued
        // before it. post returns false if the looper is quitting, and then the wait is skipped.
        if (new android.os.Handler(thread.getLooper()).post(done::countDown)) {
            try {
                // Waits at most 10 seconds; a timeout is not reported and teardown goes on.
                done.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The client keeps process-wide singletons bound to the application of their first use (an
     * earlier test's app start may have made them); each test has its own application, so they
     * start afresh.
     */
    private static void resetSingletons() {
        // Each listed class keeps its instance in a static field named sInstance, which is set to
        // null here.
        for (Class<?> c : new Class<?>[] {NmsServiceStub.class,
                com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter.class,
                com.samsung.android.mdecservice.nms.common.config.NmsFeature.class,
                com.samsung.android.mdecservice.nms.common.util.PreciseAlarmManager.class,
                com.samsung.android.mdecservice.nms.database.provider.NmsBufferDBPersister.class,
                com.samsung.android.mdecservice.nms.database.service.NmsMessageSender.class,
                com.samsung.android.mdecservice.nms.database.google.androidmessage.MessagingServiceClientExecutor.class}) {
            org.robolectric.util.ReflectionHelpers.setStaticField(c, "sInstance", null);
        }
        // receivers that an earlier test's clients registered would otherwise still hear this test's broadcasts
        org.robolectric.util.ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static Context context() {
        // Robolectric gives each test a new application, so callers fetch it on each use rather
        // than keeping it across tests.
        return RuntimeEnvironment.getApplication();
    }

    /** The account token the client's SamsungAccountManager waits for (as SaService sends it). */
    public static void sendAccountToken() {
        // Sent as a local broadcast with a user id, the shared TOKEN and an API server name.
        Intent intent = new Intent("com.samsung.android.mdec.entitlement.receiver.action");
        intent.putExtra("userId", "user-1");
        intent.putExtra("accessToken", TOKEN);
        intent.putExtra("api_server_url", "api.example");
        LocalBroadcastManager.getInstance(context()).sendBroadcast(intent);
    }

    /** Runs the main looper and the others until the condition holds (or fails after 20 s). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Deadline 20 s from now. The condition is checked before each round, so a condition that
        // already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the main looper's clock by 100 ms and runs what falls due, then sleeps 20
            // ms of real time so background threads can progress.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * The phone's SMS store (content://sms), MMS store (content://mms, its parts and addresses)
     * and call log (content://logs/call): in-memory SQLite tables with the columns the client reads.
     */
    public static class TelephonyStore extends ContentProvider {
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database, so each provider instance
            // starts empty.
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " address TEXT, date INTEGER, date_sent INTEGER, body TEXT, type INTEGER,"
                    + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                    + " sub_id INTEGER DEFAULT 1, creator TEXT, app_id TEXT, protocol INTEGER DEFAULT 0,"
                    + " reserved INTEGER DEFAULT 0, service_center TEXT, subject TEXT)");
            db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                    + " date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1,"
                    + " is_read INTEGER DEFAULT 0, logtype INTEGER DEFAULT 100, sim_id INTEGER DEFAULT 0,"
                    + " presentation INTEGER DEFAULT 1, cnap_name TEXT, m_content TEXT,"
                    + " subscription_id TEXT DEFAULT '1', subscription_component_name TEXT)");
            db.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                    + " date INTEGER, msg_box INTEGER, read INTEGER DEFAULT 0, m_size INTEGER, sub TEXT,"
                    + " sub_id INTEGER DEFAULT 1, m_id TEXT, tr_id TEXT, creator TEXT, app_id TEXT)");
            db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, ct TEXT,"
                    + " cl TEXT, _data TEXT, text TEXT, name TEXT, cid TEXT)");
            db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                    + " address TEXT, type INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            if ("mms".equals(uri.getAuthority()) && !uri.getPathSegments().isEmpty()) {
                // content://mms/part and content://mms/<id>/addr: the part and address tables
                return uri.getLastPathSegment();
            }
            return uri.getAuthority();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                // Selection and args are passed to SQLite unchanged, with no group-by or having.
                return db.query(table(uri), projection, selection, args, null, null, order);
            } catch (android.database.sqlite.SQLiteException e) {
                // as the platform providers answer an unknown column
                throw new IllegalArgumentException(e.getMessage());
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 if the insert fails, and that id is appended
            // to the given URI.
            long id = db.insert(table(uri), null, values);
            Uri row = android.content.ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(row, null);
            if ("logs".equals(uri.getAuthority())) {
                // the call log's own address, which its observers watch
                getContext().getContentResolver().notifyChange(android.provider.CallLog.CONTENT_URI, null);
            }
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int n = db.update(table(uri), values, selection, args);
            // Update and delete notify the URI they were given, not each changed row.
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = db.delete(table(uri), selection, args);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The CMC settings the vendor CmcSettingManager reads from the app's settings provider. */
    public static class Settings extends ContentProvider {
        /**
         * Static and shared by every Settings instance and test; NmsTestEnv.before refills it and
         * setSetting changes it.
         */
        static final Map<String, Object> values = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Uses only the part after the first '/', e.g. a method ending in "/get_line_id" gives
            // "get_line_id"; a name without '/' is used whole, since indexOf returns -1.
            String api = method.substring(method.indexOf('/') + 1);
            Bundle result = new Bundle();
            // A fixed answer with every activation at 1, whatever the map holds.
            if (api.equals("get_activations")) {
                result.putInt("result", 1);
                result.putInt("activation", 1);
                result.putInt("message_activation", 1);
                result.putInt("call_activation", 1);
                return result;
            }
            if (api.equals("get_device_type")) {
                result.putInt("result", 1);
                // The "device_id" extra decides: PD gets "pd" and any other id gets "sd".
                result.putSerializable("device_type",
                        PD.equals(extras.getString("device_id")) ? "pd" : "sd");
                return result;
            }
            Object value = values.get(api);
            // An api missing from the map is answered with result 0 and no value.
            if (value == null) {
                result.putInt("result", 0);
                return result;
            }
            result.putInt("result", 1);
            // The value is cast to Serializable, so a map entry of another type fails here with a
            // ClassCastException.
            result.putSerializable(resultKey(api), (Serializable) value);
            return result;
        }

        /**
         * Maps an api name to the bundle key its value goes under. Listed names have their own
         * keys, and others drop a leading "get_", e.g. "get_line_id" gives "line_id" and
         * "is_dual_sim_supported" gives "dual_sim_supported".
         */
        private static String resultKey(String api) {
            switch (api) {
                case "get_line_nms_addr_list":
                    return "nms_addr_list";
                case "get_line_active_sim_slot":
                    return "active_sim_slot";
                case "get_own_network_mode":
                    return "network_mode";
                case "get_detected_sim_cards_on_pd":
                    return "detected_sim_cards";
                case "is_dual_sim_supported":
                    return "dual_sim_supported";
                case "get_cmc_activation":
                    return "cmc_activation";
                case "get_watch_activation":
                    return "watch_activation";
                default:
                    return api.replaceFirst("^get_", "");
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call returns setting data; the other provider methods answer null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
