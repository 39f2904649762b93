/*
 * Holds one alertness window: its start date, time zone, width, and level and validity bytes.
 * equals and hashCode are value-based and use all five fields.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class HourlyAlertnessResult {
    /**
     * Date is mutable and kept by reference, so changing it after the object is in a hashed
     * collection changes its hash and equality.
     */
    private final Date startDate;
    private final TimeZone timeZone;
    private final int windowWidth;
    private final byte alertnessLevel;
    private final byte alertnessValidity;

    public HourlyAlertnessResult(Date startDate, TimeZone timeZone, int windowWidth, byte alertnessLevel, byte alertnessValidity) {
        this.startDate = startDate;
        this.timeZone = timeZone;
        this.windowWidth = windowWidth;
        this.alertnessLevel = alertnessLevel;
        this.alertnessValidity = alertnessValidity;
    }

    public Date getStartDate() {
        return startDate;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public byte getAlertnessLevel() {
        return alertnessLevel;
    }

    public byte getAlertnessValidity() {
        return alertnessValidity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HourlyAlertnessResult that = (HourlyAlertnessResult) o;
        // The primitive fields are compared first because they cost little. Objects.equals lets a
        // null startDate or timeZone match only another null.
        return windowWidth == that.windowWidth &&
                alertnessLevel == that.alertnessLevel &&
                alertnessValidity == that.alertnessValidity &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(timeZone, that.timeZone);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals checks, so equal objects get equal hashes; null
        // fields are accepted.
        return Objects.hash(startDate, timeZone, windowWidth, alertnessLevel, alertnessValidity);
    }
}
