// Stand-in for the sensors' SDK (no Bluetooth sensor can be had here): the settings of a stream, each
// setting type with the values offered (or, once chosen, the one value to use).
package com.polar.sdk.api.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PolarSensorSetting {
    public enum SettingType {
        SAMPLE_RATE,
        RESOLUTION,
        RANGE,
        CHANNELS
    }

    public final Map<SettingType, Set<Integer>> settings = new EnumMap<>(SettingType.class);

    public PolarSensorSetting(Map<SettingType, Integer> chosen) {
        for (Map.Entry<SettingType, Integer> entry : chosen.entrySet()) {
            settings.put(entry.getKey(), new HashSet<>(Collections.singleton(entry.getValue())));
        }
    }

    // the highest value offered of every setting type
    public PolarSensorSetting maxSettings() {
        Map<SettingType, Integer> max = new EnumMap<>(SettingType.class);
        for (Map.Entry<SettingType, Set<Integer>> entry : settings.entrySet()) {
            max.put(entry.getKey(), Collections.max(entry.getValue()));
        }
        return new PolarSensorSetting(max);
    }
}
