/*
 * Movement states indexed by ordinal: convertFromInt(2) gives RUNNING, and indexes outside 0 to 2
 * throw.
 */
package fi.velvotro.polarmathsmart.types;

public enum MovingType {
    STANDSTILL,
    WALKING,
    RUNNING,
    ;

    public static MovingType convertFromInt(int type){
        return values()[type];
    }
}
