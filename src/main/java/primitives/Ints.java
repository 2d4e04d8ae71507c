/*
 * Static int helpers for range-checked narrowing, clamping to a fixed maximum and copying a number
 * collection into an int array. IntArrayAsList is a List<Integer> view over a slice of an int
 * array. The view reads and writes through to its backing array, and subList shares that array.
 * toIntArray recognises such a view and copies its slice directly.
 */
package primitives;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class Ints {
    /**
     * Casts and then widens back; a value outside int range, such as 2^31 becoming -2^31, no
     * longer matches and throws IllegalArgumentException.
     */
    public static int checkedCast(long value) {
        int result = (int) value;
        if (((long) result) != value) {
            throw new IllegalArgumentException(Strings.lenientFormat("Out of range: %s", Long.valueOf(value)));
        }
        return result;
    }

    // The upper bound is fixed at 2^30 - 1.
    public static int constrainToRange(int value, int min) {
        // Only min is validated against the fixed maximum; for example, value 5 with min 10
        // returns 10, and 2^31 - 1 with min 0 returns 1073741823.
        boolean inRange = min <= 1073741823;
        Object[] args = {Integer.valueOf(min), Integer.valueOf(1073741823)};
        if (!inRange) {
            throw new IllegalArgumentException(Strings.lenientFormat("min (%s) must be less than or equal to max (%s)", args));
        } else if (value < min) {
            return min;
        } else {
            if (value < 1073741823) {
                return value;
            }
            return 1073741823;
        }
    }

    public static int[] toIntArray(Collection<? extends Number> collectionToConvert) {
        Object[] numberValues;
        // A slice view is copied straight from its backing array, skipping the boxing round trip.
        if (collectionToConvert instanceof IntArrayAsList) {
            IntArrayAsList intArrayAsList = (IntArrayAsList) collectionToConvert;
            return Arrays.copyOfRange(intArrayAsList.array, intArrayAsList.start, intArrayAsList.end);
        }
        numberValues = collectionToConvert.toArray();
        int[] intArray = new int[numberValues.length];
        for (int i = 0; i < numberValues.length; i++) {
            Object obj = numberValues[i];
            // Throws NullPointerException on a null element; other Numbers are narrowed by
            // intValue, so a Double 3.7 becomes 3.
            obj.getClass();
            intArray[i] = ((Number) obj).intValue();
        }
        return intArray;
    }

    /**
     * Fixed-size List<Integer> over array[start, end); the constructor checks no bounds and the
     * view does not copy the array.
     */
    public static final class IntArrayAsList extends AbstractList implements RandomAccess, Serializable {
        private static final long serialVersionUID = 0;
        public final int[] array;
        public final int end;
        public final int start;

        public IntArrayAsList(int start, int end, int[] array) {
            this.array = array;
            this.start = start;
            this.end = end;
        }

        @Override // java.util.List, java.util.AbstractList, java.util.Collection, java.lang.Object
        public boolean contains(Object value) {
            // Only Integer values can match, so a Long with the same value returns false.
            if (value instanceof Integer) {
                int intValue = ((Integer) value).intValue();
                int i = this.start;
                while (true) {
                    if (i >= this.end) {
                        i = -1;
                        break;
                    } else if (this.array[i] == intValue) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i != -1) {
                    return true;
                }
            }
            return false;
        }

        @Override // java.util.AbstractList, java.util.List, java.util.Collection, java.lang.Object
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof IntArrayAsList)) {
                return super.equals(obj);
            }
            IntArrayAsList intArrayAsList = (IntArrayAsList) obj;
            int end = this.end;
            int start = this.start;
            int size = end - start;
            // Slices of different lengths are unequal at once; otherwise elements are compared by
            // offset from each view's own start.
            if (intArrayAsList.end - intArrayAsList.start != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (this.array[start + i] != intArrayAsList.array[intArrayAsList.start + i]) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.util.List, java.util.AbstractList
        public Object get(int index) {
            // The index is relative to the slice and must be below its size, or
            // IndexOutOfBoundsException is thrown.
            Preconditions.checkElementIndex(index, this.end - this.start);
            return Integer.valueOf(this.array[this.start + index]);
        }

        @Override // java.util.List, java.util.AbstractList, java.util.Collection, java.lang.Object
        public int hashCode() {
            // Uses the same 31-based formula as List.hashCode, since an Integer hashes to its
            // value; for example, [1, 2] gives (31 + 1) * 31 + 2 = 994.
            int hash = 1;
            for (int i = this.start; i < this.end; i++) {
                hash = (hash * 31) + this.array[i];
            }
            return hash;
        }

        @Override // java.util.List, java.util.AbstractList
        public int indexOf(Object value) {
            int found;
            if (!(value instanceof Integer)) {
                return -1;
            }
            int intValue = ((Integer) value).intValue();
            int start = this.start;
            int i = start;
            while (true) {
                if (i >= this.end) {
                    found = -1;
                    break;
                } else if (this.array[i] == intValue) {
                    found = i;
                    break;
                } else {
                    i++;
                }
            }
            if (found >= 0) {
                // Converts the array index back to a slice index; for example, start 2 and a match
                // at array index 5 returns 3.
                return found - start;
            }
            return -1;
        }

        @Override // java.util.AbstractCollection, java.util.Collection
        public boolean isEmpty() {
            // Views are expected to be non-empty; subList returns Collections.emptyList() rather
            // than building an empty view.
            return false;
        }

        @Override // java.util.List, java.util.AbstractList
        public int lastIndexOf(Object value) {
            int found;
            if (!(value instanceof Integer)) {
                return -1;
            }
            int intValue = ((Integer) value).intValue();
            int i = this.end - 1;
            while (true) {
                if (i < this.start) {
                    found = -1;
                    break;
                } else if (this.array[i] == intValue) {
                    found = i;
                    break;
                } else {
                    i--;
                }
            }
            if (found >= 0) {
                return found - this.start;
            }
            return -1;
        }

        @Override // java.util.List, java.util.AbstractList
        public Object set(int index, Object element) {
            // A non-Integer element throws ClassCastException first; a null reaches getClass and
            // throws before the write, leaving the array unchanged.
            Integer num = (Integer) element;
            Preconditions.checkElementIndex(index, this.end - this.start);
            int[] values = this.array;
            int position = this.start + index;
            int previous = values[position];
            num.getClass();
            values[position] = num.intValue();
            return Integer.valueOf(previous);
        }

        @Override // java.util.AbstractCollection, java.util.Collection
        public int size() {
            return this.end - this.start;
        }

        @Override // java.util.AbstractList, java.util.List, java.util.Collection
        public List<Integer> subList(int fromIndex, int toIndex) {
            // toIndex may equal the size; a fromIndex above toIndex, or either index outside the
            // range, throws.
            Preconditions.checkPositionIndexes(fromIndex, toIndex, this.end - this.start);
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            int start = this.start;
            // The sub-view shares the array with offsets shifted by start; for example, start 2
            // with subList(1, 3) covers array indices 3 and 4.
            return new IntArrayAsList(fromIndex + start, start + toIndex, this.array);
        }

        @Override // java.util.AbstractCollection, java.lang.Object
        public String toString() {
            // Capacity assumes about five characters per element; the first element is written
            // without a separator and each later one is prefixed with a comma and space.
            StringBuilder sb = new StringBuilder((this.end - this.start) * 5);
            sb.append('[');
            sb.append(this.array[this.start]);
            int i = this.start;
            while (true) {
                i++;
                if (i < this.end) {
                    sb.append(", ");
                    sb.append(this.array[i]);
                } else {
                    sb.append(']');
                    return sb.toString();
                }
            }
        }
    }
}
