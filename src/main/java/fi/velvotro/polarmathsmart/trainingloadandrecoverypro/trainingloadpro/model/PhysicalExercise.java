/*
 * Holds paired lists of start and end indices for exercise segments, plus a flag that marks the
 * whole record as one exercise. The no-arg constructor, and the flag constructor given false,
 * start with two empty lists. The flag constructor given true leaves both lists null. The list
 * constructor keeps the given lists by reference and leaves the flag false.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple structure to store start indices and end indices of exercise.
 */
public class PhysicalExercise {
    private List<Integer> startIndices;
    private List<Integer> endIndices;
    private boolean isWholeInOne;
    public PhysicalExercise(){
        this.startIndices = new ArrayList<>();
        this.endIndices = new ArrayList<>();
        this.isWholeInOne = false;
    }
    /**
     * With isWholeInOne true no lists are created, so totalExercise reports 0 for such an
     * instance.
     */
    public PhysicalExercise(boolean isWholeInOne){
        this.isWholeInOne = isWholeInOne;
        if(!this.isWholeInOne){
            this.startIndices = new ArrayList<>();
            this.endIndices = new ArrayList<>();
        }
    }
    /**
     * The lists are stored as passed, without copying, so later changes to them by the caller show
     * up here.
     */
    public PhysicalExercise(List<Integer> startIndices, List<Integer> endIndices){
        this.startIndices = startIndices;
        this.endIndices = endIndices;
    }

    public List<Integer> getStartIndices() {
        return startIndices;
    }

    public void setStartIndices(List<Integer> startIndices) {
        this.startIndices = startIndices;
    }

    public List<Integer> getEndIndices() {
        return endIndices;
    }

    public void setEndIndices(List<Integer> endIndices) {
        this.endIndices = endIndices;
    }

    public boolean isWholeInOne() {
        return isWholeInOne;
    }

    /**
     * Only complete start/end pairs are counted, so the result is the shorter list's length; for
     * example, 3 starts and 2 ends give 2.
     */
    public int totalExercise(){
        if(startIndices == null)
            return 0;

        if(startIndices.size() == endIndices.size())
            return startIndices.size();
        else
            return Math.min(startIndices.size(), endIndices.size());
    }

    /**
     * The bounds are checked against the start list alone, so any index below totalExercise passes
     * this check.
     */
    public int getStartIndex(int index){
        if (index < 0 || index >= startIndices.size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + startIndices.size());
        return startIndices.get(index);
    }

    public int getEndIndex(int index){
        if (index < 0 || index >= endIndices.size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + endIndices.size());
        return endIndices.get(index);
    }

    @Override
    public String toString() {
        return "PhysicalExercise{" +
                "startIndices=" + startIndices +
                ", endIndices=" + endIndices +
                ", isWholeInOne=" + isWholeInOne +
                '}';
    }
}
