/*
 * Mutable pair of a heart rate and the energy expenditure measured at it, used as one calibration
 * point; both values can be changed after construction.
 */
package fi.velvotro.polarmathsmart.calories.model;

public class CalibrationPointData {
    private double heartRate;
    private double energyExpenditure;

    /**
     * The no-argument form starts both values at 0.0, so a point that is never filled in reads as
     * zero heart rate and zero expenditure.
     */
    public CalibrationPointData() {
        this.heartRate = 0.0;
        this.energyExpenditure = 0.0;
    }

    public CalibrationPointData(double heartRate, double energyExpenditure) {
        this.heartRate = heartRate;
        this.energyExpenditure = energyExpenditure;
    }

    public double getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(double heartRate) {
        this.heartRate = heartRate;
    }

    public double getEnergyExpenditure() {
        return energyExpenditure;
    }

    public void setEnergyExpenditure(double energyExpenditure) {
        this.energyExpenditure = energyExpenditure;
    }

    @Override
    public String toString() {
        // Prints energyExpenditure before heartRate, the reverse of the field and constructor
        // order.
        return "CalibrationPointData{" +
            "energyExpenditure=" + energyExpenditure +
            ", heartRate=" + heartRate +
            '}';
    }
}
