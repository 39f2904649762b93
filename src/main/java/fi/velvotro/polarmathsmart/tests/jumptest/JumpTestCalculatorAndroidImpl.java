/*
 * Checks that the list of jump flight times is present and non-empty, then passes it to a native
 * routine that builds the JumpTestResult of jump heights and best estimate.
 */
package fi.velvotro.polarmathsmart.tests.jumptest;

import fi.velvotro.polarmathsmart.tests.jumptest.model.JumpTestResult;

import java.util.List;

public class JumpTestCalculatorAndroidImpl implements JumpTestCalculator
{

    @Override
    public JumpTestResult getJumpHeights(List<Double> flightTimeInMilliSeconds) throws IllegalArgumentException
    {
        // Null or empty input is rejected here, so the native call never receives it.
        if (flightTimeInMilliSeconds == null || flightTimeInMilliSeconds.isEmpty()) {
            throw new IllegalArgumentException("NULL or empty flight times encountered");
        }

        return native_calculateJumpHeights(flightTimeInMilliSeconds);
    }

    private native JumpTestResult native_calculateJumpHeights(List<Double> flightTimeInSeconds);
}
