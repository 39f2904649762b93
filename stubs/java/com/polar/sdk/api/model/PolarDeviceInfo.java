// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): a sensor found by the search,
// with its id, advertised name, signal strength and whether it accepts a connection.
package com.polar.sdk.api.model;

public class PolarDeviceInfo {
    public final String deviceId;
    public final String name;
    public final int rssi;
    public final boolean isConnectable;

    public PolarDeviceInfo(String deviceId, String name, int rssi, boolean isConnectable) {
        this.deviceId = deviceId;
        this.name = name;
        this.rssi = rssi;
        this.isConnectable = isConnectable;
    }

    @Override
    public String toString() {
        return name + " (" + deviceId + ")";
    }
}
