package fi.velvotro.polarmathsmart.types;

public enum ActivityIntensity{
    BELOW_UP, //below ultra passive. less than 0.6MET in an hour.
    UP, //ultra passive. 1-2 MET during an hour.
    WALK, //walking. at least > 2.0 times normal resting MET
    JOG; //jogging. at least > 3.5 times normal resting MET

    /**
     * The int is the ordinal, from 0 to 3. Any other value throws, and reordering the constants
     * changes the mapping.
     */
    public static ActivityIntensity convertFromInt(int intensity){
        return values()[intensity];
    }
}
