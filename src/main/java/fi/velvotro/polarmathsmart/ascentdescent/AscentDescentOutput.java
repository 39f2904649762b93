package fi.velvotro.polarmathsmart.ascentdescent;

/**
 * Ascent and descent of an altitude series.
 */
public class AscentDescentOutput {
}
