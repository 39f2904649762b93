/*
 * Shows a screen explaining the app's permissions, with a red action bar and a button that closes
 * it. onCreate sets the layout, styles the bar and makes the dismiss button call finish(), which
 * returns the user to the previous screen.
 */
package com.jalratro.polarsensorlogger;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class PermissionRationaleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Polar Sensor Logger Permission Info");

        setContentView(R.layout.activity_permission_rationale);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        // This replaces the bar's title with the app name, so the bar does not show the string
        // passed to setTitle above.
        getSupportActionBar().setTitle(getString(R.string.app_name));

        Button btn_dismiss = findViewById(R.id.btnDismissPermissionRationale);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
