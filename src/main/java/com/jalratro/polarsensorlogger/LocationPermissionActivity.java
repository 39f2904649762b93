/*
 * Requests the runtime permissions the app needs for Bluetooth sensor access, then hands off to
 * the next setup screen. Its rationale text and permission list depend on the Android version. The
 * request runs through TedPermission, and the result comes back to permissionListener. A full
 * grant opens either the background-location screen or the folder selection screen, and this
 * activity finishes on both grant and denial.
 */
package com.jalratro.polarsensorlogger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class LocationPermissionActivity extends AppCompatActivity {

    static final String TAG = LocationPermissionActivity.class.getSimpleName();
    Button btnSelectLocationPermissions;
    Button btnExit;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);

        activity = this;

        TextView tvRationale = findViewById(R.id.tvRationale);

        // Android 12 (S) and later use Bluetooth-specific permissions instead of location, so a
        // separate explanation is shown there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            tvRationale.setText(getString(R.string.location_permission_rationale_S));
        } else {
            tvRationale.setText(getString(R.string.location_permission_rationale));
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));

        btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity together with those below it in the task, ending the setup
                // flow.
                finishAffinity();
            }
        });

        btnSelectLocationPermissions = findViewById(R.id.btnSelectLocationPermissions);
        btnSelectLocationPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> permissions = new ArrayList<String>();

                // From Android 12 on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT cover device discovery
                // and connection. Earlier versions need location permission to scan for Bluetooth
                // LE devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                // FOREGROUND_SERVICE exists only from API 28 (P), so it is added only on those
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    permissions.add(Manifest.permission.FOREGROUND_SERVICE);
                }

                // Set dialog
                String strDialog = "";
                strDialog += "Polar Sensor Logger cannot run without the requested permissions.\n\n";
                strDialog += "Following permissions are required to run the application:\n\n";
                strDialog += "Please see application's Play Store description for more information.";

                // TedPermission asks for every listed permission. If any is refused, it shows
                // strDialog before reporting the denial to the listener.
                TedPermission.create()
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage(strDialog)
                        .setPermissions(permissions.toArray(new String[0]))
                        .check();

            }
        });
    }



    PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Only API 29 and 30 (Q to R) route through the background-location screen. Both
                // older versions and Android 12+ go straight to folder selection.
                if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S ) {
                    startActivity(new Intent(activity, BackgroundLocationPermissionActivity.class));
                }
                else {
                    startActivity(new Intent(activity, FilePermissionActivity.class));
                }
                // Finishing here keeps Back from returning to the permission screen after the next
                // screen has opened.
                finish();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // On denial, no next screen is started, so the setup flow stops here.
                finish();
            }
    };
}
