/*
 * Stores a lower and upper limit value per training zone, keyed by zone number 0 through 5.
 * addZoneLimits or setZoneLimits fill the map, and the limit getters read it back by zone. Limits
 * is a non-static inner class, so each pair is created through an enclosing object, for example
 * zl.new Limits(100.0, 150.0). Limit pairs compare with DoubleComparator at its default scale
 * rather than exact double equality.
 */
package fi.velvotro.polarmathsmart.trainingzones.powerandspeedzones.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;
import fi.velvotro.polarmathsmart.commonutils.comparison.MapComparator;

import java.util.HashMap;
import java.util.Map;

public class ZoneLimits {

    public class Limits{
        private double lowerLimit;
        private double upperLimit;

        public Limits(double lowerLimit, double upperLimit) {
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Limits)) return false;

            Limits limits = (Limits) o;

            if (!DoubleComparator.isEqual(this.lowerLimit, limits.lowerLimit, DoubleComparator.defaultScale())) return false;
            return DoubleComparator.isEqual(this.upperLimit, limits.upperLimit, DoubleComparator.defaultScale());
        }

        /**
         * Constant, because equals compares both limits with a tolerance.
         */
        @Override
        public int hashCode() {
            return 0;
        }
    }

    /**
     * Starts empty; setZoneLimits replaces it with the caller's own map object, so later edits
     * made by the caller show up here.
     */
    private Map<Integer, ZoneLimits.Limits> zoneLimits = new HashMap<>();

    public Map<Integer, Limits> getZoneLimits() {
        return zoneLimits;
    }

    public void setZoneLimits(Map<Integer, Limits> zoneLimits) {
        this.zoneLimits = zoneLimits;
    }

    public double getLowerLimitAtZone(int zone){
        // Only zones 0 to 5 pass; for example, zone 6 or -1 throws IllegalArgumentException before
        // the map is read.
        if(zone<0 || zone > 5){
            throw new IllegalArgumentException("Invalid zone " + zone);
        }else{
            return zoneLimits.get(zone).lowerLimit;
        }
    }

    public double getUpperLimitAtZone(int zone){
        if(zone<0 || zone > 5){
            throw new IllegalArgumentException("Invalid zone " + zone);
        }else{
            return zoneLimits.get(zone).upperLimit;
        }
    }

    public void addZoneLimits(int zone, ZoneLimits.Limits limits){
        // Same 0 to 5 check as the getters; adding a zone again overwrites its earlier limits.
        if(zone<0 || zone > 5){
            throw new IllegalArgumentException("Invalid zone " + zone);
        }else{
            zoneLimits.put(zone, limits);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ZoneLimits)) return false;

        ZoneLimits that = (ZoneLimits) o;
        // Maps with different zone counts are unequal before MapComparator is consulted.
        if(this.zoneLimits.size() != that.getZoneLimits().size()){
            return false;
        }
        return MapComparator.equals(this.zoneLimits, that.zoneLimits);
    }

    @Override
    public int hashCode() {
        return zoneLimits != null ? zoneLimits.hashCode() : 0;
    }

    @Override
    public String toString() {
        String toString = "ZoneLimits{\n";
        // Each zone adds one tab-indented line such as zone-2 [100.0, 150.0], in the map's
        // iteration order.
        for (Integer zone : zoneLimits.keySet()) {
            toString+="\tzone-" + zone + " [" + zoneLimits.get(zone).lowerLimit + ", " + zoneLimits.get(zone).upperLimit + "]\n";
        }
        toString += "}";
        return toString;
    }
}
