/*
 * Shared numeric helpers and constants: a NaN marker for undefined averages, a minimum chooser, a
 * checked collection-to-list cast, and per-quantity absolute tolerances. Some tolerances are
 * derived from decimal counts through calculateAcceptableDelta.
 */
package fi.velvotro.polarmathsmart.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AlgorithmConstants {
    /**
     * NaN never equals itself, so test for this marker with Double.isNaN, not with ==.
     */
    public static final double AVG_UNDEFINED = Double.NaN;


    /**
     * Keeps the running smallest using Double.compareTo. For (3.0, 1.5, 2.0) it returns 1.5.
     * compareTo ranks NaN above every number, so NaN is returned only if all inputs are NaN. With
     * no arguments, smallest stays null and unboxing it throws NullPointerException.
     */
    public static double chooseMinimumOf(Double... values) {
        Double smallest = null;
        for (Double d : values) {
            if (smallest == null || (smallest.compareTo(d) > 0)) {
                smallest = d;
            }
        }
        return smallest;
    }

    /**
     * A null collection gives null. Each item goes through Class.cast, which passes nulls through
     * and throws ClassCastException for items of the wrong type.
     */
    public static <T> List<T> asList(Collection<?> collection, Class<? extends T> type) {
        if (collection == null) {
            return null;
        }
        List<T> list = new ArrayList<T>(collection.size());
        for (Object item : collection) {
            list.add(type.cast(item));
        }
        return list;
    }


    /**
     * Numbers of decimals kept for some results; these counts feed calculateAcceptableDelta.
     */
    public final class RoundingAccuracy {
        public static final int TRAINING_LOAD = 2;
        public static final int ENERGYPOINTER = 2;
        public static final int ACTIVITY_MET = 2;
    }

    /**
     * Gives one tenth of the smallest kept decimal step: 2 decimals gives 1 / 10^3 = 0.001.
     */
    private static double calculateAcceptableDelta(int numberOfDecimals) {
        return 1 / Math.pow(10, (numberOfDecimals + 1));
    }

    /**
     * Absolute tolerances, one per computed quantity, in that quantity's own units.
     */
    public static final class AcceptableDeltas {
        public static final double RUNNING_INDEX = 1;
        public static final double INTEGER_DELTA = 0.1;

        public static final double HR_CALORIES = 0.0001;

        /**
         * Derived from two decimals, so it equals 0.001.
         */
        public static final double TRAININGLOAD = calculateAcceptableDelta(RoundingAccuracy.TRAINING_LOAD);
        public static final double PALCRIT = 0.01;
        public static final double RECOVERY_TIME = 0.1;
        public static final double DAILYTOTALLOAD = 0.01;
        public static final double ACTIVITY_GOAL = 0.01;
        public static final double STRAINSTATUS = 0.01;
        public static final double EXETRAININGLOAD = 0.02;
        public static final double ORTHOSTATIC_TEST = 0.1;
        public static final double RESAMPLE = 0.01;
        public static final double ENERGYPOINTER = 0.01;
        /**
         * Also two decimals, giving 0.001.
         */
        public static final double ACTIVITY_MET = calculateAcceptableDelta(RoundingAccuracy.ACTIVITY_MET);
        public static final double HALFHOURCALORIES = 0.001;
        public static final double DAILYCALORIES = 0.001;
        public static final double MINDFULBREATHINGEXERCISE = 0.3;
        public static final double NONWEAR = 0.01;
        public static final double DECIDEMETSOURCE = 0.01;
        public static final double CALORIES_BASALMETABOLICRATE_KCAL_PER_MINUTE = 0.001;
        public static final double CALORIES_HR_TO_CALORIES_KCAL_PER_MINUTE = 0.001;
        public static final double HEARTRATE_METABOLIC_EQUIVALENT_MET = 0.001;
        public static final double ACTIVITY_DISTANCE = 0.05;
        public static final double GPSSPEED = 0.01;
        public static final double GPSSPEEDFILTERBUGATTI_MINOR_THRESHOLD = 0.01;
        public static final double GPSSPEEDFILTERBUGATTI_MAJOR_THRESHOLD = 0.1;
        public static final double GPSSPEEDFILTERBUGATTI_MAX_THRESHOLD = 2;
        public static final double WEIGHTMANAGEMENT_WEIGHT_KG = 0.001;
        public static final double WEIGHTMANAGEMENT_METABOLIC_EQUIVALENT_MET = 0.001;
        public static final double WEIGHTMANAGEMENT_TIME_WEEK = 0.001;
        public static final double WEIGHTMANAGEMENT_ACTIVITY_GUIDANCE_PERCENTAGE_COMPLETED = 0.001;
        public static final double WEIGHTMANAGEMENT_BODY_MASS_INDEX_KG_PER_M2 = 0.001;
        public static final double CALCULATE_FUELING_REMINDER = 2;

        public static final double PPINTERVALPREFILTER = 0.01;
        public static final double SLEEP_RESPIRATION = 0.036;
        public static final double SLEEP_SCHEDULE_FRAGMENTATION = 0.001;
        public static final double AVGSPORTFACTOR = 0.02;
        public static final double ASCENTDESCENT = 0.01;
        public static final double AVERAGE_SPEED = 0.001;
        public static final double TRAININGBENEFIT_CALORIES_IN_ZONES = 0.001;
        public static final double TRAININGBENEFIT_MINUTES_IN_ZONES = 0.001;
    }
}
