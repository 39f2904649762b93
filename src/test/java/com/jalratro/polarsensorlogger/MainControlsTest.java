/*
 * Drives MainActivity through Robolectric the way a user would, checking the options menu, the
 * stream toggles and the Save data choice, the MQTT settings dialog and its validation, the HR
 * beeper on a live simulated recording, Back while a service runs, and the OPEN broadcast. Before
 * each test, setUp grants the permissions and marks the folder step as done. Each test then calls
 * start() to build the activity. The helpers tap(), press() and idle() drain the main looper after
 * every click, so posted work and dialogs appear before the assertions run. The preferences are
 * shared state: tests seed them before start() and read them back after clicks.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen's controls besides recording, driven as a user would: the options menu, the
 * sensor choices, the MQTT settings dialog, the HR beeper, Back and the OPEN broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControlsTest {
    /**
     * A document-tree URI of the kind the folder picker returns. It is fed back as the picker's
     * result and later stored as the chosen folder, and assertions compare against its string
     * form.
     */
    static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APSL");

    Application app;
    SharedPreferences prefs;
    /**
     * Set only by start(), so tests must call start() before using view(), checked() or tap().
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // This is the preference file the activity reads, so values written here before start()
        // are what it sees when it is created.
        prefs = app.getSharedPreferences(MainActivity.preferenceName, Context.MODE_PRIVATE);
        // Permissions granted and "no folder" chosen, so the main screen opens no setup screen.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.POST_NOTIFICATIONS);
        // commit() writes synchronously, so the flag is in place before any test builds the
        // activity.
        prefs.edit().putBoolean(MainActivity.pslDirectorySet, true).commit();
    }

    void start() {
        // setup() runs create, start, postCreate, resume and visible, so the views exist when it
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Robolectric's paused main looper does not run posted messages by itself; this runs those
        // already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends android.view.View> T view(int id) {
        // The result is cast to whatever type the caller expects, so a wrong view type fails with
        // a ClassCastException at the call site.
        return activity.findViewById(id);
    }

    boolean checked(int id) {
        return ((RadioButton) view(id)).isChecked();
    }

    AlertDialog tap(int id) {
        view(id).performClick();
        idle();
        // This returns the most recent AlertDialog shown anywhere, not necessarily one opened by
        // this click; if the click opened none, an older dialog or null comes back.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(AlertDialog dialog, int button) {
        // The button is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE; idle() afterwards lets the
        // click handlers and the dismissal run.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void optionsMenuPicksOpensFolderAndExits() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_menu_open_files_directory);
        // setUp only set the flag and stored no folder URI, so opening the folder shows this toast
        // instead of starting a viewer.
        assertEquals("You have not selected directory for files!", ShadowToast.getTextOfLatestToast());

        shadow.clickMenuItem(R.id.action_menu_select_directory);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The RESULT_OK answer carries the URI and the read/write grant flags; the next two lines
        // expect the activity to have stored the URI and taken a persistable grant for it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TREE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(TREE.toString(), prefs.getString(MainActivity.pslDirectoryUri, null));
        assertTrue(MainActivity.isUriPermissionsGranted(activity, TREE.toString()));

        // Starting an activity that no app handles fails, as on a phone.
        shadowOf(app).checkActivities(true);
        // With activity checks on and nothing resolving the VIEW intent, the start fails and the
        // activity falls back to this toast.
        shadow.clickMenuItem(R.id.action_menu_open_files_directory);
        assertEquals("No app can open the files directory!", ShadowToast.getTextOfLatestToast());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(TREE, "*/*");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "files";
        viewer.activityInfo.name = "files.Viewer";
        // Registering a resolver for exactly this VIEW intent makes the next start succeed, so it
        // is recorded and can be inspected.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        shadow.clickMenuItem(R.id.action_menu_open_files_directory);
        Intent open = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(TREE, open.getData());

        // Exit finishes the activity rather than only hiding it.
        shadow.clickMenuItem(R.id.action_menu_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sensorChoicesAreStoredAndComeBack() {
        // saveDataCheck is seeded true, yet the button starts unticked because no folder URI is
        // stored; the stored choice only comes back once a URI exists, as checked at the end.
        prefs.edit().putBoolean("saveDataCheck", true).commit();
        start();
        assertFalse(checked(R.id.saveDataRb));
        // Tapping Save data without a folder sends the user to FilePermissionActivity and leaves
        // the button unticked.
        view(R.id.saveDataRb).performClick();
        assertEquals(FilePermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(checked(R.id.saveDataRb));

        int[] ids = {R.id.acc_enable_toggle, R.id.gyro_enable_toggle, R.id.magn_enable_toggle,
                R.id.ecg_enable_toggle, R.id.ppg_enable_toggle, R.id.ppi_enable_toggle};
        // Each toggle is tapped once; the loop below expects true under the matching key, listed
        // in the same order as ids.
        for (int id : ids) {
            view(id).performClick();
        }
        for (String key : new String[] {"accCheck", "gyroCheck", "magnCheck", "ecgCheck", "ppgCheck", "ppiCheck"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        // The folder picked on the folder screen brings back the stored Save data choice.
        prefs.edit().putString(MainActivity.pslDirectoryUri, TREE.toString()).commit();
        // Pausing and resuming makes the activity show the stored choices again, and with a URI
        // now present Save data comes back ticked too.
        controller.pause().resume();
        idle();
        for (int id : ids) {
            assertTrue(checked(id));
        }
        assertTrue(checked(R.id.saveDataRb));
    }

    @Test
    public void mqttDialogStoresValidSettingsAndCancelUnticks() {
        start();
        // Ticking mqttRb opens the settings dialog; with nothing stored, its fields show 1883 and
        // psl/.
        AlertDialog dialog = tap(R.id.mqttRb);
        EditText address = dialog.findViewById(R.id.ebMqttBrokerAddress);
        EditText port = dialog.findViewById(R.id.ebMqttBrokerPort);
        assertEquals("1883", port.getText().toString());
        assertEquals("psl/", ((EditText) dialog.findViewById(R.id.ebMqttTopic)).getText().toString());
        address.setText("broker.example.com");
        // An empty port is accepted and stored as 1883, as the assertion below expects.
        port.setText("");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(checked(R.id.mqttRb));
        assertEquals("broker.example.com", prefs.getString("mqttBrokerAddress", null));
        assertEquals(1883, prefs.getInt("mqttBrokerPort", -1));

        view(R.id.mqttRb).performClick(); // unticks
        // Reopening the dialog shows the address stored by the first OK.
        dialog = tap(R.id.mqttRb);
        assertEquals("broker.example.com", ((EditText) dialog.findViewById(R.id.ebMqttBrokerAddress)).getText().toString());
        // Cancel closes the dialog and leaves mqttRb unticked, even though settings were stored
        // earlier.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(checked(R.id.mqttRb));
    }

    @Test
    public void mqttDialogRejectsInvalidAddressAndPort() {
        start();
        AlertDialog dialog = tap(R.id.mqttRb);
        EditText address = dialog.findViewById(R.id.ebMqttBrokerAddress);
        EditText port = dialog.findViewById(R.id.ebMqttBrokerPort);
        // The space makes the host invalid, so the error goes on the field and the dialog stays
        // open.
        address.setText("no host");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid URL", String.valueOf(address.getError()));
        address.setText("192.168.1.20");
        // 65536 is one past the largest TCP port and 99999999999 does not fit in an int; both must
        // end in the same field error rather than an exception.
        port.setText("65536");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid port", String.valueOf(port.getError()));
        // Clearing the error first makes the next assertion prove that a fresh error was set.
        port.setError(null);
        port.setText("99999999999");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Invalid port", String.valueOf(port.getError()));
        assertTrue(dialog.isShowing());
        // After every rejection, nothing has been written to the preferences.
        assertFalse(prefs.contains("mqttBrokerAddress") || prefs.contains("mqttBrokerPort"));
    }

    /** Starts a recording of the first simulated sensor, the host playing its part. */
    void record() {
        // Start opens the sensor selection dialog; clicking row 0 selects the first simulated
        // sensor.
        view(R.id.start_button).performClick();
        idle();
        Dialog selection = ShadowDialog.getLatestDialog();
        RecyclerView list = selection.findViewById(R.id.sensors_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The host must exist before OK, because OK makes the activity bind the service and that
        // bind is answered with the host's service.
        RecordingHost host = new RecordingHost(activity);
        selection.findViewById(R.id.sensor_selection_ok).performClick();
        host.start();
    }

    /** Long-presses the sensor's table and answers the HR setting dialog. */
    void beepOnHr(MainFragment.SensorInfo info, boolean beep) {
        // A long press on the sensor's table opens the HR setting dialog, whose checkbox turns the
        // beeper on or off.
        info.sensorDataTable.performLongClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.beep_on_hr_check)).setChecked(beep);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void hrBeeperBeepsAtHeartRateUntilUntickedOrStopped() throws Exception {
        Uri beep = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.beep_selected);
        // Registers 100 ms of media for the beep resource URI so ShadowMediaPlayer can prepare and
        // play it, completing 100 ms after each start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, beep), new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Invalid calls fail as they do on a phone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        // GPS is turned on before the recording starts, as RecordingHost.readyToRecord also does.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
        record();
        // The first entry of the fragment's map; only one sensor is recording here.
        MainFragment.SensorInfo info = activity.adapter.mainFragment.sensorInfoMap.values().iterator().next();
        RecordingHost.waitMillis(2500); // the heart rate arrives and is shown

        beepOnHr(info, true);
        assertNotNull(info.hrBeeper);
        // The beeper's player is the last one created.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(beep, shadowOf(player).getSourceUri());
        List<Long> plays = new ArrayList<>();
        // Completion times are stamped with the looper's uptime, which only moves when idleFor
        // below advances it.
        player.setOnCompletionListener(mp -> plays.add(SystemClock.uptimeMillis()));
        RecordingHost.waitMillis(1200); // the next tick sets the beeper's interval from the heart rate
        // The shown text is like "72 bpm", so dropping the suffix leaves the number.
        int hr = Integer.parseInt(info.tvHr.getText().toString().replace(" bpm", ""));
        // Advances the paused clock by three beat intervals plus 500 ms of slack; at 60 bpm that
        // is 500 + 3000 ms, enough for at least three completions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500 + 3 * 60000 / hr));
        assertTrue(plays.toString(), plays.size() >= 3);
        // The gap between the second and third completions must be one beat, within a tenth of it;
        // at 60 bpm that is 1000 ± 100 ms.
        assertEquals(60000.0 / hr, plays.get(2) - plays.get(1), 6000.0 / hr);

        // Unticking must release the player (state END) and drop the beeper.
        beepOnHr(info, false);
        assertNull(info.hrBeeper);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // Ticking again makes a new player; stopping the recording must release that one too and
        // empty the sensor map.
        beepOnHr(info, true);
        ((Button) view(R.id.start_button)).performClick(); // Stop
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
        assertTrue(activity.adapter.mainFragment.sensorInfoMap.isEmpty());
    }

    @Test
    public void backWhileRecordingMovesTaskToBack() {
        start();
        // Reporting ForegroundService as running is what makes Back count as "while recording".
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, ForegroundService.class);
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openBroadcastBringsMainActivityToFront() {
        start();
        // The activity's receiver is expected to bring MainActivity forward with a new start.
        app.sendBroadcast(new Intent(ForegroundService.ACTION_OPEN));
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only the two flags are masked in, so any other flags the app adds are allowed.
        assertEquals(flags, intent.getFlags() & flags);
    }
}
