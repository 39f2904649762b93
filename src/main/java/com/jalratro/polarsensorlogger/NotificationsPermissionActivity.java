/*
 * Asks the user for notification permission. Exit closes the activities in this task's affinity.
 * The other button requests POST_NOTIFICATIONS through TedPermission, passing a message for the
 * library to show on denial. A grant moves on to FilePermissionActivity and closes this screen; a
 * denial only closes it.
 */
package com.jalratro.polarsensorlogger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

public class NotificationsPermissionActivity extends AppCompatActivity {
    static final String TAG = NotificationsPermissionActivity.class.getSimpleName();
    Button btnExit, btnSelectLocationPermissions;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_permission);
        activity = this;

        TextView tvRationale = findViewById(R.id.tvRationale);
        // Fixed English rationale text set in code.
        tvRationale.setText("Polar sensor logger require notifications permission");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));

        btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity and those below it in the task that share its affinity.
                finishAffinity();
            }
        });
        btnSelectLocationPermissions = findViewById(R.id.btnSelectLocationPermissions);
        btnSelectLocationPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request lists only POST_NOTIFICATIONS, despite the button's name.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.POST_NOTIFICATIONS);

                String permissionDeniedMessage = "Polar Sensor Logger cannot run at background without the requested permissions.\n\nPlease see application's Play Store description for more information.";

                TedPermission.create()
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage(permissionDeniedMessage)
                        .setPermissions(permissions.toArray(new String[0]))
                        .check();
            }
        });
    }

    /**
     * Both callbacks finish this screen, so Back never returns to it. After a denial, if
     * MainActivity is below, its onResume checks again on Android 13+ and starts this screen anew
     * while the permission stays denied.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // FilePermissionActivity is started before finish, so the new screen takes this one's
            // place in the task.
            Intent intent = new Intent(activity, FilePermissionActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            finish();
        }
    };
}
