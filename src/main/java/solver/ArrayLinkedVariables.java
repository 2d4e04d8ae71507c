/*
 * Stores one row's sparse coefficients as a singly linked list threaded through three parallel
 * arrays (variable id, next slot, value), kept in ascending id order. Every insert or removal also
 * updates the variable's side: its usage count and, through addRow and removeRow, its row
 * membership. New entries take the next never-used slot, then a remembered freed slot, then the
 * first free slot found by a scan, and the arrays double when none is found. Positional reads walk
 * from head, so position i holds the i-th smallest id.
 */
package solver;

import java.util.Arrays;

public final class ArrayLinkedVariables implements LinearRow.RowVariables {
    /**
     * Number of live entries; every list walk stops after this many steps as well as at -1.
     */
    public int count = 0;
    /**
     * Current length of the three arrays; doubled each time they grow.
     */
    public int capacity = 8;
    /**
     * Maps a slot to a variable id; -1 marks a slot freed by remove or by a zeroed accumulate.
     */
    public int[] ids = new int[8];
    /**
     * Slot of the next entry in id order, or -1 at the tail.
     */
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * Slot of the smallest-id entry, or -1 when the row has no terms.
     */
    public int head = -1;
    /**
     * Before the arrays first fill, this is the highest slot handed out so far. Afterwards it is a
     * freed slot to reuse, or an occupied slot, which forces a scan.
     */
    public int lastSlot = -1;
    /**
     * Set once allocation reaches the end of the arrays; from then on inserts reuse freed slots
     * instead of appending.
     */
    public boolean filledOnce = false;
    public final LinearRow row;
    public final SolverPool pool;

    public ArrayLinkedVariables(LinearRow rowContainer, SolverPool pool) {
        this.row = rowContainer;
        this.pool = pool;
    }

    /**
     * Unlinks the variable's entry and returns its coefficient, or 0 when it is absent; with
     * removePivot set, the variable also drops this row. The freed slot is marked -1 and, once the
     * arrays have filled, becomes the next slot to reuse.
     */
    @Override
    public float remove(SolverVariable variable, boolean removePivot) {
        if (this.head == -1) {
            return 0.0f;
        }
        int index = 0;
        int previous = -1;
        int current = this.head;
        while (index < this.count && current != -1) {
            if (this.ids[current] == variable.id) {
                if (current == this.head) {
                    this.head = this.nextIndices[current];
                } else {
                    int[] nextIndices = this.nextIndices;
                    nextIndices[previous] = nextIndices[current];
                }
                if (removePivot) {
                    variable.removeRow(this.row);
                }
                variable.usageInRowCount--;
                this.count--;
                this.ids[current] = -1;
                if (this.filledOnce) {
                    this.lastSlot = current;
                }
                return this.values[current];
            }
            index++;
            previous = current;
            current = this.nextIndices[current];
        }
        return 0.0f;
    }

    @Override
    public int size() {
        return this.count;
    }

    /**
     * Adds value to the variable's coefficient and treats anything within 0.001 of zero as zero. A
     * tiny increment is ignored, and a sum that lands in that band removes the entry. Example: an
     * existing 0.5 plus -0.4995 gives 0.0005, which is snapped to 0 and unlinked.
     */
    @Override
    public void accumulate(SolverVariable variable, float value, boolean removePivot) {
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        // When the list is empty, the entry always goes into slot 0.
        if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.ids[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addRow(this.row);
            this.count++;
            if (this.filledOnce) {
                return;
            }
            this.lastSlot++;
            int[] ids = this.ids;
            if (this.lastSlot >= ids.length) {
                this.filledOnce = true;
                this.lastSlot = ids.length - 1;
                return;
            }
            return;
        }
        int current = this.head;
        int index = 0;
        int last = -1;
        while (index < this.count && current != -1) {
            if (this.ids[current] == variable.id) {
                float[] values2 = this.values;
                float updated = values2[current] + value;
                if (updated > -0.001f && updated < 0.001f) {
                    updated = 0.0f;
                }
                values2[current] = updated;
                if (updated == 0.0f) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        int[] nextIndices = this.nextIndices;
                        nextIndices[last] = nextIndices[current];
                    }
                    if (removePivot) {
                        variable.removeRow(this.row);
                    }
                    if (this.filledOnce) {
                        this.lastSlot = current;
                    }
                    variable.usageInRowCount--;
                    this.count--;
                }
                return;
            }
            // Because the list is sorted by id, the last node with a smaller id is left as the
            // predecessor for an insert.
            if (this.ids[current] < variable.id) {
                last = current;
            }
            current = this.nextIndices[current];
            index++;
        }
        // Choosing a slot: until the arrays fill, take the slot after lastSlot; after that, reuse
        // lastSlot if it is free, or use ids.length to mean that no slot is known.
        int lastIndex = this.lastSlot;
        if (this.filledOnce) {
            int[] ids = this.ids;
            if (ids[this.lastSlot] != -1) {
                lastIndex = ids.length;
            }
        } else {
            lastIndex = this.lastSlot + 1;
        }
        int[] ids = this.ids;
        // If no slot is known but there are fewer live entries than slots, take the first slot
        // whose id is -1.
        if (lastIndex >= ids.length && this.count < ids.length) {
            int slot = 0;
            while (true) {
                int[] idsCheck = this.ids;
                if (slot >= idsCheck.length) {
                    break;
                }
                if (idsCheck[slot] == -1) {
                    lastIndex = slot;
                    break;
                }
                slot++;
            }
        }
        int[] idsFinal = this.ids;
        // If there is still no slot, double the arrays and use the first new slot. Example: with 8
        // live entries in slots 0 to 7 and filledOnce set, the ninth insert gets lastIndex 8,
        // capacity becomes 16, and lastSlot ends at 8.
        if (lastIndex >= idsFinal.length) {
            lastIndex = idsFinal.length;
            int newSize = this.capacity * 2;
            this.capacity = newSize;
            this.filledOnce = false;
            this.lastSlot = lastIndex - 1;
            this.values = Arrays.copyOf(this.values, newSize);
            this.ids = Arrays.copyOf(this.ids, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.ids[lastIndex] = variable.id;
        this.values[lastIndex] = value;
        // Link the new entry after its predecessor, or make it the head when every existing id is
        // larger.
        if (last != -1) {
            this.nextIndices[lastIndex] = this.nextIndices[last];
            this.nextIndices[last] = lastIndex;
        } else {
            this.nextIndices[lastIndex] = this.head;
            this.head = lastIndex;
        }
        variable.usageInRowCount++;
        variable.addRow(this.row);
        this.count++;
        if (!this.filledOnce) {
            this.lastSlot++;
        }
        // Reaching the end of the arrays switches to reuse mode, with lastSlot left on the final
        // slot.
        if (this.lastSlot >= this.ids.length) {
            this.filledOnce = true;
            this.lastSlot = this.ids.length - 1;
        }
    }

    /**
     * Detaches this row from every variable it still lists, looking each one up by id in the
     * pool's variable table, and then resets the list. The arrays keep their size and old
     * contents, because allocation restarts at slot 0.
     */
    @Override
    public void clear() {
        int current = this.head;
        int index = 0;
        while (index < this.count && current != -1) {
            SolverVariable v = ((SolverVariable[]) this.pool.variables)[this.ids[current]];
            if (v != null) {
                v.removeRow(this.row);
            }
            current = this.nextIndices[current];
            index++;
        }
        this.head = -1;
        this.lastSlot = -1;
        this.filledOnce = false;
        this.count = 0;
    }

    /**
     * Sets the coefficient outright instead of adding to it. A value of exactly 0 removes the
     * entry and drops the row from the variable, an existing entry is overwritten, and a new entry
     * is inserted in id order as in accumulate, with no near-zero snapping.
     */
    @Override
    public void add(SolverVariable variable, float value) {
        if (value == 0.0f) {
            remove(variable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.ids[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addRow(this.row);
            this.count++;
            if (this.filledOnce) {
                return;
            }
            this.lastSlot++;
            int[] ids = this.ids;
            if (this.lastSlot >= ids.length) {
                this.filledOnce = true;
                this.lastSlot = ids.length - 1;
                return;
            }
            return;
        }
        int current = this.head;
        int index = 0;
        int last = -1;
        while (index < this.count && current != -1) {
            if (this.ids[current] == variable.id) {
                this.values[current] = value;
                return;
            }
            if (this.ids[current] < variable.id) {
                last = current;
            }
            current = this.nextIndices[current];
            index++;
        }
        int lastIndex = this.lastSlot;
        if (this.filledOnce) {
            int[] ids = this.ids;
            if (ids[this.lastSlot] != -1) {
                lastIndex = ids.length;
            }
        } else {
            lastIndex = this.lastSlot + 1;
        }
        int[] ids = this.ids;
        if (lastIndex >= ids.length && this.count < ids.length) {
            int slot = 0;
            while (true) {
                int[] idsCheck = this.ids;
                if (slot >= idsCheck.length) {
                    break;
                }
                if (idsCheck[slot] == -1) {
                    lastIndex = slot;
                    break;
                }
                slot++;
            }
        }
        int[] idsFinal = this.ids;
        if (lastIndex >= idsFinal.length) {
            lastIndex = idsFinal.length;
            int newSize = this.capacity * 2;
            this.capacity = newSize;
            this.filledOnce = false;
            this.lastSlot = lastIndex - 1;
            this.values = Arrays.copyOf(this.values, newSize);
            this.ids = Arrays.copyOf(this.ids, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.ids[lastIndex] = variable.id;
        this.values[lastIndex] = value;
        if (last != -1) {
            this.nextIndices[lastIndex] = this.nextIndices[last];
            this.nextIndices[last] = lastIndex;
        } else {
            this.nextIndices[lastIndex] = this.head;
            this.head = lastIndex;
        }
        variable.usageInRowCount++;
        variable.addRow(this.row);
        this.count++;
        if (!this.filledOnce) {
            this.lastSlot++;
        }
        // This method also enters reuse mode once live entries occupy every slot.
        if (this.count >= this.ids.length) {
            this.filledOnce = true;
        }
        if (this.lastSlot >= this.ids.length) {
            this.filledOnce = true;
            this.lastSlot = this.ids.length - 1;
        }
    }

    /**
     * Walks from head and returns the variable at list position index, which is the index-th
     * smallest id; returns null when index is out of range. Each call is linear in the row size.
     */
    @Override
    public SolverVariable variableAt(int index) {
        int position = 0;
        int current = this.head;
        while (position < this.count && current != -1) {
            if (position == index) {
                return ((SolverVariable[]) this.pool.variables)[this.ids[current]];
            }
            current = this.nextIndices[current];
            position++;
        }
        return null;
    }

    /**
     * Returns the variable's coefficient, or 0 when the variable is not in the row.
     */
    @Override
    public float valueFor(SolverVariable variable) {
        int index = 0;
        int current = this.head;
        while (index < this.count && current != -1) {
            if (this.ids[current] == variable.id) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            index++;
        }
        return 0.0f;
    }

    @Override
    public void negate() {
        int index = 0;
        int current = this.head;
        while (index < this.count && current != -1) {
            int idx = current;
            float[] rowVariables = this.values;
            rowVariables[idx] = rowVariables[idx] * -1.0f;
            current = this.nextIndices[current];
            index++;
        }
    }

    /**
     * Returns the coefficient at list position index, in the same order as variableAt; returns 0
     * when index is out of range.
     */
    @Override
    public float valueAt(int index) {
        int position = 0;
        int current = this.head;
        while (position < this.count && current != -1) {
            if (position == index) {
                return this.values[current];
            }
            current = this.nextIndices[current];
            position++;
        }
        return 0.0f;
    }

    @Override
    public boolean contains(SolverVariable variable) {
        int index = 0;
        int current = this.head;
        if (current == -1) {
            return false;
        }
        while (index < this.count && current != -1) {
            if (this.ids[current] == variable.id) {
                return true;
            }
            current = this.nextIndices[current];
            index++;
        }
        return false;
    }

    /**
     * Replaces row.variable in this expression with row's terms. Its coefficient c is removed, and
     * c times each of row's coefficients is accumulated. Example: this = 2x + y with row x = 3z -
     * w gives y + 6z - 2w and returns 2, which the caller uses to scale row's constant.
     */
    @Override
    public float substituteRow(LinearRow row, boolean removePivot) {
        float value = valueFor(row.variable);
        remove(row.variable, removePivot);
        LinearRow.RowVariables variables = row.vars;
        int count = variables.size();
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.variableAt(i);
            float mult = variables.valueFor(v);
            accumulate(v, mult * value, removePivot);
        }
        return value;
    }

    /**
     * Divides each coefficient in place; the row's constant is divided separately by
     * LinearRow.pivot.
     */
    @Override
    public void divideBy(float divisor) {
        int index = 0;
        for (int current = this.head; index < this.count && current != -1; current = this.nextIndices[current]) {
            float[] rowVariables = this.values;
            rowVariables[current] = rowVariables[current] / divisor;
            index++;
        }
    }

    /**
     * Lists the entries in id order as " -> value : variable" pairs.
     */
    @Override
    public String toString() {
        String result = "";
        int row = this.head;
        int index = 0;
        while (index < this.count && row != -1) {
            String array = (result + " -> ") + this.values[row] + " : ";
            result = array + ((SolverVariable[]) this.pool.variables)[this.ids[row]];
            row = this.nextIndices[row];
            index++;
        }
        return result;
    }
}
