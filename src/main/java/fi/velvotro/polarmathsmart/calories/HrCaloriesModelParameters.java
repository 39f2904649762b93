package fi.velvotro.polarmathsmart.calories;

public class HrCaloriesModelParameters {
    /**
     * The constructor is package-private. The primitive floats are boxed on assignment, so the
     * getters never return null.
     */
    HrCaloriesModelParameters(float kk, float b) {
        this.kk = kk;
        this.b = b;
    }

    /**
     * kk parameter of HR caloconsumption linear equation
     */
    private Float kk;

    /**
     * B parameter of HR caloconsumption linear equation
     */
    private Float b;

    public Float getKk() {
        return kk;
    }

    public Float getB() {
        return b;
    }
}
