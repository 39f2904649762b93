/*
 * Holds an ordered list of benefit targets, one per training phase, and looks them up by 1-based
 * phase number. Each target gives a time spent in zone and a lower and upper zone. Equality and
 * hashing of the whole set follow the list, so two sets are equal only when their targets match in
 * the same order.
 */
package fi.velvotro.polarmathsmart.trainingbenefit.targetmodel;

import java.util.ArrayList;
import java.util.List;

public class PhasedBenefitTargets {

    private List<BenefitTarget> phasedBenefitTargets;

    public PhasedBenefitTargets(){
        // Starts with no phases, so getTotalPhaseNumber returns 0 and every phase lookup throws.
        this(new ArrayList<>());
    }

    public PhasedBenefitTargets(List<BenefitTarget> phasedBenefitTargets) {
        // Keeps the caller's list reference, so later changes to that list show through here.
        this.phasedBenefitTargets = phasedBenefitTargets;
    }

    /**
     * Creates a target bound to this outer object but does not add it to the list; the two
     * percentages become lowerZone and upperZone.
     */
    public BenefitTarget getInstance(int timeSpentInZone, int percentageOfWorkoutZone1, int percentageOfWorkoutZone2)
    {
        return new BenefitTarget(timeSpentInZone, percentageOfWorkoutZone1, percentageOfWorkoutZone2);
    }

    public List<BenefitTarget> getPhasedBenefitTargets() {
        return phasedBenefitTargets;
    }

    public BenefitTarget getPhasedBenefitTarget(int phaseNumber) {
        // Phases count from 1: with three targets, phase 1 reads index 0 and phase 3 reads index
        // 2, while 0 or 4 throw.
        int phaseIndex = phaseNumber - 1;
        if(phaseIndex < 0 || phaseIndex >= phasedBenefitTargets.size()) {
            throw new IllegalArgumentException("Invalid phase number: " + phaseNumber);
        }
        return phasedBenefitTargets.get(phaseIndex);
    }

    public int getTotalPhaseNumber()
    {
        return phasedBenefitTargets.size();
    }

    public class BenefitTarget {
        public int getTimeSpentInZone() {
            return timeSpentInZone;
        }

        public int getLowerZone() {
            return lowerZone;
        }

        public int getUpperZone() {
            return upperZone;
        }

        private int timeSpentInZone;
        private int lowerZone;
        private int upperZone;

        public BenefitTarget(int timeSpentInZone, int lowerZone, int upperZone) {
            this.timeSpentInZone = timeSpentInZone;
            this.lowerZone = lowerZone;
            this.upperZone = upperZone;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The instanceof check ignores which outer object each target belongs to, so only the
            // three fields decide equality.
            if (!(o instanceof BenefitTarget)) return false;

            BenefitTarget that = (BenefitTarget) o;

            if (timeSpentInZone != that.timeSpentInZone) return false;
            if (lowerZone != that.lowerZone) return false;
            return upperZone == that.upperZone;
        }

        @Override
        public int hashCode() {
            int result = timeSpentInZone;
            result = 31 * result + lowerZone;
            result = 31 * result + upperZone;
            return result;
        }

        @Override
        public String toString() {
            return "BenefitTarget{" +
                    "timeSpentInZone=" + timeSpentInZone +
                    ", lowerZone=" + lowerZone +
                    ", upperZone=" + upperZone +
                    '}';
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof PhasedBenefitTargets)) return false;

        PhasedBenefitTargets that = (PhasedBenefitTargets) o;

        return phasedBenefitTargets != null ? phasedBenefitTargets.equals(that.phasedBenefitTargets) : that.phasedBenefitTargets == null;
    }

    @Override
    public int hashCode()
    {
        return phasedBenefitTargets != null ? phasedBenefitTargets.hashCode() : 0;
    }
}
