/*
 * Declares an empty class in the regression package, with no members.
 */
package fi.velvotro.polarmathsmart.commonutils.regression;

public class NotEnoughSamplesException
{
}
