/*
 * Builds the app's modal dialogs: one lets the user choose sensor settings, and the other lists
 * nearby devices found by a search and returns the chosen ones. For settings, handleGroup fills
 * each RadioGroup with sorted values and checks the first. On dismissal, handleGroupSelection
 * reads each checked value back into a map that is delivered through an RxJava Single. The sensor
 * dialog shares one item list between its adapter and the search subscription, and the OK and
 * cancel handlers both stop that subscription.
 */
package com.jalratro.polarsensorlogger;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarSensorSetting.SettingType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public class DialogUtility {
    static final String TAG = DialogUtility.class.getSimpleName();

    /**
     * Offers each setting type's values as radio buttons and emits the chosen integer per type
     * when the dialog is dismissed. Types that have no values are left out of the result map.
     */
    public static Single<Map<SettingType, Integer>> showSettingsDialog(
            Activity activity, Map<SettingType, Set<Integer>> settings,
            String sensorInfo, String deviceName) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sensor_settings_dialog);

        TextView tvInfo = dialog.findViewById(R.id.tvInfo);
        TextView tvDeviceName = dialog.findViewById(R.id.device_name);
        RadioGroup samplingRateGroup = dialog.findViewById(R.id.sampling_rate_group);
        RadioGroup resolutionGroup = dialog.findViewById(R.id.resolution_group);
        RadioGroup rangeGroup = dialog.findViewById(R.id.range_group);
        RadioGroup channelsGroup = dialog.findViewById(R.id.channel_group);
        handleGroup(activity, samplingRateGroup, SettingType.SAMPLE_RATE, settings);
        handleGroup(activity, resolutionGroup, SettingType.RESOLUTION, settings);
        handleGroup(activity, rangeGroup, SettingType.RANGE, settings);
        handleGroup(activity, channelsGroup, SettingType.CHANNELS, settings);

        tvInfo.setText(sensorInfo);
        tvDeviceName.setText(deviceName);

        CheckBox chkRememberSettings = dialog.findViewById(R.id.chkRememberSettings);
        Button okButton = dialog.findViewById(R.id.dialog_ok_button);
        // OK only dismisses the dialog; reading the choices happens in the dismiss listener.
        okButton.setOnClickListener(view -> dialog.dismiss());
        // The dialog is shown only when the Single is subscribed, and subscribeOn runs that on the
        // main thread as the UI requires. A cancel both errors the Single and dismisses the
        // dialog; the Single delivers only the first terminal signal and ignores the later one.
        return Single.<Map<SettingType, Integer>>create(emitter -> {
            Map<SettingType, Integer> selections = new HashMap<>();
            dialog.setOnDismissListener(dialogInterface -> {
                handleGroupSelection(dialog, samplingRateGroup, selections, SettingType.SAMPLE_RATE);
                handleGroupSelection(dialog, resolutionGroup, selections, SettingType.RESOLUTION);
                handleGroupSelection(dialog, rangeGroup, selections, SettingType.RANGE);
                handleGroupSelection(dialog, channelsGroup, selections, SettingType.CHANNELS);
                emitter.onSuccess(selections);
            });
            dialog.setOnCancelListener(dialogInterface -> {
                emitter.tryOnError(new Throwable(""));
            });
            dialog.show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same dialog setup as showSettingsDialog, but the method returns null immediately after
     * showing it, and the selections are filled only in a local map when the dialog is dismissed.
     */
    public static Map<SettingType, Integer> showSettingsDialogTest(
            Activity activity, Map<SettingType, Set<Integer>> settings,
            String sensorInfo, String deviceName) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sensor_settings_dialog);

        TextView tvInfo = dialog.findViewById(R.id.tvInfo);
        TextView tvDeviceName = dialog.findViewById(R.id.device_name);
        RadioGroup samplingRateGroup = dialog.findViewById(R.id.sampling_rate_group);
        RadioGroup resolutionGroup = dialog.findViewById(R.id.resolution_group);
        RadioGroup rangeGroup = dialog.findViewById(R.id.range_group);
        RadioGroup channelsGroup = dialog.findViewById(R.id.channel_group);
        handleGroup(activity, samplingRateGroup, SettingType.SAMPLE_RATE, settings);
        handleGroup(activity, resolutionGroup, SettingType.RESOLUTION, settings);
        handleGroup(activity, rangeGroup, SettingType.RANGE, settings);
        handleGroup(activity, channelsGroup, SettingType.CHANNELS, settings);

        tvInfo.setText(sensorInfo);
        tvDeviceName.setText(deviceName);

        CheckBox chkRememberSettings = dialog.findViewById(R.id.chkRememberSettings);
        Button okButton = dialog.findViewById(R.id.dialog_ok_button);
        okButton.setOnClickListener(view -> dialog.dismiss());
        Map<SettingType, Integer> selections = new HashMap<>();
        dialog.setOnDismissListener(dialogInterface -> {
            handleGroupSelection(dialog, samplingRateGroup, selections, SettingType.SAMPLE_RATE);
            handleGroupSelection(dialog, resolutionGroup, selections, SettingType.RESOLUTION);
            handleGroupSelection(dialog, rangeGroup, selections, SettingType.RANGE);
            handleGroupSelection(dialog, channelsGroup, selections, SettingType.CHANNELS);
            Log.d(TAG, "Settings dialog dismiss!");
        });
        dialog.show();
        Log.d(TAG, "Showing device settings dialog!");

        return null;
    }

    /**
     * Skips empty groups. For others it finds the checked button by id, which resolves because
     * RadioGroup gives added children without an id a generated one and handleGroup always checks
     * the first child.
     */
    private static void handleGroupSelection(Dialog dialog, RadioGroup radioGroup, Map<SettingType, Integer> selections, SettingType settingType) {
        if (radioGroup.getChildCount() != 0) {
            RadioButton radioButton = dialog.findViewById(radioGroup.getCheckedRadioButtonId());
            radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(radioButton));
            // The text was set from String.valueOf of an integer in handleGroup, so parsing it
            // back yields that original value.
            selections.put(settingType, Integer.valueOf(String.valueOf(radioButton.getText())));
        }
    }

    /**
     * Adds one button per available value in ascending order, so {200, 50, 100} becomes 50, 100,
     * 200, and the smallest is preselected. An empty group stays unchecked and is skipped on read.
     */
    private static void handleGroup(Activity activity, RadioGroup radioGroup, SettingType settingType, Map<SettingType, Set<Integer>> settings) {
        if (settings.containsKey(settingType)) {
            List<Integer> settingSelectionsSorted = new ArrayList<>(settings.get(settingType));
            Collections.sort(settingSelectionsSorted);
            for (int selection : settingSelectionsSorted) {
                RadioButton radioButton = new RadioButton(activity);
                radioButton.setText(String.valueOf(selection));
                radioGroup.addView(radioButton);
            }
        }
        if (radioGroup.getChildCount() != 0) {
            RadioButton radioButton0 = (RadioButton) radioGroup.getChildAt(0);
            radioButton0.setChecked(true);
        }
    }

    public static void showSensorSelection(Activity activity,
                                           SensorListAdapter.ItemsSelected callback,
                                           Flowable<PolarDeviceInfo> searchFlowable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sensor_selection_dialog);
        Button ok = dialog.findViewById(R.id.sensor_selection_ok);
        List<SensorListAdapter.PolarDeviceInfoExt> items = new ArrayList<>();
        // A one-element array lets the click and cancel lambdas reach the subscription, which is
        // assigned only after they are created.
        final Disposable[] searchDisposable = new Disposable[1];
        SensorListAdapter adapter = new SensorListAdapter(items);
        ok.setOnClickListener(view -> {
            Log.d("", "selected: ");
            // Only devices whose row is marked selected are passed on, in their current list
            // order.
            List<PolarDeviceInfo> deviceInfoList = CollectionsKt.map(CollectionsKt.filter(items, ext -> ext.isSelected), ext -> ext.deviceInfo);
            // An exception thrown by the callback is printed and swallowed, so the dialog still
            // closes and the search still stops.
            try {
                callback.itemsSelected(deviceInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            searchDisposable[0].dispose();
        });
        RecyclerView sensorListView = dialog.findViewById(R.id.sensors_list);
        sensorListView.setLayoutManager(new LinearLayoutManager(activity));
        sensorListView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider)));
        sensorListView.addItemDecoration(itemDecoration);
        // Cancelling reports null to the callback, to tell it apart from an OK with an empty
        // selection.
        dialog.setOnCancelListener(dialogInterface -> {
            callback.itemsSelected(null);
            searchDisposable[0].dispose();
        });

        // Showing the dialog first and then switching to searchFlowable makes the search start
        // only once the dialog is visible. Results are delivered on the main thread because they
        // change the adapter's list.
        searchDisposable[0] = Completable.create(emitter -> {
            dialog.show();
            emitter.onComplete();
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .andThen(searchFlowable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        deviceInfo -> {
                            // Each emission is appended without checking for duplicates, so a
                            // device reported twice appears twice.
                            items.add(new SensorListAdapter.PolarDeviceInfoExt(deviceInfo));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Sorting by descending RSSI puts the strongest signal on top, so
                                // -40 comes before -70. List.sort needs API level 24, and on older
                                // versions items keep their arrival order.
                                items.sort((a, b) -> Integer.compare(b.deviceInfo.rssi, a.deviceInfo.rssi));
                            }
                            // The list is re-sorted on each arrival, so positions can move and the
                            // whole data set is refreshed.
                            adapter.notifyDataSetChanged();
                        },
                        error -> {
                            // Search errors are only logged; the dialog stays open with whatever
                            // devices were already found.
                            Log.e("", "" + Arrays.toString(error.getStackTrace()));
                        },
                        () -> {
                        });
    }
}
