/*
 * Plays Android's part around a recording under Robolectric: permissions, GPS on, a picked folder
 * with a persisted grant, starting and binding ForegroundService, and letting time pass. The
 * constructor builds the service and registers its binder for the app's bind intent, so it must
 * run before the sensor dialog's OK triggers the bind. start() must follow, to deliver the start
 * intent the app sent. waitMillis and confirmSettingsDialogs are static helpers that mix real
 * sleeps with draining the main looper.
 */
package com.jalratro.polarsensorlogger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import localstorage.LocalDocumentsProvider;

/**
 * The host's part of a recording under Robolectric, which Android plays on a phone: the app's
 * permissions, location and picked folder; starting and binding ForegroundService; time passing.
 * Make one before tapping OK in the sensor dialog (the binding is answered with the service made
 * here), then call start() right after.
 */
final class RecordingHost {
    /**
     * Used both as the directory name on external storage and as the document id of the picked
     * tree.
     */
    static final String FOLDER = "PolarSensorLogger";

    /**
     * Tests use it to destroy the service when they finish.
     */
    final ServiceController<ForegroundService> controller;

    RecordingHost(Activity activity) {
        // create() runs only onCreate; onStartCommand waits for start().
        controller = Robolectric.buildService(ForegroundService.class).create();
        // The service's binder is taken once up front and returned for any bind with this intent
        // and component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity, ForegroundService.class),
                new ComponentName(activity, ForegroundService.class),
                controller.get().onBind(null));
    }

    /**
     * Grants the permissions, turns location on and has the user pick the folder FOLDER of the
     * phone's storage: its tree URI stored with its grant persisted. Returns the folder.
     */
    static File readyToRecord() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Uri tree = folderUri();
        // Takes the persistable read/write grant on the tree, which the app checks before writing
        // there.
        app.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Stores both the URI and the "folder set" flag, so the main screen opens no setup screen
        // and Save data can be ticked.
        app.getSharedPreferences(MainActivity.preferenceName, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.pslDirectoryUri, tree.toString())
                .putBoolean(MainActivity.pslDirectorySet, true).commit();
        // The same directory that folderUri() made, through which tests read the written files
        // directly.
        return new File(Environment.getExternalStorageDirectory(), FOLDER);
    }

    /** Registers the phone's storage and makes the folder FOLDER in it; returns the folder's tree URI. */
    static Uri folderUri() {
        ProviderInfo info = new ProviderInfo();
        // Registers LocalDocumentsProvider under its authority, exported with grants allowed, so
        // tree and document URIs for the folder resolve.
        info.authority = LocalDocumentsProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(LocalDocumentsProvider.class).create(info);
        new File(Environment.getExternalStorageDirectory(), FOLDER).mkdirs();
        // Document ids are paths relative to external storage; RecordingTest builds file URIs as
        // FOLDER + "/" + name.
        return DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, FOLDER);
    }

    /** Starts the service with the intent the app started it with. */
    ForegroundService start() {
        // Takes the oldest started-service intent not yet consumed, which is the one the app sent
        // after OK.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs onStartCommand with flags 0 and start id 1.
        return controller.withIntent(intent).startCommand(0, 1).get();
    }

    /** Lets real time pass (the sensors' data come on real threads) while running the main looper. */
    static void waitMillis(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The looper is drained before every 50 ms sleep and once more after the deadline, so work
        // posted late in the wait still runs; even a 0 ms wait runs at least once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms every open sensor settings dialog with its choices; returns how many there were. */
    static int confirmSettingsDialogs() {
        int confirmed = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list also keeps dismissed dialogs, so only those still showing with
            // a dialog_ok_button are clicked; the sensor selection dialog has no such button.
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_ok_button) != null) {
                dialog.findViewById(R.id.dialog_ok_button).performClick();
                confirmed++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed;
    }
}
