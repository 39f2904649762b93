/*
 * Holds a set of result series as separate lists, alongside SleepNight records and per-sleep
 * AlertnessGradeAndInertia records, and is built only through RawAlertnessResultBuilder because
 * the constructor is private. The builder fills each list either by replacing it or by appending
 * to it. build() hands those same list objects to the new result, whose getters return them
 * without copying. AlertnessGradeAndInertia works the same way, and its nested builder supplies
 * default grade values for fields left unset. Both classes define value equality: list fields rely
 * on their elements' equals, arrays are compared by content, and the grade record's doubles go
 * through DoubleComparator.
 */
package fi.velvotro.polarmathsmart.sleep.alertness.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RawAlertnessResult {

    /**
     * Each series is an independent list; nothing in this class checks that their lengths match or
     * that entries line up with utcDateTimes.
     */
    private final List<Date> utcDateTimes;
    private final List<Double> etResults;
    private final List<Double> ctResults;
    private final List<Double> fiiShiftResults;
    private final List<Double> sleepInertiaResults;
    private final List<Float> sleepWakeStatus;
    private final List<Double> rtResults;
    private final List<Double> rcResults;
    private final List<Double> itResults;
    /**
     * This is the only list of arrays, which is why equals and hashCode handle it by content;
     * List.equals and List.hashCode would compare the arrays by identity.
     */
    private final List<double[]> sleepGateResults;
    private final List<Byte> validityOfResults;
    private final List<SleepNight> sleepHistories;
    private final List<AlertnessGradeAndInertia> alertnessGradeAndInertia;


    /**
     * Keeps the builder's list objects themselves, not copies, so the builder, every result it has
     * built and callers of the getters all share the same lists.
     */
    private RawAlertnessResult(RawAlertnessResultBuilder builder) {
        this.utcDateTimes = builder.utcDateTimes;
        this.etResults = builder.etResults;
        this.ctResults = builder.ctResults;
        this.fiiShiftResults = builder.fiiShiftResults;
        this.sleepInertiaResults = builder.sleepInertiaResults;
        this.sleepWakeStatus = builder.sleepWakeStatus;
        this.rtResults = builder.rtResults;
        this.rcResults = builder.rcResults;
        this.itResults = builder.itResults;
        this.sleepGateResults = builder.sleepGateResults;
        this.validityOfResults = builder.validityOfResults;
        this.sleepHistories = builder.sleepHistories;
        this.alertnessGradeAndInertia = builder.alertnessGradeAndInertia;
    }

    /**
     * Each getter returns the stored list directly; changes made through it show in this result
     * and in the builder that made it.
     */
    public List<Date> getUtcDateTimes() {
        return utcDateTimes;
    }

    public List<Double> getEtResults() {
        return etResults;
    }

    public List<Double> getCtResults() {
        return ctResults;
    }

    public List<Double> getFiiShiftResults() {
        return fiiShiftResults;
    }

    public List<Double> getSleepInertiaResults() {
        return sleepInertiaResults;
    }

    public List<Float> getSleepWakeStatus() {
        return sleepWakeStatus;
    }

    public List<Double> getRtResults() {
        return rtResults;
    }

    public List<Double> getRcResults() {
        return rcResults;
    }

    public List<Double> getItResults() {
        return itResults;
    }

    public List<SleepNight> getSleepHistories() {
        return sleepHistories;
    }

    public List<Byte> getValidityOfResults() {
        return validityOfResults;
    }

    /**
     * The arrays are returned as stored, so writes to their elements reach this result and
     * anything sharing them, and equals and hashCode then reflect the new contents.
     */
    public List<double[]> getSleepGateResults() {
        return sleepGateResults;
    }

    public List<AlertnessGradeAndInertia> getAlertnessGradeAndInertia() {
        return alertnessGradeAndInertia;
    }

    /**
     * Lists are compared element by element through List.equals, so their order and length must
     * match; sleepGateResults is compared by array contents with Arrays.deepEquals. A field set to
     * null equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RawAlertnessResult that = (RawAlertnessResult)o;
        return Objects.equals(utcDateTimes, that.utcDateTimes) &&
                Objects.equals(etResults, that.etResults) &&
                Objects.equals(ctResults, that.ctResults) &&
                Objects.equals(fiiShiftResults, that.fiiShiftResults) &&
                Objects.equals(sleepInertiaResults, that.sleepInertiaResults) &&
                Objects.equals(sleepWakeStatus, that.sleepWakeStatus) &&
                Objects.equals(rtResults, that.rtResults) &&
                Objects.equals(rcResults, that.rcResults) &&
                Objects.equals(itResults, that.itResults) &&
                Arrays.deepEquals(sleepGateResults == null ? null : sleepGateResults.toArray(), that.sleepGateResults == null ? null : that.sleepGateResults.toArray()) &&
                Objects.equals(validityOfResults, that.validityOfResults) &&
                Objects.equals(sleepHistories, that.sleepHistories) &&
                Objects.equals(alertnessGradeAndInertia, that.alertnessGradeAndInertia);
    }

    /**
     * Uses the same fields as equals, so equal results hash alike. sleepGateResults is hashed by
     * array contents, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(utcDateTimes, etResults, ctResults, fiiShiftResults, sleepInertiaResults, sleepWakeStatus, rtResults, rcResults, itResults, sleepGateResults == null ? 0 : Arrays.deepHashCode(sleepGateResults.toArray()), validityOfResults, sleepHistories, alertnessGradeAndInertia);
    }

    /**
     * Each list can be set in two ways: a with call replaces the list reference, while an addAll
     * call appends to whatever list is current.
     */
    public static class RawAlertnessResultBuilder {

        /**
         * Each builder starts with its own empty ArrayList per series, so addAll works without a
         * preceding with call, and an unset series builds as an empty list rather than null.
         */
        private List<Date> utcDateTimes = new ArrayList<>();
        private List<Double> etResults = new ArrayList<>();
        private List<Double> ctResults = new ArrayList<>();
        private List<Double> fiiShiftResults = new ArrayList<>();
        private List<Double> sleepInertiaResults = new ArrayList<>();
        private List<Float> sleepWakeStatus = new ArrayList<>();
        private List<Double> rtResults = new ArrayList<>();
        private List<Double> rcResults = new ArrayList<>();
        private List<Double> itResults = new ArrayList<>();
        private List<double[]> sleepGateResults = new ArrayList<>();
        private List<Byte> validityOfResults = new ArrayList<>();
        private List<SleepNight> sleepHistories = new ArrayList<>();
        private List<AlertnessGradeAndInertia> alertnessGradeAndInertia = new ArrayList<>();



        /**
         * Stores the caller's list itself. Null is accepted, and equals and hashCode handle a null
         * series, but a later addAll on that series throws NullPointerException. A with call made
         * after addAll calls discards what they appended.
         */
        public RawAlertnessResultBuilder withUtcDateTimes(List<Date> utcDateTimes) {
            this.utcDateTimes = utcDateTimes;
            return this;
        }

        public RawAlertnessResultBuilder withEtResults(List<Double> etResults) {
            this.etResults = etResults;
            return this;
        }

        public RawAlertnessResultBuilder withCtResults(List<Double> ctResults) {
            this.ctResults = ctResults;
            return this;
        }

        public RawAlertnessResultBuilder withFiiShiftResults(List<Double> fiiShiftResults) {
            this.fiiShiftResults = fiiShiftResults;
            return this;
        }

        public RawAlertnessResultBuilder withSleepInertiaResults(List<Double> sleepInertiaResults) {
            this.sleepInertiaResults = sleepInertiaResults;
            return this;
        }

        public RawAlertnessResultBuilder withSleepWakeStatus(List<Float> sleepWakeStatus) {
            this.sleepWakeStatus = sleepWakeStatus;
            return this;
        }

        public RawAlertnessResultBuilder withRtResults(List<Double> rtResults) {
            this.rtResults = rtResults;
            return this;
        }

        public RawAlertnessResultBuilder withRcResults(List<Double> rcResults) {
            this.rcResults = rcResults;
            return this;
        }

        public RawAlertnessResultBuilder withItResults(List<Double> itResults) {
            this.itResults = itResults;
            return this;
        }

        public RawAlertnessResultBuilder withSleepGateResults(List<double[]> sleepGateResults) {
            this.sleepGateResults = sleepGateResults;
            return this;
        }

        public RawAlertnessResultBuilder withValidityOfResults(List<Byte> validityOfResults) {
            this.validityOfResults = validityOfResults;
            return this;
        }

        public RawAlertnessResultBuilder withSleepHistories(List<SleepNight> sleepHistories) {
            this.sleepHistories = sleepHistories;
            return this;
        }

        public RawAlertnessResultBuilder withAlertnessGradeAndInertia(List<AlertnessGradeAndInertia> alertnessGradeAndInertia) {
            this.alertnessGradeAndInertia = alertnessGradeAndInertia;
            return this;
        }

        /**
         * Appends to the current list, which after a with call is the caller's own list, so that
         * list changes too; appending to an unmodifiable list fails with
         * UnsupportedOperationException. Example: withUtcDateTimes(a) then addAllUtcDateTimes(b)
         * leaves a holding its old entries followed by b's.
         */
        public RawAlertnessResultBuilder addAllUtcDateTimes(List<Date> utcDateTimes) {
            this.utcDateTimes.addAll(utcDateTimes);
            return this;
        }

        public RawAlertnessResultBuilder addAllEtResults(List<Double> etResults) {
            this.etResults.addAll(etResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllCtResults(List<Double> ctResults) {
            this.ctResults.addAll(ctResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllFiiShiftResults(List<Double> fiiShiftResults) {
            this.fiiShiftResults.addAll(fiiShiftResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllSleepInertiaResults(List<Double> sleepInertiaResults) {
            this.sleepInertiaResults.addAll(sleepInertiaResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllSleepWakeStatus(List<Float> sleepWakeStatus) {
            this.sleepWakeStatus.addAll(sleepWakeStatus);
            return this;
        }

        public RawAlertnessResultBuilder addAllRtResults(List<Double> rtResults) {
            this.rtResults.addAll(rtResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllRcResults(List<Double> rcResults) {
            this.rcResults.addAll(rcResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllItResults(List<Double> itResults) {
            this.itResults.addAll(itResults);
            return this;
        }

        /**
         * Adds the array references, not copies, so later writes to those arrays show in the built
         * result.
         */
        public RawAlertnessResultBuilder addAllSleepGateResults(List<double[]> sleepGateResults) {
            this.sleepGateResults.addAll(sleepGateResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllValidityOfResults(List<Byte> validityOfResults) {
            this.validityOfResults.addAll(validityOfResults);
            return this;
        }

        public RawAlertnessResultBuilder addAllSleepHistories(List<SleepNight> sleepHistories) {
            this.sleepHistories.addAll(sleepHistories);
            return this;
        }

        public RawAlertnessResultBuilder addAllAlertnessGradeAndInertia(List<AlertnessGradeAndInertia> alertnessGradeAndInertia) {
            this.alertnessGradeAndInertia.addAll(alertnessGradeAndInertia);
            return this;
        }

        /**
         * Each call wraps the builder's current lists in a new result, so two results built from
         * one builder share their lists, and both see any later addAll on that builder.
         */
        public RawAlertnessResult build() {
            return new RawAlertnessResult(this);
        }
    }

    /**
     * One grade record for a sleep. Its fields are final, but primaryGrade is an array whose
     * contents can still be changed by anyone holding it.
     */
    public static class AlertnessGradeAndInertia {

        private final Date sleepEndDate;
        private final double[] primaryGrade;
        private final double additionalGrade;
        private final double gradeLifetimeHours;
        private final byte sleepType;
        private final byte inertia;
        private final byte validity;

        private AlertnessGradeAndInertia(AlertnessGradeAndInertiaBuilder builder) {
            this.sleepEndDate = builder.sleepEndDate;
            this.primaryGrade = builder.primaryGrade;
            this.additionalGrade = builder.additionalGrade;
            this.gradeLifetimeHours = builder.gradeLifetimeHours;
            this.sleepType = builder.sleepType;
            this.inertia = builder.inertia;
            this.validity = builder.validity;
        }

        public Date getSleepEndDate() {
            return sleepEndDate;
        }

        public double[] getPrimaryGrade() {
            return primaryGrade;
        }

        public double getAdditionalGrade() {
            return additionalGrade;
        }

        public double getGradeLifetimeHours() {
            return gradeLifetimeHours;
        }

        public byte getSleepType() {
            return sleepType;
        }

        public byte getInertia() {
            return inertia;
        }

        public byte getValidity() {
            return validity;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlertnessGradeAndInertia that = (AlertnessGradeAndInertia)o;
            // additionalGrade and gradeLifetimeHours are compared through DoubleComparator at its
            // default scale rather than with ==. The bytes and the date must match exactly, and
            // primaryGrade goes through Arrays.equals, which compares element by element and
            // treats two nulls as equal.
            return DoubleComparator.compare(that.additionalGrade, additionalGrade, DoubleComparator.defaultScale()) == 0 &&
                    DoubleComparator.compare(that.gradeLifetimeHours, gradeLifetimeHours, DoubleComparator.defaultScale()) == 0 &&
                    sleepType == that.sleepType &&
                    inertia == that.inertia &&
                    validity == that.validity &&
                    Objects.equals(sleepEndDate, that.sleepEndDate) &&
                    Arrays.equals(primaryGrade, that.primaryGrade);
        }

        /**
         * The two double fields are left out because equals compares them with a tolerance.
         * primaryGrade is mixed in with Arrays.hashCode because Objects.hash would use the array's
         * identity hash, which would not agree with the content comparison in equals.
         */
        @Override
        public int hashCode() {
            int result = Objects.hash(sleepEndDate, sleepType, inertia, validity);
            result = 31 * result + Arrays.hashCode(primaryGrade);
            return result;
        }

        /**
         * Fills an AlertnessGradeAndInertia; any field that is not set keeps its default from
         * below.
         */
        public static class AlertnessGradeAndInertiaBuilder {

            private Date sleepEndDate;
            /**
             * When unset, primaryGrade is the two-element array {-100, -1} and additionalGrade is
             * -100; sleepEndDate stays null and the other fields start at zero.
             */
            private double[] primaryGrade = new double[] { -100, -1 };
            private double additionalGrade = -100;
            private double gradeLifetimeHours;
            private byte sleepType;
            private byte inertia;
            private byte validity;


            public AlertnessGradeAndInertiaBuilder withSleepEndDate(Date sleepEndDate) {
                this.sleepEndDate = sleepEndDate;
                return this;
            }

            /**
             * Stores the array itself, with no copy and no length check.
             */
            public AlertnessGradeAndInertiaBuilder withPrimaryGrade(double[] primaryGrade) {
                this.primaryGrade = primaryGrade;
                return this;
            }

            public AlertnessGradeAndInertiaBuilder withAdditionalGrade(double additionalGrade) {
                this.additionalGrade = additionalGrade;
                return this;
            }

            public AlertnessGradeAndInertiaBuilder withGradeLifetimeHours(double gradeLifetimeHours) {
                this.gradeLifetimeHours = gradeLifetimeHours;
                return this;
            }

            public AlertnessGradeAndInertiaBuilder withSleepType(byte sleepType) {
                this.sleepType = sleepType;
                return this;
            }

            public AlertnessGradeAndInertiaBuilder withInertia(byte inertia) {
                this.inertia = inertia;
                return this;
            }

            public AlertnessGradeAndInertiaBuilder withValidity(byte validity) {
                this.validity = validity;
                return this;
            }


            /**
             * Copies the current field values into a new record; the primaryGrade array, including
             * the default one, is shared by every record built from this builder.
             */
            public AlertnessGradeAndInertia build() {
                return new AlertnessGradeAndInertia(this);
            }
        }
    }
}
