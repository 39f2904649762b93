package fi.velvotro.polarmathsmart.types;

public enum InActivityAlertType{
    NO_CHANGE, // No changes.
    START_LOW_ACTIVITY_MEASUREMENT, //This indicates that low activity measurement should be started
    CANCEL_LOW_ACTIVITY_MEASUREMENT, // This indicates that low activity measurement should be cancelled
    NOTIFY_USER_TO_GET_MOVING, // This indicates that user should be notified to get moving
    MARK_INACTIVITY_STAMP; //This indicates that there has been some inactivty previously. Inactivity time stamp(s) should be taken in use.

    /**
     * The int is the ordinal, from 0 for NO_CHANGE to 4 for MARK_INACTIVITY_STAMP. Other values
     * throw ArrayIndexOutOfBoundsException, so keep this order.
     */
    public static InActivityAlertType convertFromInt(int type){
        return values()[type];
    }
}
