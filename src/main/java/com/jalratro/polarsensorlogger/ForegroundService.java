/*
 * Runs as an Android foreground service that connects to one or more Polar sensors, records their
 * data streams to files, and can also publish them as JSON over MQTT. onStartCommand reads the
 * device list and options from the starting intent, builds one DeviceInfo per device in
 * deviceInfoMap, asks the API to connect to each device and starts a one-second notification
 * timer. Polar callbacks then move each device through SEEKING, CONNECTING, CONNECTED and
 * DISCONNECTED. streamingFeaturesReady starts one Rx pipeline per enabled feature; each pipeline
 * timestamps samples, writes them through the device's DataCollector, forwards them to the bound
 * callback and publishes them. stopReceive finalizes files and disconnects, and the service stops
 * itself once deviceInfoMap is empty.
 */
package com.jalratro.polarsensorlogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.polar.sdk.api.PolarBleApi;
import com.polar.sdk.api.PolarBleApiCallbackProvider;
import com.polar.sdk.api.PolarBleApiDefaultImpl;
import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarAccelerometerData;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarEcgData;
import com.polar.sdk.api.model.PolarGyroData;
import com.polar.sdk.api.model.PolarHrData;
import com.polar.sdk.api.model.PolarMagnetometerData;
import com.polar.sdk.api.model.PolarOhrData;
import com.polar.sdk.api.model.PolarOhrPPIData;
import com.polar.sdk.api.model.PolarSensorSetting;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PolarBleApiCallbackProvider so the Polar API delivers connection, feature, battery
 * and HR events straight to this service. Bound clients get the same instance through
 * ForegroundServiceBinder, so the fields below are shared between the API callbacks, the Rx
 * pipelines and the client's getter calls.
 */
public class ForegroundService extends Service implements PolarBleApiCallbackProvider{

    //##############################################################################################
    // Mqtt variables
    //##############################################################################################
    MqttAndroidClient mqttAndroidClient;
    String mqttBrokerAddress;
    int mqttBrokerPort;
    String mqttBrokerUsername;
    String mqttBrokerPassword;
    String mqttClientId;
    String mqttTopic;
    /**
     * Seconds since the epoch, taken once when MQTT is set up. Every published message carries it,
     * so all messages from one start of the service share a sessionId.
     */
    Long mqttSessionId;

    //##############################################################################################
    // Variables added for foreground service
    //##############################################################################################
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    public static final String ACTION_OPEN = "com.jalratro.polarsensorlogger.OPEN";
    /**
     * The same id is used by startForeground, by every timer update, by the "Disconnecting..."
     * update and by the cancel in endService, so all of these always refer to one single
     * notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Built once in onStartCommand and then reused. The timer and stopReceive only change its
     * title and post it again, so it must exist before startTimer or stopReceive run.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set by stopReceive and cleared by onStartCommand. deviceDisconnected reads it to decide
     * whether a dropped device is kept for reconnection or removed from deviceInfoMap.
     */
    boolean stopReceiveRequest = false;
    /**
     * Created in onStartCommand inside the chosen directory. onDestroy checks it for null because
     * the service can be destroyed before any start command has arrived.
     */
    LogFileWriter logFileWriter;

    //##############################################################################################
    // Other variables
    //##############################################################################################
    private final IBinder binder = new ForegroundServiceBinder();

    public PolarBleApi api;
    /**
     * Both are set only by setActivityAndContext. mainActivity is the parent of the settings
     * dialogs, and mainActivityContext is passed to finalizeAllStreams, so both are null until a
     * client calls that method.
     */
    Activity mainActivity;
    Context mainActivityContext;
    static final String TAG = "ForegroundService";
    /**
     * Optional listener. Every call site checks it for null, so recording to files and MQTT
     * continues when no activity is attached.
     */
    private OnSensorDataCallBack onSensorDataCallBack;
    SpUtil spUtil;

    // data from these sensors are recorded (this can be disabled)
    private boolean accEnabled;
    /**
     * These flags come from the start intent. Each *FeatureReady method returns early when its
     * flag is false, and onStartCommand folds the flags into allowedDataTypes.
     */
    private boolean ppiEnabled;
    private boolean ppgEnabled;
    private boolean ecgEnabled;
    private boolean gyroEnabled;
    private boolean magnEnabled;

    /**
     * onStartCommand forces this to false when the directory URI is missing. Every start, stream
     * and marker call is guarded by it, so nothing is written without a target directory.
     */
    private boolean saveDataEnabled;    // if save data enabled -> true
    private Uri pslDirectoryUri;
    /**
     * Elapsed recording time as "HH:MM:SS". The timer writes it every second, and it is null
     * before the first tick.
     */
    private String recTime;

    //device name, deviceId, Status, info ect for the connected elements
    private Map<String, DeviceInfo> deviceInfoMap;

    //Connection status of a device
    static final int DISCONNECTED = 0;
    /**
     * onStartCommand sets SEEKING after the connect request, deviceConnecting and deviceConnected
     * set CONNECTING and CONNECTED, and deviceDisconnected returns the device to DISCONNECTED;
     * getStatus turns these values into display text.
     */
    static final int SEEKING = 1;
    static final int CONNECTING = 2;
    static final int CONNECTED = 3;

    /**
     * Non-null exactly while the recording timer runs. startTimer returns early when it is set,
     * and stopTimer disposes and clears it so that a later startTimer can subscribe again.
     */
    private Disposable timerDisposable;

    //store the previous breathing frequency in the last interval
    double prevBreathingFrequency = 0.0;

    //pair of device id and device name
    public class DeviceIdName{
        public String deviceId;
        public String name;
    }

    /**
     * Holds the latest single sample of one sensor kind. Each stream pipeline overwrites it with
     * the last sample of a batch, and getAcc, getGyro, getMagn and getPpg return it.
     */
    class AccData{
        public int x;
        public int y;
        public int z;
    }

    class GyroData{
        public float x;
        public float y;
        public float z;
    }

    class MagnData{
        public float x;
        public float y;
        public float z;
    }

    /**
     * ch0 to ch2 hold channelSamples 0 to 2 of the last PPG sample, and amb holds index 3.
     */
    class PpgData{
        public int ch0;
        public int ch1;
        public int ch2;
        public int amb;
    }

    //class to store all the necessary data for the connected sensors(s)
    class DeviceInfo{

        //device type declarations
        public static final int DEVICE_TYPE_H10 = 1;
        public static final int DEVICE_TYPE_OH1 = 2;
        public static final int DEVICE_TYPE_VITALITY_SENSE = 3;
        public static final int DEVICE_TYPE_H9 = 4;

        //device info
        String deviceId;
        String deviceName;
        int dataTypes;  // data type present in the data
                        // (set in handlers, shall be used to check on the fly
                        // if the device provides appropriate data).

        int requestedDataTypes;  //set according to the sensors the user wants to record
                                    //(& availableDataTypes to see if the device can offer it)
        int availableDataTypes; //from device
        /**
         * Stays 0, which matches no DEVICE_TYPE constant, when the name contains none of the
         * recognized substrings. In that case availableDataTypes is also 0, so nothing is
         * requested from such a device and neither settings dialog is ever shown for it.
         */
        int deviceType;

        /**
         * Each device owns one collector, created in the constructor. The stream handlers write
         * only through it, and stopReceive finalizes it under the device name.
         */
        public DataCollector dataCollector;

        public Timer connectionTimer;   //cancelled when receiving is stopped
        /**
         * Incremented on every unplanned disconnect. It appears only in the service log line and
         * is never reset, so it counts drops for the whole life of this DeviceInfo.
         */
        int reconnectCount;

        /**
         * Holds one of the connection state constants and starts as DISCONNECTED. onStartCommand
         * sets SEEKING right after construction.
         */
        int state;

        /**
         * Set to "Waiting..." in hrFeatureReady and not otherwise updated here; display status
         * comes from getStatus, not from this field.
         */
        String status;
        /**
         * These live values start as null and are filled by the callbacks. null means no value has
         * arrived yet or the device has disconnected, so users of the getters must handle null.
         */
        Integer batteryLevel;
        Integer hr;
        Double hrv;
        Double breathingFrequency; // Breathing frequency
        //Initialize heart rate variability calculations
        HrvCalculation hrvCalculation = new HrvCalculation(30);
        //calculating the breathing frequency
        BreathingIntervalCalculator breathingIntervalCalculator = new BreathingIntervalCalculator();
        Integer ecg;
        Integer ppi;

        public AccData accData;
        public GyroData gyroData;
        public MagnData magnData;
        public PpgData ppgData;

        Map<PolarSensorSetting.SettingType, Integer> accSettings;
        Map<PolarSensorSetting.SettingType, Integer> gyroSettings;
        Map<PolarSensorSetting.SettingType, Integer> magnSettings;

        /**
         * Picks the device type from the first matching substring of the name, checked in the
         * order H10, H9, OH1, Sense. It then keeps only the data types that the device offers and
         * the user allowed. For example, an H10 offers HR|ECG|ACC|HRV = 263; with only ACC
         * switched on, the allowed mask is HR|HRV|BI|ACC = 773, so requestedDataTypes becomes 263
         * & 773 = 261, which is HR, ACC and HRV.
         */
        public DeviceInfo(String deviceId, String deviceName, int allowedDataTypes, Uri pslDirectoryUri) {
            //determine the sensor connected from the received Device ID (provided by user)
            if (deviceName.contains("H10")){
                deviceType = DEVICE_TYPE_H10;
                availableDataTypes =
                        DATATYPE_HR |
                        DATATYPE_ECG |
                        DATATYPE_ACC |
                        DATATYPE_HRV;
            }else if(deviceName.contains("H9")){
                deviceType = DEVICE_TYPE_H9;
                availableDataTypes =
                        DATATYPE_HR |
                        DATATYPE_HRV;
            }
            else if (deviceName.contains("OH1")){
                deviceType = DEVICE_TYPE_OH1;
                availableDataTypes =
                        DATATYPE_HR |
                        DATATYPE_ACC |
                        DATATYPE_PPI |
                        DATATYPE_PPG;
            }
            else if (deviceName.contains("Sense")){
                deviceType = DEVICE_TYPE_VITALITY_SENSE;
                availableDataTypes =
                        DATATYPE_HR |
                                DATATYPE_ACC |
                                DATATYPE_GYRO |
                                DATATYPE_MAGN |
                                DATATYPE_PPI |
                                DATATYPE_PPG;
            }
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            // getApplicationContext works here because DeviceInfo is an inner class of the running
            // service. The collector is created even when saving is off; it is simply never
            // started in that case.
            dataCollector = new DataCollector(getApplicationContext(), pslDirectoryUri);
            state = DISCONNECTED;
            dataTypes = 0;
            requestedDataTypes = availableDataTypes & allowedDataTypes;
            ppi = null;
            hr = null;
            hrv = null;
            breathingFrequency = null;
            accData = null;
            gyroData = null;
            magnData = null;
        }
        /**
         * For each stream, the sensor timestamp of the first packet of the previous buffered pair.
         * 0 means no pair has been handled yet, which makes calculateDeltaForBuffered use the
         * spacing inside the current pair instead.
         */
        private long prevPacketTsAcc = 0;
        private long prevPacketTsPpg = 0;
        private long prevPacketTsMagnetometer = 0;
        private long prevPacketTsGyro = 0;
        private long prevPacketTsBioz = 0;
        private long prevPacketTsPpi = 0;
        private long prevPacketTsEcg = 0;
    }

    /**
     * Each data type is its own bit, so sets of types are built with | and tested with &, as in
     * the constructor's masks, the dataTypes updates in the handlers and getDataTypes.
     */
    public static final int DATATYPE_HR  = 1;
    public static final int DATATYPE_ECG = 2;
    public static final int DATATYPE_ACC = 4;
    public static final int DATATYPE_GYRO = 8;
    public static final int DATATYPE_MAGN = 16;
    public static final int DATATYPE_PPI = 32;
    public static final int DATATYPE_PPG = 64;
    public static final int DATATYPE_BIOZ = 128;

    public static final int DATATYPE_HRV = 256;
    public static final int DATATYPE_BI = 512; // Breathing interval



    @Override
    public void onCreate() {
        super.onCreate();
        // The second argument is the feature bit mask handed to the Polar SDK. The API object is
        // created once per service instance, and the service registers itself as the receiver of
        // all device callbacks.
        api = PolarBleApiDefaultImpl.defaultImplementation(this, 15); // feature bit mask
        api.setAutomaticReconnection(true);
        api.setApiCallback(this);

        IntentFilter filter = new IntentFilter();               // listen other application's intent
        filter.addAction(ACTION_OPEN);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Sets up one recording session from the intent. It posts the foreground notification first,
     * then reads the directory, sensor flags and device lists, creates a DeviceInfo and a connect
     * request per device, starts the timer and, if asked, connects to MQTT. Returning
     * START_REDELIVER_INTENT makes Android deliver the same intent again if the process is killed,
     * and the rerun rebuilds deviceInfoMap from scratch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When receive service call from MainActivity
        notificationManager = getSystemService(NotificationManager.class);
        // Notification channels exist only from Android O on; on older versions NotificationCompat
        // ignores the CHANNEL_ID passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "PSL notification channel",
            NotificationManager.IMPORTANCE_LOW
            );

            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Tapping the notification opens MainActivity through this PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),CHANNEL_ID)
                .setContentTitle("Polar Sensor Logger receiving")
                .setContentText("Click to open the app")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentIntent(pendingIntent)
                .setOngoing(true) //so the user can't dismiss it
        ;
        Notification notification = notificationBuilder.build();
        // Runs before any device or file work, so the service is in the foreground and the
        // notification is visible even if a later step throws.
        startForeground(NOTIFICATION_ID, notification);

        String _pslDirectoryUri = intent.getStringExtra("pslDirectoryUri");
        pslDirectoryUri = null;
        // Any parse failure leaves pslDirectoryUri null; this later disables saving and is passed
        // unchanged to the collectors and the log writer.
        try {
            pslDirectoryUri = Uri.parse(_pslDirectoryUri);
        } catch (Exception e){
            pslDirectoryUri = null;
        }

        logFileWriter = new LogFileWriter(getApplicationContext(), pslDirectoryUri, "servicelog.txt");
        logFileWriter.write("Foreground service onStart");

        String[] deviceIdArray = intent.getStringArrayExtra("deviceIds");
        String[] deviceNameArray = intent.getStringArrayExtra("deviceNames");

        logFileWriter.write("Start receive");

        // A new map on every start, so devices from an earlier start are dropped rather than
        // merged with the new list.
        deviceInfoMap = new HashMap<>();
        api.setAutomaticReconnection(true);

        accEnabled = intent.getBooleanExtra("accEnabled", false);
        ppiEnabled = intent.getBooleanExtra("ppiEnabled", false);
        ppgEnabled = intent.getBooleanExtra("ppgEnabled", false);
        ecgEnabled = intent.getBooleanExtra("ecgEnabled", false);
        gyroEnabled = intent.getBooleanExtra("gyroEnabled", false);
        magnEnabled = intent.getBooleanExtra("magnEnabled", false);

        saveDataEnabled = intent.getBooleanExtra("saveDataEnabled", false);
        if (pslDirectoryUri == null){
            // This happens sometimes
            saveDataEnabled = false;
        }

        // HR, HRV and BI are always allowed; every other type follows the user's switches. This
        // mask is ANDed with each device's availableDataTypes in the DeviceInfo constructor.
        int allowedDataTypes =
                                DATATYPE_HR |
                                DATATYPE_HRV |
                                DATATYPE_BI |
                                (accEnabled ? DATATYPE_ACC : 0) |
                                (ecgEnabled ? DATATYPE_ECG : 0) |
                                (ppgEnabled ? DATATYPE_PPG : 0) |
                                (ppiEnabled ? DATATYPE_PPI : 0) |
                                (gyroEnabled ? DATATYPE_GYRO: 0) |
                                (magnEnabled ? DATATYPE_MAGN: 0);

        // deviceIds and deviceNames are parallel arrays read with the same index, so deviceNames
        // must have at least as many entries as deviceIds.
        for (int i = 0; i < deviceIdArray.length; i++) {
            deviceInfoMap.put(
                    deviceIdArray[i],
                    new DeviceInfo(deviceIdArray[i],
                            deviceNameArray[i],
                            allowedDataTypes,
                            pslDirectoryUri
                    )
            );
            //set device state to SEEKING
            deviceInfoMap.get(deviceIdArray[i]).state = SEEKING;
            //connect to the device
            try {
                logFileWriter.write("Connecting request: " + deviceIdArray[i]);
                // A rejected id is only printed. The device stays in the map in the SEEKING state
                // and receives no further connect request from this code.
                api.connectToDevice(deviceIdArray[i]);
            } catch (PolarInvalidArgument polarInvalidArgument) {
                polarInvalidArgument.printStackTrace();
            }
        }

        // Markers get their own collector, separate from the per-device ones. stopReceive
        // finalizes it under the name "MARKER".
        markerDataCollector = new DataCollector(getApplicationContext(), pslDirectoryUri);

        startTimer();

        // Cleared after the devices are set up, so a disconnect reported during a new session
        // counts as unplanned and the device is kept for reconnection.
        stopReceiveRequest = false;

        boolean mqttEnabled = intent.getBooleanExtra("mqttEnabled", false);
        if (mqttEnabled){
            mqttBrokerAddress = intent.getStringExtra("mqttBrokerAddress");
            mqttBrokerPort = intent.getIntExtra("mqttBrokerPort", 1883);
            mqttBrokerAddress = "tcp://"+mqttBrokerAddress+":"+String.valueOf(mqttBrokerPort);
            mqttBrokerUsername = intent.getStringExtra("mqttBrokerUsername");
            mqttBrokerPassword = intent.getStringExtra("mqttBrokerPassword");
            mqttSessionId = System.currentTimeMillis()/1000;

            mqttClientId = intent.getStringExtra("mqttClientId");
            if (mqttClientId.isEmpty()){
                // An empty client id is replaced by "PSL-" plus the low 24 bits of the current
                // time in milliseconds, a number from 0 to 16777215.
                mqttClientId = "PSL-"+String.valueOf(System.currentTimeMillis() & 0xffffff);
            }

            mqttTopic = intent.getStringExtra("mqttTopic");
            if (mqttTopic.isEmpty()){
                mqttTopic = "psl";
            }
            // Prevent people from entering something like "psl/" instead of "psl"
            if (mqttTopic.endsWith("/")) {
                // Only one trailing slash is removed, so "psl/" becomes "psl" and topics are built
                // as "psl/hr", while "psl//" would still end in one slash.
                mqttTopic = mqttTopic.substring(0, mqttTopic.length() - 1);
            }

            mqttAndroidClient = new MqttAndroidClient(getApplicationContext(), mqttBrokerAddress, mqttClientId);
            // The callback is set before connect, so it is already in place when the connection is
            // lost for the first time.
            mqttAndroidClient.setCallback(mqttCallbackExtended);

            MqttConnectOptions options = new MqttConnectOptions();
            // Credentials are sent only when both username and password are non-empty; if either
            // is empty, the connection is attempted without any credentials.
            if (!mqttBrokerUsername.isEmpty() && !mqttBrokerPassword.isEmpty()) {
                options.setUserName(mqttBrokerUsername);
                options.setPassword(mqttBrokerPassword.toCharArray());
            }
            // With automatic reconnect, Paho restores the broker link by itself. A clean session
            // means the broker keeps no session state between connections.
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);

            try {
                // connect is asynchronous. The publishing code checks isConnected, so any data
                // produced before onSuccess, or while the link is down, is not published.
                mqttAndroidClient.connect(options, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logFileWriter.write("MQTT connected");
                        Toast.makeText(getApplicationContext(), "MQTT connected!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logFileWriter.write("MQTT failed: " + exception.getLocalizedMessage());
                        Toast.makeText(getApplicationContext(), "MQTT connection failed! " + exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Only connectionLost does anything: it shows a toast that includes the cause when one is
     * given. The service never subscribes, so messageArrived is never expected to fire.
     */
    MqttCallbackExtended mqttCallbackExtended = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
        }

        @Override
        public void connectionLost(Throwable cause) {
            String msg;
            if (cause != null) {
                msg = "MQTT disconnected: " + cause.getLocalizedMessage();
            } else {
                msg = "MQTT disconnected";
            }
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Releases the Polar API and the broadcast receiver. The separator line is written last, so it
     * closes this run's entries in the service log.
     */
    @Override
    public void onDestroy() {
        if (logFileWriter != null) {
            logFileWriter.write("Foreground Service onDestroy");
        }
        api.cleanup();
        api.shutDown();
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (logFileWriter != null) {
            logFileWriter.write("---------------------------------------------------------------");
        }
    }



    /**
     * Intent receiver to receive other App's intent
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_OPEN)){
            }
        }
    };

    /**
     * Stops the timer first, so no later tick posts the notification again after it has been
     * cancelled. It then removes the notification, leaves the foreground state and stops the
     * service. It is called once deviceInfoMap is empty, either directly from stopReceive or from
     * deviceDisconnected.
     */
    void endService(){
        stopTimer();
        logFileWriter.write("Stopping service!");
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.cancelAll();
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Local binder: a client in the same process casts the IBinder it receives and calls
     * getService to reach this instance and its public methods directly.
     */
    public class ForegroundServiceBinder extends Binder{
        ForegroundService getService(){
            return ForegroundService.this;
        }
    }

    public void setCallBack(OnSensorDataCallBack onSensorDataCallBack){
        this.onSensorDataCallBack = onSensorDataCallBack;
    }

    public void setActivityAndContext(Activity _mainActivity, Context _mainActivityContext){
        mainActivity = _mainActivity;
        mainActivityContext = _mainActivityContext;
    }

    /**
     * Can only be called through an existing instance, so it always returns true.
     */
    public boolean isRunning(){
        return true;
    }

    /**
     * Looks through the running services that ActivityManager reports and matches this class's
     * name. Unlike the instance method, it needs no binding.
     */
    public static boolean isRunning(Activity activity){
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The per-sample methods receive each timestamped value of a batch in order, and the matching
     * *DataPassed method is called once after the batch. HR has no per-batch call, and init is
     * never called here.
     */
    public interface OnSensorDataCallBack {
        public void init();
        public void hrData(String deviceId, long timeStamp, int hr);
        public void hrDataPassed(String deviceId);
        public void ppgData(String deviceId, long timeStamp, int ch0, int ch1, int ch2, int amb);
        public void ppgDataPassed(String deviceId);
        public void ecgData(String deviceId, long timeStamp, int ecg);
        public void ecgDataPassed(String deviceId);
        public void accData(String deviceId, long timeStamp, int x, int y, int z);
        public void accDataPassed(String deviceId);
        public void gyroData(String deviceId, long timeStamp, float x, float y, float z);
        public void gyroDataPassed(String deviceId);
        public void magnData(String deviceId, long timeStamp, float x, float y, float z);
        public void magnDataPassed(String deviceId);
    }

    /**
     * Returns the live map itself, so callers see devices being added and removed as it happens.
     * It is null before the first onStartCommand.
     */
    public Map<String, DeviceInfo> getDevices() {
        return deviceInfoMap;
    }

    /**
     * Ends the session in a set order. It sets the stop flag, finalizes each device's files,
     * requests disconnects, cancels connection timers, removes devices that are already
     * disconnected and finalizes the marker file. It then either ends the service or waits for the
     * remaining disconnect callbacks, and finally disconnects MQTT.
     */
    public void stopReceive(){
        //close streams, disconnect device, stop foreground service

        logFileWriter.write("Stop receive requested by user");

        // Set before any disconnect request, so that deviceDisconnected, which may fire for these
        // devices, removes them instead of counting a reconnect.
        stopReceiveRequest = true;

        // Devices are removed after the loop, because removing from a HashMap while iterating over
        // its entrySet throws ConcurrentModificationException.
        List<String> removeDeviceList = new ArrayList<>();
        for (Map.Entry<String, DeviceInfo> entry : deviceInfoMap.entrySet()){
            DeviceInfo deviceInfo = entry.getValue();

            //finalize open streams
            try {
                logFileWriter.write("Finalizing stream for: " + deviceInfo.deviceName);
                // Files are finalized before the disconnect request, so they are closed even if
                // the device never reports the disconnect. An IOException only skips this device's
                // finalization.
                deviceInfoMap.get(deviceInfo.deviceId).dataCollector.finalizeAllStreams(deviceInfo.deviceName, mainActivityContext);
            } catch (IOException e) {
                e.printStackTrace();
            }

            //disconnect the device
            try {
                api.disconnectFromDevice(deviceInfo.deviceId);
                logFileWriter.write("Disconnecting request: " + deviceInfo.deviceId);
            } catch (PolarInvalidArgument polarInvalidArgument) {
                polarInvalidArgument.printStackTrace();
            }

            //cancel reconnecting
            if (deviceInfo.connectionTimer != null){
                // cancel stops the timer's scheduled tasks, and purge then clears the cancelled
                // tasks from its queue.
                deviceInfo.connectionTimer.cancel();
                deviceInfo.connectionTimer.purge();
            }

            //collect devices to remove from deviceList
            if (deviceInfo.state == DISCONNECTED){
                // Only devices that are already DISCONNECTED are removed here. Devices that are
                // still connected stay in the map until their deviceDisconnected callback removes
                // them.
                logFileWriter.write("Adding device to remove-list: " + deviceInfo.deviceId);
                removeDeviceList.add(deviceInfo.deviceId);
            }
        }

        //remove disconnected devices
        for (String key : removeDeviceList){
            logFileWriter.write("Removing device: "+key+" from the deviceInfoMap");
            deviceInfoMap.remove(key);
        }

        try {
            markerDataCollector.finalizeAllStreams("MARKER", mainActivityContext);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If no device is left, the service ends now. Otherwise only the timer stops and the
        // notification shows "Disconnecting...", and the last deviceDisconnected callback ends the
        // service.
        if (deviceInfoMap.isEmpty()){
            endService();
        }
        else{
            stopTimer();
            notificationBuilder.setContentTitle("Disconnecting...");
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        // Runs after the service may already have been told to stop; a failed disconnect is only
        // written to the service log.
        if (mqttAndroidClient != null) {
            try {
                mqttAndroidClient.disconnect();
            } catch (MqttException e) {
                logFileWriter.write(e.getMessage());
            }
        }
    }

    /**
     * These per-device getters look up the id in deviceInfoMap and throw NullPointerException for
     * an id that is not in it. The value they return may be null when no sample has arrived or the
     * device has disconnected.
     */
    public Integer getBatteryLevel(String deviceId){
        return deviceInfoMap.get(deviceId).batteryLevel;
    }

    /**
     * Maps the state constants to display text; any other value returns "Unkown".
     */
    public String getStatus(String deviceId){
        switch (deviceInfoMap.get(deviceId).state) {
            case DISCONNECTED:
                return "Disconnected";
            case SEEKING:
                return "Seeking";
            case CONNECTING:
                return "Connecting";
            case CONNECTED:
                return "Connected";
        }
        return "Unkown";
    }

    public Integer getHr(String deviceId){
        return deviceInfoMap.get(deviceId).hr;
    }

    public Double getHrv(String deviceId){
        return deviceInfoMap.get(deviceId).hrv;
    }

    public Double getBF(String deviceId){
        return deviceInfoMap.get(deviceId).breathingFrequency;
    }

    public Integer getEcg(String deviceId) {return deviceInfoMap.get(deviceId).ecg;}

    public Integer getPPi(String deviceId) {return deviceInfoMap.get(deviceId).ppi;}

    public AccData getAcc(String deviceId) {return deviceInfoMap.get(deviceId).accData;}

    public GyroData getGyro(String deviceId) {return deviceInfoMap.get(deviceId).gyroData;}

    public MagnData getMagn(String deviceId) {return deviceInfoMap.get(deviceId).magnData;}

    public PpgData getPpg(String deviceId) {return deviceInfoMap.get(deviceId).ppgData;}

    /**
     * These report the user's choices from the start intent, not whether a device actually
     * delivers the stream; each device's dataTypes records what has really arrived.
     */
    public boolean isAccEnabled(){
        return accEnabled;
    }

    public boolean isGyroEnabled(){
        return gyroEnabled;
    }

    public boolean isMagnEnabled(){
        return magnEnabled;
    }

    public boolean isEcgEnabled(){
        return ecgEnabled;
    }

    public boolean isPpiEnabled(){
        return ppiEnabled;
    }

    public boolean isPpgEnabled(){
        return ppgEnabled;
    }

    /**
     * Created in onStartCommand and finalized in stopReceive. marker writes through it only while
     * saving is enabled.
     */
    private DataCollector markerDataCollector;
    /**
     * Writes one marker entry into the marker file. The longMarkers flag is passed straight
     * through, and an IOException is only printed.
     */
    public void marker(boolean longMarkers){
        if (saveDataEnabled){
            try {
                markerDataCollector.marker(longMarkers);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the value last written by the timer, so it lags real time by up to one second and is
     * null before the first tick.
     */
    public String getRecTime() {
        return recTime;
    }

    /**
     * Only writes to the service log; nothing in the streams changes when the activity pauses.
     */
    public void activityPaused(){
        logFileWriter.write("activityPaused");
    }

    /**
     * Besides logging, tells the Polar API that the app has come back to the foreground.
     */
    public void activityResumed(){
        logFileWriter.write("activityResumed");
        api.foregroundEntered();
    }

    /**
     * Returns what was requested for this device, not what has been received; use the device's
     * dataTypes to see what has actually arrived.
     */
    public int getDataTypes(String deviceId) {
        return deviceInfoMap.get(deviceId).requestedDataTypes;
    }

    /**
     * ORs together the requested types of all devices, so 0 means there are no devices or nothing
     * was requested from them.
     */
    public int getDataTypes(){
        int dataTypes = 0;
        for (Map.Entry<String, DeviceInfo> entry : deviceInfoMap.entrySet()) {
            dataTypes |= entry.getValue().requestedDataTypes;
        }
        return dataTypes;
    }

    private void stopTimer(){
        if (timerDisposable != null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Observable.interval emits 0, 1, 2 and so on, one second apart, with the first value one
     * second after subscription, so recTime reads 00:00:00 after the first second. For l = 3725:
     * hours = 1, minutes = 62 % 60 = 2 and seconds = 5, giving "01:02:05". observeOn moves each
     * tick to the main thread before the notification is posted.
     */
    private void startTimer() {
        if (timerDisposable != null) return;
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        l -> {
                            int hours = (int) (l / 3600);
                            int minutes = (int) ((l / 60) % 60);
                            int seconds = (int) (l % 60);
                            recTime = String.format("%02d:%02d:%02d", hours, minutes, seconds );
                            notificationBuilder.setContentTitle("Recording: " + recTime);
                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                            // Automatic reconnection is turned on again on every tick, just as it
                            // is in onCreate, onStartCommand and both connection callbacks.
                            api.setAutomaticReconnection(true);

                        },
                        throwable -> {
                        },
                        () -> {
                        }
                );
    }

    @Override
    public void blePowerStateChanged(boolean powered) {

    }

    /**
     * Passes each ready feature to its own starter method. Each starter checks its enabled flag
     * itself, and features not listed here are ignored.
     */
    @Override
    public void streamingFeaturesReady(String deviceId, Set<PolarBleApi.DeviceStreamingFeature> features) {
        for (PolarBleApi.DeviceStreamingFeature feature : features) {
            switch (feature) {
                case ECG:
                    ecgFeatureReady(deviceId);
                    break;
                case ACC:
                    accelerometerFeatureReady(deviceId);
                    break;
                case GYRO:
                    gyroFeatureReady(deviceId);
                    break;
                case MAGNETOMETER:
                    magnetometerFeatureReady(deviceId);
                    break;
                case PPG:
                    ppgFeatureReady(deviceId);
                    break;
                case PPI:
                    ppiFeatureReady(deviceId);
                    break;
                default:
                    break;
            }
        }
    }

    // data handling
    // HR callbacks
    @Override
    public void hrFeatureReady(String deviceId) {
        // Opens the HR file, and the RR file for names containing H10 or H9, before any HR
        // notification is written. The status then reads "Waiting..."; an IOException skips
        // setting it.
        try {
            String deviceName = Objects.requireNonNull(deviceInfoMap.get(deviceId)).deviceName;
            if (saveDataEnabled) {
                Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.startHrStream(deviceName, deviceInfoMap.get(deviceId).availableDataTypes);
                if (deviceName.contains("H10") || deviceName.contains("H9")){ //H10 or H9
                    Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.startRrStream(deviceName);
                }
            }
            deviceInfoMap.get(deviceId).status = "Waiting...";
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles one HR notification. It marks HR, and HRV when RR is present, as received, feeds the
     * RR intervals to both calculators, updates the live values, writes a row when saving,
     * notifies the callback and publishes to the "/hr" topic.
     */
    @Override
    public void hrNotificationReceived(String deviceId, PolarHrData polarHrData) {
        deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_HR;

        if (polarHrData.rrAvailable){
            deviceInfoMap.get(deviceId).dataTypes  |=  DATATYPE_HRV;
        }

        Objects.requireNonNull(deviceInfoMap.get(deviceId)).hr = polarHrData.hr;

        if (polarHrData.rrAvailable){
            // Each RR interval goes to both calculators in arrival order; the breathing calculator
            // receives it narrowed to a short.
            for (Integer x : polarHrData.rrsMs) {
                deviceInfoMap.get(deviceId).hrvCalculation.putRr(x);
                deviceInfoMap.get(deviceId).breathingIntervalCalculator.putRr(x.shortValue());
            }
        }

        // HRV is reported only for devices whose availableDataTypes include HRV, which by the
        // constructor are the H10 and the H9; every other device gets null.
        Double hrv = (deviceInfoMap.get(deviceId).availableDataTypes & DATATYPE_HRV) == DATATYPE_HRV ? deviceInfoMap.get(deviceId).hrvCalculation.getHrv() : null;
        deviceInfoMap.get(deviceId).hrv = hrv;


        Double breathingFrequency = null;
        // The result is stored in the device's breathingFrequency and passed to the HR file row
        // below; breathingFrequency stays null whenever this bit test fails.
        if ((deviceInfoMap.get(deviceId).availableDataTypes & DATATYPE_BI) == DATATYPE_BI) {
            breathingFrequency = deviceInfoMap.get(deviceId).breathingIntervalCalculator.getBreathingFrequency();
        }
        deviceInfoMap.get(deviceId).breathingFrequency = breathingFrequency;
        if (saveDataEnabled) {
            try {
                // Wall-clock milliseconds times 1000000 give nanoseconds, so HR rows carry the
                // phone's time, not a sensor timestamp.
                Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamHrRr(System.currentTimeMillis()*1000000, polarHrData, hrv, breathingFrequency);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (onSensorDataCallBack != null) {
            onSensorDataCallBack.hrData(deviceId, System.currentTimeMillis(), polarHrData.hr);
        }

        // Every publish block works the same way. It builds one JSON object with clientId,
        // deviceId, sessionId and the phone time, adds the stream's values and publishes to the
        // configured topic plus a suffix. A JSONException is only printed, and the partly built
        // object is still sent.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()){
            JSONObject json = new JSONObject();
            try {
                json.put("clientId", mqttClientId);
                json.put("deviceId", deviceId);
                json.put("sessionId", mqttSessionId);
                json.put("timeStamp", System.currentTimeMillis());
                json.put("hr", polarHrData.hr);
                if (hrv != null){
                    // Keeps one decimal: 42.37 becomes 423.7, which rounds to 424, giving 42.4.
                    json.put("hrv", Math.round(hrv*10)/10.0);  // round to 1 decimal
                } else {
                    json.put("hrv", null);
                }
                json.put("breathingFrequency", null);
                // The "rr" array is added only when the notification carries RR intervals, so a
                // subscriber must treat the key as optional.
                if (polarHrData.rrAvailable){
                    JSONArray rr = new JSONArray();
                    for (Integer x : polarHrData.rrsMs) {
                        rr.put(x);
                    }
                    json.put("rr", rr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                MqttMessage message = new MqttMessage();
                message.setPayload(json.toString().getBytes());
                mqttAndroidClient.publish(mqttTopic + "/hr", message);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the device clock to the phone's current local time whenever the API reports this
     * feature ready. A failure is only printed and does not affect streaming.
     */
    @Override
    public void polarFtpFeatureReady(String deviceId) {
        //setting the date and time
        logFileWriter.write("Updating localtime");
        Calendar calendar = Calendar.getInstance();
        api.setLocalTime(deviceId, calendar).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Log.d(TAG,"Localtime update done!");
            }
        });
    }

    // ECG callbacks
    public void ecgFeatureReady(String deviceId) {
        // Opens the ECG file inside the flatMap, so this happens only after the settings request
        // succeeds and just before streaming starts with the highest offered settings. Each batch
        // then holds one packet's samples with computed timestamps, and its last sample becomes
        // the live ecg value.
        if (ecgEnabled == false) return;

        api.requestStreamSettings(deviceId, PolarBleApi.DeviceStreamingFeature.ECG)
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .flatMap(
                        sensorSetting -> {
                            String deviceName = Objects.requireNonNull(deviceInfoMap.get(deviceId)).deviceName;
                            if (saveDataEnabled) {
                                Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.startEcgStream(deviceName);
                            }
                            return api.startEcgStreaming(deviceId,sensorSetting.maxSettings());
                        }
                )
                .buffer(2,1)
                .map(this::handleEcgBuffered)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tuple -> {
                            // The ECG bit is set on the first batch, so before any data has
                            // arrived the bit is clear even when streaming has already started.
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_ECG;
                            for (Pair<Long, Integer> ecgData : tuple) {
                                if (saveDataEnabled) {
                                    deviceInfoMap.get(deviceId).dataCollector.streamEcg(ecgData.first, ecgData.second);
                                }
                                if (onSensorDataCallBack != null) {
                                    onSensorDataCallBack.ecgData(deviceId, ecgData.first, ecgData.second);
                                }
                            }
                            if (onSensorDataCallBack != null){
                                onSensorDataCallBack.ecgDataPassed(deviceId);
                            }
                            // Only the last sample of the batch is kept for getEcg; the rest went
                            // to the file and the callback above.
                            deviceInfoMap.get(deviceId).ecg = tuple.get(tuple.size()-1).second;
                                if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    json.put("sampleRate", 130);
                                    json.put("timeStamp", System.currentTimeMillis());
                                    // sensorTimeStamp is the computed time of the first sample in
                                    // the batch, not the packet's own timestamp.
                                    json.put("sensorTimeStamp", tuple.get(0).first);

                                    JSONArray ecg = new JSONArray();
                                    for (Pair<Long, Integer> value : tuple) {
                                        ecg.put(value.second);
                                    }
                                    json.put("ecg", ecg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/ecg", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        throwable -> logFileWriter.write("ECG stream failed: " + throwable.getLocalizedMessage()),
                        () -> {
                        }
                );
    }

    /**
     * buffer(2,1) passes every pair of consecutive packets. Only the first packet's samples are
     * returned; the second packet only supplies the spacing. The packet timestamp is taken as the
     * time of its last sample: with packets at 1000 and 2000 and 10 samples each, delta = 100 and
     * the first sample gets 1000 - 9*100 = 100. A packet is therefore emitted only after the next
     * one arrives, and integer division truncates the spacing.
     */
    private List<Pair<Long, Integer>> handleEcgBuffered(List<PolarEcgData> bufferedData) {
        long delta = (bufferedData.get(1).timeStamp - bufferedData.get(0).timeStamp) / bufferedData.get(1).samples.size();
        long timeStamp = bufferedData.get(0).timeStamp - (bufferedData.get(0).samples.size() - 1) * delta;

        List<Pair<Long, Integer>> result = new ArrayList<>();
        for (Integer samp : bufferedData.get(0).samples) {
            result.add(new Pair<>(timeStamp, samp));
            timeStamp += delta;
        }
        return result;
    }

    /**
     * Writes every sample of the batch in order with its computed timestamp; the caller runs it
     * only when saving is enabled.
     */
    private void handleAccData(String deviceId, List<Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample>> accTuple) throws IOException {
        for (Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample> data : accTuple) {
            Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamAcc(data.first, data.second.x, data.second.y, data.second.z);
        }
    }


    /**
     * Unlike ECG, from the second pair on the spacing is measured from the previous first packet's
     * timestamp to this one, divided by this packet's sample count, through
     * calculateDeltaForBuffered. prevPacketTsAcc carries that state between calls for each device.
     */
    private List<Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample>> handleAccBuffered(String deviceId, List<PolarAccelerometerData> bufferedData) {
        DeviceInfo info = deviceInfoMap.get(deviceId);
        long delta = calculateDeltaForBuffered(info.prevPacketTsAcc, bufferedData.get(0).timeStamp, bufferedData.get(1).timeStamp, bufferedData.get(0).samples.size(), bufferedData.get(1).samples.size());
        long timeStamp = estimateFirstPacketTimeStamp(delta, bufferedData.get(0).timeStamp, bufferedData.get(0).samples.size());

        // Must be stored after the delta is computed, because calculateDeltaForBuffered needs the
        // previous value, not this one.
        info.prevPacketTsAcc = bufferedData.get(0).timeStamp;  //save previous packet TS for next packet calculation

        List<Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample>> result = new ArrayList<>();
        for (PolarAccelerometerData.PolarAccelerometerDataSample samp : bufferedData.get(0).samples) {
            result.add(new Pair<>(timeStamp, samp));
            timeStamp += delta;
        }
        return result;
    }

    /**
     * Requests the ACC stream settings, starts streaming and handles the received accelerometer data.
     *
     * @param deviceId polar device id
     */

    public void accelerometerFeatureReady(String deviceId) {
        // Returns without doing anything when ACC is off or the id is not in deviceInfoMap, for
        // example after the device was removed by stopReceive.
        if (accEnabled == false) return;
        Disposable accelerometerStreamDisposable = null;
        DeviceInfo deviceInfo = deviceInfoMap.get(deviceId);

        if (deviceInfo == null) return;

        accelerometerStreamDisposable = api.requestStreamSettings(deviceId, PolarBleApi.DeviceStreamingFeature.ACC)
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .flatMap(sensorSetting -> {
                    //For the H10 the user selects the settings
                    if (deviceInfo.deviceType == DeviceInfo.DEVICE_TYPE_H10) {
                        // For the H10, settings come from the stored choice or, the first time,
                        // from a dialog on mainActivity. The choice is kept in accSettings, so
                        // later reconnections reuse it without asking again. All other devices use
                        // the highest value of each setting.
                        if (deviceInfo.accSettings != null) {
                            return Flowable.just(deviceInfo.accSettings);
                        } else {
                            return DialogUtility.showSettingsDialog(mainActivity, sensorSetting.settings, "Please select ACC settings for:", deviceInfo.deviceName).toFlowable();
                        }
                    } else {
                        logFileWriter.write("acc max available: " + sensorSetting.maxSettings().settings);
                        return Flowable.just(maxSettingsSingle(sensorSetting));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(accSettings -> {
                    String deviceName = deviceInfo.deviceName;
                    if (saveDataEnabled) {
                        deviceInfo.dataCollector.startAccStream(deviceName);
                    }
                    // Stored only once, so the first choice wins and the same settings are sent
                    // again after every reconnection.
                    if (deviceInfo.accSettings == null) {
                        Log.d(TAG, "Saving sensor settings");
                        deviceInfo.accSettings = accSettings; // Saving device settings
                    }
                    // The stream is always started from the stored settings, not from the value
                    // just emitted; after the first run the two are the same.
                    return api.startAccStreaming(deviceId, new PolarSensorSetting(deviceInfo.accSettings));
                })
                .buffer(2, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(bufferedData -> handleAccBuffered(deviceId, bufferedData)) // Calculate sensor timestamps
                .subscribe(
                        accTuple -> {
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_ACC;
                            if (saveDataEnabled) {
                                handleAccData(deviceId, accTuple);
                            }
                            for (Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample> data : accTuple) {
                                if (onSensorDataCallBack != null) {
                                    onSensorDataCallBack.accData(deviceId, data.first, data.second.x, data.second.y, data.second.z);
                                }
                            }
                            if (onSensorDataCallBack != null) {
                                onSensorDataCallBack.accDataPassed(deviceId);
                            }
                            // Created lazily on the first batch; deviceDisconnected resets it to
                            // null, so getAcc returns null until data flows again.
                            if (deviceInfo.accData == null) {
                                deviceInfo.accData = new AccData();
                            }
                            deviceInfo.accData.x = accTuple.get(accTuple.size()-1).second.x;
                            deviceInfo.accData.y = accTuple.get(accTuple.size()-1).second.y;
                            deviceInfo.accData.z = accTuple.get(accTuple.size()-1).second.z;

                            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    // sampleRate is read from the stored settings, which the
                                    // second flatMap sets before any batch can arrive.
                                    json.put("sampleRate", deviceInfo.accSettings.get(PolarSensorSetting.SettingType.SAMPLE_RATE));
                                    json.put("timeStamp", System.currentTimeMillis());
                                    json.put("sensorTimeStamp", accTuple.get(0).first);

                                    JSONArray acc = new JSONArray();
                                    for (Pair<Long, PolarAccelerometerData.PolarAccelerometerDataSample> value : accTuple) {
                                        JSONArray xyz = new JSONArray();
                                        xyz.put(value.second.x);
                                        xyz.put(value.second.y);
                                        xyz.put(value.second.z);
                                        acc.put(xyz);
                                    }
                                    json.put("acc", acc);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/acc", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        throwable -> logFileWriter.write("ACC stream failed: " + throwable.getLocalizedMessage()),
                        () -> {
                            // complete
                        }
                );
        if (accelerometerStreamDisposable != null) {
            Log.d("asdasf", "Asdfasf");
        }
    }

    /**
     * Works like the accelerometer pipeline, with its own stored gyroSettings, its own
     * prevPacketTsGyro and the "/gyro" topic.
     */
    private void gyroFeatureReady(String deviceId) {
        if (gyroEnabled == false) return;
        DeviceInfo deviceInfo = deviceInfoMap.get(deviceId);

        if (deviceInfo == null) return;

        api.requestStreamSettings(deviceId, PolarBleApi.DeviceStreamingFeature.GYRO)
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .flatMap(sensorSetting -> {
                    // Here the dialog is shown only for the Vitality Sense type, the only type
                    // whose availableDataTypes include GYRO; every other type gets the maximum
                    // settings.
                    if (deviceInfo.deviceType == DeviceInfo.DEVICE_TYPE_VITALITY_SENSE) {
                        if (deviceInfo.gyroSettings != null) {
                            return Flowable.just(deviceInfo.gyroSettings);
                        } else {
                            return DialogUtility.showSettingsDialog(mainActivity, sensorSetting.settings, "Please select GYRO settings for:", deviceInfo.deviceName).toFlowable();
                        }
                    } else {
                        logFileWriter.write("Gyro max available: " + sensorSetting.maxSettings().settings);
                        return Flowable.just(maxSettingsSingle(sensorSetting));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(gyroSettings -> {
                    String deviceName = deviceInfo.deviceName;
                    if (saveDataEnabled) {
                        deviceInfo.dataCollector.startGyroStream(deviceName);
                    }
                    if (deviceInfo.gyroSettings == null) {
                        Log.d(TAG, "Saving sensor settings");
                        deviceInfo.gyroSettings = gyroSettings; // Saving device settings
                    }
                    return api.startGyroStreaming(deviceId, new PolarSensorSetting(deviceInfo.gyroSettings));
                })
                .buffer(2, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(bufferedData -> handleGyroBuffered(deviceId, bufferedData)) // Calculate sensor timestamps
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dataTuple -> {
                            // Marks GYRO as received for this device before the batch is saved,
                            // forwarded and published.
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_GYRO;
                            if (saveDataEnabled) {
                                handleGyroData(deviceId, dataTuple);
                            }
                            for (Pair<Long, PolarGyroData.PolarGyroDataSample> data : dataTuple) {
                                if (onSensorDataCallBack != null) {
                                    onSensorDataCallBack.gyroData(deviceId, data.first, data.second.x, data.second.y, data.second.z);
                                }
                            }
                            if (onSensorDataCallBack != null) {
                                onSensorDataCallBack.gyroDataPassed(deviceId);
                            }
                            if (deviceInfo.gyroData == null) {
                                deviceInfo.gyroData = new GyroData();
                            }
                            deviceInfo.gyroData.x = dataTuple.get(dataTuple.size()-1).second.x;
                            deviceInfo.gyroData.y = dataTuple.get(dataTuple.size()-1).second.y;
                            deviceInfo.gyroData.z = dataTuple.get(dataTuple.size()-1).second.z;

                            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    json.put("sampleRate", deviceInfo.gyroSettings.get(PolarSensorSetting.SettingType.SAMPLE_RATE));
                                    json.put("timeStamp", System.currentTimeMillis());
                                    json.put("sensorTimeStamp", dataTuple.get(0).first);

                                    JSONArray gyro = new JSONArray();
                                    for (Pair<Long, PolarGyroData.PolarGyroDataSample> value : dataTuple) {
                                        JSONArray xyz = new JSONArray();
                                        xyz.put(value.second.x);
                                        xyz.put(value.second.y);
                                        xyz.put(value.second.z);
                                        gyro.put(xyz);
                                    }
                                    json.put("gyro", gyro);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/gyro", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        throwable -> logFileWriter.write("GYRO stream failed: " + throwable.getLocalizedMessage()),
                        () -> {
                            //complete
                        }
                );
    }

    /**
     * Same timing as handleAccBuffered, but using prevPacketTsGyro; it returns only the first
     * packet of the pair.
     */
    private List<Pair<Long, PolarGyroData.PolarGyroDataSample>> handleGyroBuffered(String deviceId, List<PolarGyroData> bufferedData) {
        DeviceInfo info = deviceInfoMap.get(deviceId);
        long delta = calculateDeltaForBuffered(info.prevPacketTsGyro, bufferedData.get(0).timeStamp, bufferedData.get(1).timeStamp, bufferedData.get(0).samples.size(), bufferedData.get(1).samples.size());
        long timeStamp = estimateFirstPacketTimeStamp(delta, bufferedData.get(0).timeStamp, bufferedData.get(0).samples.size());

        info.prevPacketTsGyro = bufferedData.get(0).timeStamp;  //save previous packet TS for next packet calculation

        List<Pair<Long, PolarGyroData.PolarGyroDataSample>> result = new ArrayList<>();
        for (PolarGyroData.PolarGyroDataSample samp : bufferedData.get(0).samples) {
            result.add(new Pair<>(timeStamp, samp));
            timeStamp += delta;
        }

        return result;
    }

    /**
     * Writes each gyro sample of the batch with its computed timestamp through the device's
     * collector, in order.
     */
    private void handleGyroData(String deviceId, List<Pair<Long, PolarGyroData.PolarGyroDataSample>> gyroTuple) throws IOException {
        for (Pair<Long, PolarGyroData.PolarGyroDataSample> gyro : gyroTuple) {
            Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamGyro(gyro.first, gyro.second.x, gyro.second.y, gyro.second.z);
        }
    }

    /**
     * Works like the gyro pipeline, with magnSettings, prevPacketTsMagnetometer and the "/magn"
     * topic. It also logs the settings it uses before starting.
     */
    private void magnetometerFeatureReady(String deviceId) {
        if (magnEnabled == false) return;
        DeviceInfo deviceInfo = deviceInfoMap.get(deviceId);

        if (deviceInfo == null) return;

        api.requestStreamSettings(deviceId, PolarBleApi.DeviceStreamingFeature.MAGNETOMETER)
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .flatMap(sensorSetting -> {
                    // Only the Vitality Sense type offers MAGN in the constructor, so only it
                    // reaches the dialog; every other type uses the maximum settings.
                    if (deviceInfo.deviceType == DeviceInfo.DEVICE_TYPE_VITALITY_SENSE) {
                        if (deviceInfo.magnSettings != null) {
                            return Flowable.just(deviceInfo.magnSettings);
                        } else {
                            return DialogUtility.showSettingsDialog(mainActivity, sensorSetting.settings, "Please select MAGNETOMETER settings for:", deviceInfo.deviceName).toFlowable();
                        }
                    } else {
                        logFileWriter.write("Magn max available: " + sensorSetting.maxSettings().settings);
                        return Flowable.just(maxSettingsSingle(sensorSetting));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(magnSettings -> {
                    String deviceName = deviceInfo.deviceName;
                    if (saveDataEnabled) {
                        deviceInfo.dataCollector.startMagnStream(deviceName);
                    }
                    if (deviceInfo.magnSettings == null) {
                        Log.d(TAG, "Saving sensor settings");
                        deviceInfo.magnSettings = magnSettings; // Saving device settings
                    }
                    // Logs the settings actually sent, which after the first run are the stored
                    // ones rather than the value just emitted.
                    logFileWriter.write("Magn settings:" + deviceInfo.magnSettings);
                    return api.startMagnetometerStreaming(deviceId, new PolarSensorSetting(deviceInfo.magnSettings));
                })
                .buffer(2,1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(bufferedData -> handleMagnBuffered(deviceId, bufferedData)) // Calculate sensor timestamps
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dataTuple -> {
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_MAGN;
                            if (saveDataEnabled) {
                                handleMagnData(deviceId, dataTuple);
                            }
                            for (Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample> data : dataTuple) {
                                if (onSensorDataCallBack != null) {
                                    onSensorDataCallBack.magnData(deviceId, data.first, data.second.x, data.second.y, data.second.z);
                                }
                            }
                            if (onSensorDataCallBack != null) {
                                onSensorDataCallBack.magnDataPassed(deviceId);
                            }
                            if (deviceInfo.magnData == null) {
                                deviceInfo.magnData = new MagnData();
                            }
                            deviceInfo.magnData.x = dataTuple.get(dataTuple.size()-1).second.x;
                            deviceInfo.magnData.y = dataTuple.get(dataTuple.size()-1).second.y;
                            deviceInfo.magnData.z = dataTuple.get(dataTuple.size()-1).second.z;

                            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    json.put("sampleRate", deviceInfo.magnSettings.get(PolarSensorSetting.SettingType.SAMPLE_RATE));
                                    json.put("timeStamp", System.currentTimeMillis());
                                    json.put("sensorTimeStamp", dataTuple.get(0).first);

                                    JSONArray magn = new JSONArray();
                                    for (Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample> value : dataTuple) {
                                        JSONArray xyz = new JSONArray();
                                        xyz.put(value.second.x);
                                        xyz.put(value.second.y);
                                        xyz.put(value.second.z);
                                        magn.put(xyz);
                                    }
                                    json.put("magn", magn);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/magn", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        throwable -> logFileWriter.write("MAGN stream failed: " + throwable.getLocalizedMessage()),
                        () -> {
                            //complete
                        }
                );
    }

    /**
     * Same timing as handleAccBuffered, but using prevPacketTsMagnetometer.
     */
    private List<Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample>> handleMagnBuffered(String deviceId, List<PolarMagnetometerData> bufferedData) {
        DeviceInfo info = deviceInfoMap.get(deviceId);
        long delta = calculateDeltaForBuffered(info.prevPacketTsMagnetometer, bufferedData.get(0).timeStamp, bufferedData.get(1).timeStamp, bufferedData.get(0).samples.size(), bufferedData.get(1).samples.size());
        long timeStamp = estimateFirstPacketTimeStamp(delta, bufferedData.get(0).timeStamp, bufferedData.get(0).samples.size());

        info.prevPacketTsMagnetometer = bufferedData.get(0).timeStamp;  //save previous packet TS for next packet calculation

        List<Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample>> result = new ArrayList<>();
        for (PolarMagnetometerData.PolarMagnetometerDataSample samp : bufferedData.get(0).samples) {
            result.add(new Pair<>(timeStamp, samp));
            timeStamp += delta;
        }

        return result;
    }

    /**
     * Writes each magnetometer sample of the batch with its computed timestamp through the
     * device's collector.
     */
    private void handleMagnData(String deviceId, List<Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample>> magnTuple) throws IOException {
        for (Pair<Long, PolarMagnetometerData.PolarMagnetometerDataSample> magn : magnTuple) {
            Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamMagn(magn.first, magn.second.x, magn.second.y, magn.second.z);
        }
    }

    /**
     * PPG never shows a dialog: it always takes the maximum of every offered setting and starts
     * OHR streaming. The file is opened inside the flatMap, right before streaming.
     */
    public void ppgFeatureReady(String deviceId){
        if (ppgEnabled == false) return;

        api
                .requestStreamSettings(deviceId, PolarBleApi.DeviceStreamingFeature.PPG)
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable()
                .flatMap(sensorSetting -> Flowable.just(maxSettingsSingle(sensorSetting)))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(
                        polarSensorSetting -> {
                            String deviceName = Objects.requireNonNull(deviceInfoMap.get(deviceId)).deviceName;
                            if (saveDataEnabled) {
                                Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.startPpgStream(deviceName);
                            }
                            return api.startOhrStreaming(deviceId, new PolarSensorSetting(polarSensorSetting));
                        }
                )
                .buffer(2,1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(
                        data -> handlePpgBuffered(deviceId, data)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ppgTuple -> {
                            // Marks PPG as received for this device before the batch is handled.
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_PPG;
                            if (saveDataEnabled) {
                                handlePpgData(deviceId, ppgTuple);
                            }
                            for (Pair<Long, PolarOhrData.PolarOhrSample> data : ppgTuple) {
                                if (onSensorDataCallBack != null) {
                                    // Channel samples 0 to 3 map to ch0, ch1, ch2 and ambient, in
                                    // that order, in the callback, the live PpgData and the MQTT
                                    // arrays.
                                    onSensorDataCallBack.ppgData(deviceId, data.first, data.second.channelSamples.get(0),
                                            data.second.channelSamples.get(1),
                                            data.second.channelSamples.get(2),
                                            data.second.channelSamples.get(3));
                                }
                            }
                            if (onSensorDataCallBack != null) {
                                onSensorDataCallBack.ppgDataPassed(deviceId);
                            }
                            DeviceInfo deviceInfo = deviceInfoMap.get(deviceId);
                            if (deviceInfo.ppgData == null) {
                                deviceInfo.ppgData = new PpgData();
                            }
                            deviceInfo.ppgData.ch0 = ppgTuple.get(ppgTuple.size()-1).second.channelSamples.get(0);
                            deviceInfo.ppgData.ch1 = ppgTuple.get(ppgTuple.size()-1).second.channelSamples.get(1);
                            deviceInfo.ppgData.ch2 = ppgTuple.get(ppgTuple.size()-1).second.channelSamples.get(2);
                            deviceInfo.ppgData.amb = ppgTuple.get(ppgTuple.size()-1).second.channelSamples.get(3);

                            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    json.put("timeStamp", System.currentTimeMillis());
                                    json.put("sensorTimeStamp", ppgTuple.get(0).first);

                                    JSONArray ppg = new JSONArray();
                                    for (Pair<Long, PolarOhrData.PolarOhrSample> value : ppgTuple) {
                                        JSONArray aux = new JSONArray();
                                        aux.put(value.second.channelSamples.get(0));
                                        aux.put(value.second.channelSamples.get(1));
                                        aux.put(value.second.channelSamples.get(2));
                                        aux.put(value.second.channelSamples.get(3));
                                        ppg.put(aux);
                                    }
                                    json.put("ppg", ppg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/ppg", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        throwable -> {
                            // Any error ends this subscription, including the
                            // IllegalStateException that handlePpgBuffered throws for UNKNOWN
                            // data. It is written only to logcat, not to the service log.
                            Log.e(TAG, "PPG stream failed: " + throwable.getLocalizedMessage());
                        },
                        () -> {
                            //complete
                        }
                );
    }

    /**
     * subList(0, 3) passes channels 0 to 2, and index 3 is passed separately as the ambient value;
     * the two trailing zero arguments are constants.
     */
    private void handlePpgData(String deviceId, List<Pair<Long, PolarOhrData.PolarOhrSample>> ppgTuple) throws IOException {
        for (Pair<Long, PolarOhrData.PolarOhrSample> ppg : ppgTuple) {
            List<Integer> ch = ppg.second.channelSamples.subList(0, 3);
            int amb = ppg.second.channelSamples.get(3);
            Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamPpg(ppg.first, ch, amb, 0, 0L);
        }
    }

    /**
     * Only PPG3_AMBIENT1 packets get interpolated per-sample times. UNKNOWN data throws, and any
     * other type gives every sample the packet's own timestamp without spreading them.
     */
    private List<Pair<Long, PolarOhrData.PolarOhrSample>> handlePpgBuffered(String deviceId, List<PolarOhrData> bufferedData) throws IOException {
        DeviceInfo info = deviceInfoMap.get(deviceId);
        if (bufferedData.get(0).type == PolarOhrData.OHR_DATA_TYPE.PPG3_AMBIENT1) {
            long delta = calculateDeltaForBuffered(info.prevPacketTsPpg, bufferedData.get(0).timeStamp, bufferedData.get(1).timeStamp, bufferedData.get(0).samples.size(), bufferedData.get(1).samples.size());
            long timeStamp = estimateFirstPacketTimeStamp(delta, bufferedData.get(0).timeStamp, bufferedData.get(0).samples.size());

            info.prevPacketTsPpg = bufferedData.get(0).timeStamp;  //save previous packet TS for next packet calculation

            List<Pair<Long, PolarOhrData.PolarOhrSample>> result = new ArrayList<>();
            for (PolarOhrData.PolarOhrSample samp : bufferedData.get(0).samples) {
                result.add(new Pair<>(timeStamp, samp));
                timeStamp += delta;
            }
            return result;
        } else if (bufferedData.get(0).type == PolarOhrData.OHR_DATA_TYPE.UNKNOWN) {
            throw new IllegalStateException("Received UNKNOWN PPG Data");
        } else {
            List<Pair<Long, PolarOhrData.PolarOhrSample>> result = new ArrayList<>();
            for (PolarOhrData.PolarOhrSample samp : bufferedData.get(0).samples) {
                result.add(new Pair<>(bufferedData.get(0).timeStamp, samp));
            }
            return result;
        }
    }

    /**
     * The first call, with prev = 0, uses the spacing inside the pair. For example, first = 1000,
     * last = 1500 and 5 samples in the last packet give 100. Later calls use the gap since the
     * previous packet: prev = 1000, first = 1500 and 5 samples in the first packet also give 100.
     * Integer division truncates the result.
     */
    private long calculateDeltaForBuffered(long prevLastTimeStamp, long firstTimeStamp, long lastTimeStamp, int samplesInFirst, int samplesInLast) {
        if (prevLastTimeStamp == 0) {
            return (lastTimeStamp - firstTimeStamp) / samplesInLast;
        } else {
            return (firstTimeStamp - prevLastTimeStamp) / samplesInFirst;
        }
    }

    /**
     * PPI needs no settings request. The file is opened before streaming starts, and
     * handlePpiBuffered runs before observeOn, so on whichever thread the SDK emits.
     */
    public void ppiFeatureReady(String deviceId){
        if (ppiEnabled == false) return;
        try {
            String deviceName = Objects.requireNonNull(deviceInfoMap.get(deviceId)).deviceName;
            if (saveDataEnabled) {
                Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.startPpiStream(deviceName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        api.startOhrPPIStreaming(deviceId)
                .buffer(2,1)
                .map(this::handlePpiBuffered).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ppiTuple -> {
                            deviceInfoMap.get(deviceId).dataTypes |= DATATYPE_PPI;
                            // Rows do not use the computed sensor times. They start at the phone
                            // time in nanoseconds, and each sample moves ts forward by its ppi
                            // value multiplied by 1000000, the same scale used for the
                            // milliseconds.
                            long ts = System.currentTimeMillis()*1000000;
                            for (Pair<Long, PolarOhrPPIData.PolarOhrPPISample> ppiData : ppiTuple) {
                                if (saveDataEnabled) {
                                    Objects.requireNonNull(deviceInfoMap.get(deviceId)).dataCollector.streamPpi(ts, ppiData.second.ppi, ppiData.second.errorEstimate, ppiData.second.blockerBit, ppiData.second.skinContactStatus, ppiData.second.skinContactSupported, ppiData.second.hr);
                                }
                                // Overwritten for every sample, so after the loop ppi holds the
                                // batch's last interval.
                                Objects.requireNonNull(deviceInfoMap.get(deviceId)).ppi = ppiData.second.ppi;
                                ts += ppiData.second.ppi*1000000;
                            }
                            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("clientId", mqttClientId);
                                    json.put("deviceId", deviceId);
                                    json.put("sessionId", mqttSessionId);
                                    json.put("timeStamp", System.currentTimeMillis());
                                    // sensorTimeStamp uses the computed time from
                                    // handlePpiBuffered, unlike the file rows above.
                                    json.put("sensorTimeStamp", ppiTuple.get(0).first);

                                    JSONArray ppi = new JSONArray();
                                    for (Pair<Long, PolarOhrPPIData.PolarOhrPPISample> value : ppiTuple) {
                                        JSONObject aux = new JSONObject();
                                        aux.put("hr", value.second.hr);
                                        aux.put("ppi", value.second.ppi);
                                        aux.put("errorEstimate", value.second.errorEstimate);
                                        aux.put("blockerBit", value.second.blockerBit);
                                        aux.put("skinContactStatus", value.second.skinContactStatus);
                                        ppi.put(aux);
                                    }
                                    json.put("ppi", ppi);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    MqttMessage message = new MqttMessage();
                                    message.setPayload(json.toString().getBytes());
                                    mqttAndroidClient.publish(mqttTopic + "/ppi", message);
                                } catch (MqttException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        error -> {
                            logFileWriter.write("PPI stream failed: " + error.getLocalizedMessage());
                        },
                        () -> {
                            //complete
                        }
                );
    }

    /**
     * Treats the packet timestamp as the time of its last sample and steps back samples - 1
     * intervals: 5 samples at delta 100 with timestamp 1500 give 1500 - 4*100 = 1100.
     */
    private long estimateFirstPacketTimeStamp(long delta, long timeStamp, int samples) {
        return timeStamp - (samples - 1) * delta;
    }

    /**
     * Same pairwise timing as handleEcgBuffered, always using the spacing inside the pair, with no
     * state kept between calls.
     */
    private List<Pair<Long, PolarOhrPPIData.PolarOhrPPISample>> handlePpiBuffered(List<PolarOhrPPIData> bufferedData) {
        long delta = (bufferedData.get(1).timeStamp - bufferedData.get(0).timeStamp) / bufferedData.get(1).samples.size();
        long timeStamp = estimateFirstPacketTimeStamp(delta, bufferedData.get(0).timeStamp, bufferedData.get(0).samples.size());

        List<Pair<Long, PolarOhrPPIData.PolarOhrPPISample>> result = new ArrayList<>();
        for (PolarOhrPPIData.PolarOhrPPISample samp : bufferedData.get(0).samples) {
            result.add(new Pair<>(timeStamp, samp));
            timeStamp += delta;
        }
        return result;
    }

    /**
     * Ignores levels for ids that are not in the map, such as devices already removed after
     * stopReceive.
     */
    @Override
    public void batteryLevelReceived(String deviceId, int level) {
        DeviceInfo deviceInfo = deviceInfoMap.get(deviceId);
        if (deviceInfo != null) {
            deviceInfo.batteryLevel = level;
        }
    }

    @Override
    public void sdkModeFeatureAvailable(String deviceId) {

    }

    @Override
    public void disInformationReceived(String deviceId, UUID uuid, String value) {

    }

    // highest available value of every setting type
    private Map<PolarSensorSetting.SettingType,Integer> maxSettingsSingle(PolarSensorSetting polarSensorSetting) {
        // For example, a SAMPLE_RATE set of {25, 50, 100} gives 100. Collections.max throws
        // NoSuchElementException if any set is empty.
        Map<PolarSensorSetting.SettingType,Integer> maxSettings = new HashMap<>();

        for (Map.Entry<PolarSensorSetting.SettingType, Set<Integer>> entry : polarSensorSetting.settings.entrySet()) {
            maxSettings.put(entry.getKey(), Collections.max(entry.getValue()));
        }

        return maxSettings;
    }

    /**
     * Assumes the id is in deviceInfoMap; a callback for an unknown id throws NullPointerException
     * here.
     */
    @Override
    public void deviceConnecting(PolarDeviceInfo polarDeviceInfo){     //DeviceListener
        logFileWriter.write("Connecting: " + polarDeviceInfo.deviceId);
        deviceInfoMap.get(polarDeviceInfo.deviceId).state = CONNECTING;
    }

    /**
     * Only updates the state and keeps automatic reconnection on; streams start later through the
     * feature-ready callbacks.
     */
    @Override
    public void deviceConnected(PolarDeviceInfo polarDeviceInfo) {     //DeviceListener
        logFileWriter.write("Connected: " + polarDeviceInfo.deviceId);

        deviceInfoMap.get(polarDeviceInfo.deviceId).state = CONNECTED;

        api.setAutomaticReconnection(true);

    }

    /**
     * Marks the device DISCONNECTED and clears its live values so the display shows no stale
     * numbers. An unplanned drop keeps the device for reconnection; after stopReceive the device
     * is removed, and the service ends once the map is empty.
     */
    @Override
    public void deviceDisconnected(PolarDeviceInfo polarDeviceInfo) {     //DeviceListener
        logFileWriter.write("Disconnected: " + polarDeviceInfo.deviceId);

        DeviceInfo deviceInfo = deviceInfoMap.get(polarDeviceInfo.deviceId);
        //keep the api's builtin automatic reconnection enabled
        api.setAutomaticReconnection(true);
        if (deviceInfo != null) {   //check if the desired sensor exists
            deviceInfo.state = DISCONNECTED;

            //set the data to null for the following devices so the sensor doesn't show the
            //previous data
            deviceInfo.hr = null;
            deviceInfo.hrv = null;
            deviceInfo.ppi = null;
            deviceInfo.batteryLevel = null;
            deviceInfo.accData = null;
            deviceInfo.gyroData = null;
            deviceInfo.magnData = null;

            //if the disconnect wasn't planned
            if (!stopReceiveRequest){
                // The DeviceInfo, with its collector and stored settings, stays in the map, so a
                // reconnection reuses them and the feature callbacks reopen the streams.
                deviceInfo.reconnectCount++;
                logFileWriter.write("No stop receive requested => trying to reconnect: "+ deviceInfo.deviceName+", reconn cnt: " +String.valueOf(deviceInfo.reconnectCount));
            }
            else {
                logFileWriter.write("Stop requested => closing stream and removing device");
                // Removal here finishes the shutdown that stopReceive started for devices that
                // were still connected at that time.
                deviceInfoMap.remove(polarDeviceInfo.deviceId);
            }
        }
        // Checked even when the id was not in the map, so the last removal after stopReceive ends
        // the service.
        if (deviceInfoMap.isEmpty()){
            endService();
        }
    }

}
