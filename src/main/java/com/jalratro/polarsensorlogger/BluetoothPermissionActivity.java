/*
 * First permission screen: shows a rationale and, on request, asks through TedPermission for the
 * permission set that fits the device's API level. If every permission is granted, it opens the
 * background-location screen on API 29 and later or FilePermissionActivity below that, then
 * finishes itself. If any permission is denied, TedPermission shows the denied message and this
 * screen just finishes.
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

public class BluetoothPermissionActivity extends AppCompatActivity {

    static final String TAG = BluetoothPermissionActivity.class.getSimpleName();

    Activity activity;

    Button btnExit, btnSelectLocationPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_permission);

        // Kept so the anonymous permission listener can pass the activity as the Intent context,
        // since `this` inside the listener refers to the listener.
        activity = this;

        ((TextView)findViewById(R.id.tvRationale)).setText(getString(R.string.location_permission_rationale));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));

        btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and those below it in the task that share its affinity,
                // leaving the app from the permission flow.
                finishAffinity();
            }
        });

        btnSelectLocationPermissions = findViewById(R.id.btnSelectLocationPermissions);
        btnSelectLocationPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> permissions = new ArrayList<>();

                // TedPermission shows this text only when the user denies a permission, and the
                // final sentence is appended after the permission list is built.
                String message =                 "Polar Sensor Logger cannot run without the requested permissions.\n\n" +
                        "Following permissions are required to run the application:\n\n";

                // Up to API 30 scanning needs location, so it is requested there. API 28 to 30
                // satisfy both of the first two checks and also request FOREGROUND_SERVICE.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    permissions.add(Manifest.permission.FOREGROUND_SERVICE);
                }
                // Example: API 31 ends with FOREGROUND_SERVICE, BLUETOOTH_SCAN and
                // BLUETOOTH_CONNECT and no location permissions, while API 26 gets only the two
                // location permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                }

                message += "Please see application's Play Store description for more information.";

                TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(message)
                    .setPermissions(permissions.toArray(new String[0]))
                    .check();
            }
        });
    }

    PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            // ACCESS_BACKGROUND_LOCATION exists from API 29, so those devices are sent to the
            // screen that requests it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startActivity(new Intent(activity, BackgroundLocationPermissionActivity.class));
            }
            else {
                startActivity(new Intent(activity, FilePermissionActivity.class));
            }
            finish();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // On denial the flow stops here, and no further permission screen is started.
            finish();
        }

    };

}
