/*
 * Hosts the app's main screen: a two-tab pager ("Main" and "Graph"), an options menu for choosing
 * and opening the output directory, and a permission check on every resume that starts a separate
 * permission activity when something is missing. Before building the tabs, onCreate runs a fixed
 * series of intervals through two breathing-frequency computations, one batch and one incremental,
 * and logs the results. The tab listener and onConfigurationChanged both reach the graph fragment
 * through the shared adapter field. This lets that fragment bind to its service and follow
 * rotation while the Graph page is shown.
 */
package com.jalratro.polarsensorlogger;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fi.velvotro.polarmathsmart.mindfulbreathingexercise.BreathingExerciseResults;
import fi.velvotro.polarmathsmart.mindfulbreathingexercise.MindfulBreathingExerciseProcessorAndroidImpl;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity   {
    SpUtil sp;

    Activity activity;
    static final public String preferenceName = "com.jalratro.polarsensorlogger";

    public static final String defaultPslDirectory = "/PolarSensorLogger";
    /**
     * Key for the chosen directory tree URI string: written when the picker succeeds, then read to
     * open the directory and to check its persisted grant.
     */
    public static final String pslDirectoryUri = "pslDirectoryUri";
    /**
     * Key for a boolean read in onResume; while it is false, which is also the default used there,
     * FilePermissionActivity is started on each resume once the scan or location check passes.
     */
    public static final String pslDirectorySet = "pslDirectorySet";

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Created in initializeFragmentAdapter; the tab listener and onConfigurationChanged reach the
     * graph fragment through this field.
     */
    public FragmentAdapter adapter;

    private static final String TAG = MainActivity.class.getSimpleName();

    private OutputStreamWriter logFileOutputStream;

    private Map<String, MainFragment.SensorInfo> sensorInfoMap = new HashMap<>();
    HrvCalculation hrvCalculation = new HrvCalculation(30);

    /**
     * Holds a device id and a name in public, mutable fields.
     */
    class SensorInfo {
        public String deviceId;
        public String name;

        public SensorInfo(String deviceId, String name) {
            this.deviceId = deviceId;
            this.name = name;
        }
    }

    int chartXsize;
    public LinkedList<ChartData.Ecg> ecgChartData = new LinkedList<>();
    public LinkedList<ChartData.Acc> accChartData = new LinkedList<>();
    public LinkedList<ChartData.Ppg> ppgChartData = new LinkedList<>();

    /**
     * Returns the ECG list itself, not a copy, so callers see and change the same list.
     */
    public LinkedList<ChartData.Ecg> getChartData() {return ecgChartData;}


    /**
     * Fed one interval at a time in onCreate; putRr returns null until it has a result to give.
     */
    BreathingIntervalCalculator breathingIntervalCalculator = new BreathingIntervalCalculator();
    /**
     * Formats each value with three decimals and appends "; " after it, so {1.5f, 2f} gives
     * "1.500; 2.000; " with a trailing separator, and an empty array gives "". String.format uses
     * the default locale, so the decimal mark may be a comma.
     */
    static String LogArray(float[] array) {
        String ret = "";
        for(int i = 0; i < array.length; i++) {
            ret += String.format("%.3f", array[i]) + "; ";
        }
        return ret;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int i;
        // Fixed input series; the loop below treats each value as milliseconds.
        double[] breathingIntervalsArray = new double[]
                {1006, 1081, 1011, 950, 877, 812, 788, 766, 911, 1016, 1044, 1012,
                1018, 984, 966, 938, 980, 990, 996, 989, 1029, 1016, 918, 910, 889, 862, 822,
                844, 884, 908, 883, 906, 875, 800, 776, 815, 899, 936, 931, 937, 949, 929,
                943, 980, 1002, 967, 1014, 1053, 1077, 1026, 1057, 1021, 950, 835, 786, 766,
                793, 782, 827, 933, 965, 959, 938, 960, 962, 917, 935, 967, 979, 957, 1009,
                1015, 1000, 935, 918, 940, 972, 925, 904, 975, 1012, 1036, 1012, 1057, 1063,
                1002, 934, 902, 937, 1087, 1195, 1182, 1164, 1114, 1039, 992, 911, 875,
                882, 1011, 1087, 1067, 1079, 1084, 1054, 1001, 1010, 1033, 1098, 1113,
                1131, 1107, 1036, 1048, 1086, 1080, 988, 957, 1154, 1218, 1204, 1129,
                1147, 1172, 1138, 1066, 1114, 1183, 1193, 1195, 1184, 1191, 1192, 1064,
                996, 922, 871, 847, 866, 945, 998, 981, 994, 973, 975, 967, 984, 985, 923,
                886, 938, 1017, 1064, 1063, 992, 986, 916, 906, 953, 955, 979, 1037, 1105,
                1133, 1126, 1140, 1152, 1118, 1061, 1078, 1108, 1101, 1105, 1123, 1125,
                1081, 1110, 1126, 1132, 1063, 1099, 1115, 1128, 1104, 1158, 1135, 1071,
                1096, 1082, 1036, 1068, 1103, 1090, 1045, 1096, 1111, 1063, 1098, 1101,
                1068, 1002, 1001, 1057, 1107, 1049, 1111, 1108, 1058, 1027, 973, 869,
                876, 897, 931, 978, 1050, 1091, 1020, 990, 973, 957, 904, 929, 941, 1008,
                1006, 1008, 1050, 1071, 1048, 996, 987, 989, 1022, 994, 1021, 1047, 1067,
                1034, 1069, 1090, 1089, 1034, 1052, 1045, 1019, 983, 1006, 1026, 1018,
                997, 1067, 1118, 1090, 1056, 1078, 1086, 1052, 1095, 1116, 1082, 1017,
                1026, 992, 931, 893, 861, 941, 964, 1023, 1040, 1007, 954, 985, 974, 934,
                946, 1004, 1067, 1049, 1061, 1066, 1028, 1042, 1070, 1108, 1044, 1037,
                1061, 1102, 1060, 1090, 1122, 1145, 1099, 1108, 1136, 1117, 1078, 1122,
                1112, 1067, 1090, 1110, 1101, 1084, 1088, 984, 960, 886, 865, 869, 839,
                899, 946, 1001, 999, 1020, 1009, 953, 969, 988, 963, 903, 854, 897, 968,
                1034, 1044, 1076, 1102, 1091, 1040, 1023, 1015, 1031, 1010, 1056, 1057,
                984, 1004, 1015, 1049, 1011, 1069, 1095, 1062, 997, 998, 1032, 1060,
                1038, 1041, 1087, 1112, 1063, 1104, 1136, 1065, 987, 915, 988, 1067,
                1077, 1020, 1025, 1024, 976, 1021, 1072, 1096, 1052, 1085, 1114, 1072,
                1062, 1087, 1095, 1047, 1067, 1060, 1011, 1100, 1118, 1060, 979, 1008,
                988, 901, 931, 993, 1009, 954, 972, 1019, 1058, 1050, 985, 936, 979, 1041,
                1037, 1000, 1010, 1002, 974, 1012, 1045, 1067, 1050, 1065, 1048, 1014,
                944, 1002, 1061, 1056, 1028, 1077, 1075, 1065, 1019, 1033, 1040, 1031,
                1067, 1066, 1032, 1064, 1051, 1018, 1044, 1047, 1047, 1030, 1075, 1095,
                1070, 1069, 1102, 1092, 1048, 1081, 1074, 1021, 1030, 1123, 1176, 1164,
                1186, 1140, 1077, 1090, 1102, 1109, 1130, 1139, 1104, 1117, 1127, 1097,
                1063, 1061, 1075, 982, 908, 908, 1168, 1136, 1120, 1112, 1077, 1021,
                982, 1020, 1075, 1104, 1118, 1092, 1110, 1093, 1069, 1084, 1135, 1132,
                1117, 1147, 1138, 1101, 1045, 1067, 1091, 1091, 1086, 1136, 1171, 1122,
                1100, 1073, 1048, 1061, 1074, 1069, 1109, 1142, 1163, 1120, 1127, 1113,
                1068, 1097, 1105, 1036, 1071, 1112, 1067, 1113, 1161, 1116, 1064, 1086,
                1098, 1059, 1010, 988, 944, 984, 1041, 1088, 1117, 1046, 1063, 1043, 991,
                979, 952, 907, 959, 1036, 1027, 1044, 1115, 1117, 1094, 1066, 1077, 1068,
                1057, 1048, 1077, 1068, 972, 942, 915, 900, 1063, 1122, 1155, 1154, 1106,
                1073, 1073, 1071, 1020, 1039, 1087, 1059, 1055, 1070, 1048, 1043, 1073,
                1110, 1116, 1128, 1125, 1084, 1070, 1063, 1027, 1047, 1058, 1057, 1075,
                1154, 1161, 1097, 1078, 1068, 1022, 1018, 989, 970, 1013, 1122, 1151,
                1134, 1115, 1134, 1138, 1106, 1129, 1163, 1140, 1078, 1094, 1109, 1074,
                1117, 1104, 1072, 1131, 1145, 1077, 1063, 1073, 1076, 1058, 1078, 1110
        };

        // msIntervals gets each interval truncated to a short; tms gets the start time of that
        // interval in seconds.
        List<Short> msIntervals = new ArrayList<>();
        List<Float> tms = new ArrayList<>();

        Float t = 0.0f;
        // Each start time is the sum of all earlier intervals: the first is 0, the second 1.006,
        // the third 1.006 + 1.081 = 2.087 seconds.
        for(i = 0; i < breathingIntervalsArray.length; i++) {
            msIntervals.add((short)breathingIntervalsArray[i]);
            tms.add(t);
            t += (float)breathingIntervalsArray[i] / 1000.0f;
        }
        // Processes the whole series in one call; the full breathing-frequency array it returns is
        // logged on the next lines.
        BreathingExerciseResults breathingExerciseResults = (new MindfulBreathingExerciseProcessorAndroidImpl()).processBreathingExerciseData(msIntervals, tms, 30, 10, 15.0f);
        float breathingFrequency[] = breathingExerciseResults.getBreathingFrequency();
        Log.d("breathing", LogArray(breathingFrequency));

        // Feeds the same series one interval at a time to the incremental calculator. Only calls
        // that return a result are logged, and only the element third from the end of its
        // frequency array, which therefore must hold at least three values.
        for(i = 0; i < breathingIntervalsArray.length; i++) {
            BreathingExerciseResults res = breathingIntervalCalculator.putRr((short)breathingIntervalsArray[i]);
            if(res != null) {
                breathingFrequency = res.getBreathingFrequency();
                Log.d("breathing", String.format("%f", breathingFrequency[breathingFrequency.length-3]));
            }
        }

        // activity must be set before initializeFragmentAdapter, because the adapter is built with
        // it.
        sp = new SpUtil(this, preferenceName);
        activity = this;
        initializeFragmentAdapter();
    }

    /**
     * Keeps the screen on, inflates the layout, adds two tabs and builds the pager adapter. It
     * locks portrait at first, to match the Main tab that is shown at start.
     */
    void initializeFragmentAdapter() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("Main"));
        tabLayout.addTab(tabLayout.newTab().setText("Graph"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter gets the tab count (2 here), so the number of pages matches the tabs added
        // above.
        adapter = new FragmentAdapter(activity, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Swiping the pager selects the matching tab, and the listener below moves the pager when
        // a tab is picked; together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            int prevOrientation;
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.d(TAG, "onTabSelected" + Integer.toString(tab.getPosition()));
                // Position 0 (Main) locks portrait. Any other position lets the sensor pick the
                // orientation and binds the graph fragment to its service on every selection, not
                // only the first.
                if(tab.getPosition() == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    if(adapter != null) {
                        adapter.graphFragment.bindToService();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d(TAG, "onTabReSelected" + Integer.toString(tab.getPosition()));
            }
        });

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.holo_red_dark)));
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    void openLogFile(Uri uri) {
        LogFileWriter logFileWriter = new LogFileWriter(this, uri, "syslog.txt");
        logFileWriter.write("Application started");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch(item.getItemId()) {
            case R.id.action_menu_select_directory:
                // Opens the system directory picker with read, write, persistable and prefix
                // grants, so the result callback can persist access to the chosen tree.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                folderPersmissionActivityResultLauncher.launch(intent);
                break;
            case R.id.action_menu_open_files_directory:
            {
                // Null when no directory has been chosen yet; that case only shows a toast.
                String saveDirUriString = sp.getStringPreference(MainActivity.pslDirectoryUri, null);
                if (saveDirUriString != null) {
                    Uri selectedUri = Uri.parse(saveDirUriString);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(selectedUri, "*/*");
                    if(intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                        startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(selectedUri, "application/*");
                        if(intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "No app can open the files directory!", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You have not selected directory for files!", Toast.LENGTH_LONG).show();
                }
            }
                break;
            case R.id.action_menu_exit:
                // Ends the activity and also removes its task from the recent-tasks list.
                finishAndRemoveTask();
                break;
            default:
                break;
        }
        // Returns true for every item, including unrecognised ones.
        return true;
    }

    /**
     * Registered as a field initializer, so it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> folderPersmissionActivityResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Only RESULT_OK is handled; a cancelled picker leaves the stored URI
                            // as it was.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // There are no request codes
                                Intent data = result.getData();
                                Uri directoryUri = data.getData();
                                // Persisting the grant keeps access across restarts;
                                // isUriPermissionsGranted later looks for this grant in the
                                // persisted list.
                                getContentResolver().takePersistableUriPermission(directoryUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                // Stores the URI's string form; isUriPermissionsGranted compares
                                // this exact string with the persisted grants.
                                sp.setStringPreference(MainActivity.pslDirectoryUri, directoryUri.toString());
                            }
                        }
                    });
    @Override
    public void onResume() {
        super.onResume();
        boolean requiredPermissions = true;
        boolean bRunBlePermissionActivity = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bRunBlePermissionActivity = checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED;
        } else {
            bRunBlePermissionActivity = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED;
        }

        if(bRunBlePermissionActivity) {requiredPermissions = false;}


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (checkCallingOrSelfPermission(Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_DENIED) {
                requiredPermissions = false;
            }
        }
        // Not tied to requiredPermissions, so NotificationsPermissionActivity may be started in
        // the same pass as one of the activities started below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                Intent intent = new Intent(this, NotificationsPermissionActivity.class);
                startActivity(intent);
            }
        }

        // Logs each stored entry as "key: value", for debugging only.
        SharedPreferences prefs = getSharedPreferences(MainActivity.preferenceName, Context.MODE_PRIVATE);
        Map<String, ?> allPrefs = prefs.getAll();
        for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            Log.d("map values", key + ": " + value);
        }

        // Checks run in priority order: runtime permissions first, then the directory flag, then
        // the persisted grant for the stored URI. At most one of these three activities starts per
        // resume.
        if(!requiredPermissions) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            startActivity(intent);
        } else if (!sp.getBooleanPreference(MainActivity.pslDirectorySet, false)) {
            Intent intent = new Intent(this, FilePermissionActivity.class);
            startActivity(intent);
        } else {
            String saveDirUriString = sp.getStringPreference(MainActivity.pslDirectoryUri, null);
            // If the flag is set but no URI is stored, nothing is started.
            if (saveDirUriString != null) {
                if(isUriPermissionsGranted(this, saveDirUriString) == false) {
                    Intent intent = new Intent(this, FilePermissionActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Scans the persisted grants in order. It returns true only for an entry whose URI string
     * equals uri exactly and that has both read and write access. An empty list gives false.
     */
    static boolean isUriPermissionsGranted(Activity activity, String uri ){
        List<UriPermission> list = activity.getContentResolver().getPersistedUriPermissions();
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getUri().toString().equals(uri) &&
                    list.get(i).isWritePermission() &&
                    list.get(i).isReadPermission()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Acts only while the Graph page (index 1) is shown. Landscape hides the action bar and
        // any other orientation shows it, and the graph fragment is told the new orientation.
        if(viewPager.getCurrentItem() == 1) {
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }

            adapter.graphFragment.orientationChange(newConfig.orientation);
        }
        Log.d(TAG, "onConfiguration changed");
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back at the task root while ForegroundService is running moves the whole task to the
        // background and consumes the key, so the activity is kept. In every other case the
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if(isTaskRoot()) {
                if(ForegroundService.isRunning(this)) {
                    //DO NOT destroy activity here, just return true
                    moveTaskToBack(true);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
