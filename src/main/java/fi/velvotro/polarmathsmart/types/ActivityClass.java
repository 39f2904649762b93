package fi.velvotro.polarmathsmart.types;

public enum ActivityClass{
    SLEEP,
    SEDENTARY,
    LIGHT_ACTIVITY,
    CONTINUOUS_MODERATE, // Continuous moderate intensity   ≥ MET 3, HR < MET6 MVPA
    INTERMITTENT_MODERATE, // Intermitted    ≥ MET 3, HR < MET6 MVPA
    CONTINUOUS_VIGOROUS,  // Continuous   ≥ MET 6, ≥ HR MET6 VoMVPA
    INTERMITTENT_VIGOROUS,  // Intermitted   ≥ MET 6, ≥ HR MET6 VoMVPA
    NON_WEAR;

    /**
     * The code is used as an ordinal, so the constant order must stay fixed. A value outside 0 to
     * 7, including any negative byte, throws ArrayIndexOutOfBoundsException.
     */
    public static ActivityClass convertFromByte(byte AClass){
        return values()[AClass];
    }

    public static ActivityClass convertFromChar(char AClass){
        return values()[AClass];
    }

}
