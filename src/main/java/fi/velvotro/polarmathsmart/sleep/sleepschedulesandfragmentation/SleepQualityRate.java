package fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation;

/**
 * User sleep quality rating, passed on unchanged to the sleep structure feedback.
 */
public class SleepQualityRate {
}
