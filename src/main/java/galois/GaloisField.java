/*
 * A single shared instance holds exp and log tables, so multiplication and inversion become index
 * arithmetic on powers of 3 modulo 929. The zero and one polynomials are created after the tables
 * are filled.
 */
package galois;

import polynomial.GaloisPoly;

/**
 * Arithmetic in the prime field GF(929), using exp/log tables built from the generator 3.
 */
public final class GaloisField {
    public static final GaloisField INSTANCE = new GaloisField();

    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPoly zero;
    public final GaloisPoly one;

    public GaloisField() {
        this.expTable = new int[929];
        this.logTable = new int[929];

        int x = 1;
        for (int i = 0; i < 929; i++) {
            expTable[i] = x;
            x = (x * 3) % 929;
        }
        // Stopping at 928 keeps logTable[1] at 0, since expTable[928] wraps back to 1.
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GaloisPoly(this, new int[]{ 0 });
        one = new GaloisPoly(this, new int[]{ 1 });
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // The inverse is 3^(928 - log a); for example, a = 3 reads expTable[927].
        return expTable[929 - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % 928];
    }
}
