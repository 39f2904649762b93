package fi.velvotro.polarmathsmart.tests.jumptest.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.List;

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

    /*
     * Only the number of heights, because equals compares the values with a tolerance.
     */
    @Override
    public int hashCode()
    {
        return jumpHeights != null ? jumpHeights.size() : 0;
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
