package com.samsung.android.mdecservice.mdec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.samsung.android.mdeccommon.obj.ActiveServices;
import com.samsung.android.mdeccommon.obj.SamsungAccountInfo;
import com.samsung.android.mdecservice.authentication.SaService;
import com.samsung.android.mdecservice.entitlement.EntitlementService;
import com.samsung.android.mdecservice.entitlement.ServiceHost;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckPushInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckRestrictedCountryInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckSaInfo;
import com.samsung.android.mdecservice.entitlement.checkservices.CheckServerInfo;
import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.MdecInterface;
import com.samsung.android.mdecservice.mdec.api.internal.EsRestApiServiceHandler;
import com.samsung.android.mdecservice.mdec.api.internal.obj.AddLineRequestParameters;
import com.samsung.android.mdecservice.mdec.receivers.implicit.service.SaEventHandleService;
import com.samsung.android.mdecservice.notisync.api.internal.NotisyncRestApiServiceHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

import standin.server.EntitlementServer;
import standin.server.LoopbackHttps;
import standin.server.NotiStoreHandler;

/**
 * Test support for the mdec and notisync tests: plays the host's part of running the services the
 * app starts (Robolectric only records them), and sets up the notification store stand-in.
 */
public final class MdecTestEnv {
    private MdecTestEnv() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the device a connected Wi-Fi network with internet, as the app checks before requests. */
    public static void connectNetwork() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** The entitlement side the app talks through: EntitlementService and the checks it starts. */
    public static final Class<?>[] ENTITLEMENT_SERVICES = {EntitlementService.class, CheckSaInfo.class,
            CheckPushInfo.class, CheckServerInfo.class, CheckRestrictedCountryInfo.class, SaService.class};

    /**
     * Starts the entitlement server stand-in, signs the account stand-in's test user in, points
     * the app's server rows at the stand-in and hands the app a push token.
     */
    public static EntitlementServer startEntitlement() throws Exception {
        connectNetwork();
        // The app turns itself off on another major OS release than the one it is built for.
        ShadowSystemProperties.override("ro.build.version.release", "14");
        EntitlementServer server = EntitlementServer.start();
        Application app = app();
        ServiceHost.signInAccount(app);
        EntitlementProviderDao.updateSpecificDefaultAcs(app, server.address());
        EntitlementProviderDao.updateGlobalEntitlementServerAddress(app, server.address());
        EntitlementProviderDao.setCmcDeviceId(app, "device-1");
        EntitlementProviderDao.setPushInfo(app, "gcm", "fcm-token-1");
        return server;
    }

    /** Adds a line owned by this device through the app's own entitlement request. */
    public static MdecInterface.Reason addOwnLine(String lineId, String msisdn) throws Exception {
        MdecInterface.Reason[] reason = new MdecInterface.Reason[1];
        AddLineRequestParameters line = new AddLineRequestParameters.Builder(lineId, "450", "05")
                .setMsisdn(msisdn).setDisplayName("Phone")
                .setActiveServices(new ActiveServices(false, true, true, true)).build();
        onWorker(() -> reason[0] = EsRestApiServiceHandler.addLineInternal(app(), line), ENTITLEMENT_SERVICES);
        return reason[0];
    }

    /** Runs {@code work} on a worker thread while this thread runs the allowed services. */
    public static void onWorker(Runnable work, Class<?>... allowed) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "test-worker");
        worker.start();
        long end = System.currentTimeMillis() + 120_000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            runServices(allowed);
            Thread.sleep(5);
        }
        runServices(allowed);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    public static Class<?>[] with(Class<?>[] base, Class<?>... more) {
        List<Class<?>> all = new ArrayList<>(Arrays.asList(base));
        all.addAll(Arrays.asList(more));
        return all.toArray(new Class<?>[0]);
    }

    /** Starts the notification store stand-in and points the app's server row at it. */
    public static LoopbackHttps startNotiStore(String boxId) throws Exception {
        connectNetwork();
        LoopbackHttps server = LoopbackHttps.start();
        server.handle("/nms/", new NotiStoreHandler());
        Context context = app();
        SamsungAccountInfo sa = new SamsungAccountInfo();
        sa.setUserId("user-1");
        sa.setAccessToken("token-1");
        sa.setApiServerUrl("api.example.invalid");
        EntitlementProviderDao.setSaInfoWithCmcDeviceId(context, sa);
        EntitlementProviderDao.setCmcDeviceId(context, "device-1");
        ContentValues row = new ContentValues();
        row.put("LINE_ID", boxId);
        row.put("NMS_URI", server.hostPort());
        context.getContentResolver().insert(EntitlementContract.MultiServers.TABLE_URI, row);
        NotistoreRequestInfo.setBoxId(context, boxId);
        return server;
    }

    /**
     * Makes this device the primary device of {@code lineId} in the entitlement provider, with
     * call and message activated there, and CMC call on locally.
     */
    public static void ownPrimaryDevice(String lineId, String pushToken) {
        Context context = app();
        ContentValues device = new ContentValues();
        device.put("LINE_ID", lineId);
        device.put("DEVICE_ID", "device-1");
        device.put("DEVICE_NAME", "Phone");
        device.put("DEVICE_TYPE", "phone");
        device.put("IS_LINE_OWNER", 1);
        device.put("CMC_VERSION", "2");
        device.put("ADDED_AT", "2026-01-01T00:00:00Z");
        device.put("DEVICE_DEVICE_DATA",
                "{\"cmc_state\":{\"cmc_activation_info\":{\"activation\":1,\"call_activation\":1,\"message_activation\":1}}}");
        context.getContentResolver().insert(EntitlementContract.Devices.TABLE_URI, device);
        EntitlementProviderDao.setPushInfo(context, "gcm", pushToken);
        android.provider.Settings.Global.putInt(context.getContentResolver(), "cmc_call_activation", 1);
    }

    /**
     * Plays another device of the line against the store stand-in; returns the answer's body.
     */
    public static String otherDevice(LoopbackHttps server, String method, String path, String body)
            throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setSSLSocketFactory(LoopbackHttps.clientContext().getSocketFactory());
        connection.setRequestMethod(method);
        connection.setRequestProperty("Access-Token", "token-2");
        connection.setRequestProperty("X-Device-ID", "device-2");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The store body of a notification another (secondary) device posts. */
    public static String notificationFromOtherDevice(String appId, String title, String tag) {
        StringBuilder attributes = new StringBuilder();
        String[][] pairs = {{"App-Id", appId}, {"Notification-Id", "n-" + tag}, {"Notification-Title", title},
                {"Notification-Text", "text of " + title}, {"Message-Context", "pager-noti"},
                {"Creator", "device-2"}, {"Date", "2026-01-01T00:00:00.000Z"}, {"deviceName", "Tablet"}};
        for (String[] pair : pairs) {
            attributes.append(attributes.length() == 0 ? "" : ",")
                    .append("{\"name\":\"").append(pair[0]).append("\",\"value\":[\"").append(pair[1]).append("\"]}");
        }
        return "{\"object\":{\"attributes\":{\"attribute\":[" + attributes + "]},\"deviceType\":\"SD\","
                + "\"correlationTag\":\"" + tag + "\"}}";
    }

    /**
     * Runs the started services whose class is in {@code allowed} and drops the others, and
     * delivers what they post to the main looper, until nothing is left. An IntentService of this
     * part runs its work on this (main) thread, except for the handlers that wait for a reply:
     * those run on a worker thread, as on the device, while this thread goes on delivering. The
     * services of other parts run as Robolectric runs them (their own worker thread).
     */
    public static void runServices(Class<?>... allowed) throws Exception {
        List<Class<?>> allowedList = Arrays.asList(allowed);
        Application app = app();
        Map<Thread, ServiceController<? extends Service>> workers = new HashMap<>();
        Map<Class<?>, ServiceController<? extends Service>> foreign = new HashMap<>();
        Throwable[] failure = new Throwable[1];
        long end = System.currentTimeMillis() + 120_000;
        int startId = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                // A finished IntentService is destroyed, as on the device once its queue is empty.
                workers.entrySet().removeIf(e -> {
                    if (e.getKey().isAlive()) {
                        return false;
                    }
                    e.getValue().destroy();
                    return true;
                });
                boolean foreignBusy = foreign.values().stream()
                        .anyMatch(c -> !shadowOf(c.get()).isStoppedBySelf());
                if (workers.isEmpty() && !foreignBusy) {
                    break;
                }
                Thread.sleep(5);
                continue;
            }
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (!allowedList.contains(cls) || (hold != null && hold.test(intent))) {
                held.add(intent);
                continue;
            }
            Class<? extends Service> serviceClass = cls.asSubclass(Service.class);
            if (!cls.getName().startsWith("com.samsung.android.mdecservice.mdec.")
                    && !cls.getName().startsWith("com.samsung.android.mdecservice.notisync.")) {
                ServiceController<? extends Service> controller = foreign.get(cls);
                if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                    if (controller != null) {
                        controller.destroy();
                    }
                    controller = Robolectric.buildService(serviceClass, intent).create();
                    foreign.put(cls, controller);
                }
                controller.withIntent(intent).startCommand(0, ++startId);
                continue;
            }
            ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass, intent).create();
            Service service = controller.get();
            if (!(service instanceof IntentService)) {
                service.onStartCommand(intent, 0, ++startId);
                continue;
            }
            Method handle = findMethod(cls, "onHandleIntent", Intent.class);
            handle.setAccessible(true);
            if (!WAITING_HANDLERS.stream().anyMatch(c -> c.isAssignableFrom(cls))) {
                handle.invoke(service, intent);
                controller.destroy();
                continue;
            }
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(service, intent);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }, "test-" + cls.getSimpleName());
            workers.put(worker, controller);
            worker.start();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Started services {@link #runServices} does not run: other classes, and those {@link #hold} picks. */
    public static final List<Intent> held = new ArrayList<>();
    public static Predicate<Intent> hold;

    private static final List<Class<?>> WAITING_HANDLERS = Arrays.asList(
            EsRestApiServiceHandler.class, NotisyncRestApiServiceHandler.class, SaEventHandleService.class);

    /** Polls until the condition holds (for work the app queues on its own executors). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Clears a static field the app keeps across Robolectric's per-test Applications. */
    public static void resetStatic(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(name);
    }
}
