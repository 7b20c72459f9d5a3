/*
 * Checks that INmsService and its subscription listener carry arguments and return values intact
 * when calls go through their parcelling proxies. remote wraps a binder so asInterface cannot find
 * the local object, which forces each call through transact and onTransact. Service records what
 * it receives in calls, and the test compares those records, the return values, and a subscription
 * sent back through the listener with what was sent.
 */
package com.samsung.android.cmcopenapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.IBinder;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscription;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class INmsServiceTest {

    /** A binder that hides its local interface, so asInterface hands out the parcelling proxy. */
    private static IBinder remote(IBinder binder) {
        // A dynamic proxy over IBinder: queryLocalInterface answers null, and every other method,
        // transact included, is forwarded to the real binder, which runs onTransact on the same
        // thread.
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> "queryLocalInterface".equals(method.getName()) ? null : method.invoke(binder, args));
    }

    private static class Service extends INmsService.Stub {
        /**
         * Only registerNmsSubscriptionListener, requestToServer, sendrelayMMS and sendRelayRCS add
         * to this list, in call order, and that order fixes the indexes the test reads.
         */
        final List<Object> calls = new ArrayList<>();
        INmsSubscriptionListener listener;

        @Override public boolean registerCallback(INmsServiceCallback callback) { return callback != null; }
        @Override public boolean unregisterCallback(INmsServiceCallback callback) { return false; }
        @Override public void registerNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener l) { }
        @Override public void unregisterNmsConfigListener(com.samsung.android.cmcopenapi.config.INmsConfigListener l) { }
        @Override public void registerNmsSubscriptionListener(INmsSubscriptionListener l, NmsSubscriptionType type) {
            // The incoming listener is also wrapped with remote, so a later onSubscribed call is
            // parcelled on its way back to the test's stub.
            listener = INmsSubscriptionListener.Stub.asInterface(remote(l.asBinder()));
            calls.add(type);
        }
        @Override public void unregisterNmsSubscriptionListener(INmsSubscriptionListener l, NmsSubscriptionType type) { }
        /**
         * Returns true only for slot 1 with CALLLOG; the test asks about slot 1 with MESSAGE to
         * see the enum arrive and yield false.
         */
        @Override public boolean isNmsSubscribed(int slot, NmsSubscriptionType type) { return slot == 1 && type == NmsSubscriptionType.CALLLOG; }
        @Override public boolean isInitialized() { return true; }
        /**
         * Records only the k entry of the first bundle, next to the three strings.
         */
        @Override public void requestToServer(String a, String b, String c, List<Bundle> d) { calls.add(Arrays.asList(a, b, c, d.get(0).getString("k"))); }
        @Override public void onRequestToAppCompleted(String a, String b, String c, List<Bundle> d) { }
        /**
         * Echoes each user into its own bundle, so the returned list is parcelled back through the
         * reply.
         */
        @Override public List<Bundle> getRcsCapability(List<String> users) {
            List<Bundle> result = new ArrayList<>();
            for (String user : users) {
                Bundle b = new Bundle();
                b.putString("user", user);
                result.add(b);
            }
            return result;
        }
        @Override public void sendMessageSetting(String s) { }
        @Override public void sendMessageSettingExt(String s) { }
        @Override public void sendRelayRCS(String type, List<Bundle> rcs) {
            // The bundle's contents are unparcelled with this loader; without it, the custom
            // Parcelable class in the list may not be found.
            rcs.get(0).setClassLoader(RcsGroupParticipantType.class.getClassLoader());
            calls.add(rcs.get(0).getParcelableArrayList("participants"));
        }
        /**
         * Joins the k entries of the first bundle of each list, which gives data|id in the test.
         */
        @Override public void sendrelayMMS(List<Bundle> data, List<Bundle> ids) { calls.add(data.get(0).getString("k") + "|" + ids.get(0).getString("k")); }
        @Override public void sendrelaySMS(List<Bundle> data) { }
        @Override public void getMessageSetting() { }
        @Override public void getAllCif() { }
    }

    private static Bundle bundle(String value) {
        Bundle b = new Bundle();
        b.putString("k", value);
        return b;
    }

    @Test
    public void callsCrossTheBinderWithTheirArgumentsAndSubscriptionsComeBack() throws Exception {
        Service service = new Service();
        // client is the parcelling proxy, so every call below is written to and read from parcels.
        INmsService client = INmsService.Stub.asInterface(remote(service));
        List<NmsSubscription> subscribed = new ArrayList<>();
        INmsSubscriptionListener listener = new INmsSubscriptionListener.Stub() {
            @Override public void onSubscribed(NmsSubscription s) { subscribed.add(s); }
            @Override public void onUnsubscribed(NmsSubscription s) { }
        };

        // Service receives the listener and keeps a proxied copy of it in service.listener.
        client.registerNmsSubscriptionListener(listener, NmsSubscriptionType.CALLLOG);
        assertTrue(client.isNmsSubscribed(1, NmsSubscriptionType.CALLLOG));
        assertEquals(false, client.isNmsSubscribed(1, NmsSubscriptionType.MESSAGE));
        client.requestToServer("sync", "str2", "token", Arrays.asList(bundle("v")));
        client.sendrelayMMS(Arrays.asList(bundle("data")), Arrays.asList(bundle("id")));
        Bundle rcs = new Bundle();
        rcs.putParcelableArrayList("participants", new ArrayList<>(Arrays.asList(new RcsGroupParticipantType("Ann", "+15550001", "true"))));
        client.sendRelayRCS("group", Arrays.asList(rcs));
        // getRcsCapability records nothing in calls, so its result is checked directly.
        assertEquals("+15550002", client.getRcsCapability(Arrays.asList("+15550002")).get(0).getString("user"));

        assertEquals(NmsSubscriptionType.CALLLOG, service.calls.get(0));
        assertEquals(Arrays.asList("sync", "str2", "token", "v"), service.calls.get(1));
        assertEquals("data|id", service.calls.get(2));
        // The unchecked cast matches what sendRelayRCS stored, which is the unparcelled
        // participants list.
        RcsGroupParticipantType participant = ((List<RcsGroupParticipantType>) service.calls.get(3)).get(0);
        assertEquals(Arrays.asList("Ann", "+15550001", "true"),
                Arrays.asList(participant.getName(), participant.getAddress(), participant.getYourOwn()));

        // Calling through service.listener parcels the NmsSubscription and runs the test's
        // onSubscribed on this thread, so subscribed holds it on the next line.
        service.listener.onSubscribed(NmsSubscription.getBuilder().setPhoneId(1).setService(NmsSubscriptionType.CALLLOG)
                .setPdDeviceId("pd-1").setClientCorrelator("calllog-sim1-001").setSubId("sub-9").build());
        NmsSubscription s = subscribed.get(0);
        // Every builder field is compared, so a field that the NmsSubscription parcelling drops or
        // swaps fails here.
        assertEquals(Arrays.asList(1, NmsSubscriptionType.CALLLOG, "pd-1", "calllog-sim1-001", "sub-9"),
                Arrays.asList(s.getPhoneId(), s.getService(), s.getPdDeviceId(), s.getClientCorrelator(), s.getSubId()));
    }
}
