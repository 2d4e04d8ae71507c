/*
 * Holds one variable's bookkeeping: an id (-1 until LinearSystem numbers it), a type code and the
 * rows that use it. addRow keeps that list free of duplicates.
 */
package solver;

import java.util.ArrayList;

/**
 * A variable of the linear system. type: 1 unrestricted, 2 constant, 3 slack, 4 error, 5 unknown.
 */
public class SolverVariable {
    public int id = -1;
    public int type;
    public int definitionId = -1;
    public float computedValue;
    public boolean isRestricted;
    public int usageInRowCount;
    public final ArrayList<LinearRow> rows = new ArrayList<>();

    public SolverVariable(int type) {
        this.type = type;
    }

    public final void addRow(LinearRow row) {
        // contains scans the list, so adding a row twice leaves one entry.
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeRow(LinearRow row) {
        rows.remove(row);
    }

    @Override
    public String toString() {
        // Prints "v" plus the id, so an unnumbered variable shows as "v-1".
        return "v" + id;
    }
}
