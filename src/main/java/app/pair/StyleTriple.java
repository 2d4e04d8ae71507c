/*
 * Holds two b_2 values and one c_2 value in final fields. equals and hashCode both use all three
 * fields through Objects, so null fields are allowed and instances can serve as hash keys.
 */
package app.pair;

import java.util.Objects;

import t9.b_2;
import t9.c_2;

/**
 * 由两个值和一个标记组成的不可变组合，按值比较。
 */
public final class StyleTriple {
    public final b_2 first;
    public final b_2 second;
    public final c_2 third;

    public StyleTriple(final b_2 first, final b_2 second, final c_2 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StyleTriple)) {
            return false;
        }
        final var other = (StyleTriple) obj;
        return Objects.equals(this.first, other.first)
            && Objects.equals(this.second, other.second)
            && Objects.equals(this.third, other.third);
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes, with null counted as 0. Swapping first and second gives the
        // same hash, and equal first and second cancel out, leaving only third's hash.
        return Objects.hashCode(this.first)
            ^ Objects.hashCode(this.second)
            ^ Objects.hashCode(this.third);
    }

    @Override
    public String toString() {
        // A null first or second prints as null through string concatenation; third prints its
        // field a, or "null" when third itself is null.
        return "[ " + this.first + " , " + this.second + " : "
            + (this.third == null ? "null" : this.third.a) + " ]";
    }
}
