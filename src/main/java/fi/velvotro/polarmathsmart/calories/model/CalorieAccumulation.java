/*
 * Keeps three parallel per-interval calorie series (bmr, activity, exercise) and adds them element
 * by element into a total series. The checking constructor enforces that the series line up before
 * getTotal indexes them together. Equality and hashing are based on the list contents.
 */
package fi.velvotro.polarmathsmart.calories.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CalorieAccumulation {
    private List<Double> bmr;
    private List<Double> activity;
    private List<Double> exercise;


    /**
     * Leaves all three lists null; getTotal needs non-null lists.
     */
    public CalorieAccumulation() {

    }

    public CalorieAccumulation(List<Double> bmr, List<Double> activity, List<Double> exercise) {
        if (bmr == null || activity == null || exercise == null) {
            throw new IllegalArgumentException("NULL bmr or activity or exercise encountered.");
        }

        // An empty activity or exercise list is accepted whatever the bmr length; a non-empty one
        // must match bmr exactly. For example, bmr of length 3 with activity [] passes, but
        // activity of length 2 is rejected.
        if (activity.size() > 0 && bmr.size() != activity.size() || (exercise.size() > 0 && bmr.size() != exercise.size())) {
            throw new IllegalArgumentException("The length of between bmr and activity and exercise is not the same.");
        }

        // Stores the given lists themselves, so later changes the caller makes to them show up
        // here and in getTotal.
        this.bmr = bmr;
        this.activity = activity;
        this.exercise = exercise;
    }

    public List<Double> getBmr() {
        return bmr;
    }

    public List<Double> getActivity() {
        return activity;
    }

    public List<Double> getExercise() {
        return exercise;
    }

    /**
     * Element-wise sum over the bmr length. For example, bmr [1, 2], activity [0.5, 0.5] and
     * exercise [0, 1] give [1.5, 3.5]. An empty activity or exercise list counts as zeros.
     */
    public List<Double> getTotal() {
        List<Double> total = new ArrayList<Double>();
        for (int i = 0; i < bmr.size(); i++) {
            total.add(bmr.get(i) + (activity.isEmpty() ? 0 : activity.get(i)) + (exercise.isEmpty() ? 0 : exercise.get(i)));
        }

        return total;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalorieAccumulation)) return false;

        CalorieAccumulation that = (CalorieAccumulation) o;

        if (!Objects.equals(bmr, that.bmr)) return false;
        if (!Objects.equals(activity, that.activity)) return false;
        if (!Objects.equals(exercise, that.exercise)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = bmr != null ? bmr.hashCode() : 0;
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        result = 31 * result + (exercise != null ? exercise.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CalorieAccumulation{" +
            "bmr=" + bmr +
            ", activity=" + activity +
            ", exercise=" + exercise +
            '}';
    }
}
