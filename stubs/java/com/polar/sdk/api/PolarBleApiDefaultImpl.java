// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): simulated sensors.
// The search finds the sensors listed in the system property "psl.sensors", as comma-separated
// "id:name" pairs (by default "A1B2C3D4:Sim H10 A1B2C3D4"). The kind comes from the name as the app
// reads it: H10 (ECG, ACC, RR), H9 (RR), OH1 (ACC, PPG, PPI), Sense (ACC, GYRO, MAGNETOMETER, PPG, PPI).
// A connected sensor has a beating heart; it sends the heart rate with its RR intervals every second,
// and each started stream sends packets of samples taken from that heart at the chosen sample rate.
// Callbacks run on the main thread; stream packets come from RxJava's computation scheduler.
package com.polar.sdk.api;

import android.content.Context;

import com.polar.sdk.api.PolarBleApi.DeviceStreamingFeature;
import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarAccelerometerData;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarEcgData;
import com.polar.sdk.api.model.PolarGyroData;
import com.polar.sdk.api.model.PolarHrData;
import com.polar.sdk.api.model.PolarMagnetometerData;
import com.polar.sdk.api.model.PolarOhrData;
import com.polar.sdk.api.model.PolarOhrPPIData;
import com.polar.sdk.api.model.PolarSensorSetting;
import com.polar.sdk.api.model.PolarSensorSetting.SettingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PolarBleApiDefaultImpl implements PolarBleApi {
    private static final String SENSORS_PROPERTY = "psl.sensors";

    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private volatile PolarBleApiCallbackProvider callback;

    // The feature mask is taken as given: every simulated sensor offers all that its kind has.
    public static PolarBleApi defaultImplementation(Context context, int features) {
        // The context and the mask are unused here; the SDK enables only the features set in the
        // mask.
        return new PolarBleApiDefaultImpl();
    }

    public static String versionInfo() {
        // A fixed text here; the SDK returns its own version.
        return "stand-in 1.0 (simulated sensors)";
    }

    // A connected sensor: its heart beats at B(n) = n*T + 0.04*sin(2*pi*n/5) seconds after connecting.
    private static class Link {
        final EnumSet<DeviceStreamingFeature> features = EnumSet.noneOf(DeviceStreamingFeature.class);
        final boolean rr;
        final double beatPeriod;
        final long originNs = System.currentTimeMillis() * 1000000L;
        final PublishProcessor<Boolean> stop = PublishProcessor.create();

        Link(PolarDeviceInfo info) {
            String name = info.name;
            rr = name.contains("H10") || name.contains("H9");
            if (name.contains("H10")) {
                features.addAll(EnumSet.of(DeviceStreamingFeature.ECG, DeviceStreamingFeature.ACC));
            } else if (name.contains("OH1") && !name.contains("H9")) {
                features.addAll(EnumSet.of(DeviceStreamingFeature.ACC, DeviceStreamingFeature.PPG, DeviceStreamingFeature.PPI));
            } else if (name.contains("Sense") && !name.contains("H9")) {
                features.addAll(EnumSet.of(DeviceStreamingFeature.ACC, DeviceStreamingFeature.GYRO,
                        DeviceStreamingFeature.MAGNETOMETER, DeviceStreamingFeature.PPG, DeviceStreamingFeature.PPI));
            }
            // The beat period comes from the id's hash: 0.75 s plus 0 to 0.19 s, so about 63 to 80
            // bpm and steady per id. A real sensor reports the wearer's own beats.
            beatPeriod = 0.75 + Math.floorMod(info.deviceId.hashCode(), 20) / 100.0;
        }

        double beat(long n) {
            return n * beatPeriod + 0.04 * Math.sin(2 * Math.PI * n / 5);
        }

        // index of the last beat at or before t
        long lastBeat(double t) {
            long n = (long) Math.floor(t / beatPeriod);
            while (beat(n + 1) <= t) n++;
            while (beat(n) > t) n--;
            return n;
        }

        double rr(long n) {
            return beat(n) - beat(n - 1);
        }

        double seconds(long sensorNs) {
            return (sensorNs - originNs) / 1e9;
        }
    }

    // sensors named by the system property, id to name
    private static Map<String, String> sensors() {
        Map<String, String> sensors = new LinkedHashMap<>();
        for (String pair : System.getProperty(SENSORS_PROPERTY, "A1B2C3D4:Sim H10 A1B2C3D4").split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                sensors.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        return sensors;
    }

    private static PolarDeviceInfo info(String deviceId) throws PolarInvalidArgument {
        Map<String, String> sensors = sensors();
        int index = new ArrayList<>(sensors.keySet()).indexOf(deviceId);
        if (index < 0) {
            throw new PolarInvalidArgument("No sensor with id " + deviceId);
        }
        return new PolarDeviceInfo(deviceId, sensors.get(deviceId), -45 - 7 * index, true);
    }

    private void post(Consumer<PolarBleApiCallbackProvider> call) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            PolarBleApiCallbackProvider cb = callback;
            if (cb != null) {
                call.accept(cb);
            }
        });
    }

    @Override
    public void setApiCallback(PolarBleApiCallbackProvider callback) {
        this.callback = callback;
    }

    @Override
    public void setAutomaticReconnection(boolean enable) {
        // simulated links never drop, so there is nothing to reconnect
    }

    @Override
    public void foregroundEntered() {
        // simulated sensors keep streaming while the app is in the background
    }

    @Override
    public void cleanup() {
        // nothing is kept of sensors that are no longer connected
    }

    @Override
    public void shutDown() {
        callback = null;
        for (Link link : links.values()) {
            link.stop.onNext(true);
        }
        links.clear();
    }

    @Override
    public Flowable<PolarDeviceInfo> searchForDevice() {
        // Emits the listed sensors at once and completes; the SDK's scan keeps emitting until it
        // is disposed.
        return Flowable.fromIterable(sensors().keySet()).map(PolarBleApiDefaultImpl::info);
    }

    @Override
    public void connectToDevice(String deviceId) throws PolarInvalidArgument {
        PolarDeviceInfo info = info(deviceId);
        if (links.containsKey(deviceId)) {
            return;
        }
        Link link = new Link(info);
        links.put(deviceId, link);
        post(cb -> {
            cb.deviceConnecting(info);
            cb.deviceConnected(info);
            // The battery level is derived from the id's hash, 60 to 99, and sent once; the SDK
            // reports the level the sensor gives.
            cb.batteryLevelReceived(deviceId, 60 + Math.floorMod(deviceId.hashCode(), 40));
            cb.hrFeatureReady(deviceId);
            cb.streamingFeaturesReady(deviceId, link.features.clone());
            cb.polarFtpFeatureReady(deviceId);
        });
        Flowable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .onBackpressureBuffer()
                .takeUntil(link.stop)
                .subscribe(i -> {
                    // Heart rate and RR values come from the simulated beat times, not from a
                    // sensor as in the SDK. Tick i reports the second ending i+1 s after
                    // connecting, with the rate as 60 over the last RR, so an RR of 0.8 s gives
                    // 75.
                    PolarHrData hr = heartRate(link, i + 1);
                    post(cb -> {
                        // a disconnected sensor sends nothing more, not even what was on its way
                        if (links.get(deviceId) == link) {
                            cb.hrNotificationReceived(deviceId, hr);
                        }
                    });
                });
    }

    // the beats of the second that ends t seconds after connecting
    private static PolarHrData heartRate(Link link, double t) {
        List<Integer> rrs = new ArrayList<>();
        long last = link.lastBeat(t);
        for (long n = link.lastBeat(t - 1) + 1; n <= last; n++) {
            rrs.add((int) Math.round(link.rr(n) * 1000));
        }
        return new PolarHrData((int) Math.round(60 / link.rr(last)), link.rr ? rrs : new ArrayList<>(), link.rr);
    }

    @Override
    public void disconnectFromDevice(String deviceId) throws PolarInvalidArgument {
        PolarDeviceInfo info = info(deviceId);
        Link link = links.remove(deviceId);
        if (link != null) {
            link.stop.onNext(true);
            post(cb -> cb.deviceDisconnected(info));
        }
    }

    @Override
    public Completable setLocalTime(String deviceId, Calendar calendar) {
        // the simulated sensor's clock already follows the phone's
        return links.containsKey(deviceId) ? Completable.complete()
                : Completable.error(new PolarInvalidArgument("Not connected: " + deviceId));
    }

    private static Set<Integer> values(Integer... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    private static PolarSensorSetting offer(DeviceStreamingFeature feature) {
        PolarSensorSetting setting = new PolarSensorSetting(new HashMap<>());
        Map<SettingType, Set<Integer>> s = setting.settings;
        switch (feature) {
            case ECG:
                s.put(SettingType.SAMPLE_RATE, values(130));
                s.put(SettingType.RESOLUTION, values(14));
                break;
            case ACC:
                s.put(SettingType.SAMPLE_RATE, values(25, 50, 100, 200));
                s.put(SettingType.RESOLUTION, values(16));
                s.put(SettingType.RANGE, values(2, 4, 8));
                break;
            case GYRO:
                s.put(SettingType.SAMPLE_RATE, values(26, 52));
                s.put(SettingType.RESOLUTION, values(16));
                s.put(SettingType.RANGE, values(250, 500, 1000, 2000));
                break;
            case MAGNETOMETER:
                s.put(SettingType.SAMPLE_RATE, values(10, 20, 50, 100));
                s.put(SettingType.RESOLUTION, values(16));
                s.put(SettingType.RANGE, values(50));
                break;
            case PPG:
                s.put(SettingType.SAMPLE_RATE, values(55));
                s.put(SettingType.RESOLUTION, values(22));
                s.put(SettingType.CHANNELS, values(4));
                break;
            default:
                break;
        }
        return setting;
    }

    @Override
    public Single<PolarSensorSetting> requestStreamSettings(String deviceId, DeviceStreamingFeature feature) {
        Link link = links.get(deviceId);
        if (link == null || !link.features.contains(feature)) {
            return Single.error(new PolarInvalidArgument(feature + " is not offered by " + deviceId));
        }
        // A fixed table per feature here; the SDK asks the connected sensor what it offers.
        return Single.just(offer(feature));
    }

    // the chosen value of a setting, or the highest offered when none was chosen
    private static int chosen(PolarSensorSetting setting, DeviceStreamingFeature feature, SettingType type) {
        Set<Integer> values = setting.settings.get(type);
        return Collections.max(values == null || values.isEmpty() ? offer(feature).settings.get(type) : values);
    }

    private interface PacketMaker<T> {
        // times: seconds since connecting of the packet's samples; lastNs: sensor time of the last
        T make(Link link, double[] times, long lastNs);
    }

    // Packets of rate/5 samples (at least one) every rate/5 sample periods, from subscription on,
    // until the sensor disconnects.
    private <T> Flowable<T> stream(String deviceId, DeviceStreamingFeature feature, double rate, PacketMaker<T> maker) {
        Link link = links.get(deviceId);
        if (link == null || !link.features.contains(feature)) {
            return Flowable.error(new PolarInvalidArgument(feature + " is not offered by " + deviceId));
        }
        // The timing is fixed here: rate/5 samples every fifth of a second, so 130 Hz ECG gives 26
        // samples per 0.2 s packet (round(26e9/130) ns). The SDK passes on packets as the sensor
        // sends them.
        int perPacket = Math.max(1, (int) (rate / 5));
        return Flowable.defer(() -> {
            // Sample times here count from this wall-clock start in nanoseconds, not from a sensor
            // clock as in the SDK.
            long startNs = System.currentTimeMillis() * 1000000L;
            return Flowable.interval(Math.round(perPacket * 1e9 / rate), TimeUnit.NANOSECONDS, Schedulers.computation())
                    .onBackpressureBuffer()
                    .map(i -> {
                        double[] times = new double[perPacket];
                        long ns = 0;
                        for (int k = 0; k < perPacket; k++) {
                            ns = startNs + Math.round((i * perPacket + k) * 1e9 / rate);
                            times[k] = link.seconds(ns);
                        }
                        return maker.make(link, times, ns);
                    });
        }).takeUntil(link.stop);
    }

    private static double gauss(double sigma) {
        return ThreadLocalRandom.current().nextGaussian() * sigma;
    }

    private static double bump(double t, double centre, double width) {
        double d = (t - centre) / width;
        return Math.exp(-d * d / 2);
    }

    // ECG (µV) around one beat, t seconds after its R peak
    private static double ecgWave(double t) {
        return 120 * bump(t, -0.18, 0.03) - 150 * bump(t, -0.035, 0.01) + 1100 * bump(t, 0, 0.012)
                - 250 * bump(t, 0.035, 0.012) + 250 * bump(t, 0.28, 0.05);
    }

    @Override
    public Flowable<PolarEcgData> startEcgStreaming(String deviceId, PolarSensorSetting setting) {
        DeviceStreamingFeature f = DeviceStreamingFeature.ECG;
        return stream(deviceId, f, chosen(setting, f, SettingType.SAMPLE_RATE), (link, times, ns) -> {
            List<Integer> samples = new ArrayList<>();
            for (double t : times) {
                long n = link.lastBeat(t);
                double v = ecgWave(t - link.beat(n)) + ecgWave(t - link.beat(n + 1))
                        + 60 * Math.sin(2 * Math.PI * t / 4) + gauss(8);
                samples.add((int) Math.round(v));
            }
            return new PolarEcgData(samples, ns);
        });
    }

    @Override
    public Flowable<PolarAccelerometerData> startAccStreaming(String deviceId, PolarSensorSetting setting) {
        DeviceStreamingFeature f = DeviceStreamingFeature.ACC;
        int limit = chosen(setting, f, SettingType.RANGE) * 1000;
        return stream(deviceId, f, chosen(setting, f, SettingType.SAMPLE_RATE), (link, times, ns) -> {
            List<PolarAccelerometerData.PolarAccelerometerDataSample> samples = new ArrayList<>();
            for (double t : times) {
                double breath = Math.sin(2 * Math.PI * t / 4);
                int[] xyz = {(int) Math.round(40 * breath + gauss(5)),
                        (int) Math.round(-120 + 15 * Math.sin(2 * Math.PI * t * 1.3) + gauss(5)),
                        (int) Math.round(990 + 25 * breath + gauss(5))};
                for (int k = 0; k < 3; k++) {
                    xyz[k] = Math.max(-limit, Math.min(limit, xyz[k]));
                }
                samples.add(new PolarAccelerometerData.PolarAccelerometerDataSample(xyz[0], xyz[1], xyz[2]));
            }
            return new PolarAccelerometerData(samples, ns);
        });
    }

    @Override
    public Flowable<PolarGyroData> startGyroStreaming(String deviceId, PolarSensorSetting setting) {
        DeviceStreamingFeature f = DeviceStreamingFeature.GYRO;
        return stream(deviceId, f, chosen(setting, f, SettingType.SAMPLE_RATE), (link, times, ns) -> {
            List<PolarGyroData.PolarGyroDataSample> samples = new ArrayList<>();
            for (double t : times) {
                samples.add(new PolarGyroData.PolarGyroDataSample(
                        (float) (6 * Math.sin(2 * Math.PI * t / 3) + gauss(0.3)),
                        (float) (-3 * Math.cos(2 * Math.PI * t / 5) + gauss(0.3)),
                        (float) (1.5 * Math.sin(2 * Math.PI * t / 7) + gauss(0.3))));
            }
            return new PolarGyroData(samples, ns);
        });
    }

    @Override
    public Flowable<PolarMagnetometerData> startMagnetometerStreaming(String deviceId, PolarSensorSetting setting) {
        DeviceStreamingFeature f = DeviceStreamingFeature.MAGNETOMETER;
        return stream(deviceId, f, chosen(setting, f, SettingType.SAMPLE_RATE), (link, times, ns) -> {
            List<PolarMagnetometerData.PolarMagnetometerDataSample> samples = new ArrayList<>();
            for (double t : times) {
                double turn = 0.3 * Math.sin(2 * Math.PI * t / 20);
                samples.add(new PolarMagnetometerData.PolarMagnetometerDataSample(
                        (float) (0.2 * Math.cos(turn) + gauss(0.005)),
                        (float) (0.2 * Math.sin(turn) + gauss(0.005)),
                        (float) (-0.45 + gauss(0.005))));
            }
            return new PolarMagnetometerData(samples, ns);
        });
    }

    @Override
    public Flowable<PolarOhrData> startOhrStreaming(String deviceId, PolarSensorSetting setting) {
        DeviceStreamingFeature f = DeviceStreamingFeature.PPG;
        return stream(deviceId, f, chosen(setting, f, SettingType.SAMPLE_RATE), (link, times, ns) -> {
            List<PolarOhrData.PolarOhrSample> samples = new ArrayList<>();
            for (double t : times) {
                long n = link.lastBeat(t);
                double pulse = 0;
                for (long m = n - 1; m <= n; m++) {
                    double d = t - link.beat(m);
                    pulse += bump(d, 0.22, 0.07) + 0.35 * bump(d, 0.45, 0.09);
                }
                double breath = 1500 * Math.sin(2 * Math.PI * t / 4);
                List<Integer> channels = new ArrayList<>();
                for (int c = 0; c < 3; c++) {
                    channels.add((int) Math.round(250000 + 20000 * c + breath - (4000 + 500 * c) * pulse + gauss(40)));
                }
                channels.add((int) Math.round(1200 + gauss(20)));
                samples.add(new PolarOhrData.PolarOhrSample(channels));
            }
            return new PolarOhrData(samples, ns, PolarOhrData.OHR_DATA_TYPE.PPG3_AMBIENT1);
        });
    }

    // one packet every two seconds with the pulse-to-pulse intervals of the beats in it
    @Override
    public Flowable<PolarOhrPPIData> startOhrPPIStreaming(String deviceId) {
        // Rate 0.5 gives perPacket max(1, 0) = 1 and a 2e9 ns period, so one packet every 2 s
        // listing the beats of the 2 s before its time; the SDK forwards the PPI packets the
        // sensor sends.
        return stream(deviceId, DeviceStreamingFeature.PPI, 0.5, (link, times, ns) -> {
            List<PolarOhrPPIData.PolarOhrPPISample> samples = new ArrayList<>();
            double t = times[0];
            for (long n = link.lastBeat(t - 2) + 1; n <= link.lastBeat(t); n++) {
                int ppi = (int) Math.round(link.rr(n) * 1000 + gauss(4));
                samples.add(new PolarOhrPPIData.PolarOhrPPISample(ppi, 10, Math.round(60000f / ppi), false, true, true));
            }
            return new PolarOhrPPIData(samples, ns);
        });
    }
}
