package fi.velvotro.polarmathsmart.tests.jumptest.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;
import java.util.Objects;

/*
 * The result of a jump test.
 */
public class JumpTestResult
{
    private double testResult;
    private List<Double> jumpHeights;

    public JumpTestResult(double testResult, List<Double> jumpHeights)
    {
        this.testResult = testResult;
        // The list is kept as passed in, so later changes the caller makes to it show through
        // getJumpHeights.
        this.jumpHeights = jumpHeights;
    }

    /*
     * The best estimate for the jump test result.
     */
    public double getTestResult()
    {
        return testResult;
    }

    /*
     * The actual calculated jump heights.
     */
    public List<Double> getJumpHeights()
    {
        return jumpHeights;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JumpTestResult jumpTestResult = (JumpTestResult) o;
        // Doubles are compared at the comparator's default scale, so results that differ only
        // beyond that scale count as equal.
        return DoubleComparator.compare(jumpTestResult.testResult, testResult, DoubleComparator.defaultScale()) == 0 &&
                DoubleComparator.isEqual(jumpHeights, jumpTestResult.jumpHeights, DoubleComparator.defaultScale());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(testResult, jumpHeights);
    }

    @Override
    public String toString()
    {
        return "JumpTestResult{" +
                "bestEstimate=" + testResult +
                ", jumpHeights=" + jumpHeights +
                '}';
    }
}
