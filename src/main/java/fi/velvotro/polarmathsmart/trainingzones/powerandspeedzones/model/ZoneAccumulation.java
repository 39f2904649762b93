/*
 * Holds per-zone totals: a list of zone numbers plus two maps from zone number to accumulated
 * distance-or-work and to accumulated time. The constructor takes its own copies of all three
 * inputs, so later changes to the caller's collections do not reach this object, while the getters
 * hand out these internal copies directly. Equality compares the zone list element by element and
 * both maps through MapComparator.
 */
package fi.velvotro.polarmathsmart.trainingzones.powerandspeedzones.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.MapComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneAccumulation {

    private List<Integer> zones;
    private Map<Integer, Double> distanceOrWorkAtZones;
    private Map<Integer, Double> timeAtZones;

    /**
     * A null argument fails here with NullPointerException, because the ArrayList and HashMap copy
     * constructors dereference it.
     */
    public ZoneAccumulation(List<Integer> zones, Map<Integer, Double> distanceOrWorkAtZones, Map<Integer, Double> timeAtZones) {
        this.zones = new ArrayList<>(zones);
        this.distanceOrWorkAtZones = new HashMap<>(distanceOrWorkAtZones);
        this.timeAtZones = new HashMap<>(timeAtZones);
    }


    public List<Integer> getZones() {
        return zones;
    }

    public Map<Integer, Double> getDistanceOrWorkAtZones() {
        return distanceOrWorkAtZones;
    }

    public Map<Integer, Double> getTimeAtZones() {
        return timeAtZones;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZoneAccumulation)) return false;

        ZoneAccumulation that = (ZoneAccumulation) o;

        // Zone list order matters here: [1, 2] and [2, 1] are unequal.
        if (!zones.equals(that.zones)) return false;
        return MapComparator.equals(distanceOrWorkAtZones, that.distanceOrWorkAtZones) && MapComparator.equals(timeAtZones, that.timeAtZones);
    }

    @Override
    public int hashCode() {
        int result = zones != null ? zones.hashCode() : 0;
        result = 31 * result + (distanceOrWorkAtZones != null ? distanceOrWorkAtZones.hashCode() : 0);
        result = 31 * result + (timeAtZones != null ? timeAtZones.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ZoneAccumulation{" +
                "zones=" + zones +
                ", distanceOrWorkAtZones=" + distanceOrWorkAtZones +
                ", timeAtZones=" + timeAtZones +
                '}';
    }
}
