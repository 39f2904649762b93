/*
 * Holds three metabolic-rate calorie values (bmr, rmr, smr) that are set once in the constructor
 * and only read afterwards.
 */
package fi.velvotro.polarmathsmart.calories.model;

public class BmrRmrSmrCalories {
    private double bmr;
    private double rmr;
    private double smr;

    public BmrRmrSmrCalories(double bmr, double rmr, double smr) {
        this.bmr = bmr;
        this.rmr = rmr;
        this.smr = smr;
    }

    public double getBmr() {
        return bmr;
    }

    public double getRmr() {
        return rmr;
    }

    public double getSmr() {
        return smr;
    }
}
