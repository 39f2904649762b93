/*
 * Holds a cardio load result: a total and an activity load as single doubles, plus three parallel
 * per-exercise lists for load, live-view load and calculation status. The no-argument constructor
 * starts from zero loads and empty lists, after which the setters fill the two totals and
 * addExercise appends one entry to all three lists at once. Equality allows a tolerance on the
 * numbers through DoubleComparator.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.List;

public class CardiovascularLoad
{
    private double totalCardioLoad;
    private double activityCardioLoad;
    private List<Double> exerciseCardioLoad;
    private List<Double> exerciseCardioLoadsLiveView;
    private List<ExerciseCalculationStatus> exerciseCalculationStatus;

    public CardiovascularLoad()
    {
        // Starts with fresh, empty ArrayLists so that addExercise can append right away.
        this(0.0d, 0.0d, new ArrayList<Double>(), new ArrayList<Double>(), new ArrayList<ExerciseCalculationStatus>());
    }

    /**
     * Keeps the given lists by reference; a null list is accepted here and handled in equals, but
     * addExercise would then throw NullPointerException.
     */
    public CardiovascularLoad(final double totalDailyTl,
                              final double activityTl,
                              final List<Double> exerciseTl,
                              final List<Double> exerciseTlLiveView,
                              final List<ExerciseCalculationStatus> exerciseCalculationStatus)
    {
        this.totalCardioLoad = totalDailyTl;
        this.activityCardioLoad = activityTl;
        this.exerciseCardioLoad = exerciseTl;
        this.exerciseCardioLoadsLiveView = exerciseTlLiveView;
        this.exerciseCalculationStatus = exerciseCalculationStatus;
    }

    public void setTotalCardioLoad(double totalCardioLoad)
    {
        this.totalCardioLoad = totalCardioLoad;
    }

    public void setActivityCardioLoad(double activityCardioLoad)
    {
        this.activityCardioLoad = activityCardioLoad;
    }

    public void addExercise(double exerciseCardioLoad, double exerciseCardioLoadLiveView, int exerciseCalculationStatus)
    {
        // Adding to all three lists in one call keeps index i aligned across them; for example
        // addExercise(12.5, 10.0, 2) appends 12.5, 10.0 and NOT_ACCURATE, while a status code such
        // as 7 becomes UNABLE_TO_DETERMINE.
        this.exerciseCardioLoad.add(exerciseCardioLoad);
        this.exerciseCardioLoadsLiveView.add(exerciseCardioLoadLiveView);
        this.exerciseCalculationStatus.add(ExerciseCalculationStatus.nameOf(exerciseCalculationStatus));
    }

    public double getTotalCardioLoad()
    {
        return totalCardioLoad;
    }

    public double getActivityCardioLoad()
    {
        return activityCardioLoad;
    }

    /**
     * These getters return the live lists, so changes made through them alter this object.
     */
    public List<Double> getExerciseCardioLoad()
    {
        return exerciseCardioLoad;
    }

    public List<Double> getExerciseCardioLoadsLiveView()
    {
        return exerciseCardioLoadsLiveView;
    }

    public List<ExerciseCalculationStatus> getExerciseCalculationStatus()
    {
        return exerciseCalculationStatus;
    }

    @Override
    public boolean equals(final Object object)
    {
        if(this == object)
        {
            return true;
        }

        if(!(object instanceof CardiovascularLoad))
        {
            return false;
        }

        final CardiovascularLoad other = (CardiovascularLoad) object;
        // Totals must match within the default DoubleComparator scale rather than exactly.
        if(DoubleComparator.compare(other.totalCardioLoad, this.totalCardioLoad, DoubleComparator.defaultScale()) != 0)
        {
            return false;
        }
        if(DoubleComparator.compare(other.activityCardioLoad, this.activityCardioLoad, DoubleComparator.defaultScale()) != 0)
        {
            return false;
        }

        // When this object's list is null the other's must be null too; otherwise the comparison
        // is left to DoubleComparator.isEqual at the default scale.
        if(this.exerciseCardioLoad != null ? !DoubleComparator.isEqual(this.exerciseCardioLoad, other.exerciseCardioLoad, DoubleComparator.defaultScale()) : other.exerciseCardioLoad != null)
        {
            return false;
        }
        if(this.exerciseCardioLoadsLiveView != null ? !DoubleComparator.isEqual(this.exerciseCardioLoadsLiveView, other.exerciseCardioLoadsLiveView, DoubleComparator.defaultScale()) : other.exerciseCardioLoadsLiveView != null)
        {
            return false;
        }

        // Status lists hold enum values and use List.equals, which requires the same statuses in
        // the same order.
        return this.exerciseCalculationStatus != null ? this.exerciseCalculationStatus.equals(other.exerciseCalculationStatus) : other.exerciseCalculationStatus == null;
    }

    @Override
    public int hashCode()
    {
        int result;
        long temp;
        temp = Double.doubleToLongBits(totalCardioLoad);
        // Shift binds tighter than XOR, so this folds the high 32 bits of the double's bit pattern
        // onto the low 32; the activity load is folded the same way with the operands swapped,
        // which gives the same value because XOR is symmetric.
        result = (int) (temp ^ temp >>> 32);
        temp = Double.doubleToLongBits(activityCardioLoad);
        result = 31 * result + (int) (temp >>> 32 ^ temp);
        // Each list contributes its own hashCode, or 0 when null, to the running result multiplied
        // by 31.
        result = 31 * result + (exerciseCardioLoad != null ? exerciseCardioLoad.hashCode() : 0);
        result = 31 * result + (exerciseCardioLoadsLiveView != null ? exerciseCardioLoadsLiveView.hashCode() : 0);
        result = 31 * result + (exerciseCalculationStatus != null ? exerciseCalculationStatus.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "CardiovascularLoad{" +
                "totalCardioLoad=" + totalCardioLoad +
                ", activityCardioLoad=" + activityCardioLoad +
                ", exerciseCardioLoad=" + exerciseCardioLoad +
                ", exerciseCardioLoadsLiveView=" + exerciseCardioLoadsLiveView +
                ", exerciseCalculationStatus=" + exerciseCalculationStatus +
                '}';
    }
}
