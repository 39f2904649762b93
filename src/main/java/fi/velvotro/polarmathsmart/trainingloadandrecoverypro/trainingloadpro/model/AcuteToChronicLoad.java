/*
 * Collects the outputs of an acute-to-chronic load calculation as parallel lists: acute load,
 * chronic load, their ratio and a validity per entry, plus separate predicted acute, chronic and
 * ratio lists. Entries are appended in groups through addCalculated and addPrediction, which keep
 * each group's lists the same length so index i in one list matches index i in the others. Getters
 * hand out the internal lists themselves, and equality compares the numbers with a tolerance from
 * DoubleComparator.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.trainingloadpro.model;

import fi.velvotro.polarmathsmart.commonutils.comparison.DoubleComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * Output values from A:c TL calculation.
 */
public class AcuteToChronicLoad
{
    /**
     * This list, chronicLoad, acuteToChronicLoadRatios and acuteToChronicLoadValidity grow
     * together through addCalculated, one element each per call.
     */
    private List<Double> acuteLoad;
    private List<Double> chronicLoad;
    private List<Double> acuteToChronicLoadRatios;
    /**
     * The three prediction lists grow together through addPrediction and have their own length,
     * independent of the calculated lists.
     */
    private List<Double> acuteLoadPrediction;
    private List<Double> chronicLoadPrediction;
    private List<Double> acuteToChronicLoadRatioPrediction;
    private List<Validity> acuteToChronicLoadValidity;

    public AcuteToChronicLoad()
    {
        this.acuteLoad = new ArrayList<>();
        this.chronicLoad = new ArrayList<>();
        this.acuteToChronicLoadRatios = new ArrayList<>();
        // 28 is only an initial capacity; each list starts empty and still grows past it.
        this.acuteLoadPrediction = new ArrayList<>(28);
        this.chronicLoadPrediction = new ArrayList<>(28);
        this.acuteToChronicLoadRatioPrediction = new ArrayList<>(28);
        this.acuteToChronicLoadValidity = new ArrayList<Validity>();
    }

    /**
     * Stores the given lists as they are, without copying, so later changes by the caller show up
     * here; lists passed in with unequal lengths stay misaligned, and a null list makes the
     * matching add method throw NullPointerException.
     */
    public AcuteToChronicLoad(final List<Double> acuteLoad,
                              final List<Double> chronicLoad,
                              final List<Double> acuteToChronicLoadRatios,
                              final List<Double> acuteLoadPrediction,
                              final List<Double> chronicLoadPrediction,
                              final List<Double> acuteToChronicLoadRatioPrediction,
                              final List<Validity> acuteToChronicLoadValidity)
    {
        this.acuteLoad = acuteLoad;
        this.chronicLoad = chronicLoad;
        this.acuteToChronicLoadRatios = acuteToChronicLoadRatios;
        this.acuteLoadPrediction = acuteLoadPrediction;
        this.chronicLoadPrediction = chronicLoadPrediction;
        this.acuteToChronicLoadRatioPrediction = acuteToChronicLoadRatioPrediction;
        this.acuteToChronicLoadValidity = acuteToChronicLoadValidity;
    }

    public void addCalculated(final double calculatedAcuteLoad,
                              final double calculatedChronicLoad,
                              final double calculatedRatio,
                              final int validity)
    {
        // Example: addCalculated(40.0, 50.0, 0.8, v) on an empty object leaves every calculated
        // list at size 1 with index 0 describing this call; the ratio is stored as given, not
        // recomputed from the two loads, and the int validity is stored as the Validity that
        // Validity.nameOf returns.
        acuteLoad.add(calculatedAcuteLoad);
        chronicLoad.add(calculatedChronicLoad);
        acuteToChronicLoadRatios.add(calculatedRatio);
        acuteToChronicLoadValidity.add(Validity.nameOf(validity));
    }

    public void addPrediction(final double predictedAcuteLoad,
                              final double predictedChronicLoad,
                              final double predictedRatio)
    {
        // Appends one predicted acute, chronic and ratio value; prediction indices count calls to
        // this method only.
        acuteLoadPrediction.add(predictedAcuteLoad);
        chronicLoadPrediction.add(predictedChronicLoad);
        acuteToChronicLoadRatioPrediction.add(predictedRatio);
    }

    /**
     * @return Acute TL
     */
    public List<Double> getAcuteLoad()
    {
        // Each getter returns the live internal list, so adding to or removing from it changes
        // this object and can break the index match between lists.
        return acuteLoad;
    }

    /**
     * @return Chronic TL
     */
    public List<Double> getChronicLoad()
    {
        return chronicLoad;
    }

    /**
     * @return A:c TL ratios (acute / chronic).
     */
    public List<Double> getAcuteToChronicLoadRatios()
    {
        return acuteToChronicLoadRatios;
    }

    /**
     * @return Predicted acute TL
     */
    public List<Double> getAcuteLoadPrediction()
    {
        return acuteLoadPrediction;
    }

    /**
     * @return Predicted chronic TL
     */
    public List<Double> getChronicLoadPrediction()
    {
        return chronicLoadPrediction;
    }

    /**
     * @return Predicted A:c TL ratios
     */
    public List<Double> getAcuteToChronicLoadRatioPrediction()
    {
        return acuteToChronicLoadRatioPrediction;
    }

    /**
     * @return Validity of A:c TL calculations.
     */
    public List<Validity> getAcuteToChronicLoadValidity()
    {
        return acuteToChronicLoadValidity;
    }


    @Override
    public boolean equals(final Object obj)
    {
        if(this == obj)
        {
            return true;
        }

        if(!(obj instanceof AcuteToChronicLoad))
        {
            return false;
        }

        final AcuteToChronicLoad input = (AcuteToChronicLoad) obj;
        // Load lists are compared in field order with DoubleComparator.isEqual at its default
        // scale, and the first mismatch returns false without checking the rest.
        if(!DoubleComparator.isEqual(acuteLoad, input.acuteLoad, DoubleComparator.defaultScale()))
        {
            return false;
        }

        if(!DoubleComparator.isEqual(chronicLoad, input.chronicLoad, DoubleComparator.defaultScale()))
        {
            return false;
        }

        if(!DoubleComparator.isEqual(acuteToChronicLoadRatios, input.acuteToChronicLoadRatios, DoubleComparator.defaultScale()))
        {
            return false;
        }

        if(!DoubleComparator.isEqual(acuteLoadPrediction, input.acuteLoadPrediction, DoubleComparator.defaultScale()))
        {
            return false;
        }

        if(!DoubleComparator.isEqual(chronicLoadPrediction, input.chronicLoadPrediction, DoubleComparator.defaultScale()))
        {
            return false;
        }

        if(!DoubleComparator.isEqual(acuteToChronicLoadRatioPrediction, input.acuteToChronicLoadRatioPrediction, DoubleComparator.defaultScale()))
        {
            return false;
        }

        // Validity entries are enum values, so plain List.equals compares them exactly, element by
        // element and in order.
        return acuteToChronicLoadValidity.equals(input.acuteToChronicLoadValidity);
    }


    /**
     * Objects that are equal always have equal validity lists, so they hash alike even when their
     * loads differ slightly.
     */
    @Override
    public int hashCode()
    {
        // Only validity: equals compares the load lists with a tolerance.
        return acuteToChronicLoadValidity != null ? acuteToChronicLoadValidity.hashCode() : 0;
    }


    @Override
    public String toString()
    {
        return "AcuteToChronicLoad{" +
                "acuteLoad=" + acuteLoad +
                ", chronicLoad=" + chronicLoad +
                ", acuteToChronicLoadRatios=" + acuteToChronicLoadRatios +
                ", acuteLoadPrediction=" + acuteLoadPrediction +
                ", chronicLoadPrediction=" + chronicLoadPrediction +
                ", acuteToChronicLoadRatioPrediction=" + acuteToChronicLoadRatioPrediction +
                ", acuteToChronicLoadValidity=" + acuteToChronicLoadValidity +
                '}';
    }
}
