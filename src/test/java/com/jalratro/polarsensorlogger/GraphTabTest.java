/*
 * An end-to-end test of the Graph tab. The psl.sensors property names the simulated sensors, the
 * permissions and the GPS provider are set before the activity is built, and RecordingHost starts
 * the recording and confirms the settings dialogs. idle runs the main-looper work queued by
 * clicks, and pick and assertFilled wrap the dialog and chart checks. The test waits on the real
 * clock, so chart counts vary between runs, which is why assertFilled allows SLACK_MS. tearDown
 * destroys the host's controller when a host exists and clears the property that the test set.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Graph tab during a recording of two simulated sensors (an H10 with ECG and ACC, a Sense with
 * gyro, magnetometer and PPG): devices and graphs picked in the tab's dialogs, charts filled from
 * the service's callbacks, Pause, landscape, a screenshot to target/graph.png, and closing the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphTabTest {
    static final long SLACK_MS = 500;

    RecordingHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.controller.destroy();
        }
        System.clearProperty("psl.sensors");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the named items of the latest list dialog and presses OK; returns the offered names. */
    static List<String> pick(List<String> names) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            offered.add(list.getItemAtPosition(i).toString());
            // A null list ticks every item; either way, every item's name is collected. Each tick
            // clicks a freshly made item view, as a tap would.
            if (names == null || names.contains(offered.get(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Presses OK and then idles again, so the dialog's listener has run before the caller
        // checks anything.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return offered;
    }

    /**
     * Adds up the points of every data set in the chart.
     */
    static int entries(LineChart chart) {
        int n = 0;
        for (LineDataSet set : chart.getData().getDataSets()) {
            n += set.getValues().size();
        }
        return n;
    }

    /**
     * Every point of the chart: y within [min, max], x in ms since OK. Sensor samples are
     * placed on the phone's clock from the arrival of the first one, which under load may come
     * late: x may stray SLACK_MS outside the time since OK.
     */
    static void assertFilled(LineChart chart, int sets, float min, float max, long sinceOk) {
        LineData data = chart.getData();
        assertEquals(sets, data.getDataSets().size());
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            // Each set needs at least three points, so a set that received only one or two samples
            // fails.
            assertTrue(values.size() > 2);
            assertTrue(values.get(0).getX() > -SLACK_MS);
            float last = values.get(values.size() - 1).getX();
            assertTrue(last <= sinceOk + SLACK_MS);
            // The x-axis shows ms as seconds with one decimal; for example, 2345 ms shows as "2.3
            // s".
            assertEquals(String.format("%.1f s", last / 1000), chart.getXAxis().format(last));
            for (Entry e : values) {
                assertTrue(set.getLabel() + " " + e.getY(), e.getY() >= min && e.getY() <= max);
            }
        }
    }

    @Test
    public void graphTabShowsTheRecording() throws Exception {
        // Each sensor is given as id:name, and the sensors are separated by a comma.
        System.setProperty("psl.sensors", "A1B2C3D4:Sim H10 A1B2C3D4,B5C6D7E8:Sim Sense B5C6D7E8");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();

        // The recording, Save data off: sensors ticked, Start, both sensors picked; the host starts
        // and binds the service and reports it running.
        for (int id : new int[] {R.id.ecg_enable_toggle, R.id.acc_enable_toggle, R.id.gyro_enable_toggle,
                R.id.magn_enable_toggle, R.id.ppg_enable_toggle}) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.start_button).performClick();
        idle();
        Dialog selection = ShadowDialog.getLatestDialog();
        RecyclerView sensors = selection.findViewById(R.id.sensors_list);
        // Both simulated sensors must be listed, and both rows are clicked to select them.
        assertEquals(2, sensors.getChildCount());
        sensors.getChildAt(0).performClick();
        sensors.getChildAt(1).performClick();
        host = new RecordingHost(activity);
        selection.findViewById(R.id.sensor_selection_ok).performClick();
        host.start();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ForegroundService.class);
        // Makes the shadow ActivityManager report ForegroundService as running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        RecordingHost.waitMillis(300);
        // Exactly three settings dialogs must have been shown and confirmed.
        assertEquals(3, RecordingHost.confirmSettingsDialogs());
        GraphFragment graph = activity.adapter.graphFragment;
        View tab = graph.getView();
        // Until the tab has bound the service, Select devices opens nothing.
        Dialog latest = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.btnSelectDevices).performClick();
        idle();
        // The latest dialog is still the same object, so the click showed no new dialog.
        assertSame(latest, ShadowDialog.getLatestDialog());

        // The Graph tab: both devices, then HR, ECG, GYRO and PPG of the six types offered.
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        tab.findViewById(R.id.btnSelectDevices).performClick();
        // The time is read before the device dialog, so sinceOk can only overstate the time since
        // OK, which keeps the upper bound on x lenient.
        long beforeOk = System.currentTimeMillis();
        assertEquals(2, pick(null).size());
        tab.findViewById(R.id.btnSelectGraphs).performClick();
        // The list offers six types in this order. Only four are ticked, so the ACC and MAGN
        // charts stay hidden but are still filled below.
        assertEquals(Arrays.asList("HR", "ECG", "ACC", "GYRO", "MAGN", "PPG"),
                pick(Arrays.asList("HR", "ECG", "GYRO", "PPG")));
        // Waits on the real clock so that samples from the simulated sensors reach the charts.
        RecordingHost.waitMillis(3000);

        long sinceOk = System.currentTimeMillis() - beforeOk;
        for (LineChart chart : new LineChart[] {graph.hrChart, graph.ecgChart, graph.gyroChart, graph.ppgChart}) {
            assertEquals(View.VISIBLE, chart.getVisibility());
        }
        assertEquals(View.GONE, graph.accChart.getVisibility());
        assertEquals(View.GONE, graph.magnChart.getVisibility());
        // Every offered type is refreshed, shown or not.
        assertFilled(graph.hrChart, 2, 40, 200, sinceOk);                  // bpm of both sensors
        assertFilled(graph.ecgChart, 1, -3, 3, sinceOk);                   // mV
        assertTrue(graph.ecgChart.getData().getRange()[3] > 0.5f);         // R peaks
        assertFilled(graph.accChart, 6, -1500, 1500, sinceOk);             // mg, both sensors
        assertFilled(graph.gyroChart, 3, -20, 20, sinceOk);                // dps
        assertFilled(graph.magnChart, 3, -1, 1, sinceOk);                  // G
        // as the axes show them: about 1 g on z, turns of about 6 dps, a field of about 0.2 G
        assertTrue(graph.accChart.getData().getRange()[3] > 900 && graph.gyroChart.getData().getRange()[3] > 3
                && graph.magnChart.getData().getRange()[3] > 0.1f);
        // PPG has three sets, channels 0 to 2, with no ambient set.
        assertFilled(graph.ppgChart, 3, 100000, 400000, sinceOk);          // channels 0..2

        // Pause: the button reads Resume and the charts take no more samples.
        Button pause = tab.findViewById(R.id.btnPause);
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        LineData ecg = graph.ecgChart.getData();
        int ecgCount = entries(graph.ecgChart);
        int hrCount = entries(graph.hrChart);
        RecordingHost.waitMillis(1200);
        // The chart keeps the very same LineData object while paused, and the point counts do not
        // change.
        assertSame(ecg, graph.ecgChart.getData());
        assertEquals(ecgCount, entries(graph.ecgChart));
        assertEquals(hrCount, entries(graph.hrChart));

        // Landscape: the buttons go into a column and the action bar hides.
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the landscape qualifier and delivers the configuration change; the same tab view
        // is then checked.
        controller.configurationChange(app.getResources().getConfiguration());
        idle();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) tab.findViewById(R.id.llGraphButtons)).getOrientation());
        assertFalse(activity.getSupportActionBar().isShowing());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/graph.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Closing the screen releases both tabs' bindings and the Main tab's timer.
        controller.destroy();
        // After destroy, no service connection of the application remains bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // The field is private, so it is read by reflection; null means the timer was released.
        Field timer = MainFragment.class.getDeclaredField("timerDisposable");
        timer.setAccessible(true);
        assertNull(timer.get(activity.adapter.mainFragment));
    }
}
