/*
 * Checks three areas of fi.velvotro.polarmathsmart: calorie totals and the converter's null result
 * when its natives give null, two statistics helpers, and breathing result equality. Robolectric
 * runs it so that the Config's instrumented package takes effect.
 */
package fi.velvotro.polarmathsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fi.velvotro.polarmathsmart.calories.CalorieMetConversionAndroidImpl;
import fi.velvotro.polarmathsmart.calories.model.CalorieAccumulation;
import fi.velvotro.polarmathsmart.commonutils.statistics.StatisticsUtils;
import fi.velvotro.polarmathsmart.mindfulbreathingexercise.BreathingExerciseResults;
import fi.velvotro.polarmathsmart.types.Gender;

// The calories package is instrumented so that its native methods return null, as on a failure.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fi.velvotro.polarmathsmart.calories")
public class CaloriesStatisticsBreathingTest {

    @Test
    public void caloriesGiveTotalsOrNull() {
        // Totals are sums per index, and an empty list adds nothing: 1+0 gives 1 and 2+1 gives 3.
        CalorieAccumulation accumulation = new CalorieAccumulation(Arrays.asList(1.0, 2.0),
                Collections.<Double>emptyList(), Arrays.asList(0.0, 1.0));
        assertEquals(Arrays.asList(1.0, 3.0), accumulation.getTotal());
        assertNull(new CalorieMetConversionAndroidImpl().calculateCaloriesFromMets(
                Arrays.asList(1.0), 1, Gender.MALE, 70, 180, Collections.<Integer>emptyList()));
    }

    @Test
    public void standardDeviationAndMovingAverage() {
        // For 1 and 3 with mean 2 the result is sqrt((1+1)/2) = 1, so the population form
        // (dividing by n) is expected; dividing by n-1 would give about 1.414.
        assertEquals(1.0, StatisticsUtils.calculateStandardDeviation(Arrays.asList(1.0, 3.0), 2.0), 1e-12);
        // The window of 3 shrinks at the ends: the first value is (1+2)/2 = 1.5 and the last is
        // (4+5)/2 = 4.5, while the middle ones are full averages.
        assertEquals(Arrays.asList(1.5, 2.0, 3.0, 4.0, 4.5),
                StatisticsUtils.calculateMovingAverage(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0), 3));
    }

    @Test
    public void breathingResultsOfDifferentLengthsDiffer() {
        // Both directions are checked, since equals must be symmetric even when only the
        // constructor's length argument differs.
        assertFalse(new BreathingExerciseResults(3).equals(new BreathingExerciseResults(2)));
        assertFalse(new BreathingExerciseResults(2).equals(new BreathingExerciseResults(3)));
    }
}
