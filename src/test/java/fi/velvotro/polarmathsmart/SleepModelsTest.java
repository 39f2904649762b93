/*
 * Checks that the sleep model classes compare their doubles within a tolerance and keep hashCode
 * consistent with that. Each pair is built with small differences and passed to
 * assertEqualWithSameHash, which asserts both equality and equal hashes. SleepScore is expected to
 * treat 0.0 and -0.0 alike, and RespirationRate to accept a gap as wide as 0.05.
 */
package fi.velvotro.polarmathsmart;

import static org.junit.Assert.assertEquals;

import fi.velvotro.polarmathsmart.sleep.alertness.model.RawAlertnessResult;
import fi.velvotro.polarmathsmart.sleep.alertness.model.RawAlertnessResult.AlertnessGradeAndInertia;
import fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation.Hypnogram;
import fi.velvotro.polarmathsmart.sleep.sleepscore.model.SleepScore;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.DetectedSleepStages;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.LastNightSleepCycles;
import fi.velvotro.polarmathsmart.sleep.sleepstages.model.RespirationRate;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SleepModelsTest {

    private static void assertEqualWithSameHash(Object a, Object b) {
        // assertEquals only calls equals, so the hash check below is what catches objects equal
        // within tolerance but hashed from their exact values.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }

    private static AlertnessGradeAndInertia grade(double additionalGrade, double lifetimeHours) {
        return new AlertnessGradeAndInertia.AlertnessGradeAndInertiaBuilder()
                .withAdditionalGrade(additionalGrade).withGradeLifetimeHours(lifetimeHours).build();
    }

    private static SleepScore score(double first, double last) {
        // Only the first and last fields vary between scores; the nine fields between them are
        // fixed at 1 to 9.
        return new SleepScore(first, 1, 2, 3, 4, 5, 6, 7, 8, 9, last);
    }

    @Test
    public void equalObjectsWithinToleranceHashAlike() {
        // AlertnessGradeAndInertia and the result holding it
        AlertnessGradeAndInertia g1 = grade(2.0, 12.0);
        // Both fields differ from g1 by 1e-5, which must still count as equal.
        AlertnessGradeAndInertia g2 = grade(2.00001, 12.00001);
        assertEqualWithSameHash(g1, g2);
        assertEqualWithSameHash(
                new RawAlertnessResult.RawAlertnessResultBuilder().addAllAlertnessGradeAndInertia(Arrays.asList(g1)).build(),
                new RawAlertnessResult.RawAlertnessResultBuilder().addAllAlertnessGradeAndInertia(Arrays.asList(g2)).build());
        // SleepScore
        assertEqualWithSameHash(score(80.0, 0.0), score(80.00001, -0.0));
        // DetectedSleepStages
        Hypnogram hypnogram = new Hypnogram(Arrays.asList(0.0, 30.0), Arrays.asList(1.0, 2.0));
        // Both share one Hypnogram instance and differ only in the second argument, by 1e-5.
        assertEqualWithSameHash(new DetectedSleepStages(hypnogram, 10.0, 20.0, 30.0, 40.0, 0.0),
                new DetectedSleepStages(hypnogram, 10.00001, 20.0, 30.0, 40.0, 0.0));
        // RespirationRate
        assertEqualWithSameHash(new RespirationRate(Arrays.asList(1.0), Arrays.asList(14.0)),
                new RespirationRate(Arrays.asList(1.0), Arrays.asList(14.05)));
        // LastNightSleepCycles
        assertEqualWithSameHash(new LastNightSleepCycles(Arrays.asList(90.0), Arrays.asList(100.0), Arrays.asList(15.0)),
                new LastNightSleepCycles(Arrays.asList(90.00001), Arrays.asList(100.0), Arrays.asList(15.0)));
    }

    @Test
    public void sleepGateResultsAreComparedByContent() {
        // Each builder gets its own array with the same contents. An array's own equals and
        // hashCode go by identity, so this passes only if the result compares the arrays'
        // contents.
        assertEqualWithSameHash(
                new RawAlertnessResult.RawAlertnessResultBuilder()
                        .withSleepGateResults(Collections.singletonList(new double[] { 1.5, 2.5 })).build(),
                new RawAlertnessResult.RawAlertnessResultBuilder()
                        .withSleepGateResults(Collections.singletonList(new double[] { 1.5, 2.5 })).build());
    }
}
