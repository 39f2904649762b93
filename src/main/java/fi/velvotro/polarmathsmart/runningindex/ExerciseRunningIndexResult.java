/*
 * Holds a running index and a calculation end time as a mutable pair. equals compares both values
 * exactly, while closeEnough lets the running index differ by one.
 */
package fi.velvotro.polarmathsmart.runningindex;

public class ExerciseRunningIndexResult {
    private int runningIndex;
    private int calculationEndTime;

    /**
     * Leaves both values at 0 until the setters are called.
     */
    public ExerciseRunningIndexResult() {
    }

    public ExerciseRunningIndexResult(int runningIndex, int calculationEndTime) {
        this.runningIndex = runningIndex;
        this.calculationEndTime = calculationEndTime;
    }

    public int getRunningIndex() {
        return runningIndex;
    }

    public void setRunningIndex(int runningIndex) {
        this.runningIndex = runningIndex;
    }

    public int getCalculationEndTime() {
        return calculationEndTime;
    }

    public void setCalculationEndTime(int calculationEndTime) {
        this.calculationEndTime = calculationEndTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ExerciseRunningIndexResult that = (ExerciseRunningIndexResult) o;

        if (runningIndex != that.runningIndex) {
            return false;
        }
        return calculationEndTime == that.calculationEndTime;

    }

    /**
     * Returns a boxed Boolean, not a primitive as equals does. The end time must match exactly.
     * Example: 50 against 51 differs by 1, which is not above 1.1, so true; 50 against 52 differs
     * by 2, so false.
     */
    public Boolean closeEnough(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ExerciseRunningIndexResult that = (ExerciseRunningIndexResult) o;
        // The difference is an int, so comparing it with 1.1 accepts differences of 0 and 1 only.
        if ((Math.abs(runningIndex - that.runningIndex)) > 1.1) {
            return false;
        }
        if (calculationEndTime != that.calculationEndTime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields have setters, so changing one after the object is stored in a hash set or
        // map leaves it filed under its old hash.
        int result = runningIndex;
        result = 31 * result + calculationEndTime;
        return result;
    }
}
