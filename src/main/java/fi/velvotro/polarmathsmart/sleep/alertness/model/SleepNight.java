/*
 * Mutable record of one sleep period, holding its start and end times, a fixed time zone, goal
 * hours, two score values, an assignment date, a sleep type byte, a fiiShiftValues array and an
 * AlertnessEndState. It is made either from all fields or as a copy of another SleepNight. equals
 * treats the floating-point values as equal within a tolerance scale, and hashCode is kept
 * consistent with that.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;
import fi.velvotro.polarmathsmart.commonutils.comparison.FloatComparator;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class SleepNight {
    /**
     * These are the values meant for sleepType; neither the constructors nor setSleepType check
     * against them.
     */
    public static final byte PRIMARY_SLEEP = 1;
    public static final byte SECONDARY_SLEEP = 2;
    public static final byte ARTIFICIAL_SLEEP = 3;


    private Date startTime;
    private Date endTime;
    /**
     * The only final field: it is set once by a constructor and has no setter.
     */
    private final TimeZone timeZone;
    private float sleepGoalHours;
    private double sleepScoreGroupSolidity;
    private double sleepScoreGroupRefresh;
    private Date flowAssignDate;
    private byte sleepType;
    private double[] fiiShiftValues;
    private AlertnessEndState alertnessEndState;




    /**
     * Copies field by field through the getters. The Date objects, the fiiShiftValues array and
     * the AlertnessEndState are shared rather than duplicated, so a write to the array through one
     * SleepNight shows in the other. A null argument throws NullPointerException.
     */
    public SleepNight(SleepNight sleepNight) {
        this.startTime = sleepNight.getStartTime();
        this.endTime = sleepNight.getEndTime();
        this.timeZone = sleepNight.getTimeZone();
        this.sleepGoalHours = sleepNight.getSleepGoalHours();
        this.sleepScoreGroupSolidity = sleepNight.getSleepScoreGroupSolidity();
        this.sleepScoreGroupRefresh = sleepNight.getSleepScoreGroupRefresh();
        this.flowAssignDate = sleepNight.getFlowAssignDate();
        this.sleepType = sleepNight.getSleepType();
        this.fiiShiftValues = sleepNight.getFiiShiftValues();
        this.alertnessEndState = sleepNight.getAlertnessEndState();


    }

    /**
     * Stores every argument as given, with no null checks or copies.
     */
    public SleepNight(Date startTime, Date endTime, TimeZone timeZone, float sleepGoalHours, double sleepScoreGroupSolidity,
                      double sleepScoreGroupRefresh, Date flowAssignDate, byte sleepType, double[] fiiShiftValues,
                      AlertnessEndState alertnessEndState) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeZone = timeZone;
        this.sleepGoalHours = sleepGoalHours;
        this.sleepScoreGroupSolidity = sleepScoreGroupSolidity;
        this.sleepScoreGroupRefresh = sleepScoreGroupRefresh;
        this.flowAssignDate = flowAssignDate;
        this.sleepType = sleepType;
        this.fiiShiftValues = fiiShiftValues;
        this.alertnessEndState = alertnessEndState;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public float getSleepGoalHours() {
        return sleepGoalHours;
    }

    public void setSleepGoalHours(float sleepGoalHours) {
        this.sleepGoalHours = sleepGoalHours;
    }

    public double getSleepScoreGroupSolidity() {
        return sleepScoreGroupSolidity;
    }

    public void setSleepScoreGroupSolidity(double sleepScoreGroupSolidity) {
        this.sleepScoreGroupSolidity = sleepScoreGroupSolidity;
    }

    public double getSleepScoreGroupRefresh() {
        return sleepScoreGroupRefresh;
    }

    public void setSleepScoreGroupRefresh(double sleepScoreGroupRefresh) {
        this.sleepScoreGroupRefresh = sleepScoreGroupRefresh;
    }

    public Date getFlowAssignDate() {
        return flowAssignDate;
    }

    public void setFlowAssignDate(Date flowAssignDate) {
        this.flowAssignDate = flowAssignDate;
    }

    public byte getSleepType() {
        return sleepType;
    }

    public void setSleepType(byte sleepType) {
        this.sleepType = sleepType;
    }

    /**
     * Returns the stored array itself, so writes to it change this SleepNight and any copy made
     * from it.
     */
    public double[] getFiiShiftValues() {
        return fiiShiftValues;
    }

    public void setFiiShiftValues(double[] fiiShiftValues) {
        this.fiiShiftValues = fiiShiftValues;
    }

    public AlertnessEndState getAlertnessEndState() {
        return alertnessEndState;
    }

    public void setAlertnessEndState(AlertnessEndState alertnessEndState) {
        this.alertnessEndState = alertnessEndState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SleepNight that = (SleepNight)o;
        // sleepGoalHours and the two scores are compared through FloatComparator and
        // DoubleComparator at their default scales instead of with ==, and fiiShiftValues goes
        // through DoubleComparator.equals. sleepType is compared exactly, and the dates, time zone
        // and alertnessEndState use their own equals.
        return FloatComparator.compare(that.sleepGoalHours, sleepGoalHours, FloatComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.sleepScoreGroupSolidity, sleepScoreGroupSolidity, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.compare(that.sleepScoreGroupRefresh, sleepScoreGroupRefresh, DoubleComparator.defaultScale()) == 0 &&
                sleepType == that.sleepType &&
                Objects.equals(startTime, that.startTime) &&
                Objects.equals(endTime, that.endTime) &&
                Objects.equals(timeZone, that.timeZone) &&
                Objects.equals(flowAssignDate, that.flowAssignDate) &&
                DoubleComparator.equals(fiiShiftValues, that.fiiShiftValues, DoubleComparator.defaultScale()) &&
                Objects.equals(alertnessEndState, that.alertnessEndState);
    }

    /**
     * The scores and the fiiShiftValues contents are left out because equals compares them with a
     * tolerance; only the length of fiiShiftValues is added.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(startTime, endTime, timeZone, flowAssignDate, sleepType, alertnessEndState);
        result = 31 * result + (fiiShiftValues != null ? fiiShiftValues.length : 0);
        return result;
    }

}
