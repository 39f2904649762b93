// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): the calls the app makes on the
// sensors. PolarBleApiDefaultImpl gives the implementation, which simulates the sensors.
package com.polar.sdk.api;

import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarAccelerometerData;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarEcgData;
import com.polar.sdk.api.model.PolarGyroData;
import com.polar.sdk.api.model.PolarMagnetometerData;
import com.polar.sdk.api.model.PolarOhrData;
import com.polar.sdk.api.model.PolarOhrPPIData;
import com.polar.sdk.api.model.PolarSensorSetting;

import java.util.Calendar;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

public interface PolarBleApi {
    enum DeviceStreamingFeature {
        ECG,
        ACC,
        GYRO,
        MAGNETOMETER,
        PPG,
        PPI
    }

    void setApiCallback(PolarBleApiCallbackProvider callback);

    void setAutomaticReconnection(boolean enable);

    void foregroundEntered();

    void cleanup();

    void shutDown();

    Flowable<PolarDeviceInfo> searchForDevice();

    void connectToDevice(String deviceId) throws PolarInvalidArgument;

    void disconnectFromDevice(String deviceId) throws PolarInvalidArgument;

    Completable setLocalTime(String deviceId, Calendar calendar);

    Single<PolarSensorSetting> requestStreamSettings(String deviceId, DeviceStreamingFeature feature);

    Flowable<PolarEcgData> startEcgStreaming(String deviceId, PolarSensorSetting setting);

    Flowable<PolarAccelerometerData> startAccStreaming(String deviceId, PolarSensorSetting setting);

    Flowable<PolarGyroData> startGyroStreaming(String deviceId, PolarSensorSetting setting);

    Flowable<PolarMagnetometerData> startMagnetometerStreaming(String deviceId, PolarSensorSetting setting);

    Flowable<PolarOhrData> startOhrStreaming(String deviceId, PolarSensorSetting setting);

    Flowable<PolarOhrPPIData> startOhrPPIStreaming(String deviceId);
}
