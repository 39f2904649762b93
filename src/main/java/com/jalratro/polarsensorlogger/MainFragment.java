/*
 * Runs the main screen, where the user picks which sensor streams to record and where to send
 * them, then starts or stops a recording that runs in ForegroundService. Start scans for devices
 * with a Polar BLE API instance, passes the chosen devices and settings to the service as intent
 * extras, and binds to it; onServiceConnected then builds one SensorInfo view per device from the
 * service's device list. While bound, a one-second timer asks the service for status, battery and
 * latest values and writes them into each SensorInfo's text views, adding rows as new data types
 * appear. Toggle states are saved through SpUtil and reloaded in onResume, unless a service is
 * already running, in which case the fragment rebinds and takes its state from the service.
 */
package com.jalratro.polarsensorlogger;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.polar.sdk.api.PolarBleApi;
import com.polar.sdk.api.PolarBleApiCallbackProvider;
import com.polar.sdk.api.PolarBleApiDefaultImpl;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarHrData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MainFragment extends Fragment implements PolarBleApiCallbackProvider {

    static final int DEVICE_TYPE_UNKNOWN = 0;
    static final int DEVICE_TYPE_H10 = 1;
    static final int DEVICE_TYPE_OH1 = 2;
    static final int DEVICE_TYPE_SENSE = 3;

    /**
     * Name of the preferences store that SpUtil opens in onViewCreated. Every saved toggle, the
     * directory URI and the MQTT settings are read from and written to this store.
     */
    public static final String preferenceName = "com.jalratro.polarsensorlogger";

    private TextView timer;
    private Disposable timerDisposable;

    private Button startButton;
    private RadioButton rbAcc;
    private RadioButton rbGyro;
    private RadioButton rbMagn;
    private RadioButton rbEcg;
    private RadioButton rbPpg;
    private RadioButton rbPpi;
    private RadioButton rbSaveData;
    private RadioButton rbMqtt;
    public LinearLayout llMain;
    /**
     * Maps device id to its on-screen entry. It is filled only in onServiceConnected and emptied
     * in the stop branch, and the start button decides between starting and stopping by whether
     * the map is empty.
     */
    public Map<String, SensorInfo> sensorInfoMap = new HashMap<>();

    /**
     * Each flag mirrors one toggle and is what the start branch puts into the service intent. The
     * setters keep the flag, the toggle and the saved preference in step.
     */
    private boolean accCheck = false;
    private boolean ppgCheck = false;
    private boolean ppiCheck = false;
    private boolean ecgCheck = false;
    private boolean gyroCheck = false;
    private boolean magnCheck = false;
    /**
     * Saving is on by default. onResume still forces it off when no directory URI is stored.
     */
    private boolean saveDataCheck = true;
    private boolean mqttCheck = false;

    private Button markerButton;
    /**
     * Marker state sent to the service. It flips only while bound, and onServiceConnected resets
     * it to false together with the button text.
     */
    private boolean marker = false;
    private static final String TAG = "MainActivity";
    private PolarBleApi api;

    ForegroundService foregroundService;
    LogFileWriter logFileWriter;

    SpUtil sp;

    /**
     * Guards every call on foregroundService. It becomes true in onServiceConnected and false on
     * disconnect, on stop and when unbinding.
     */
    boolean serviceBound = false;
    /**
     * Receives the binder both after start and when onResume rebinds to a service that is already
     * running, so it restores the whole recording screen from the service rather than from the
     * fragment's own flags.
     */
    private ServiceConnection foregroundServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logFileWriter.write("onServiceConnected");
            ForegroundService.ForegroundServiceBinder binder = (ForegroundService.ForegroundServiceBinder) service;
            foregroundService = binder.getService();
            serviceBound = true;
            // Rebuilds one SensorInfo and its table per device the service reports, keyed by
            // device id. A null map leaves the screen without sensor tables.
            Map<String, ForegroundService.DeviceInfo> infoMap = foregroundService.getDevices();
            if (infoMap != null) {
                for (Map.Entry<String, ForegroundService.DeviceInfo> entry : infoMap.entrySet()) {
                    ForegroundService.DeviceInfo info = entry.getValue();
                    sensorInfoMap.put(info.deviceId, new SensorInfo(info));
                    logFileWriter.write("Adding view for:" + info.deviceId);
                    llMain.addView(sensorInfoMap.get(info.deviceId).getView());
                }
            }

            // Puts the screen into its recording state: the timer starts polling, the start button
            // now means Stop, and the marker button starts in its off state.
            startTimer();
            startButton.setText("Stop");
            startButton.setBackgroundResource(R.drawable.button_style_down);
            marker = false;
            markerButton.setText("MARKER START");
            markerButton.setBackgroundResource(R.drawable.button_style_up);
            // Markers are enabled only when data is being saved to files.
            if (!rbSaveData.isChecked()) {
                markerButton.setEnabled(false);
            } else {
                markerButton.setEnabled(true);
            }
            // Gives the service the current activity and context, since a rebind can happen after
            // the activity has been recreated.
            foregroundService.setActivityAndContext(getActivity(), getContext());
            // The toggles show what the service is actually recording, which may differ from the
            // saved preferences after a rebind.
            rbAcc.setChecked(foregroundService.isAccEnabled());
            rbEcg.setChecked(foregroundService.isEcgEnabled());
            rbPpi.setChecked(foregroundService.isPpiEnabled());
            rbPpg.setChecked(foregroundService.isPpgEnabled());
            rbGyro.setChecked(foregroundService.isGyroEnabled());
            rbMagn.setChecked(foregroundService.isMagnEnabled());
            // All options are locked while recording. The stop branch enables them again.
            rbAcc.setEnabled(false);
            rbGyro.setEnabled(false);
            rbMagn.setEnabled(false);
            rbEcg.setEnabled(false);
            rbPpg.setEnabled(false);
            rbPpi.setEnabled(false);
            rbSaveData.setEnabled(false);
            rbMqtt.setEnabled(false);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            logFileWriter.write("onServiceDisconnected");
        }
    };

    /**
     * Brings MainActivity to the front when a broadcast with the OPEN action arrives. It is
     * registered at the end of onViewCreated and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.jalratro.polarsensorlogger.OPEN")) {
                logFileWriter.write("Broadcast received (MainActivity)!");
                Intent i = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the receiver's context may not be an activity.
                // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new
                // one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the inflated layout is not attached here; the fragment manager attaches
        // it.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * Each setter stores the new value, updates its toggle, and saves it under a key of the same
     * name that onResume reads back.
     */
    void setAccCheck(boolean check) {
        accCheck = check;
        rbAcc.setChecked(accCheck);
        sp.setBooleanPreference("accCheck", accCheck);
    }

    void setGyroCheck(boolean check) {
        gyroCheck = check;
        rbGyro.setChecked(gyroCheck);
        sp.setBooleanPreference("gyroCheck", gyroCheck);
    }

    void setMagnCheck(boolean check) {
        magnCheck = check;
        rbMagn.setChecked(magnCheck);
        sp.setBooleanPreference("magnCheck", magnCheck);
    }

    void setEcgCheck(boolean check) {
        ecgCheck = check;
        rbEcg.setChecked(ecgCheck);
        sp.setBooleanPreference("ecgCheck", ecgCheck);
    }

    void setPpgCheck(boolean check) {
        ppgCheck = check;
        rbPpg.setChecked(ppgCheck);
        sp.setBooleanPreference("ppgCheck", ppgCheck);
    }

    void setPpiCheck(boolean check) {
        ppiCheck = check;
        rbPpi.setChecked(ppiCheck);
        sp.setBooleanPreference("ppiCheck", ppiCheck);
    }

    void setSaveDataCheck(boolean check) {
        // Turning saving on while the directory is marked as set but no URI is stored opens
        // FilePermissionActivity instead. The toggle is shown unchecked, and the flag and
        // preference stay unchanged, so the user must tap again after granting access.
        if(check && sp.getBooleanPreference("pslDirectorySet", false) && sp.getStringPreference("pslDirectoryUri", null) == null) {
            Intent i = new Intent(getActivity(), FilePermissionActivity.class);
            startActivity(i);
            rbSaveData.setChecked(false);
        }
        else {
            saveDataCheck = check;
            rbSaveData.setChecked(saveDataCheck);
            sp.setBooleanPreference("saveDataCheck", saveDataCheck);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences helper must exist before anything below reads the directory URI or
        // toggle states.
        sp = new SpUtil(getActivity(), preferenceName);

        Uri fileUri = null;
        try {
            // Any exception while parsing leaves fileUri null, and LogFileWriter is created with
            // it anyway.
            fileUri = Uri.parse(sp.getStringPreference("pslDirectoryUri", null));
        }
        catch(Exception e) {}
        logFileWriter = new LogFileWriter(getContext(), fileUri, "syslog.txt");

        TextView sdkTv = getView().findViewById(R.id.sdk_version);
        String sdkVersion = "Polar SDK version: " + PolarBleApiDefaultImpl.versionInfo();
        sdkTv.setText(sdkVersion);

        startButton = getView().findViewById(R.id.start_button);
        startButton.setVisibility(View.VISIBLE);
        timer = getView().findViewById(R.id.timer);
        rbAcc = getView().findViewById(R.id.acc_enable_toggle);
        rbGyro = getView().findViewById(R.id.gyro_enable_toggle);
        rbMagn = getView().findViewById(R.id.magn_enable_toggle);
        rbPpg = getView().findViewById(R.id.ppg_enable_toggle);
        rbPpi = getView().findViewById(R.id.ppi_enable_toggle);
        rbEcg = getView().findViewById(R.id.ecg_enable_toggle);
        rbSaveData = getView().findViewById(R.id.saveDataRb);
        rbMqtt = getView().findViewById(R.id.mqttRb);

        llMain = getView().findViewById(R.id.llMain);
        // Each click flips the stored flag rather than reading the toggle, so the flag stays the
        // single source for the intent extras.
        rbAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAccCheck(!accCheck);
            }
        });
        rbGyro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGyroCheck(!gyroCheck);
            }
        });
        rbMagn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMagnCheck(!magnCheck);
            }
        });
        rbPpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPpgCheck(!ppgCheck);
            }
        });
        rbPpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPpiCheck(!ppiCheck);
            }
        });
        rbEcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEcgCheck(!ecgCheck);
            }
        });

        rbSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSaveDataCheck(!saveDataCheck);
            }
        });

        rbMqtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // mqttCheck becomes true as soon as the dialog opens. Cancel, Back or a tap outside
                // set it back to false; Ok keeps it only after valid input has been stored.
                if(!mqttCheck) {
                    // Example: tapping while unchecked sets the flag and opens the dialog; tapping
                    // while checked skips the dialog and turns MQTT off at once through the else
                    // branch.
                    mqttCheck = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("MQTT-serttings");
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.mqtt_settings_dialog, null);
                    EditText ebMqttBrokerAddress = dialogView.findViewById(R.id.ebMqttBrokerAddress);
                    // Fields are pre-filled from saved preferences. The port falls back to 1883
                    // and the topic to "psl/" when nothing is stored.
                    ebMqttBrokerAddress.setText(sp.getStringPreference("mqttBrokerAddress", ""));
                    EditText ebMqttBrokerPort = dialogView.findViewById(R.id.ebMqttBrokerPort);
                    ebMqttBrokerPort.setText(String.valueOf(sp.getIntPreference("mqttBrokerPort", 1883)));
                    EditText ebMqttBrokerUsername = dialogView.findViewById(R.id.ebMqttBrokerUsername);
                    ebMqttBrokerUsername.setText(String.valueOf(sp.getStringPreference("mqttBrokerUsername", "")));
                    EditText ebMqttBrokerPassword = dialogView.findViewById(R.id.ebMqttBrokerPassword);
                    ebMqttBrokerPassword.setText(String.valueOf(sp.getStringPreference("mqttBrokerPassword", "")));
                    EditText ebMqttTopic = dialogView.findViewById(R.id.ebMqttTopic);
                    ebMqttTopic.setText(sp.getStringPreference("mqttTopic", "psl/"));
                    EditText ebMqttClientId = dialogView.findViewById(R.id.ebMqttClientId);
                    ebMqttClientId.setText(sp.getStringPreference("mqttClientId", ""));
                    builder.setView(dialogView);
                    // The Ok listener is attached in onShow instead of here, so a click with
                    // invalid input does not close the dialog; it closes only through the explicit
                    // dismiss after saving.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mqttCheck = false;
                            rbMqtt.setChecked(mqttCheck);
                        }
                    });
                    // Back or a tap outside cancels the dialog and turns MQTT off, the same as
                    // Cancel.
                    builder.setOnCancelListener(dialogInterface -> {
                        mqttCheck = false;
                        rbMqtt.setChecked(mqttCheck);
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInt) {

                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The address is accepted if it matches either pattern: the
                                    // first needs at least one dot followed by a short suffix, the
                                    // second needs four dot-separated groups of one to three
                                    // digits. A plain name without a dot, such as localhost,
                                    // matches neither and shows "Invalid URL".
                                    String address = ebMqttBrokerAddress.getText().toString().trim();
                                    boolean brokerValid = false;
                                    if(address.matches("[-a-zA-Z0-9@:%._\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\+.~#?&//=]*)")) {
                                        Log.d(TAG, "URL");
                                        brokerValid = true;
                                    }
                                    else if(address.matches("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$")) { // IP v4 only
                                        Log.d(TAG, "IP");
                                        brokerValid = true;
                                    }
                                    else {
                                        ebMqttBrokerAddress.setError("Invalid URL");
                                    }

                                    // An empty port becomes 1883. A port with non-digits or above
                                    // 65535 marks the whole input invalid; for example "70000" is
                                    // rejected. The nine-digit limit keeps parseInt inside the int
                                    // range.
                                    String port_str = ebMqttBrokerPort.getText().toString().trim();
                                    if(port_str.length() == 0) {
                                        port_str = "1883";
                                    }
                                    else if(!port_str.matches("[0-9]{1,9}") || Integer.parseInt(port_str) > 65535) {
                                        brokerValid = false;
                                        ebMqttBrokerPort.setError("Invalid port");
                                    }
                                    String username = ebMqttBrokerUsername.getText().toString().trim();
                                    String password = ebMqttBrokerPassword.getText().toString().trim();
                                    String topic = ebMqttTopic.getText().toString().trim();
                                    String clientId = ebMqttClientId.getText().toString().trim();
                                    // Nothing is saved unless both address and port pass, so a
                                    // partly valid form leaves all stored MQTT settings as they
                                    // were. Username, password, topic and client id are stored as
                                    // typed, after trimming.
                                    if(brokerValid == true) {
                                        sp.setStringPreference("mqttBrokerAddress", address);
                                        sp.setIntPreference("mqttBrokerPort", Integer.parseInt(port_str));
                                        sp.setStringPreference("mqttBrokerUsername", username);
                                        sp.setStringPreference("mqttBrokerPassword", password);
                                        sp.setStringPreference("mqttTopic", topic);
                                        sp.setStringPreference("mqttClientId", clientId);
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
                else {
                    mqttCheck = false;
                }
                // Runs right after the dialog opens, so the toggle appears checked while the
                // dialog is showing; the cancel and negative handlers uncheck it again.
                rbMqtt.setChecked(mqttCheck);
            }
        });

        markerButton = getView().findViewById(R.id.marker_button);
        markerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound service the tap does nothing, so the marker state can change
                // only during a recording.
                if(serviceBound) {
                    marker = !marker;
                    markerButton.setText(marker ? "MARKER STOP" : "MARKER START");
                    markerButton.setBackgroundResource(marker ? R.drawable.button_style_down : R.drawable.button_style_up);
                    foregroundService.marker(marker);
                }
            }
        });
        // Starts when sensorInfoMap is empty and stops otherwise. The map fills only when the
        // service connects, so a recording is treated as running only after binding succeeds.
        startButton.setOnClickListener(v -> {
            if(sensorInfoMap.size() == 0) {
                // The dialog text states why location must be on before scanning for Bluetooth
                // devices; when it is off, the user is offered the location settings instead of a
                // scan.
                if(isLocationEnabled()) {
                    Log.d("MainFragment", "Initializing api");
                    // A new API instance is made for each start, used only to search for devices.
                    // The one before it is shut down here, the stop branch cleans it up and
                    // onDestroy shuts it down.
                    if (api != null)
                        api.shutDown();
                    api = PolarBleApiDefaultImpl.defaultImplementation(getContext(), 15);
                    // Shows a selection dialog fed by the API's device search stream. The callback
                    // gets the chosen devices, and a null or empty choice starts nothing.
                    DialogUtility.showSensorSelection(getActivity(), devices -> {
                        logFileWriter.write("selected: " + String.valueOf(devices));
                        if (devices != null && devices.size() > 0) {
                            logFileWriter.write("Recording started!");
                            String[] deviceIds = new String[devices.size()];
                            String[] deviceNames = new String[devices.size()];
                            for (int i = 0; i < devices.size(); i++) {
                                // Ids and names are passed to the service as parallel arrays that
                                // share the same index.
                                deviceIds[i] = devices.get(i).deviceId;
                                deviceNames[i] = devices.get(i).name;
                            }
                            // The same intent serves to start and to bind the service. The extras
                            // carry every choice the service needs, so later changes to the
                            // toggles do not affect a running recording.
                            Intent i = new Intent(getActivity(), ForegroundService.class);
                            i.putExtra("deviceIds", deviceIds);
                            i.putExtra("deviceNames", deviceNames);
                            i.putExtra("accEnabled", accCheck);
                            i.putExtra("ppiEnabled", ppiCheck);
                            i.putExtra("ppgEnabled", ppgCheck);
                            i.putExtra("ecgEnabled", ecgCheck);
                            i.putExtra("gyroEnabled", gyroCheck);
                            i.putExtra("magnEnabled", magnCheck);
                            i.putExtra("saveDataEnabled", saveDataCheck);
                            i.putExtra("pslDirectoryUri", sp.getStringPreference("pslDirectoryUri", null));
                            // MQTT extras are added only when MQTT is on, and their values come
                            // from the preferences the dialog saved, not from the dialog fields.
                            if(mqttCheck) {
                                i.putExtra("mqttEnabled", true);
                                i.putExtra("mqttBrokerAddress", sp.getStringPreference("mqttBrokerAddress", ""));
                                i.putExtra("mqttBrokerPort", sp.getIntPreference("mqttBrokerPort", 1883));
                                i.putExtra("mqttBrokerUsername", sp.getStringPreference("mqttBrokerUsername", ""));
                                i.putExtra("mqttBrokerPassword", sp.getStringPreference("mqttBrokerPassword", ""));
                                i.putExtra("mqttTopic", sp.getStringPreference("mqttTopic", ""));
                                i.putExtra("mqttClientId", sp.getStringPreference("mqttClientId", ""));
                            }

                            // On Android Q and later the service is started as a foreground
                            // service; older versions use a plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                getActivity().startForegroundService(i);
                            else
                                getActivity().startService(i);
                            // BIND_AUTO_CREATE binds even if the start has not yet created the
                            // service. The UI switches to recording mode in onServiceConnected,
                            // once the binding is done.
                            getActivity().bindService(i, foregroundServiceConnection, Context.BIND_AUTO_CREATE);
                            ((MainActivity)getActivity()).adapter.graphFragment.clear();

                            // The button shows Stop at once, although sensorInfoMap stays empty
                            // until the service connects.
                            startButton.setText("Stop");
                            startButton.setBackgroundResource(R.drawable.button_style_down);
                        }
                    }, api.searchForDevice());
                }
                else {
                    new AlertDialog.Builder(
                            getContext()).setTitle("Location service is disabled").setMessage("Android requires location service to be enabled in order to seek bluetooth devices. Open location settings?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("No", null).show();
                }
            }
            else {
                // The API instance is only cleaned up here, not shut down; a later start shuts it
                // down before making a new one.
                logFileWriter.write("Recording stopped!");
                if (api != null)
                    api.cleanup();
                rbAcc.setEnabled(true);
                rbEcg.setEnabled(true);
                rbPpg.setEnabled(true);
                rbPpi.setEnabled(true);
                rbGyro.setEnabled(true);
                rbMagn.setEnabled(true);
                rbSaveData.setEnabled(true);
                rbMqtt.setEnabled(true);
                // Markers stay disabled until the next connection, where onServiceConnected
                // enables them again if saving is on.
                markerButton.setEnabled(false);
                startButton.setText("Start");
                startButton.setBackgroundResource(R.drawable.button_style_up);
                // Assumes the service is bound, since sensorInfoMap is only filled after
                // onServiceConnected has set foregroundService. Receiving stops before the views
                // are removed and the binding is dropped.
                foregroundService.stopReceive();
                stopTimer();

                LinearLayout llMain = getView().findViewById(R.id.llMain);
                // Each sensor table is removed and any heart-rate beeper is dismissed before the
                // map is cleared, so no beeper keeps running without a view.
                if(!sensorInfoMap.isEmpty()) {
                    for(Map.Entry<String, SensorInfo> entry : sensorInfoMap.entrySet()) {
                        SensorInfo value = entry.getValue();
                        llMain.removeView(value.sensorDataTable);
                        if(value.hrBeeper != null) {
                            value.hrBeeper.dismiss();
                            value.hrBeeper = null;
                        }
                    }
                    sensorInfoMap.clear();
                }
                // Unbinding only when bound avoids unbinding a connection that was never made. The
                // flag is cleared because unbindService does not call onServiceDisconnected.
                if(serviceBound) {
                    logFileWriter.write("Unbinding service");
                    getActivity().unbindService(foregroundServiceConnection);
                    serviceBound = false;
                }
            }
        });
        // The receiver lives from view creation until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalratro.polarsensorlogger.OPEN");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled. An exception
     * while checking a provider counts as that provider being off, so two failures return false.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {ex.printStackTrace();}
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {ex.printStackTrace();}
        if(!gps_enabled && !network_enabled)
            return false;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The log writer is still used here, so it must outlive the view, as it is a field made in
        // onViewCreated.
        logFileWriter.write("onDestroy");
        // Releases the search API, the timer and the binding. A running service is not stopped
        // here, so it can keep recording.
        if(api!=null)
            api.shutDown();
        stopTimer();
        if(serviceBound)
            getActivity().unbindService(foregroundServiceConnection);
        if(broadcastReceiver != null)
            getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Disposing stops the interval, and nulling the field lets startTimer and a repeated stopTimer
     * both see that no timer is running.
     */
    private void stopTimer() {
        if( timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Any running timer is disposed first, so onResume and onServiceConnected can both call this
     * without two intervals updating the screen at once.
     */
    private void startTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        // The interval ticks on an IO thread, and observeOn moves each tick to the main thread
        // because the handler changes views. The first tick comes one second after subscribing.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // Ticks do nothing until the service is bound, so the timer started in
                            // onResume stays idle when no recording is running.
                            if(serviceBound) {
                                timer.setText(foregroundService.getRecTime());
                                for (Map.Entry<String, SensorInfo> entry : sensorInfoMap.entrySet()) {
                                    SensorInfo info = entry.getValue();

                                    String statusString = foregroundService.getStatus(info.deviceId);
                                    info.tvStatus.setText(statusString);
                                    Integer batteryLevel = foregroundService.getBatteryLevel(info.deviceId);
                                    if (batteryLevel != null) {
                                        info.tvBatteryLevel.setText(batteryLevel + "%");
                                    } else {
                                        info.tvBatteryLevel.setText("");
                                    }

                                    // dataTypes is a bit set refreshed from the service on every
                                    // tick. A row for a data type is built the first time its bit
                                    // appears, which is detected by its text view still being
                                    // null.
                                    info.dataTypes = foregroundService.getDataTypes(info.deviceId);
                                    if ((info.dataTypes & ForegroundService.DATATYPE_HR) > 0) {
                                        if (info.tvHr == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_HR);
                                        }
                                        Integer hr = foregroundService.getHr(info.deviceId);
                                        if (hr != null) {
                                            info.tvHr.setText(hr + " bpm");
                                        } else {
                                            info.tvHr.setText("Waiting...");
                                        }
                                        // The beeper interval follows the shown heart rate in
                                        // milliseconds per beat. Example: 75 bpm gives 60000 / 75
                                        // = 800 ms, and 70 bpm gives 857 ms because of integer
                                        // division. Null or zero heart rate leaves the interval
                                        // unchanged.
                                        if (info.hrBeeper != null && hr != null && hr > 0) {
                                            info.hrBeeper.setInterval(60000 / hr);
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_HRV) > 0) {
                                        if (info.tvHrv == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_HRV);
                                        }
                                        Double hrv = foregroundService.getHrv(info.deviceId);
                                        if (hrv != null) {
                                            info.tvHrv.setText(String.format("%.1f", hrv) + " ms");
                                        } else {
                                            info.tvHrv.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_BI) > 0) {
                                        if (info.tvBF == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_BI);
                                        }
                                        Double bf = foregroundService.getBF(info.deviceId);
                                        if (bf != null) {
                                            // The expression equals bf times 60. Example: a bf of
                                            // 0.25 shows "15.0 r/min".
                                            info.tvBF.setText(String.format("%.1f", 60.0 / (1.0 / bf)) + " r/min");
                                        } else {
                                            info.tvBF.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_ECG) > 0) {
                                        if (info.tvEcg == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_ECG);
                                        }
                                        Integer ecg = foregroundService.getEcg(info.deviceId);
                                        if (ecg != null) {
                                            info.tvEcg.setText(ecg + " uV");
                                        } else {
                                            info.tvEcg.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_ACC) > 0) {
                                        if (info.tvAccValues == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_ACC);
                                        }
                                        ForegroundService.AccData acc = foregroundService.getAcc(info.deviceId);
                                        if (acc != null) {
                                            info.tvAccValues.setText("X: " + acc.x + " Y: " + acc.y + " Z: " + acc.z);
                                        } else {
                                            info.tvAccValues.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_GYRO) > 0) {
                                        if (info.tvGyroValues == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_GYRO);
                                        }
                                        ForegroundService.GyroData gyro = foregroundService.getGyro(info.deviceId);
                                        if (gyro != null) {
                                            // Gyro values are shown with no decimals and
                                            // magnetometer values with three, each formatted with
                                            // the default locale.
                                            info.tvGyroValues.setText("X: " + String.format("%.0f", gyro.x) + " Y: " + String.format("%.0f", gyro.y) + " Z: " + String.format("%.0f", gyro.z));
                                        } else {
                                            info.tvGyroValues.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_MAGN) > 0) {
                                        if (info.tvMagnValues == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_MAGN);
                                        }
                                        ForegroundService.MagnData magn = foregroundService.getMagn(info.deviceId);
                                        if (magn != null) {
                                            info.tvMagnValues.setText("X: " + String.format("%.3f", magn.x) + " Y: " + String.format("%.3f", magn.y) + " Z: " + String.format("%.3f", magn.z));
                                        } else {
                                            info.tvMagnValues.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_PPG) > 0) {
                                        if (info.tvPpgValues == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_PPG);
                                        }
                                        ForegroundService.PpgData ppg = foregroundService.getPpg(info.deviceId);
                                        if (ppg != null) {
                                            info.tvPpgValues.setText("ch0: " + ppg.ch0 + " ch1: " + ppg.ch1 + " ch2: " + ppg.ch2 + " amb: " + ppg.amb);
                                        } else {
                                            info.tvPpgValues.setText("Waiting...");
                                        }
                                    }
                                    if ((info.dataTypes & ForegroundService.DATATYPE_PPI) > 0) {
                                        if (info.tvPPi == null) {
                                            info.addDataItem(ForegroundService.DATATYPE_PPI);
                                        }
                                        Integer ppi = foregroundService.getPPi(info.deviceId);
                                        if (ppi != null) {
                                            info.tvPPi.setText(String.valueOf(ppi));
                                        } else {
                                            info.tvPPi.setText("Waiting...");
                                        }
                                    }
                                }
                            }
                        },
                        (Throwable throwable) -> {
                            Log.e(TAG, throwable.getMessage());
                        },
                        () -> {
                            Log.d(TAG, "timer other");
                        });
    }

    /**
     * Tells a bound service the screen is going to the background. onResume sends the matching
     * resumed call.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "Main fragment onPause");
        if(serviceBound)
            foregroundService.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        logFileWriter.write("onResume");
        // The timer is restarted on every resume; it stays idle until a service is bound.
        startTimer();
        if(serviceBound)
            foregroundService.activityResumed();

        // A running service means a recording is in progress, so the fragment rebinds and lets
        // onServiceConnected restore the screen. Saved toggles are reloaded only when no recording
        // is running.
        if(ForegroundService.isRunning(getActivity())) {
            logFileWriter.write("Service running! Trying to bind!");
            Intent i = new Intent(getActivity(), ForegroundService.class);
            getActivity().bindService(i, foregroundServiceConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            accCheck = sp.getBooleanPreference("accCheck", false);
            rbAcc.setChecked(accCheck);
            ecgCheck = sp.getBooleanPreference("ecgCheck", false);
            rbEcg.setChecked(ecgCheck);
            ppiCheck = sp.getBooleanPreference("ppiCheck", false);
            rbPpi.setChecked(ppiCheck);
            ppgCheck = sp.getBooleanPreference("ppgCheck", false);
            rbPpg.setChecked(ppgCheck);
            gyroCheck = sp.getBooleanPreference("gyroCheck", false);
            rbGyro.setChecked(gyroCheck);
            magnCheck = sp.getBooleanPreference("magnCheck", false);
            rbMagn.setChecked(magnCheck);
            // Saving is forced off while no directory URI is stored, whatever the saved flag says.
            if(sp.getStringPreference("pslDirectoryUri", null) == null) {
                saveDataCheck = false;
            }
            else
                saveDataCheck = sp.getBooleanPreference("saveDataCheck", true);
            rbSaveData.setChecked(saveDataCheck);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * One device's entry on screen: a table inflated from sensor_data_table with id, status and
     * battery fields, plus value rows added by addDataItem. The timer fills its text views, and
     * the stop branch removes the table and dismisses the beeper.
     */
    class SensorInfo {
        /**
         * Non-null only while beep on HR is on for this device. The long-click dialog creates or
         * dismisses it, and the timer sets its interval.
         */
        Beeper hrBeeper;

        public String deviceId;
        public String deviceName;
        public int deviceType;
        /**
         * Bit set of the data types the service reports for this device. The timer replaces it on
         * every tick.
         */
        public int dataTypes;

        public LinearLayout sensorDataTable;
        public TextView tvDeviceId;
        public TextView tvBatteryLevel;
        public TextView tvStatus;

        /**
         * Rows of value cells, created on the first addDataItem call. A row takes at most three
         * cells.
         */
        public List<LinearLayout> dataRows;

        public TextView tvHr;
        public TextView tvHrv;
        public TextView tvBF; // breathing frequency
        public TextView tvEcg;
        public TextView tvAccValues;
        public TextView tvGyroValues;
        public TextView tvMagnValues;
        public TextView tvPpgValues;
        public TextView tvPPi;

        public SensorInfo(ForegroundService.DeviceInfo info) {
            deviceId = info.deviceId;
            deviceName = info.deviceName;
            deviceType = info.deviceType;
            dataTypes = info.dataTypes;

            // Inflated without a parent; onServiceConnected adds it to llMain through getView.
            sensorDataTable = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.sensor_data_table, null);
            // The id is unique among the views. The long-click handler uses it to find which
            // entry's table was pressed.
            sensorDataTable.setId(View.generateViewId());
            tvDeviceId = sensorDataTable.findViewById(R.id.deviceId);
            tvDeviceId.setText(deviceId);
            tvStatus = sensorDataTable.findViewById(R.id.status);
            tvBatteryLevel = sensorDataTable.findViewById(R.id.batteryLevel);
            sensorDataTable.setLongClickable(true);
            sensorDataTable.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View longView) {
                    Log.d(TAG, "On longclick");
                    for(Map.Entry<String, SensorInfo> entry : sensorInfoMap.entrySet()) {
                        SensorInfo ssinfo = entry.getValue();
                        // The entry is matched by the table's generated id. On a match the dialog
                        // offers beep on HR for that device, pre-checked when a beeper exists.
                        if (ssinfo.sensorDataTable.getId() == longView.getId()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            View dialogView = getLayoutInflater().inflate(R.layout.hr_sensor_setting_dialog, null);
                            CheckBox chkBeepOnHr = dialogView.findViewById(R.id.beep_on_hr_check);
                            chkBeepOnHr.setChecked(ssinfo.hrBeeper != null);
                            builder.setView(dialogView);
                            // The Ok listener is attached in onShow so the handler can update the
                            // beeper and then dismiss the dialog itself.
                            builder.setPositiveButton("Ok", null);
                            AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInt) {
                                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    b.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Checking the box always makes a new beeper,
                                            // dismissing any old one first so a single beeper
                                            // plays for this device. Unchecking dismisses and
                                            // drops it.
                                            if (chkBeepOnHr.isChecked()) {
                                                if (ssinfo.hrBeeper != null) {
                                                    ssinfo.hrBeeper.dismiss();
                                                }
                                                ssinfo.hrBeeper = new Beeper(getContext(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.beep_selected));
                                            } else {
                                                if (ssinfo.hrBeeper != null) {
                                                    ssinfo.hrBeeper.dismiss();
                                                    ssinfo.hrBeeper = null;
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                    }

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }

        public View getView() {
            return sensorDataTable;
        }

        /**
         * Adds one labelled value cell for a single data type and sets the matching text view
         * field, which marks that type as built for the timer. Cells go into the first row with
         * fewer than three children, or a new row when all are full.
         */
        public void addDataItem(int dataType) {
            LinearLayout dataRow = null;
            LayoutInflater inflater = getActivity().getLayoutInflater();
            boolean newDataRow = false;
            // Example: HR, HRV and ECG fill the first row with three cells, so ACC starts a second
            // row.
            if (dataRows == null) {
                dataRows = new ArrayList<LinearLayout>();
                // ArrayList.add returns true, so newDataRow marks that the row was just made and
                // still needs attaching to the table at the end.
                newDataRow = dataRows.add((LinearLayout) inflater.inflate(R.layout.data_row, null));
                dataRow = dataRows.get(dataRows.size() - 1);
            }
            else {
                // PPG always gets a new row of its own.
                if(dataType != ForegroundService.DATATYPE_PPG) {
                    LinearLayout dataRowsLayout = null;
                    for (LinearLayout tmpDataRowsLayout : dataRows) {
                        if (tmpDataRowsLayout.getChildCount() < 3) {
                            dataRowsLayout = tmpDataRowsLayout;
                            break;
                        }
                    }
                    if (dataRowsLayout == null) {
                        newDataRow = dataRows.add((LinearLayout) inflater.inflate(R.layout.data_row, null));
                        dataRow = dataRows.get(dataRows.size() - 1);
                    } else dataRow = dataRowsLayout;
                }
                else {
                    newDataRow = dataRows.add((LinearLayout) inflater.inflate(R.layout.data_row, null));
                    dataRow = dataRows.get(dataRows.size() - 1);
                }
            }

            // Row layout is set on every call, also on rows that already hold cells.
            dataRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dataRow.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout llDataValue = new LinearLayout(getContext());
            // A weight of 1 lets the cells in a row share its width evenly.
            llDataValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            llDataValue.setOrientation(LinearLayout.HORIZONTAL);
            llDataValue.setGravity(Gravity.CENTER);

            if((dataType & ForegroundService.DATATYPE_HR) > 0) {
                TextView tvHrStr = new TextView(getContext());
                tvHrStr.setText("HR:");
                tvHrStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvHr = new TextView(getContext());
                tvHr.setTypeface(null, Typeface.BOLD);
                tvHr.setPadding(5, 0, 0, 0);
                tvHr.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                llDataValue.addView(tvHrStr);
                llDataValue.addView(tvHr);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_HRV) > 0) {
                TextView tvHrvStr = new TextView(getContext());
                tvHrvStr.setText("HRV:");
                tvHrvStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvHrv = new TextView(getContext());
                tvHrv.setTypeface(null, Typeface.BOLD);
                tvHrv.setPadding(5, 0, 0, 0);
                tvHrv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                llDataValue.addView(tvHrvStr);
                llDataValue.addView(tvHrv);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_BI) > 0) {
                TextView tvBFStr = new TextView(getContext());
                tvBFStr.setText("BF:");
                tvBFStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvBF = new TextView(getContext());
                tvBF.setTypeface(null, Typeface.BOLD);
                tvBF.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvBFStr);
                llDataValue.addView(tvBF);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_ECG) > 0) {
                TextView tvEcgStr = new TextView(getContext());
                tvEcgStr.setText("ECG:");
                tvEcgStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvEcg = new TextView(getContext());
                tvEcg.setTypeface(null, Typeface.BOLD);
                tvEcg.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvEcgStr);
                llDataValue.addView(tvEcg);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_ACC) > 0) {
                TextView tvAccStr = new TextView(getContext());
                tvAccStr.setText("ACC:");
                tvAccStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvAccValues = new TextView(getContext());
                tvAccValues.setTypeface(null, Typeface.BOLD);
                tvAccValues.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvAccStr);
                llDataValue.addView(tvAccValues);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_PPI) > 0) {
                TextView tvPPiStr = new TextView(getContext());
                tvPPiStr.setText("PPi:");
                tvPPiStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvPPi = new TextView(getContext());
                tvPPi.setTypeface(null, Typeface.BOLD);
                tvPPi.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvPPiStr);
                llDataValue.addView(tvPPi);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_PPG) > 0) {
                TextView tvPpgStr = new TextView(getContext());
                tvPpgStr.setText("PPG:");
                tvPpgStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvPpgValues = new TextView(getContext());
                tvPpgValues.setTypeface(null, Typeface.BOLD);
                tvPpgValues.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvPpgStr);
                llDataValue.addView(tvPpgValues);

                // The two empty layouts bring the PPG row to three children, so the three-child
                // check treats it as full and no other cell is placed next to PPG.
                LinearLayout dataRow2 = new LinearLayout(getContext());
                LinearLayout dataRow3 = new LinearLayout(getContext());
                dataRow.addView(llDataValue);
                dataRow.addView(dataRow2);
                dataRow.addView(dataRow3);
            }

            if((dataType & ForegroundService.DATATYPE_GYRO) > 0) {
                TextView tvGyroStr = new TextView(getContext());
                tvGyroStr.setText("Gyro:");
                tvGyroStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvGyroValues = new TextView(getContext());
                tvGyroValues.setTypeface(null, Typeface.BOLD);
                tvGyroValues.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvGyroStr);
                llDataValue.addView(tvGyroValues);
                dataRow.addView(llDataValue);
            }

            if((dataType & ForegroundService.DATATYPE_MAGN) > 0) {
                TextView tvMagnStr = new TextView(getContext());
                tvMagnStr.setText("Magn:");
                tvMagnStr.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                tvMagnValues = new TextView(getContext());
                tvMagnValues.setTypeface(null, Typeface.BOLD);
                tvMagnValues.setPadding(5, 0, 0, 0);
                llDataValue.addView(tvMagnStr);
                llDataValue.addView(tvMagnValues);
                dataRow.addView(llDataValue);
            }

            // Rows that already existed are attached to the table already, so only a newly made
            // row is added here.
            if(newDataRow)
                sensorDataTable.addView(dataRow);
        }
    }

    // Polar for mobile -callbacks

    @Override
    public void blePowerStateChanged(boolean powered) {

    }

    /**
     * These callbacks do nothing; device values reach the screen only through the service that the
     * timer polls.
     */
    @Override
    public void deviceConnected(@NonNull PolarDeviceInfo polarDeviceInfo) {

    }

    @Override
    public void deviceConnecting(@NonNull PolarDeviceInfo polarDeviceInfo) {

    }

    @Override
    public void deviceDisconnected(@NonNull PolarDeviceInfo polarDeviceInfo) {

    }

    @Override
    public void disInformationReceived(@NonNull String deviceId, @NonNull UUID uuid, @NonNull String value) {

    }

    @Override
    public void batteryLevelReceived(@NonNull String deviceId, int level) {

    }

    @Override
    public void hrFeatureReady(@NonNull String deviceId) {

    }

    @Override
    public void hrNotificationReceived(@NonNull String deviceId, @NonNull PolarHrData polarHrData) {

    }

    @Override
    public void polarFtpFeatureReady(@NonNull String deviceId) {

    }

    @Override
    public void sdkModeFeatureAvailable(@NonNull String deviceId) {

    }

    @Override
    public void streamingFeaturesReady(@NonNull String deviceId, @NonNull Set<PolarBleApi.DeviceStreamingFeature> features) {

    }
}
