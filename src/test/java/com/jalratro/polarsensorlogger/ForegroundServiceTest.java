/*
 * Tests ForegroundService's private timing and HRV logic without Bluetooth. serviceWith creates
 * the service through Robolectric and uses reflection to replace its deviceInfoMap with H10
 * entries for the given ids; call invokes private methods by name. The controller is kept in a
 * field so that destroy tears the service down after each test. Packets hold identical samples,
 * because only their timestamps are checked.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.polar.sdk.api.model.PolarAccelerometerData;
import com.polar.sdk.api.model.PolarEcgData;
import com.polar.sdk.api.model.PolarHrData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ForegroundService's rules for the timestamps of a packet's samples and for each sensor's HRV. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private ServiceController<ForegroundService> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    // calls the service's private method name
    private static Object call(Object service, String name, Object... args) throws Exception {
        // Matches on the name alone and takes the first method found, so the name must not be
        // overloaded; an exception inside arrives wrapped in InvocationTargetException.
        for (Method method : ForegroundService.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(service, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static PolarAccelerometerData acc(long timeStamp, int samples) {
        return new PolarAccelerometerData(Collections.nCopies(samples,
                new PolarAccelerometerData.PolarAccelerometerDataSample(1, 2, 3)), timeStamp);
    }

    /**
     * Keeps only each Pair's first element, the sample timestamp, from the list that a handler
     * returns.
     */
    private static List<Object> firsts(Object pairs) {
        List<Object> firsts = new ArrayList<>();
        for (Object pair : (List<?>) pairs) {
            firsts.add(((Pair<?, ?>) pair).first);
        }
        return firsts;
    }

    // a created service whose sensors are H10s with the given ids
    private ForegroundService serviceWith(String... ids) throws Exception {
        controller = Robolectric.buildService(ForegroundService.class).create();
        ForegroundService service = controller.get();
        Map<String, ForegroundService.DeviceInfo> devices = new HashMap<>();
        for (String id : ids) {
            // DeviceInfo is an inner class of the service, so it is built through the service
            // instance.
            devices.put(id, service.new DeviceInfo(id, "Sim H10 " + id, 0, null));
        }
        Field map = ForegroundService.class.getDeclaredField("deviceInfoMap");
        map.setAccessible(true);
        // Replaces the whole map, so the service sees only these devices.
        map.set(service, devices);
        return service;
    }

    @Test
    public void samplesAreSpacedBackFromTheLastSampleOfTheirPacket() throws Exception {
        ForegroundService service = serviceWith("D");

        // ACC: the first packet's spacing comes from the next packet, later ones' from the one before
        PolarAccelerometerData p0 = acc(1_000_000_000L, 4);
        PolarAccelerometerData p1 = acc(1_040_000_000L, 4);
        PolarAccelerometerData p2 = acc(1_120_000_000L, 4);
        // p0's four samples end at its own stamp and are spaced (p1 - p0) / 4 = 40_000_000 / 4 =
        // 10 ms apart, giving 970 to 1000 ms. Only p0's samples come back.
        assertEquals(Arrays.asList(970_000_000L, 980_000_000L, 990_000_000L, 1_000_000_000L),
                firsts(call(service, "handleAccBuffered", "D", Arrays.asList(p0, p1))));
        // This call must come after the first, because p1's spacing reuses the 10 ms from p0.
        // Taking it from p2 would give 80 / 4 = 20 ms, which would make the first sample 980 ms
        // instead of 1010.
        assertEquals(Arrays.asList(1_010_000_000L, 1_020_000_000L, 1_030_000_000L, 1_040_000_000L),
                firsts(call(service, "handleAccBuffered", "D", Arrays.asList(p1, p2))));

        // ECG: always from the next packet
        Object ecg = call(service, "handleEcgBuffered", Arrays.asList(new PolarEcgData(Arrays.asList(7, 8), 1_000_000_000L),
                new PolarEcgData(Arrays.asList(9, 10, 11), 1_030_000_000L)));
        // The 30 ms gap to the next packet, divided by that packet's three samples, gives 10 ms,
        // so p0's samples land at 990 and 1000 ms; dividing by p0's own two samples would give
        // 985.
        assertEquals(Arrays.asList(new Pair<>(990_000_000L, 7), new Pair<>(1_000_000_000L, 8)), ecg);
    }

    @Test
    public void eachSensorsHrvComesFromItsOwnRrIntervals() throws Exception {
        ForegroundService service = serviceWith("A", "B");
        Map<String, ForegroundService.DeviceInfo> devices = service.getDevices();

        // Steady beats at 60 and at 120 bpm: no variability in either sensor.
        service.hrNotificationReceived("A", new PolarHrData(60, Collections.nCopies(5, 1000), true));
        service.hrNotificationReceived("B", new PolarHrData(120, Collections.nCopies(5, 500), true));
        assertEquals(0.0, devices.get("A").hrv, 0);
        assertEquals(0.0, devices.get("B").hrv, 0);
    }
}
