/*
 * Records two simulated sensors end to end. It chooses every stream, starts through the sensor
 * selection dialog with RecordingHost playing the host, sets both ACC dialogs to the second
 * offered rate, and lets six seconds of real time pass. It then checks the live tables, timer and
 * notification, toggles a marker, stops, and compares the shared URIs with the CSV files in the
 * picked folder. The static tables give the expected header per file type and the expected sample
 * rate per sensor and type; the rates drive a check on the spacing of sensor timestamps.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localstorage.LocalDocumentsProvider;

/**
 * The main job: from the Main tab, a recording of an H10 (ECG, ACC at 50 Hz) and a Sense (ACC, gyro,
 * magnetometer, PPG, PPI) with a marker, through the app's screens and service; then its share
 * intents and the files in the picked folder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The phone timestamp at the start of every data line, with milliseconds.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}";
    /**
     * The live table's text for three axis values.
     */
    private static final String XYZ = "X: -?[\\d.]+ Y: -?[\\d.]+ Z: -?[\\d.]+";
    /**
     * Data file names: the sensor's name or MARKER, eight digits, six digits, then an optional
     * type suffix in group 3, which the marker file lacks.
     */
    private static final Pattern NAME = Pattern.compile("(Sim_H10_C0DE0010|Sim_Sense_5E45E001|MARKER)_\\d{8}_\\d{6}(_([A-Z]+))?");
    /**
     * Expected first line per file type, keyed by the name's suffix.
     */
    private static final Map<String, String> HEADERS = new HashMap<>();
    /**
     * Expected sample rate in Hz per "sensor type" kind; kinds missing here get no spacing check.
     */
    private static final Map<String, Integer> RATES = new HashMap<>();

    static {
        String sensor = "Phone timestamp;sensor timestamp [ns];";
        HEADERS.put("HR", "Phone timestamp;HR [bpm];");
        HEADERS.put("RR", "Phone timestamp;RR-interval [ms]");
        HEADERS.put("ECG", sensor + "timestamp [ms];ecg [uV]");
        HEADERS.put("ACC", sensor + "X [mg];Y [mg];Z [mg]");
        HEADERS.put("GYRO", sensor + "X [dps];Y [dps];Z [dps]");
        HEADERS.put("MAGN", sensor + "X [G];Y [G];Z [G]");
        HEADERS.put("PPG", sensor + "channel 0;channel 1;channel 2;ambient");
        HEADERS.put("PPI", "Phone Data RX timestamp;PP-interval [ms];error estimate [ms];blocker;contact;contact;hr [bpm]");
        // as picked in the settings dialogs (ACC 50 Hz; gyro and magnetometer the first offered), else the highest
        RATES.put("Sim_H10_C0DE0010 ECG", 130);
        RATES.put("Sim_H10_C0DE0010 ACC", 50);
        RATES.put("Sim_Sense_5E45E001 ACC", 200);
        RATES.put("Sim_Sense_5E45E001 GYRO", 26);
        RATES.put("Sim_Sense_5E45E001 MAGN", 10);
        RATES.put("Sim_Sense_5E45E001 PPG", 55);
    }

    @After
    public void defaultSensors() {
        System.clearProperty("psl.sensors");
    }

    @Test
    public void recordsMarksStopsAndShares() throws Exception {
        // Two simulated sensors as id:name pairs; the names with spaces replaced become the file
        // name prefixes above.
        System.setProperty("psl.sensors", "C0DE0010:Sim H10 C0DE0010,5E45E001:Sim Sense 5E45E001");
        Application app = RuntimeEnvironment.getApplication();
        File folder = RecordingHost.readyToRecord();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder is ready, so the main screen starts no setup screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        MainFragment main = activity.adapter.mainFragment;

        for (int id : new int[]{R.id.ecg_enable_toggle, R.id.acc_enable_toggle, R.id.gyro_enable_toggle,
                R.id.magn_enable_toggle, R.id.ppg_enable_toggle, R.id.ppi_enable_toggle}) {
            activity.findViewById(id).performClick();
        }
        // Save data is ticked without a tap, because readyToRecord stored a folder URI.
        assertTrue(((RadioButton) activity.findViewById(R.id.saveDataRb)).isChecked());
        Button start = activity.findViewById(R.id.start_button);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.sensors_list);
        assertEquals(2, list.getChildCount());
        assertEquals("Sim H10 C0DE0010", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText());
        // The simulated sensor's signal strength as shown in its row.
        assertEquals("-45dbm", ((TextView) list.getChildAt(0).findViewById(R.id.device_rssi)).getText());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Must exist before OK, because OK triggers the bind of the service.
        RecordingHost host = new RecordingHost(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.sensor_selection_ok).performClick();
        ForegroundService service = host.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", start.getText());
        // Stream toggles are disabled while a recording runs.
        assertFalse(activity.findViewById(R.id.acc_enable_toggle).isEnabled());

        RecordingHost.waitMillis(300); // the H10's ACC and the Sense's gyro and magnetometer ask
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView info = dialog.findViewById(R.id.tvInfo);
            // Only dialogs whose info text mentions ACC get the second rate; the others keep their
            // default choice.
            if (dialog.isShowing() && info != null && info.getText().toString().contains("ACC")) {
                RadioGroup rates = dialog.findViewById(R.id.sampling_rate_group);
                rates.check(rates.getChildAt(1).getId()); // 50 Hz
            }
        }
        // Exactly the three dialogs noted above must have been open.
        assertEquals(3, RecordingHost.confirmSettingsDialogs());

        RecordingHost.waitMillis(6000);
        List<View> tables = new ArrayList<>();
        for (MainFragment.SensorInfo info : main.sensorInfoMap.values()) {
            tables.add(info.getView());
            // One string per table; the H10's table has tvEcg, so the other branch, covering gyro,
            // magnetometer, ppg and ppi, applies to the Sense.
            String shown = info.tvStatus.getText() + "|" + info.tvBatteryLevel.getText() + "|" + info.tvHr.getText()
                    + "|" + info.tvAccValues.getText() + "|" + (info.tvEcg != null ? info.tvEcg.getText()
                    : info.tvGyroValues.getText() + "|" + info.tvMagnValues.getText() + "|"
                    + info.tvPpgValues.getText() + "|" + info.tvPPi.getText());
            assertTrue(shown, shown.matches("Connected\\|\\d+%\\|\\d+ bpm\\|" + XYZ + "\\|(-?\\d+ uV|" + XYZ + "\\|"
                    + XYZ + "\\|ch0: \\d+ ch1: \\d+ ch2: \\d+ amb: \\d+\\|\\d+)"));
        }
        assertEquals(2, tables.size());
        assertTrue(((TextView) activity.findViewById(R.id.timer)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The recording notification is posted under id 1 and its title carries the running time.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).matches("Recording: \\d\\d:\\d\\d:\\d\\d"));

        Button marker = activity.findViewById(R.id.marker_button);
        // Marker start, then stop, writes the two lines checked in the MARKER file below.
        marker.performClick();
        assertEquals("MARKER STOP", marker.getText());
        marker.performClick();
        assertEquals("MARKER START", marker.getText());

        // Stop must empty the sensor map, detach the tables and have the service stop itself.
        start.performClick();
        RecordingHost.waitMillis(300);
        assertEquals("Start", start.getText());
        assertTrue(main.sensorInfoMap.isEmpty());
        for (View table : tables) {
            assertNull(table.getParent());
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Robolectric doesn't destroy a stopped service, so onDestroy is run here; servicelog.txt
        // is expected to record it.
        host.controller.destroy();

        Set<Uri> shared = new HashSet<>();
        // Drains every started activity; each must be a SEND_MULTIPLE share, and all their streams
        // are gathered.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
            shared.addAll(intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        }
        Uri tree = DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, RecordingHost.FOLDER);
        Set<Uri> recorded = new HashSet<>();
        Set<String> found = new TreeSet<>();
        for (String file : folder.list()) {
            List<String> lines = Files.readAllLines(new File(folder, file).toPath());
            Matcher name = NAME.matcher(file);
            // Files whose names don't match, such as the two logs, are only noted by name.
            if (!name.matches()) {
                found.add(file);
                continue;
            }
            // The URI a share should carry for this file: the document id under the picked tree.
            recorded.add(DocumentsContract.buildDocumentUriUsingTree(tree, RecordingHost.FOLDER + "/" + file));
            // The marker file has no type suffix, so its kind becomes "MARKER MARKER".
            String type = name.group(3) == null ? "MARKER" : name.group(3);
            String kind = name.group(1) + " " + type;
            found.add(kind);
            if (type.equals("MARKER")) {
                // The header plus one start line and one stop line.
                assertEquals(3, lines.size());
                assertEquals("Phone timestamp;Marker start/stop", lines.get(0));
                assertTrue(lines.get(1).matches(TIME + ";MARKER_START ") && lines.get(2).matches(TIME + ";MARKER_STOP "));
                continue;
            }
            boolean h10Hr = kind.equals("Sim_H10_C0DE0010 HR");
            // Only the H10's HR file has the extra HRV column.
            String header = HEADERS.get(type) + (h10Hr ? "HRV [ms];" : "");
            assertEquals(header, lines.get(0));
            int columns = header.split(";").length;
            // More than three lines, so each file holds several samples beyond its header.
            assertTrue(kind, lines.size() > 3);
            for (String line : lines.subList(1, lines.size())) {
                String[] fields = line.split(";");
                assertTrue(line, fields[0].matches(TIME));
                // the H10's HR lines have their HRV once five RR intervals have come
                assertTrue(line, fields.length == columns || h10Hr && fields.length == columns - 1);
                for (int k = 1; k < fields.length; k++) {
                    // Every value after the timestamp must be a number, possibly negative, decimal
                    // or with an exponent.
                    assertTrue(line, fields[k].matches("-?\\d+(\\.\\d+(E-?\\d+)?)?"));
                }
            }
            // The last line must be full width; for the H10's HR file this means HRV is present by
            // the end.
            assertEquals(kind, columns, lines.get(lines.size() - 1).split(";").length);
            // Only for kinds in RATES: consecutive sensor timestamps must differ by 1e9/rate ns
            // within 1000 ns; ECG at 130 Hz gives about 7692308 ns.
            for (int k = 2; RATES.containsKey(kind) && k < lines.size(); k++) {
                long step = Long.parseLong(lines.get(k).split(";")[1]) - Long.parseLong(lines.get(k - 1).split(";")[1]);
                assertEquals(kind, 1e9 / RATES.get(kind), step, 1000);
            }
        }
        // Every expected file exists and no other file is present: twelve data kinds plus the two
        // logs.
        assertEquals(new TreeSet<>(Arrays.asList("MARKER MARKER", "servicelog.txt", "syslog.txt",
                "Sim_H10_C0DE0010 HR", "Sim_H10_C0DE0010 RR", "Sim_H10_C0DE0010 ECG", "Sim_H10_C0DE0010 ACC",
                "Sim_Sense_5E45E001 HR", "Sim_Sense_5E45E001 ACC", "Sim_Sense_5E45E001 GYRO",
                "Sim_Sense_5E45E001 MAGN", "Sim_Sense_5E45E001 PPG", "Sim_Sense_5E45E001 PPI")), found);
        // The shares carry exactly the data and marker files, not the logs.
        assertEquals(recorded, shared);
        String syslog = new String(Files.readAllBytes(new File(folder, "syslog.txt").toPath()));
        String servicelog = new String(Files.readAllBytes(new File(folder, "servicelog.txt").toPath()));
        assertTrue(syslog.contains(": Recording started!\n") && syslog.contains(": Recording stopped!\n"));
        assertTrue(servicelog.contains(": Foreground service onStart\n") && servicelog.contains(": Foreground Service onDestroy\n"));
    }
}
