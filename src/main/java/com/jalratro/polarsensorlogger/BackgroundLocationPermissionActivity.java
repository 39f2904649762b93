/*
 * Shows a rationale for background location access and offers three choices: exit the app, skip
 * this step, or request ACCESS_BACKGROUND_LOCATION through TedPermission. The rationale text
 * depends on the platform level. Whatever the user answers in the permission dialog, the listener
 * only closes this screen, so control returns to whatever activity lies below it.
 */
package com.jalratro.polarsensorlogger;

import android.Manifest;
import android.app.Activity;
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

public class BackgroundLocationPermissionActivity extends AppCompatActivity {

    static final String TAG = BackgroundLocationPermissionActivity.class.getSimpleName();

    Activity activity;

    Button btnExit, btnSkip, btnSelectBackgroundLocationPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_location_permission);

        activity = this;

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));

        TextView tv = findViewById(R.id.tvBackgroundLocationPermissionRationale);
        // API 29 and below get one rationale string, and API 30 and later get the _R variant.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            tv.setText(getString(R.string.background_location_permission_rationale));
        }
        else {
            tv.setText(getString(R.string.background_location_permission_rationale_R));
        }

        btnExit = findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, while Skip finishes only this screen.
                finishAffinity();
            }
        });

        btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSelectBackgroundLocationPermissions = findViewById(R.id.btnSelectBackgroundLocationPermissions);
        btnSelectBackgroundLocationPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> permissions = new ArrayList<>();

                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

                TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setPermissions(permissions.toArray(new String[0]))
                    .check();
            }
        });
    }

    /**
     * Granted and denied both just finish the activity, and the outcome is not stored here, so
     * later code must query the permission state itself.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            finish();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            finish();
        }

    };
}
