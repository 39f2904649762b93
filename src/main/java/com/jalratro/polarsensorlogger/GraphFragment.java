/*
 * Buffers sensor samples that a bound ForegroundService pushes through a callback object, and
 * redraws six line charts from those buffers. The fragment binds when its view is created, on each
 * resume, or through bindToService. Once connected, the callback appends each sample to the
 * SensorGraph of its device, with the buffer capped near the screen width. The update methods then
 * rebuild the chart entries from every device's buffer. The device dialog fills sensorGraphMap,
 * the graph dialog's OK sets the graphTypes bitmask that every update method checks, and
 * pauseChart stops both buffering and redrawing.
 */
package com.jalratro.polarsensorlogger;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Live per-type charts for the devices picked in the device dialog, fed by ForegroundService
 * callbacks and drawn against seconds since graphStartTimestamp.
 */
public class GraphFragment extends Fragment {

    static final String TAG = "GraphFragment";

    /**
     * Origin of every chart's x axis, in the same milliseconds as the stored sample timestamps. It
     * stays 0 until the device dialog's OK or clear() sets it, so until then the x values are the
     * raw stored timestamps.
     */
    long graphStartTimestamp;
    Object plDescriptorWritten = false;

    /**
     * Graph dialog rows keyed by a fixed slot per chart: 0 HR, 1 ECG, 2 ACC, 3 GYRO, 4 MAGN, 5
     * PPG. A slot is added the first time the service reports its type, and nothing in this class
     * removes one, so a type once offered stays listed.
     */
    Map<Integer, GraphType> graphTypesMap = new HashMap<>();
    /**
     * Maps a device id to its buffers; a device is charted only while it has an entry here.
     * Entries are added or removed as boxes are ticked in the device dialog, already before its OK
     * is pressed.
     */
    Map<String, SensorGraph> sensorGraphMap = new HashMap<>();
    /**
     * Taken from the main fragment in onCreateView and null if the activity's adapter or its main
     * fragment was absent then. It holds the same map object, so entries added to that object
     * later appear in the device dialog too.
     */
    Map<String, MainFragment.SensorInfo> sensorInfoMap;

    /**
     * Device ids in the order the device dialog lists them, so the dialog's item index picks the
     * id directly.
     */
    String[] deviceIds;

    LineChart hrChart;
    LineChart ecgChart;
    LineChart accChart;
    LineChart gyroChart;
    LineChart magnChart;
    LineChart ppgChart;

    int time;
    /**
     * Display width in pixels, set in onViewCreated and used as the cap on every buffer's sample
     * count.
     */
    int chartXsize;

    /**
     * Bitmask of ForegroundService.DATATYPE_ bits; an update method fills its chart only while its
     * bit is set. It is 0 until the graph dialog's OK, so before then every chart is handed empty
     * data.
     */
    int graphTypes = 0;

    /**
     * Toggled by the pause button; while true, the data callbacks drop incoming samples and the
     * update methods skip setData, so the charts freeze and the samples from the pause are lost
     * rather than queued.
     */
    boolean pauseChart = false;

    /**
     * Replaced at the start of each device dialog, so series created from that dialog take colours
     * from the start of the list again.
     */
    Colors colors = new Colors();

    int redColor;
    int blueColor;
    int greenColor;

    String selectedDeviceId = null;

    /**
     * Set in onServiceConnected; the dialogs call it only after serviceBound is true.
     */
    ForegroundService foregroundService;
    /**
     * Guards both dialogs and the unbind in onDestroyView; it becomes true on connection and false
     * on disconnect or unbind.
     */
    boolean serviceBound = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_graph, container, false);

        Button btnPause = fragmentView.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips pauseChart and relabels the button with the action the next tap will take.
                if (!pauseChart) {
                    pauseChart = true;
                    ((Button)view).setText("Resume");
                }
                else {
                    pauseChart = false;
                    ((Button)view).setText("Pause");
                }
            }
        });

        // Reset first so that a missing adapter or main fragment leaves the field null rather than
        // a value from an earlier view.
        sensorInfoMap = null;
        // The cast requires the host activity to be MainActivity.
        if (((MainActivity)getActivity()).adapter != null) {
            if (((MainActivity) getActivity()).adapter.mainFragment != null) {
                sensorInfoMap = ((MainActivity) getActivity()).adapter.mainFragment.sensorInfoMap;
            }
        }

        return fragmentView;
    }


    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each chart gets the same setup: labelled left axis with grid lines, right axis hidden, x
        // axis at the bottom with seconds labels, legend shown. Only the PPG chart keeps the chart
        // library's default y label format.
        hrChart = getView().findViewById(R.id.chart_hr);
        hrChart.getAxisLeft().setDrawLabels(true);
        hrChart.getAxisLeft().setDrawGridLines(true);
        // For example, 72.4 on the axis is labelled "72 bpm".
        hrChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter("%.0f bpm"));
        hrChart.getAxisRight().setEnabled(false);
        hrChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        hrChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        hrChart.getLegend().setEnabled(true);

        ecgChart = getView().findViewById(R.id.chart_ecg);
        ecgChart.getAxisLeft().setDrawLabels(true);
        ecgChart.getAxisLeft().setDrawGridLines(true);
        ecgChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter("%.2f mV"));
        ecgChart.getAxisRight().setEnabled(false);
        ecgChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ecgChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        ecgChart.getLegend().setEnabled(true);

        accChart = getView().findViewById(R.id.chart_acc);
        accChart.getAxisLeft().setDrawLabels(true);
        accChart.getAxisLeft().setDrawGridLines(true);
        accChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter("%.1f mg"));
        accChart.getAxisRight().setEnabled(false);
        accChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        accChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        accChart.getLegend().setEnabled(true);

        gyroChart = getView().findViewById(R.id.chart_gyro);
        gyroChart.getAxisLeft().setDrawLabels(true);
        gyroChart.getAxisLeft().setDrawGridLines(true);
        gyroChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter("%.1f dps"));
        gyroChart.getAxisRight().setEnabled(false);
        gyroChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        gyroChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        gyroChart.getLegend().setEnabled(true);

        magnChart = getView().findViewById(R.id.chart_magn);
        magnChart.getAxisLeft().setDrawLabels(true);
        magnChart.getAxisLeft().setDrawGridLines(true);
        magnChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter("%.1f G"));
        magnChart.getAxisRight().setEnabled(false);
        magnChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        magnChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        magnChart.getLegend().setEnabled(true);

        ppgChart = getView().findViewById(R.id.chart_ppg);
        ppgChart.getAxisLeft().setDrawLabels(true);
        ppgChart.getAxisLeft().setDrawGridLines(true);
        ppgChart.getAxisRight().setEnabled(false);
        ppgChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        ppgChart.getXAxis().setValueFormatter(new XAxisValueFormatter());
        ppgChart.getLegend().setEnabled(true);

        redColor = ContextCompat.getColor(getContext(), R.color.red);
        blueColor = ContextCompat.getColor(getContext(), R.color.blue);
        greenColor = ContextCompat.getColor(getContext(), R.color.green);

        // Starts the self-rescheduling tick 100 ms after the view is created; onDestroyView
        // removes it.
        mHandler.postDelayed(btScanningTickRunnable, 100);

        // The width in pixels becomes the buffer cap: with a width of 1080, each buffer holds at
        // most 1081 samples, because the callbacks trim before they add.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        chartXsize = size.x;

        // Select devices button
        Button btnSelectDevices = getView().findViewById(R.id.btnSelectDevices);
        btnSelectDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeviceSelectDialog();
            }
        });

        // Select graphs button
        Button btnSelectGraphs = getView().findViewById(R.id.btnSelectGraphs);
        btnSelectGraphs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGraphSelectDialog();
            }
        });

        // Called only when the service is already running, so BIND_AUTO_CREATE here does not start
        // a stopped service; onResume and bindToService bind with flags 0.
        if (ForegroundService.isRunning(getActivity())) {
            Intent serviceIntent = new Intent(getActivity(), ForegroundService.class);
            getActivity().bindService(serviceIntent, foregroundServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    private void showDeviceSelectDialog() {
        // A ticked device's types come from the bound service, so without a binding this button
        // does nothing.
        if (!serviceBound) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select devices");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK empties every buffer and restarts the x origin, so all charted devices start
                // again from x = 0 together; the ticks themselves took effect as they were
                // clicked.
                for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
                    SensorGraph sensorGraph = entry.getValue();
                    sensorGraph.clear();
                }

                graphStartTimestamp = System.currentTimeMillis();
            }
        });

        // Graphs already in sensorGraphMap keep their colours; only devices ticked in this dialog
        // draw from the fresh Colors.
        colors = new Colors();
        // All three arrays are filled in one pass over sensorInfoMap, so index i in each refers to
        // the same device; sensorInfoMap must have been set in onCreateView.
        String[] deviceNames = new String[sensorInfoMap.size()];
        boolean[] selectedDevices = new boolean[sensorInfoMap.size()];
        deviceIds = new String[sensorInfoMap.size()];
        int ix = 0;
        for (Map.Entry<String, MainFragment.SensorInfo> entry : sensorInfoMap.entrySet()) {
            MainFragment.SensorInfo sensorInfo = entry.getValue();

            deviceNames[ix] = sensorInfo.deviceName;
            deviceIds[ix] = sensorInfo.deviceId;
            // A box starts ticked when the device already has a SensorGraph from an earlier
            // dialog.
            if (sensorGraphMap.containsKey(sensorInfo.deviceId)) {
                selectedDevices[ix] = true;
            }
            else {
                selectedDevices[ix] = false;
            }
            ix++;
        }

        builder.setMultiChoiceItems(deviceNames, selectedDevices,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        // Ticking asks the service for that device's type bitmask and creates
                        // empty buffers for those types; unticking drops the buffers at once.
                        // Ticking a device off and on in one dialog replaces its buffers and takes
                        // new colours.
                        String deviceId = deviceIds[which];
                        if (isChecked) {
                            int dataTypes;
                            dataTypes = foregroundService.getDataTypes(deviceId);
                            sensorGraphMap.put(deviceId, new SensorGraph(deviceId, dataTypes));
                        }
                        else {
                            sensorGraphMap.remove(deviceId);
                        }
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    private void showGraphSelectDialog() {
        if (!serviceBound) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select graphs");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Rebuilt from zero on OK. Every slot present adds its bit whether ticked or not,
                // and the tick decides only whether that chart is VISIBLE or GONE; charts with no
                // slot keep their visibility. Example: slots 0 and 2 present, HR ticked, ACC not,
                // gives DATATYPE_HR | DATATYPE_ACC with the HR chart shown and the ACC chart gone.
                graphTypes = 0;
                if (graphTypesMap.containsKey(0)) {
                    hrChart.setVisibility(graphTypesMap.get(0).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(0).dataType;
                }

                if (graphTypesMap.containsKey(1)) {
                    ecgChart.setVisibility(graphTypesMap.get(1).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(1).dataType;
                }

                if (graphTypesMap.containsKey(2)) {
                    accChart.setVisibility(graphTypesMap.get(2).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(2).dataType;
                }

                if (graphTypesMap.containsKey(3)) {
                    gyroChart.setVisibility(graphTypesMap.get(3).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(3).dataType;
                }

                if (graphTypesMap.containsKey(4)) {
                    magnChart.setVisibility(graphTypesMap.get(4).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(4).dataType;
                }

                if (graphTypesMap.containsKey(5)) {
                    ppgChart.setVisibility(graphTypesMap.get(5).selected ? View.VISIBLE : View.GONE);
                    graphTypes |= graphTypesMap.get(5).dataType;
                }
            }
        });

        String[] graphTypesTxt;
        boolean[] selectedGraphs;

        // Type bitmask the service reports without a device id; each set bit adds its slot the
        // first time, and existing slots keep their tick state.
        int dataTypes = foregroundService.getDataTypes();

        if ((dataTypes & ForegroundService.DATATYPE_HR) == ForegroundService.DATATYPE_HR) {
            if (!graphTypesMap.containsKey(0)) {
                graphTypesMap.put(0, new GraphType("HR", ForegroundService.DATATYPE_HR));
            }
        }
        if ((dataTypes & ForegroundService.DATATYPE_ECG) == ForegroundService.DATATYPE_ECG) {
            if (!graphTypesMap.containsKey(1)) {
                graphTypesMap.put(1, new GraphType("ECG", ForegroundService.DATATYPE_ECG));
            }
        }
        if ((dataTypes & ForegroundService.DATATYPE_ACC) == ForegroundService.DATATYPE_ACC) {
            if (!graphTypesMap.containsKey(2)) {
                graphTypesMap.put(2, new GraphType("ACC", ForegroundService.DATATYPE_ACC));
            }
        }
        if ((dataTypes & ForegroundService.DATATYPE_GYRO) == ForegroundService.DATATYPE_GYRO) {
            if (!graphTypesMap.containsKey(3)) {
                graphTypesMap.put(3, new GraphType("GYRO", ForegroundService.DATATYPE_GYRO));
            }
        }
        if ((dataTypes & ForegroundService.DATATYPE_MAGN) == ForegroundService.DATATYPE_MAGN) {
            if (!graphTypesMap.containsKey(4)) {
                graphTypesMap.put(4, new GraphType("MAGN", ForegroundService.DATATYPE_MAGN));
            }
        }
        if ((dataTypes & ForegroundService.DATATYPE_PPG) == ForegroundService.DATATYPE_PPG) {
            if (!graphTypesMap.containsKey(5)) {
                graphTypesMap.put(5, new GraphType("PPG", ForegroundService.DATATYPE_PPG));
            }
        }

        // Labels and ticks are copied in the map's iteration order; the click listener walks the
        // map in the same order to turn an item index back into its GraphType.
        graphTypesTxt = new String[graphTypesMap.size()];
        selectedGraphs = new boolean[graphTypesMap.size()];
        int ix = 0;
        for (Map.Entry<Integer, GraphType> entry : graphTypesMap.entrySet()) {
            GraphType graphType = entry.getValue();
            graphTypesTxt[ix] = graphType.text;
            selectedGraphs[ix] = graphType.selected;
            ix++;
        }

        builder.setMultiChoiceItems(graphTypesTxt, selectedGraphs,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        // Finds the entry at position which; the map is not changed while the
                        // dialog is open, so positions match the labels. A tick only flips the
                        // flag, and nothing is drawn or hidden until OK.
                        int ix = 0;
                        for (Map.Entry<Integer, GraphType> entry : graphTypesMap.entrySet()) {
                            if (ix == which) {
                                GraphType graphType = entry.getValue();
                                if (isChecked) {
                                    graphType.selected = true;
                                } else {
                                    graphType.selected = false;
                                }
                                break;
                            }

                            ix++;
                        }
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Public way to bind once the service has been started; flags 0 means this binding does not
     * itself create the service.
     */
    public void bindToService() {
        if (ForegroundService.isRunning(getActivity())) {
            Intent serviceIntent = new Intent(getActivity(), ForegroundService.class);
            getActivity().bindService(serviceIntent, foregroundServiceConnection, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Graph fragment onResume");

        // Binds again on every resume while the service runs, with flags 0 as in bindToService.
        if (ForegroundService.isRunning(getActivity())) {
            Intent serviceIntent = new Intent(getActivity(), ForegroundService.class);
            getActivity().bindService(serviceIntent, foregroundServiceConnection, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "Graph fragment onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the tick, then clears the callback set in onServiceConnected before unbinding, so
        // the service stops holding a callback into charts whose views are being destroyed.
        mHandler.removeCallbacks(btScanningTickRunnable);
        if (serviceBound) {
            foregroundService.setCallBack(null);
            getActivity().unbindService(foregroundServiceConnection);
            serviceBound = false;
        }
    }

    /**
     * In landscape puts the charts and the button column side by side, with the buttons wrapping
     * their content. Otherwise it stacks them, with a full-width button row. Either layout may be
     * absent, so each one is null-checked.
     */
    public void orientationChange(int orientation) {
        LinearLayout mainLayout = getView().findViewById(R.id.llGraphMain);
        LinearLayout buttonsLayout = getView().findViewById(R.id.llGraphButtons);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mainLayout != null) {
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
            if (buttonsLayout != null) {
                buttonsLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonsLayout.setLayoutParams(llParams);
            }
        } else {
            if (mainLayout != null) {
                mainLayout.setOrientation(LinearLayout.VERTICAL);
            }
            if (buttonsLayout != null) {
                buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonsLayout.setLayoutParams(llParams);
            }
        }
    }


    /**
     * Walks the running services list and returns true at the first entry whose class name equals
     * serviceClass's name; false when none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private ServiceConnection foregroundServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Cast the IBinder and get the service instance
            ForegroundService.ForegroundServiceBinder binder = (ForegroundService.ForegroundServiceBinder) service;
            foregroundService = binder.getService();

            // Pass callback object reference to service
            foregroundService.setCallBack(onSensorDataCallBack);

            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d(TAG, "onServiceDisconnected");
            // Only the flag is cleared; foregroundService keeps its last reference.
            serviceBound = false;
        }
    };


    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    Handler mHandler = new Handler();

    Runnable btScanningTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run only reschedules itself 500 ms later, so it keeps running until
            // onDestroyView removes it.
            mHandler.postDelayed(this, 500);
        }
    };


    /**
     * Callback handed to the service on connection. Each data method drops samples while paused,
     * appends a sample to the device's buffer only when the device is charted and has that type,
     * and trims the oldest sample first. HR redraws on every sample; the other types redraw when
     * their DataPassed method is called.
     */
    ForegroundService.OnSensorDataCallBack onSensorDataCallBack = new ForegroundService.OnSensorDataCallBack() {
        @Override
        public void init() {
        }

        @Override
        public void hrData(String deviceId, long timeStamp, int hrValue) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            // This bit test matches the one in SensorGraph's constructor, so graphDataHr is
            // non-null inside. Trim-then-add caps the buffer at chartXsize + 1: with 1080, a
            // buffer of 1081 drops to 1080 and is back at 1081.
            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_HR) > 0) {
                if (sensorGraph.graphDataHr.data.size() > chartXsize) {
                    sensorGraph.graphDataHr.data.removeFirst();
                }

                // HR keeps the timestamp as the service passed it, without the rebasing the other
                // types get in their add methods.
                sensorGraph.graphDataHr.data.addLast(new ChartData().new Hr(timeStamp, hrValue));
            }
            // Runs even when the device is not charted, rebuilding the HR chart from all buffers
            // each time.
            updateHrChart();
        }

        @Override
        public void ecgData(String deviceId, long timeStamp, int ecgMicroVolt) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_ECG) > 0) {
                if (sensorGraph.graphDataEcg.data.size() > chartXsize) {
                    sensorGraph.graphDataEcg.data.removeFirst();
                }

                // Converts microvolts to millivolts for the "%.2f mV" axis: 1250 becomes 1.25.
                // Ecg.add then rebases the timestamp.
                sensorGraph.graphDataEcg.add(timeStamp, ecgMicroVolt / 1000f);
            }
        }

        @Override
        public void accData(String deviceId, long timeStamp, int accX, int accY, int accZ) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            // Same trim-then-add as hrData; Acc.add rebases the timestamp before storing the three
            // values.
            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_ACC) > 0) {
                if (sensorGraph.graphDataAcc.data.size() > chartXsize) {
                    sensorGraph.graphDataAcc.data.removeFirst();
                }

                // Each axis is stored in mg, as the "%.1f mg" axis shows it.
                sensorGraph.graphDataAcc.add(timeStamp, accX, accY, accZ);
            }
        }

        @Override
        public void gyroData(String deviceId, long timeStamp, float gyroX, float gyroY, float gyroZ) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            // Same bit test, trim and add as the ACC branch, for the gyro buffers.
            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_GYRO) > 0) {
                if (sensorGraph.graphDataGyro.data.size() > chartXsize) {
                    sensorGraph.graphDataGyro.data.removeFirst();
                }

                // Each axis is stored in dps, as the "%.1f dps" axis shows it.
                sensorGraph.graphDataGyro.add(timeStamp, gyroX, gyroY, gyroZ);
            }
        }

        @Override
        public void magnData(String deviceId, long timeStamp, float magnX, float magnY, float magnZ) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            // Same bit test, trim and add as the ACC branch, for the magnetometer buffers.
            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_MAGN) > 0) {
                if (sensorGraph.graphDataMagn.data.size() > chartXsize) {
                    sensorGraph.graphDataMagn.data.removeFirst();
                }

                // Each axis is stored in G, as the "%.1f G" axis shows it.
                sensorGraph.graphDataMagn.add(timeStamp, magnX, magnY, magnZ);
            }
        }

        @Override
        public void ppgData(String deviceId, long timeStamp, int ch0, int ch1, int ch2, int ambient) {
            if (pauseChart) {
                return;
            }

            SensorGraph sensorGraph = sensorGraphMap.get(deviceId);

            // Same bit test, trim and add, keeping the four raw PPG integers in one sample.
            if (sensorGraph != null && (sensorGraph.dataTypes & ForegroundService.DATATYPE_PPG) > 0) {
                if (sensorGraph.graphDataPpg.data.size() > chartXsize) {
                    sensorGraph.graphDataPpg.data.removeFirst();
                }

                sensorGraph.graphDataPpg.add(timeStamp, ch0, ch1, ch2, ambient);
            }
        }

        @Override
        public void hrDataPassed(String deviceId) {
        }

        @Override
        public void ecgDataPassed(String deviceId) {
            // The device id is not used, so each call rebuilds the ECG series of every charted
            // device at once.
            updateEcgChart();
        }

        @Override
        public void accDataPassed(String deviceId) {
            // Redraws the ACC chart from all buffers; samples arriving between calls appear
            // together.
            updateAccChart();
        }

        @Override
        public void gyroDataPassed(String deviceId) {
            updateGyroChart();
        }

        @Override
        public void magnDataPassed(String deviceId) {
            updateMagnChart();
        }

        @Override
        public void ppgDataPassed(String deviceId) {
            updatePpgChart();
        }
    };



    /**
     * Per-type buffers for one device. data holds samples as received, entries is the list the
     * chart reads, rebuilt from data by the update methods, and lineDataSet wraps entries with
     * fixed styling and a colour from the fragment's colors. SensorGraph creates each one through
     * a new GraphData instance.
     */
    class GraphData {
        public class Hr {
            List<Entry> entries;
            LineDataSet lineDataSet;
            public LinkedList<ChartData.Hr> data = new LinkedList<>();

            /**
             * The series is labelled with the device id and takes one colour from colors.
             */
            public Hr(String deviceId) {
                entries = new ArrayList<>();

                lineDataSet = new LineDataSet(entries, deviceId);
                lineDataSet.setDrawHighlightIndicators(false);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                lineDataSet.setColor(colors.getColor());
                lineDataSet.setLineWidth(2);
            }
        }

        public class Ecg {
            List<Entry> entries;
            LineDataSet lineDataSet;
            public LinkedList<ChartData.Ecg> data = new LinkedList<>();

            /**
             * 0 means not yet set. The first add stores the sensor's timestamp and the system
             * clock, and later samples are placed relative to this pair.
             */
            long firstSensorTimestamp;
            long firstTimestamp;

            public Ecg(String deviceId) {
                entries = new ArrayList<>();

                lineDataSet = new LineDataSet(entries, deviceId);
                lineDataSet.setDrawHighlightIndicators(false);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setDrawValues(false);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                lineDataSet.setColor(colors.getColor());
                lineDataSet.setLineWidth(2);
            }

            public void add(long timeStamp, float ecgMicroVoltage) {
                if (firstSensorTimestamp == 0) {
                    firstSensorTimestamp = timeStamp;
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = System.currentTimeMillis();
                }

                // The sensor time difference is divided by 1,000,000 and added to the system time
                // of the first sample. With a first sensor timestamp of 5,000,000,000 and a later
                // one of 5,020,000,000, the later sample lands 20 ms after firstTimestamp; integer
                // division drops any remainder.
                timeStamp = firstTimestamp + (timeStamp - firstSensorTimestamp) / 1000000;

                data.addLast(new ChartData().new Ecg(timeStamp, ecgMicroVoltage));
            }
        }

        public class Acc {
            List<Entry>[] entries;
            LineDataSet[] lineDataSet;
            public LinkedList<ChartData.Acc> data = new LinkedList<>();

            long firstSensorTimestamp;
            long firstTimestamp;

            /**
             * Three series, X, Y and Z, each take the next colour, so one device's axes get three
             * consecutive colours.
             */
            public Acc(String deviceId) {
                entries = new ArrayList[3];
                entries[0] = new ArrayList<>();
                entries[1] = new ArrayList<>();
                entries[2] = new ArrayList<>();

                lineDataSet =  new LineDataSet[3];
                lineDataSet[0] = new LineDataSet(entries[0], "X");
                lineDataSet[1] = new LineDataSet(entries[1], "Y");
                lineDataSet[2] = new LineDataSet(entries[2], "Z");
                for (LineDataSet lds : lineDataSet) {
                    lds.setDrawHighlightIndicators(false);
                    lds.setDrawCircles(false);
                    lds.setDrawValues(false);
                    lds.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    lds.setColor(colors.getColor());
                    lds.setLineWidth(2);
                }
            }

            /**
             * Same rebasing as Ecg.add; all three axis values are stored together in one sample.
             */
            public void add(long timeStamp, float accX, float accY, float accZ) {
                if (firstSensorTimestamp == 0) {
                    firstSensorTimestamp = timeStamp;
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = System.currentTimeMillis();
                }

                timeStamp = firstTimestamp + (timeStamp - firstSensorTimestamp) / 1000000;

                data.addLast(new ChartData().new Acc(timeStamp, accX, accY, accZ));
            }
        }

        public class Gyro {
            List<Entry>[] entries;
            LineDataSet[] lineDataSet;
            public LinkedList<ChartData.Gyro> data = new LinkedList<>();

            long firstSensorTimestamp;
            long firstTimestamp;

            /**
             * Same three-series layout and colouring as Acc.
             */
            public Gyro(String deviceId) {
                entries = new ArrayList[3];
                entries[0] = new ArrayList<>();
                entries[1] = new ArrayList<>();
                entries[2] = new ArrayList<>();

                lineDataSet =  new LineDataSet[3];
                lineDataSet[0] = new LineDataSet(entries[0], "X");
                lineDataSet[1] = new LineDataSet(entries[1], "Y");
                lineDataSet[2] = new LineDataSet(entries[2], "Z");
                for (LineDataSet lds : lineDataSet) {
                    lds.setDrawHighlightIndicators(false);
                    lds.setDrawCircles(false);
                    lds.setDrawValues(false);
                    lds.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    lds.setColor(colors.getColor());
                    lds.setLineWidth(2);
                }
            }

            /**
             * Same rebasing as Ecg.add for gyro samples.
             */
            public void add(long timeStamp, float gyroX, float gyroY, float gyroZ) {
                if (firstSensorTimestamp == 0) {
                    firstSensorTimestamp = timeStamp;
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = System.currentTimeMillis();
                }

                timeStamp = firstTimestamp + (timeStamp - firstSensorTimestamp) / 1000000;

                data.addLast(new ChartData().new Gyro(timeStamp, gyroX, gyroY, gyroZ));
            }
        }


        public class Magn {
            List<Entry>[] entries;
            LineDataSet[] lineDataSet;
            public LinkedList<ChartData.Magn> data = new LinkedList<>();

            long firstSensorTimestamp;
            long firstTimestamp;

            /**
             * Same three-series layout and colouring as Acc.
             */
            public Magn(String deviceId) {
                entries = new ArrayList[3];
                entries[0] = new ArrayList<>();
                entries[1] = new ArrayList<>();
                entries[2] = new ArrayList<>();

                lineDataSet =  new LineDataSet[3];
                lineDataSet[0] = new LineDataSet(entries[0], "X");
                lineDataSet[1] = new LineDataSet(entries[1], "Y");
                lineDataSet[2] = new LineDataSet(entries[2], "Z");
                for (LineDataSet lds : lineDataSet) {
                    lds.setDrawHighlightIndicators(false);
                    lds.setDrawCircles(false);
                    lds.setDrawValues(false);
                    lds.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    lds.setColor(colors.getColor());
                    lds.setLineWidth(2);
                }
            }

            /**
             * Same rebasing as Ecg.add for magnetometer samples.
             */
            public void add(long timeStamp, float magnX, float magnY, float magnZ) {
                if (firstSensorTimestamp == 0) {
                    firstSensorTimestamp = timeStamp;
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = System.currentTimeMillis();
                }

                timeStamp = firstTimestamp + (timeStamp - firstSensorTimestamp) / 1000000;

                data.addLast(new ChartData().new Magn(timeStamp, magnX, magnY, magnZ));
            }
        }


        public class Ppg {
            List<Entry>[] entries;
            LineDataSet[] lineDataSet;
            public LinkedList<ChartData.Ppg> data = new LinkedList<>();

            long firstSensorTimestamp;
            long firstTimestamp;

            /**
             * Four series, Ch0, Ch1, Ch2 and Amb, so a PPG device takes four consecutive colours.
             */
            public Ppg(String deviceId) {
                entries = new ArrayList[4];
                entries[0] = new ArrayList<>();
                entries[1] = new ArrayList<>();
                entries[2] = new ArrayList<>();
                entries[3] = new ArrayList<>();

                lineDataSet =  new LineDataSet[4];
                lineDataSet[0] = new LineDataSet(entries[0], "Ch0");
                lineDataSet[1] = new LineDataSet(entries[1], "Ch1");
                lineDataSet[2] = new LineDataSet(entries[2], "Ch2");
                lineDataSet[3] = new LineDataSet(entries[3], "Amb");
                for (LineDataSet lds : lineDataSet) {
                    lds.setDrawHighlightIndicators(false);
                    lds.setDrawCircles(false);
                    lds.setDrawValues(false);
                    lds.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    lds.setColor(colors.getColor());
                    lds.setLineWidth(2);
                }
            }

            /**
             * Same rebasing as Ecg.add; all four values are stored in one sample.
             */
            public void add(long timeStamp, int ch0, int ch1, int ch2, int ambient) {
                if (firstSensorTimestamp == 0) {
                    firstSensorTimestamp = timeStamp;
                }

                if (firstTimestamp == 0) {
                    firstTimestamp = System.currentTimeMillis();
                }

                timeStamp = firstTimestamp + (timeStamp - firstSensorTimestamp) / 1000000;

                data.addLast(new ChartData().new Ppg(timeStamp, ch0, ch1, ch2, ambient));
            }
        }
    }


    /**
     * All buffers for one device. Only the types whose bit is set in dataTypes get a GraphData,
     * and the rest stay null. The constructor order HR, ECG, ACC, GYRO, MAGN, PPG fixes colours: a
     * device with HR and ACC gives HR colour index 0 and X, Y, Z indices 1 to 3.
     */
    class SensorGraph {
        String deviceId;

        public int dataTypes;

        public GraphData.Hr graphDataHr;
        public GraphData.Ecg graphDataEcg;
        public GraphData.Acc graphDataAcc;
        public GraphData.Gyro graphDataGyro;
        public GraphData.Magn graphDataMagn;
        public GraphData.Ppg graphDataPpg;

        public SensorGraph(String deviceId, int dataTypes) {
            this.deviceId = deviceId;
            this.dataTypes = dataTypes;

            if ((dataTypes & ForegroundService.DATATYPE_HR) > 0) {
                graphDataHr = new GraphData().new Hr(deviceId);
            }

            if ((dataTypes & ForegroundService.DATATYPE_ECG) > 0) {
                graphDataEcg = new GraphData().new Ecg(deviceId);
            }

            if ((dataTypes & ForegroundService.DATATYPE_ACC) > 0) {
                graphDataAcc = new GraphData().new Acc(deviceId);
            }

            if ((dataTypes & ForegroundService.DATATYPE_GYRO) > 0) {
                graphDataGyro = new GraphData().new Gyro(deviceId);
            }

            if ((dataTypes & ForegroundService.DATATYPE_MAGN) > 0) {
                graphDataMagn = new GraphData().new Magn(deviceId);
            }

            if ((dataTypes & ForegroundService.DATATYPE_PPG) > 0) {
                graphDataPpg = new GraphData().new Ppg(deviceId);
            }
        }

        /**
         * Empties samples, chart entries and data sets of each type present. It leaves
         * firstSensorTimestamp and firstTimestamp as they are, so new samples keep the existing
         * clock mapping.
         */
        public void clear() {
            if (graphDataHr != null) {
                graphDataHr.data.clear();
                graphDataHr.entries.clear();
                graphDataHr.lineDataSet.clear();
            }
            if (graphDataEcg != null) {
                graphDataEcg.data.clear();
                graphDataEcg.entries.clear();
                graphDataEcg.lineDataSet.clear();
            }
            if (graphDataAcc != null) {
                graphDataAcc.data.clear();
                for (int i=0; i<3; i++) {
                    graphDataAcc.entries[i].clear();
                    graphDataAcc.lineDataSet[i].clear();
                }
            }
            if (graphDataGyro != null) {
                graphDataGyro.data.clear();
                for (int i = 0; i < 3; i++) {
                    graphDataGyro.entries[i].clear();
                    graphDataGyro.lineDataSet[i].clear();
                }
            }
            if (graphDataMagn != null) {
                graphDataMagn.data.clear();
                for (int i = 0; i < 3; i++) {
                    graphDataMagn.entries[i].clear();
                    graphDataMagn.lineDataSet[i].clear();
                }
            }
            if (graphDataPpg != null) {
                graphDataPpg.data.clear();
                for (int i = 0; i < 3; i++) {
                    graphDataPpg.entries[i].clear();
                    graphDataPpg.lineDataSet[i].clear();
                }
            }
        }
    }


    /**
     * Builds a new LineData from every charted device's HR buffer when the HR bit is set. Each
     * pass clears entries and refills them from data, so the work grows with the buffer length.
     * Devices without samples add no data set, and with nothing qualifying the chart still gets
     * the empty LineData and shows no lines.
     */
    void updateHrChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataHr != null) {
                if ((graphTypes & ForegroundService.DATATYPE_HR) > 0) {
                    sensorGraph.graphDataHr.entries.clear();
                    for (ChartData.Hr data : sensorGraph.graphDataHr.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        // Entry stores x as a float, which holds whole milliseconds exactly only
                        // up to 16,777,216 ms (2^24, about 4.7 hours) after graphStartTimestamp.
                        // Beyond that, neighbouring points round onto shared x values.
                        sensorGraph.graphDataHr.entries.add(new Entry(relativeTs, data.value));
                    }

                    if (sensorGraph.graphDataHr.entries.size() > 0) {
                        // setValues receives the same list the data set was built over, now
                        // refilled.
                        sensorGraph.graphDataHr.lineDataSet.setValues(sensorGraph.graphDataHr.entries);
                        lineData.addDataSet(sensorGraph.graphDataHr.lineDataSet);
                    }
                }
            }
        }

        // When paused, the rebuilt data is not handed to the chart and the chart keeps what it
        // last showed.
        if (!pauseChart) {
            hrChart.setData(lineData);
            hrChart.invalidate();
        }
    }


    void updateEcgChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataEcg != null) {
                if ((graphTypes & ForegroundService.DATATYPE_ECG) > 0) {
                    // flush data to graph
                    sensorGraph.graphDataEcg.entries.clear();
                    for (ChartData.Ecg data : sensorGraph.graphDataEcg.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        // ECG timestamps were already rebased to system-clock milliseconds in
                        // Ecg.add, so subtracting graphStartTimestamp gives milliseconds since the
                        // last reset.
                        sensorGraph.graphDataEcg.entries.add(new Entry(relativeTs, data.value));
                    }

                    if (sensorGraph.graphDataEcg.entries.size() > 0) {
                        sensorGraph.graphDataEcg.lineDataSet.setValues(sensorGraph.graphDataEcg.entries);
                        lineData.addDataSet(sensorGraph.graphDataEcg.lineDataSet);
                    }
                }
            }
        }

        if (!pauseChart) {
            ecgChart.setData(lineData);
            ecgChart.invalidate();
        }
    }


    void updateAccChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataAcc != null) {
                // When the ACC bit is clear, this device's entries are left as last filled and no
                // data set is added.
                if ((graphTypes & ForegroundService.DATATYPE_ACC) > 0) {
                    // flush data to graph
                    sensorGraph.graphDataAcc.entries[0].clear();
                    sensorGraph.graphDataAcc.entries[1].clear();
                    sensorGraph.graphDataAcc.entries[2].clear();
                    for (ChartData.Acc data : sensorGraph.graphDataAcc.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        sensorGraph.graphDataAcc.entries[0].add(new Entry(relativeTs, data.x));
                        sensorGraph.graphDataAcc.entries[1].add(new Entry(relativeTs, data.y));
                        sensorGraph.graphDataAcc.entries[2].add(new Entry(relativeTs, data.z));
                    }

                    // Only the X list is checked, because all three are filled in the same loop
                    // and have equal length.
                    if (sensorGraph.graphDataAcc.entries[0].size() > 0) {
                        sensorGraph.graphDataAcc.lineDataSet[0].setValues(sensorGraph.graphDataAcc.entries[0]);
                        sensorGraph.graphDataAcc.lineDataSet[1].setValues(sensorGraph.graphDataAcc.entries[1]);
                        sensorGraph.graphDataAcc.lineDataSet[2].setValues(sensorGraph.graphDataAcc.entries[2]);
                        lineData.addDataSet(sensorGraph.graphDataAcc.lineDataSet[0]);
                        lineData.addDataSet(sensorGraph.graphDataAcc.lineDataSet[1]);
                        lineData.addDataSet(sensorGraph.graphDataAcc.lineDataSet[2]);
                    }
                }
            }
        }

        if (!pauseChart) {
            accChart.setData(lineData);
            accChart.invalidate();
        }
    }

    /**
     * Same pattern as updateAccChart, over the gyro buffers and the GYRO bit.
     */
    void updateGyroChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataGyro != null) {
                if ((graphTypes & ForegroundService.DATATYPE_GYRO) > 0) {
                    // flush data to graph
                    sensorGraph.graphDataGyro.entries[0].clear();
                    sensorGraph.graphDataGyro.entries[1].clear();
                    sensorGraph.graphDataGyro.entries[2].clear();
                    for (ChartData.Gyro data : sensorGraph.graphDataGyro.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        sensorGraph.graphDataGyro.entries[0].add(new Entry(relativeTs, data.x));
                        sensorGraph.graphDataGyro.entries[1].add(new Entry(relativeTs, data.y));
                        sensorGraph.graphDataGyro.entries[2].add(new Entry(relativeTs, data.z));
                    }

                    if (sensorGraph.graphDataGyro.entries[0].size() > 0) {
                        sensorGraph.graphDataGyro.lineDataSet[0].setValues(sensorGraph.graphDataGyro.entries[0]);
                        sensorGraph.graphDataGyro.lineDataSet[1].setValues(sensorGraph.graphDataGyro.entries[1]);
                        sensorGraph.graphDataGyro.lineDataSet[2].setValues(sensorGraph.graphDataGyro.entries[2]);
                        lineData.addDataSet(sensorGraph.graphDataGyro.lineDataSet[0]);
                        lineData.addDataSet(sensorGraph.graphDataGyro.lineDataSet[1]);
                        lineData.addDataSet(sensorGraph.graphDataGyro.lineDataSet[2]);
                    }
                }
            }
        }

        if (!pauseChart) {
            gyroChart.setData(lineData);
            gyroChart.invalidate();
        }
    }

    /**
     * Same pattern as updateAccChart, over the magnetometer buffers and the MAGN bit.
     */
    void updateMagnChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataMagn != null) {
                if ((graphTypes & ForegroundService.DATATYPE_MAGN) > 0) {
                    // flush data to graph
                    sensorGraph.graphDataMagn.entries[0].clear();
                    sensorGraph.graphDataMagn.entries[1].clear();
                    sensorGraph.graphDataMagn.entries[2].clear();
                    for (ChartData.Magn data : sensorGraph.graphDataMagn.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        sensorGraph.graphDataMagn.entries[0].add(new Entry(relativeTs, data.x));
                        sensorGraph.graphDataMagn.entries[1].add(new Entry(relativeTs, data.y));
                        sensorGraph.graphDataMagn.entries[2].add(new Entry(relativeTs, data.z));
                    }

                    if (sensorGraph.graphDataMagn.entries[0].size() > 0) {
                        sensorGraph.graphDataMagn.lineDataSet[0].setValues(sensorGraph.graphDataMagn.entries[0]);
                        sensorGraph.graphDataMagn.lineDataSet[1].setValues(sensorGraph.graphDataMagn.entries[1]);
                        sensorGraph.graphDataMagn.lineDataSet[2].setValues(sensorGraph.graphDataMagn.entries[2]);
                        lineData.addDataSet(sensorGraph.graphDataMagn.lineDataSet[0]);
                        lineData.addDataSet(sensorGraph.graphDataMagn.lineDataSet[1]);
                        lineData.addDataSet(sensorGraph.graphDataMagn.lineDataSet[2]);
                    }
                }
            }
        }

        if (!pauseChart) {
            magnChart.setData(lineData);
            magnChart.invalidate();
        }
    }


    /**
     * Same pattern as updateAccChart, over the PPG buffers and the PPG bit.
     */
    void updatePpgChart() {
        LineData lineData = new LineData();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            if (sensorGraph.graphDataPpg != null) {
                if ((graphTypes & ForegroundService.DATATYPE_PPG) > 0) {
                    // flush data to graph
                    sensorGraph.graphDataPpg.entries[0].clear();
                    sensorGraph.graphDataPpg.entries[1].clear();
                    sensorGraph.graphDataPpg.entries[2].clear();
                    for (ChartData.Ppg data : sensorGraph.graphDataPpg.data) {
                        // convert timestamp to elapsed millisecond since graphStartTimestamp
                        long relativeTs = data.timestamp - graphStartTimestamp;
                        sensorGraph.graphDataPpg.entries[0].add(new Entry(relativeTs, data.ch0));
                        sensorGraph.graphDataPpg.entries[1].add(new Entry(relativeTs, data.ch1));
                        sensorGraph.graphDataPpg.entries[2].add(new Entry(relativeTs, data.ch2));
                    }

                    if (sensorGraph.graphDataPpg.entries[0].size() > 0) {
                        sensorGraph.graphDataPpg.lineDataSet[0].setValues(sensorGraph.graphDataPpg.entries[0]);
                        sensorGraph.graphDataPpg.lineDataSet[1].setValues(sensorGraph.graphDataPpg.entries[1]);
                        sensorGraph.graphDataPpg.lineDataSet[2].setValues(sensorGraph.graphDataPpg.entries[2]);
                        lineData.addDataSet(sensorGraph.graphDataPpg.lineDataSet[0]);
                        lineData.addDataSet(sensorGraph.graphDataPpg.lineDataSet[1]);
                        lineData.addDataSet(sensorGraph.graphDataPpg.lineDataSet[2]);
                    }
                }
            }
        }

        if (!pauseChart) {
            ppgChart.setData(lineData);
            ppgChart.invalidate();
        }
    }



    /**
     * Sets visibility directly without touching graphTypes, so a chart shown this way stays empty
     * unless its bit is set.
     */
    public void setEcgGraphVisibility(boolean isVisible) {
        if (isVisible) {
            ecgChart.setVisibility(View.VISIBLE);
        }
        else {
            ecgChart.setVisibility(View.GONE);
        }
    }

    public void setAccGraphVisibility(boolean isVisible) {
        if (isVisible) {
            accChart.setVisibility(View.VISIBLE);
        }
        else {
            accChart.setVisibility(View.GONE);
        }
    }

    public void setPpgGraphVisibility(boolean isVisible) {
        if (isVisible) {
            ppgChart.setVisibility(View.VISIBLE);
        }
        else {
            ppgChart.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the x origin first, then empties every device's buffers; the charted devices and
     * sensorGraphMap stay as they are.
     */
    public void clear() {
        graphStartTimestamp = System.currentTimeMillis();
        for (Map.Entry<String, SensorGraph> entry : sensorGraphMap.entrySet()) {
            SensorGraph sensorGraph = entry.getValue();

            sensorGraph.clear();
        }
    }

    /**
     * One row of the graph dialog: its label, a tick state kept across dialogs, and the DATATYPE_
     * bit it adds to graphTypes on OK. It starts unticked.
     */
    class GraphType {
        String text;
        boolean selected;
        int dataType;

        public GraphType(String text, int dataType) {
            this.text = text;
            this.dataType = dataType;
            this.selected = false;
        }
    }


    /**
     * Formats y labels with the given pattern through String.format, which uses the default
     * locale, so the decimal separator follows the device's locale: "%.1f mg" turns 12.34 into
     * "12.3 mg" in an English locale.
     */
    public class YAxisValueFormatter implements IAxisValueFormatter
    {
        String formatter;
        public YAxisValueFormatter(String formatter) {
            this.formatter = formatter;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.format(formatter, value);
        }
    }


    /**
     * Each chart's x axis gets its own instance of this formatter.
     */
    public class XAxisValueFormatter implements IAxisValueFormatter
    {
        private SimpleDateFormat dateFormat;
        private Date date;
        long firstTs;
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The value is milliseconds since graphStartTimestamp; for example, 2500 is shown as
            // "2.5 s".
            return String.format("%.1f s",value/1000);
        }
    }


    /**
     * Hands out the list's colours in order and wraps to the first after the last; with 11
     * entries, the twelfth call returns the first again. A device with all six types takes 1 + 1 +
     * 3 + 3 + 3 + 4 = 15 colours, so it wraps within its own series.
     */
    class Colors {
        int currentColorIx;
        String[] colors = { "#FF0000", "#008000", "#0000FF", "#800080", "#000000", "#800000", "#808000", "#008080", "#000080", "#808080", "#FF00FF" };
        int getColor() {
            // Checked before the read so the index never passes the end, even though it is
            // advanced after each read.
            if (currentColorIx >= colors.length) {
                currentColorIx = 0;
            }

            return Color.parseColor(colors[currentColorIx++]);
        }
    };

}
