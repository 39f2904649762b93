// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): what the sensors report back,
// called on the main thread.
package com.polar.sdk.api;

import com.polar.sdk.api.model.PolarDeviceInfo;
import com.polar.sdk.api.model.PolarHrData;

import java.util.Set;
import java.util.UUID;

public interface PolarBleApiCallbackProvider {
    void blePowerStateChanged(boolean powered);

    void deviceConnecting(PolarDeviceInfo info);

    void deviceConnected(PolarDeviceInfo info);

    void deviceDisconnected(PolarDeviceInfo info);

    void disInformationReceived(String deviceId, UUID uuid, String value);

    void batteryLevelReceived(String deviceId, int level);

    void hrFeatureReady(String deviceId);

    void hrNotificationReceived(String deviceId, PolarHrData data);

    void polarFtpFeatureReady(String deviceId);

    void sdkModeFeatureAvailable(String deviceId);

    void streamingFeaturesReady(String deviceId, Set<PolarBleApi.DeviceStreamingFeature> features);
}
