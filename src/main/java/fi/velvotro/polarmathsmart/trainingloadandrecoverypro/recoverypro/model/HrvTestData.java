/*
 * Stores HRV test results as a table of rows kept in its own hrvTestData field, not in the
 * inherited ArrayList elements. addTwoColumnData builds rows by pairing index i of two
 * equal-length lists. getColumnData gathers one index across all rows, which is how the calculator
 * splits the table into two series. getColumnLength looks only at the first row, so the table is
 * expected to be rectangular and non-empty.
 */
package fi.velvotro.polarmathsmart.trainingloadandrecoverypro.recoverypro.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HrvTestData<T> extends ArrayList<ArrayList<T>> {

    /**
     * Rows live here, so inherited methods such as size() or get() do not see them.
     */
    private List<List<T>> hrvTestData;

    public HrvTestData() {
        hrvTestData = new ArrayList<>();
    }

    public HrvTestData(List<List<T>> hrvTestData) {
        this.hrvTestData = hrvTestData;
    }

    public List<List<T>> getHrvTestData() {
        return hrvTestData;
    }

    public void setHrvTestData(List<List<T>> hrvTestData) {
        this.hrvTestData = hrvTestData;
    }

    public List<T> getRowData(int row) {
        if (row < 0 || row > getRowLength()) {
            throw new IndexOutOfBoundsException("Index: " + row + ", Size: " + getRowLength());
        }
        return hrvTestData.get(row);
    }

    /**
     * Returns a new list, one element per row. A row shorter than the column index throws
     * IndexOutOfBoundsException from row.get.
     */
    public List<T> getColumnData(int column) {
        if (column < 0 || column > getColumnLength()) {
            throw new IndexOutOfBoundsException("Index: " + column + ", Size: " + getColumnLength());
        }

        List<T> finalData = new ArrayList<>();
        for (List<T> row : hrvTestData) {
            finalData.add(row.get(column));
        }

        return finalData;
    }

    /**
     * For example, first [1.0, 2.0] with second [30.0, 35.0] appends rows [1.0, 30.0] and [2.0,
     * 35.0]. Unequal sizes throw before any row is added, and each row is wrapped in a new
     * ArrayList so it stays resizable.
     */
    public void addTwoColumnData(List<T> firstColumnData, List<T> secondColumnData) {
        if (firstColumnData.size() != secondColumnData.size()) {
            throw new IllegalArgumentException("The size of two lists must be equal.");
        }
        for (int i = 0; i < firstColumnData.size(); i++) {
            hrvTestData.add(new ArrayList<>(Arrays.asList(firstColumnData.get(i), secondColumnData.get(i))));
        }
    }

    public int getRowLength() {
        return hrvTestData.size();
    }

    /**
     * Reads the first row's size only, so an empty table throws IndexOutOfBoundsException here.
     */
    public int getColumnLength() {
        return hrvTestData.get(0).size();
    }

    @Override
    public String toString() {
        // Calls getColumnLength, so printing an empty table throws too.
        return "HrvTestData{rows=" + getRowLength() + " columns=" + getColumnLength() + " hrvTestData=" + hrvTestData + '}';
    }
}
