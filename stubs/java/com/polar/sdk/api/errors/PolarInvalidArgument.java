// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): the checked exception thrown
// when a call names a sensor id that the simulated sensors do not have.
package com.polar.sdk.api.errors;

public class PolarInvalidArgument extends Exception {
    public PolarInvalidArgument(String detail) {
        super(detail);
    }
}
