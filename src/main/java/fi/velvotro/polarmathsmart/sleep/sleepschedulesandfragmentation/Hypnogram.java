/*
 * Holds two lists of doubles as a hypnogram's x and y series, set only by the constructor and
 * handed out as they are by the getters. Equality, hash and text all come from both lists, so two
 * hypnograms are equal when their lists hold equal elements in the same order.
 */
package fi.velvotro.polarmathsmart.sleep.sleepschedulesandfragmentation;

import java.util.List;
import java.util.Objects;

/**
 * x and y values for sleep stages. The lists are kept as passed in.
 */
public class Hypnogram {

    private List<Double> hypnogramX;
    private List<Double> hypnogramY;

    public Hypnogram(final List<Double> hypnogramX, final List<Double> hypnogramY) {
        this.hypnogramX = hypnogramX;
        this.hypnogramY = hypnogramY;
    }

    public List<Double> getHypnogramX() {
        return hypnogramX;
    }

    public List<Double> getHypnogramY() {
        return hypnogramY;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Because the check is on the exact class, an instance never equals an instance of a
        // subclass.
        if (o == null || getClass() != o.getClass()) return false;
        final Hypnogram that = (Hypnogram) o;
        return Objects.equals(hypnogramX, that.hypnogramX) &&
                Objects.equals(hypnogramY, that.hypnogramY);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hypnogramX, hypnogramY);
    }

    @Override
    public String toString() {
        return "Hypnogram{" +
                "hypnogramX=" + hypnogramX +
                ", hypnogramY=" + hypnogramY +
                '}';
    }
}
