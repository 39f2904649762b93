/*
 * A single-method contract that turns flight times in milliseconds into a JumpTestResult and may
 * throw IllegalArgumentException.
 */
package fi.velvotro.polarmathsmart.tests.jumptest;

import fi.velvotro.polarmathsmart.tests.jumptest.model.JumpTestResult;

import java.util.List;

/**
 * Calculates jump heights from flight times of a jump test.
 */
public interface JumpTestCalculator
{
    JumpTestResult getJumpHeights(List<Double> flightTimeInMilliSeconds) throws IllegalArgumentException;
}
