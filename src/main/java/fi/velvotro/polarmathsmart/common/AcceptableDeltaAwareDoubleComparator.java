/*
 * Single-instance comparator for boxed doubles that handles nulls and treats values closer than a
 * given delta as equal.
 */
package fi.velvotro.polarmathsmart.common;

public enum AcceptableDeltaAwareDoubleComparator {
    INSTANCE;

    public int compareDoubles(Double left, Double right, double acceptableDelta) {
        if (left == null || right == null) {
            // Null sorts below any value: null left gives -1, null right gives 1, and two nulls
            // give 0.
            if (right == null && left == null) {
                return 0;
            } else if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            }
        }

        double d1 = left;
        double d2 = right;
        // The sign follows right minus left. With left 1.0, right 1.05 and delta 0.1 the result is
        // 0; with delta 0.01 it is 1, because right is larger.
        if (Math.abs(d2 - d1) < acceptableDelta) {
            return 0;
        } else if (d2 > d1) {
            return 1;
        } else {
            return -1;
        }
    }
}
