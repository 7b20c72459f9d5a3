package com.samsung.android.mdecservice.entitlement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.msc.sa.service.RequestService;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.fcm.FcmMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.push.PushDelivery;
import standin.server.EntitlementServer;

/**
 * Test-side host: runs the services the app starts (creates each once while it lives, hands it
 * every started intent) and turns the main looper, until a condition holds or time runs out.
 */
public final class ServiceHost {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> mRunning = new HashMap<>();
    private int mStartId;

    public boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        ShadowApplication shadowApp = shadowOf(mApp);
        while (System.currentTimeMillis() < deadline) {
            Intent started;
            while ((started = shadowApp.getNextStartedService()) != null) {
                start(started);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Lets the services still working finish (at most a few seconds) and destroys them, so no
     * worker of this test writes into the next test's app.
     */
    public void shutdown() {
        runUntil(() -> {
            for (ServiceController<? extends Service> controller : mRunning.values()) {
                if (controller.get() instanceof IntentService && !shadowOf(controller.get()).isStoppedBySelf()) {
                    return false;
                }
            }
            return true;
        }, 5_000);
        List<Thread> workers = new ArrayList<>();
        for (ServiceController<? extends Service> controller : mRunning.values()) {
            workers.addAll(workerThreads(controller.get()));
            controller.destroy();
        }
        mRunning.clear();
        // a destroyed service's worker still ends the message it holds; one that waits for an answer that
        // no longer comes is interrupted, so it ends here and not inside the next test
        for (Thread worker : workers) {
            try {
                worker.join(2_000);
                if (worker.isAlive()) {
                    worker.interrupt();
                    worker.join(5_000);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The service's own looper threads (IntentService's worker, a HandlerThread field). */
    private static List<Thread> workerThreads(Service service) {
        List<Thread> threads = new ArrayList<>();
        for (Class<?> c = service.getClass(); c != null && c != Service.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        || !(Looper.class.isAssignableFrom(field.getType()) || Thread.class.isAssignableFrom(field.getType()))) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(service);
                    Thread thread = value instanceof Looper ? ((Looper) value).getThread() : (Thread) value;
                    if (thread != null && thread != Looper.getMainLooper().getThread() && thread != Thread.currentThread()) {
                        threads.add(thread);
                    }
                } catch (IllegalAccessException e) {
                    // not readable: not waited for
                }
            }
        }
        return threads;
    }

    /** Signs the account stand-in's test user in and lets the app's bind intent reach it. */
    public static void signInAccount(Application app) {
        RequestService.signIn(app);
        Intent bind = new Intent(SamsungAccountConstant.SAMSUNG_ACCOUNT_AIDL_SERVICE_NAME);
        bind.setClassName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME,
                        SamsungAccountConstant.SAMSUNG_ACCOUNT_CLASS_NAME),
                Robolectric.setupService(RequestService.class).onBind(bind));
    }

    /**
     * The state a signed-in phone has before it talks to the entitlement server: the account
     * stand-in's user, the server's address in the rows the app reads (default ACS, global ES), a
     * CMC device id and an FCM push token.
     */
    public static void signedInWithServer(Application app, EntitlementServer server) {
        signInAccount(app);
        EntitlementProviderDao.updateSpecificDefaultAcs(app, server.address());
        EntitlementProviderDao.updateGlobalEntitlementServerAddress(app, server.address());
        EntitlementProviderDao.setCmcDeviceId(app, "pd-device-1");
        PushDelivery.deliverFcmToken(Robolectric.setupService(FcmMessagingService.class), "fcm-token-1");
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        try {
            ServiceController<? extends Service> controller = mRunning.get(component.getClassName());
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                if (controller != null) {
                    controller.destroy();
                }
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                controller = Robolectric.buildService(cls, intent).create();
                mRunning.put(component.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++mStartId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
