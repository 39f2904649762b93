/*
 * Runs a real mosquitto broker on a free loopback port with a paho MqttClient subscriber, records
 * simulated sensors with MQTT enabled through the app's dialog, and checks each topic's JSON
 * payload. startRecording does the UI steps and plays the host: it binds paho's MqttService
 * through Robolectric and lets RecordingHost start ForegroundService. waitFor lets real time pass,
 * because samples arrive on real threads, and confirms any sensor settings dialog in the meantime.
 * tearDown releases everything, kills the broker, deletes its temp folder and clears psl.sensors,
 * so later tests don't see this sensor list.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.polar.sdk.api.model.PolarSensorSetting.SettingType;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * MQTT publishing of a recording: the user types a broker's address into the app's MQTT dialog
 * and starts a recording; a subscriber on a local mosquitto receives the samples. The test plays
 * the host: it starts the broker and binds the app's service and paho's MqttService.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttPublishTest {
    private Process broker;
    /**
     * A temp folder holding the broker's config and its combined output log.
     */
    private File dir;
    private MqttClient subscriber;
    private RecordingHost host;
    /**
     * The picked recording folder from readyToRecord, where the app's servicelog.txt is written.
     */
    private File folder;
    private ServiceController<MqttService> mqttService;
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        // Each release is guarded because a test can fail before the resource was made.
        if (subscriber != null) subscriber.disconnectForcibly(1000);
        if (host != null) host.controller.destroy();
        if (mqttService != null) mqttService.destroy();
        // Waiting for the process to exit ensures it no longer writes its log when the folder is
        // deleted.
        if (broker != null) broker.destroyForcibly().waitFor();
        if (dir != null) {
            // Only flat files live here (the config and the log), so a non-recursive delete is
            // enough.
            for (File file : dir.listFiles()) file.delete();
            dir.delete();
        }
        System.clearProperty("psl.sensors");
    }

    @Test
    public void publishesRecordingToBroker() throws Exception {
        int port = freePort();
        dir = Files.createTempDirectory("mosquitto").toFile();
        File conf = new File(dir, "mosquitto.conf");
        Files.writeString(conf.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
        // The output and errors go to the log file, which is later searched for the client's
        // disconnect.
        broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
        // The broker starts asynchronously, so this polls until a TCP connect succeeds.
        waitFor(() -> accepts(port), 10000);
        // A concurrent map with copy-on-write lists, because paho's callback thread adds messages
        // while the test thread reads them.
        Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
        subscriber = new MqttClient("tcp://127.0.0.1:" + port, "test-subscriber", new MemoryPersistence());
        subscriber.connect();
        // psl/# matches every topic under psl/; each payload is parsed as one JSON object and
        // filed by topic.
        subscriber.subscribe("psl/#", (topic, message) -> received
                .computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>())
                .add(new JSONObject(new String(message.getPayload()))));

        // Two simulated sensors given as id:name pairs separated by a comma; every stream and Save
        // data are tapped before MQTT.
        ForegroundService service = startRecording("A1:Sim H10 A1,D4:Sim Sense D4", "psl/", port,
                R.id.ecg_enable_toggle, R.id.acc_enable_toggle, R.id.ppg_enable_toggle,
                R.id.ppi_enable_toggle, R.id.gyro_enable_toggle, R.id.magn_enable_toggle, R.id.saveDataRb);
        String[] topics = {"psl/hr", "psl/ecg", "psl/acc", "psl/gyro", "psl/magn", "psl/ppg", "psl/ppi"};
        // Waits until all seven topics have arrived and some hr message carries hrv, which only
        // shows up after several RR intervals.
        waitFor(() -> {
            for (String topic : topics) {
                if (!received.containsKey(topic)) return false;
            }
            return received.get("psl/hr").stream().anyMatch(hr -> hr.has("hrv"));
        }, 30000);
        assertTrue(ShadowToast.showedToast("MQTT connected!"));
        // Exactly these seven topics, with no extra ones.
        assertEquals(topics.length, received.size());

        // Every message of one recording must share this session id.
        long sessionId = received.get("psl/hr").get(0).getLong("sessionId");
        for (Map.Entry<String, List<JSONObject>> entry : received.entrySet()) {
            for (JSONObject json : entry.getValue()) {
                assertEquals("psl-test", json.getString("clientId"));
                assertEquals(sessionId, json.getLong("sessionId"));
                assertTrue(json.getLong("timeStamp") > 0);
                String topic = entry.getKey();
                // Expected senders per topic: hr and acc from both sensors, ecg only from A1, and
                // the rest only from D4.
                String devices = topic.matches("psl/(hr|acc)") ? "A1 D4" : topic.equals("psl/ecg") ? "A1" : "D4";
                assertTrue(topic, devices.contains(json.getString("deviceId")));
            }
        }
        for (JSONObject hr : received.get("psl/hr")) {
            // Only A1's messages that carry an rr array are checked.
            if (hr.getString("deviceId").equals("A1") && hr.has("rr")) {
                JSONArray rr = hr.getJSONArray("rr");
                // the heart rate is the one of the second's last beat
                assertEquals(Math.round(60000.0 / rr.getInt(rr.length() - 1)), hr.getInt("hr"), 1);
            }
        }
        JSONObject ecg = received.get("psl/ecg").get(0);
        // At 130 Hz, 26 samples make one fifth of a second per message; acc follows the same rule
        // below, carrying rate/5 samples.
        assertEquals(130, ecg.getInt("sampleRate"));
        assertTrue(ecg.getLong("sensorTimeStamp") > 0);
        assertEquals(26, ecg.getJSONArray("ecg").length());
        for (JSONObject acc : received.get("psl/acc")) {
            // The rate comes from the settings the service holds for that device, so the check
            // follows whatever rate each sensor was given.
            int rate = service.getDevices().get(acc.getString("deviceId")).accSettings.get(SettingType.SAMPLE_RATE);
            assertEquals(rate, acc.getInt("sampleRate"));
            assertEquals(rate / 5, acc.getJSONArray("acc").length());
        }
        JSONObject acc = received.get("psl/acc").get(0);
        // the sensor lies still: about 1 g on z
        assertEquals(990, acc.getJSONArray("acc").getJSONArray(0).getInt(2), 100);
        // Gyro and magnetometer samples are triples; ppg samples have four values.
        assertEquals(3, received.get("psl/gyro").get(0).getJSONArray("gyro").getJSONArray(0).length());
        assertEquals(3, received.get("psl/magn").get(0).getJSONArray("magn").getJSONArray(0).length());
        assertEquals(4, received.get("psl/ppg").get(0).getJSONArray("ppg").getJSONArray(0).length());
        JSONObject ppi = received.get("psl/ppi").get(0).getJSONArray("ppi").getJSONObject(0);
        // The ppi entry's hr must be 60000/ppi rounded; for example, 800 ms gives 75.
        assertEquals(Math.round(60000f / ppi.getInt("ppi")), ppi.getInt("hr"));

        activity.findViewById(R.id.start_button).performClick();
        File log = new File(dir, "log");
        // The broker's log proves the app disconnects from MQTT when the recording stops.
        waitFor(() -> read(log).contains("Client psl-test disconnected"), 10000);
    }

    @Test
    public void recordingGoesOnWhenBrokerIsAbsent() throws Exception {
        // freePort() yields a port that nothing listens on, so the MQTT connect must fail.
        ForegroundService service = startRecording("A1:Sim H10 A1", "psl", freePort());
        // Waits for a toast and a first heart rate, showing that the recording runs on despite the
        // failure.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && service.getHr("A1") != null, 20000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("MQTT connection failed!"));
        assertFalse(service.mqttAndroidClient.isConnected());
        String log = read(new File(folder, "servicelog.txt"));
        assertTrue(log, log.contains("MQTT failed: "));
    }

    /**
     * Taps the given buttons (streams, Save data) and MQTT, types the broker's address, port, topic
     * and client id into the MQTT dialog and starts a recording of all sensors; plays the host's
     * part: binds paho's MqttService and the app's service.
     */
    private ForegroundService startRecording(String sensors, String topic, int port, int... taps) {
        // Sets the simulated sensor list through psl.sensors before the activity exists.
        System.setProperty("psl.sensors", sensors);
        folder = RecordingHost.readyToRecord();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (int tap : taps) {
            activity.findViewById(tap).performClick();
        }
        activity.findViewById(R.id.mqttRb).performClick();
        idle();
        // The dialog that ticking mqttRb opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ebMqttBrokerAddress)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.ebMqttBrokerPort)).setText(String.valueOf(port));
        ((EditText) dialog.findViewById(R.id.ebMqttTopic)).setText(topic);
        ((EditText) dialog.findViewById(R.id.ebMqttClientId)).setText("psl-test");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog only closes when its values pass validation.
        assertFalse(dialog.isShowing());

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start services on its own, so paho's MqttService is created here
        // and its binder is returned for any bind with this intent.
        mqttService = Robolectric.buildService(MqttService.class).create();
        Intent mqttIntent = new Intent().setClassName(app, MqttService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(mqttIntent,
                mqttIntent.getComponent(), mqttService.get().onBind(mqttIntent));
        // Must exist before OK, because OK triggers the bind of the app's service.
        host = new RecordingHost(activity);
        activity.findViewById(R.id.start_button).performClick();
        idle();
        Dialog selection = ShadowDialog.getLatestDialog();
        RecyclerView list = selection.findViewById(R.id.sensors_list);
        // Clicks every laid-out row, which here covers all offered sensors.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
        selection.findViewById(R.id.sensor_selection_ok).performClick();
        // Delivers the app's start intent to the service, then idles so its first posted work
        // runs.
        ForegroundService service = host.start();
        idle();
        return service;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass until the condition holds, confirming the sensor settings dialogs. */
    private void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // Fails once the wall-clock deadline passes while the condition still does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            RecordingHost.waitMillis(100);
            // Dialogs raised during the wait are confirmed with their current choices, so none
            // stays open.
            RecordingHost.confirmSettingsDialogs();
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            // Turns the checked IOException into an AssertionError, so lambdas passed to waitFor
            // can call this method.
            throw new AssertionError(e);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed on return, so the port
        // is free for the caller.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
