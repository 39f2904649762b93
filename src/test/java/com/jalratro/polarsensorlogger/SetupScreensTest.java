/*
 * Drives the app's setup activities under Robolectric. Each test opens a screen, clicks its
 * buttons and follows the activities the app starts through next, which fails if a different one
 * is queued first. TedPermission's request and the system dialog are played by answerPermissions,
 * and the folder picker's reply is fed back with receiveResult. Tests then check which screens
 * finished, what went into the shared preferences under MainActivity's keys, and which persisted
 * URI grants exist. Started intents queue up on the application shadow, so each test must take
 * them off in order or later next calls see stale ones.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The setup screens as MainActivity.onResume routes to them. Permissions are answered through the
 * shadows; TedPermission's own activity and the folder picker's result are played as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    /**
     * Document tree URI used as the folder the picker returns; its string form is what the folder
     * screen is expected to store.
     */
    static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APSL");
    /**
     * Read and write flags together; the picker's reply carries both so the screen can persist
     * both, which the first test checks on the grant.
     */
    static final int RW = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preferences file MainActivity reads, so values the screens write are visible
        // here.
        prefs = app.getSharedPreferences(MainActivity.preferenceName, Context.MODE_PRIVATE);
        // Creates TedPermission's content provider under the app's authority before any screen
        // asks for permissions, since the library depends on that provider existing.
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.jalratro.polarsensorlogger.tedpermissionprovider");
    }

    static <T extends Activity> T open(Class<T> cls) {
        // setup() runs create, start, resume and visible, so the screen is clickable when
        // returned.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Builds the activity that the app started next, checking that it is the expected one. */
    <T extends Activity> T next(Class<T> cls) {
        // This removes the intent from the queue and gives null if none was started, in which case
        // the next line throws and the test fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built with the very intent that was started, so any extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens TedPermission's activity and answers its request; returns the permissions it asked for. */
    String[] answerPermissions(boolean grant) {
        TedPermissionActivity ted = next(TedPermissionActivity.class);
        // Robolectric records the requestPermissions call TedPermission's activity made, including
        // its request code.
        ShadowActivity.PermissionsRequest request = shadowOf(ted).getLastRequestedPermission();
        // Takes the system permission dialog's intent off the queue so a later next call sees the
        // app's following screen instead.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog, answered below
        // A new int array is all zeros, which equals PERMISSION_GRANTED. The grant branch
        // therefore only has to make the shadow agree, while the deny branch overwrites every
        // entry.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        ted.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the callbacks posted on the main thread, such as TedPermission's listener finishing
        // the screen and starting the next one.
        shadowOf(Looper.getMainLooper()).idle();
        return request.requestedPermissions;
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as a started permission request or finish,
        // happen before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routesThroughLocationAndFolderScreensToReadyMainScreen() {
        // With notifications already granted, the first screen the main activity routes to is the
        // location one.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        LocationPermissionActivity location = next(LocationPermissionActivity.class);
        click(location, R.id.btnSelectLocationPermissions);
        // assertArrayEquals is order-sensitive, so this also fixes the order in which the location
        // screen requests the three permissions.
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.FOREGROUND_SERVICE}, answerPermissions(true));
        assertTrue(location.isFinishing());

        FilePermissionActivity folder = next(FilePermissionActivity.class);
        click(folder, R.id.btnSelectPslFolder);
        // The folder button started the system's tree picker; its intent is taken here and
        // answered on the next line.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // Replays the picker's reply as Android would deliver it: RESULT_OK with the tree URI and
        // both grant flags.
        shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TREE).addFlags(RW));
        assertTrue(folder.isFinishing());

        // Exactly one persisted grant shows the screen took a persistable permission on the
        // returned tree with both read and write.
        List<UriPermission> grants = app.getContentResolver().getPersistedUriPermissions();
        assertEquals(1, grants.size());
        assertEquals(TREE, grants.get(0).getUri());
        assertTrue(grants.get(0).isReadPermission() && grants.get(0).isWritePermission());
        assertEquals(TREE.toString(), prefs.getString(MainActivity.pslDirectoryUri, null));
        assertTrue(prefs.getBoolean(MainActivity.pslDirectorySet, false));

        // Pausing and resuming reruns MainActivity.onResume's routing. With every step done, it
        // must start nothing and show the two-tab main screen.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void locationScreenDeniedClosesAndExitClosesTask() {
        LocationPermissionActivity location = open(LocationPermissionActivity.class);
        // At the SDK level this test runs on, the location screen shows the S variant of its
        // rationale.
        assertEquals(location.getString(R.string.location_permission_rationale_S),
                ((TextView) location.findViewById(R.id.tvRationale)).getText().toString());
        click(location, R.id.btnSelectLocationPermissions);
        answerPermissions(false);
        // TedPermission shows the screen's denied message; closing it reports the denial.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(location.isFinishing());
        // After a denial the screen finishes without starting any later setup step.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A fresh instance is needed because the previous one is already finishing.
        location = open(LocationPermissionActivity.class);
        click(location, R.id.btnExit);
        assertTrue(location.isFinishing());
    }

    @Test
    public void notificationsScreenGrantedOpensFolderScreen() {
        NotificationsPermissionActivity notifications = open(NotificationsPermissionActivity.class);
        // The notifications layout reuses this button id. Pressing it asks only for
        // POST_NOTIFICATIONS, and on a grant the screen finishes and opens the folder screen.
        click(notifications, R.id.btnSelectLocationPermissions);
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS}, answerPermissions(true));
        assertTrue(notifications.isFinishing());
        next(FilePermissionActivity.class);
    }

    @Test
    public void folderCancelAndSkipStoreNoFolderButExitDecidesNothing() {
        FilePermissionActivity folder = open(FilePermissionActivity.class);
        // Exit finishes without writing pslDirectorySet, so the folder question stays open for the
        // next resume.
        click(folder, R.id.bntExitFilePermissionActivity);
        assertTrue(folder.isFinishing());
        assertFalse(prefs.contains(MainActivity.pslDirectorySet));

        folder = open(FilePermissionActivity.class);
        click(folder, R.id.btnSelectPslFolder);
        // A cancelled picker returns null data. The screen still records the folder step as done,
        // but stores no URI and takes no grant.
        shadowOf(folder).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(folder.isFinishing());
        assertTrue(prefs.getBoolean(MainActivity.pslDirectorySet, false));
        assertNull(prefs.getString(MainActivity.pslDirectoryUri, null));
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());

        // commit writes synchronously, so the Ignore path below starts from empty preferences.
        prefs.edit().clear().commit();
        folder = open(FilePermissionActivity.class);
        click(folder, R.id.btnIgnoreFolder);
        assertTrue(folder.isFinishing());
        assertTrue(prefs.getBoolean(MainActivity.pslDirectorySet, false));
        assertNull(prefs.getString(MainActivity.pslDirectoryUri, null));
    }

    @Test
    public void lostFolderGrantSendsBackToFolderScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.POST_NOTIFICATIONS);
        ContentResolver resolver = app.getContentResolver();
        Uri tree = RecordingHost.folderUri(); // the main screen writes its log into the folder
        // Takes a real persisted grant on the folder and marks it set, so the main screen finds a
        // usable folder and routes nowhere.
        resolver.takePersistableUriPermission(tree, RW);
        prefs.edit().putString(MainActivity.pslDirectoryUri, tree.toString())
                .putBoolean(MainActivity.pslDirectorySet, true).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing started means every setup check passed on the first resume.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only the grant is dropped while the preferences still say the folder is set, so the
        // route back to the folder screen must come from checking persisted grants.
        resolver.releasePersistableUriPermission(tree, RW);
        main.pause().resume();
        next(FilePermissionActivity.class);
    }

    @Test
    public void otherSetupScreensOpenAndDoTheirPart() {
        BackgroundLocationPermissionActivity background = open(BackgroundLocationPermissionActivity.class);
        // At this SDK level the background screen shows the R variant of its rationale.
        assertEquals(background.getString(R.string.background_location_permission_rationale_R),
                ((TextView) background.findViewById(R.id.tvBackgroundLocationPermissionRationale)).getText().toString());
        click(background, R.id.btnSelectBackgroundLocationPermissions);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, answerPermissions(true));
        assertTrue(background.isFinishing());
        // Each path gets a new instance because the previous one finished; Skip and Exit must both
        // finish the screen.
        background = open(BackgroundLocationPermissionActivity.class);
        click(background, R.id.btnSkip);
        assertTrue(background.isFinishing());
        background = open(BackgroundLocationPermissionActivity.class);
        click(background, R.id.btnExit);
        assertTrue(background.isFinishing());

        BluetoothPermissionActivity bluetooth = open(BluetoothPermissionActivity.class);
        click(bluetooth, R.id.btnSelectLocationPermissions);
        // The Bluetooth screen asks in a different order from the location screen, starting with
        // FOREGROUND_SERVICE.
        assertArrayEquals(new String[] {Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT}, answerPermissions(true));
        assertTrue(bluetooth.isFinishing());
        // This screen sends every API from 29 on to the background location step.
        next(BackgroundLocationPermissionActivity.class);
        bluetooth = open(BluetoothPermissionActivity.class);
        click(bluetooth, R.id.btnExit);
        assertTrue(bluetooth.isFinishing());
        // Up to Android 11 scanning needs location, so there the screen asks for it.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            click(open(BluetoothPermissionActivity.class), R.id.btnSelectLocationPermissions);
            assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, answerPermissions(true));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Even at R a grant leads on to the background location step.
        next(BackgroundLocationPermissionActivity.class);

        // The system opens the permission info screen through VIEW_PERMISSION_USAGE.
        Intent usage = new Intent(Intent.ACTION_VIEW_PERMISSION_USAGE).setPackage(app.getPackageName());
        // Resolving through the package manager checks that the manifest's intent filter, not just
        // the class, routes VIEW_PERMISSION_USAGE to the rationale screen.
        ActivityInfo resolved = app.getPackageManager().resolveActivity(usage, 0).activityInfo;
        assertEquals(PermissionRationaleActivity.class.getName(), resolved.name);
        PermissionRationaleActivity rationale = Robolectric.buildActivity(PermissionRationaleActivity.class,
                usage.setClassName(resolved.packageName, resolved.name)).setup().get();
        // The rationale screen titles its action bar with the app name.
        assertEquals(rationale.getString(R.string.app_name), rationale.getSupportActionBar().getTitle());
        click(rationale, R.id.btnDismissPermissionRationale);
        assertTrue(rationale.isFinishing());
    }
}
