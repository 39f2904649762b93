/*
 * Lets the user pick a folder where the app stores its log files, or decline to pick one. The
 * Select button opens the system folder picker through a launcher registered when the activity is
 * created. A successful pick keeps read/write access across restarts and stores the folder URI
 * string under "pslDirectoryUri". Skip and a cancelled pick both store null there instead. Every
 * path except Exit sets "pslDirectorySet" to true and closes the screen, so the choice counts as
 * made either way.
 */
package com.jalratro.polarsensorlogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class FilePermissionActivity extends AppCompatActivity {

    Button bntSelectPslFolder;
    Button btnSkip;
    Button btnExit;
    SpUtil sp;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_permission);

        activity = this;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));

        // Get access to shared preference module
        sp = new SpUtil(this, "com.jalratro.polarsensorlogger");

        // Prepare Exit button
        btnExit= findViewById(R.id.bntExitFilePermissionActivity);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task,
                // leaving the app instead of returning to the previous screen.
                finishAffinity();
            }
        });

        // Skip folder selection: no folder stored in preferences
        btnSkip = findViewById(R.id.btnIgnoreFolder);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null URI with the flag set to true records that the user chose to work without
                // a folder, which is different from never having been asked.
                sp.setStringPreference("pslDirectoryUri",null);
                sp.setBooleanPreference("pslDirectorySet",true);
                finish();
            }
        });

        // Prepare Select PSL Folder button
        bntSelectPslFolder = findViewById(R.id.btnSelectPslFolder);
        bntSelectPslFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The persistable and prefix flags are needed before takePersistableUriPermission
                // in the result callback can keep the grant for the whole tree.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                folderPersmissionActivityResultLauncher.launch(intent);
            }
        });
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which AndroidX requires for registerForActivityResult.
     */
    ActivityResultLauncher<Intent> folderPersmissionActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri treeUri = data.getData();
                        // Only the read and write flags are persisted; without this call the grant
                        // would lapse when the app process ends, and the stored URI would no
                        // longer open.
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        sp.setStringPreference("pslDirectoryUri",treeUri.toString());
                    } else {
                        // No folder selected set null in preferences
                        sp.setStringPreference("pslDirectoryUri",null);
                    }
                    // Runs on both branches, so cancelling the picker has the same effect as
                    // pressing Skip.
                    sp.setBooleanPreference("pslDirectorySet",true);
                    finish();
                }
            });

}
