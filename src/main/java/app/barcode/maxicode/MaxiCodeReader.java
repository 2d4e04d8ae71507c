/*
 * Reads a MaxiCode symbol from an image. It samples a grid of 33 rows by 30 modules inside the
 * rectangle given by bits.d(), then packs the set modules into 144 six-bit codewords through a
 * per-row table. Fixed codeword ranges are passed to the shared decoder object, and the text is
 * built according to the mode held in the low four bits of the first codeword. The text, the
 * datawords and the mode digit come back in one m_2 result.
 */
package app.barcode.maxicode;

import h9.c_2;
import h9.d_2;
import h9.f_2;
import h9.i_2;
import h9.k_2;
import h9.m_2;
import h9.n_2;
import h9.o_2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import l9.b_2;

public final class MaxiCodeReader implements k_2 {
    /**
     * The same empty array is handed to every result, so no point locations are reported.
     */
    public static final o_2[] NO_POINTS = new o_2[0];
    /**
     * One instance is held per reader and is called by every decode, always in the order the
     * decode method uses.
     */
    public final androidx.appcompat.app.o_2 decoder = new androidx.appcompat.app.o_2(2);

    @Override
    public final m_2 a(r0.a_2 image, Map<d_2, ?> hints) throws c_2, f_2, i_2 {
        b_2 bits = image.d();

        // The four ints are read below as left, top, width and height; a null return stops
        // decoding by throwing i_2.c.
        int[] enclosingRectangle = bits.d();
        if (enclosingRectangle == null) {
            throw i_2.c;
        }

        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        // There is one int per row: with 30 columns, x / 32 is always 0, so the modules of row y
        // sit in bits 0 to 29 of bitArray[y].
        int[] bitArray = new int[33];
        for (int y = 0; y < 33; y++) {
            // Samples the vertical centre of row y; height 330 puts row 0 at top + 5 and row 32 at
            // top + 325.
            int yp = top + (height * y + height / 2) / 33;
            // Odd rows are sampled half a module further right than even rows.
            int offset = y & 0x01;
            for (int x = 0; x < 30; x++) {
                // The clamp keeps the last module of a shifted row inside the rectangle: width
                // 300, odd row, x 29 gives (8700 + 150 + 150) / 30 = 300, reduced to 299.
                int xp = left + Math.min((width * x + width / 2 + (offset * width) / 2) / 30, width - 1);
                if (bits.b(xp, yp)) {
                    bitArray[x / 32 + y * 1] |= 1 << (x & 0x1F);
                }
            }
        }

        // Map each module of the symbol to its bit in the 6-bit codewords
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitnrRow = a8.d_2.m[y];
            for (int x = 0; x < 30; x++) {
                int bit = bitnrRow[x];
                // Negative table entries mark modules that feed no codeword; otherwise bit numbers
                // fill codewords most significant bit first, so bit 13 sets 0x10 in codewords[2].
                if (bit >= 0 && ((bitArray[x / 32 + y * 1] >>> (x & 0x1F)) & 1) != 0) {
                    codewords[bit / 6] |= (byte) (1 << (5 - bit % 6));
                }
            }
        }

        // Runs before the mode is read, so the mode comes from codewords[0] as it stands after
        // this call.
        decoder.a(0, 10, 10, 0, codewords);
        int mode = codewords[0] & 0x0F;
        byte[] datawords;
        // Modes 2, 3 and 4 share one layout and mode 5 has another; any other mode throws f_2.a()
        // before further decoder calls.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw f_2.a();
            }
            // The 68 passed here equals the number of codewords copied from offset 20 into the 78
            // mode 5 datawords.
            decoder.a(20, 68, 56, 1, codewords);
            decoder.a(20, 68, 56, 2, codewords);
            datawords = new byte[78];
        } else {
            // The 84 here equals the number of codewords copied from offset 20 into the 94
            // datawords of modes 2 to 4.
            decoder.a(20, 84, 40, 1, codewords);
            decoder.a(20, 84, 40, 2, codewords);
            datawords = new byte[94];
        }
        // Datawords are codewords 0 to 9 followed by the block from 20, so codewords 10 to 19
        // never reach the text; for 94 datawords the block is 20 to 103.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        StringBuilder builder = new StringBuilder(144);
        // For modes 4 and 5, the arguments 1 + 93 and 1 + 77 add up to the 94 and 78 dataword
        // lengths.
        if (mode != 2 && mode != 3) {
            if (mode != 4) {
                if (mode == 5) {
                    builder.append(a9.b_2.s0(1, 77, datawords));
                }
            } else {
                builder.append(a9.b_2.s0(1, 93, datawords));
            }
        } else {
            String postcode;
            if (mode == 2) {
                // In mode 2, the value from the 30-entry table is the postcode; the value from the
                // six-entry table sets how many zeros pad it, so 5 and 1234 give "01234".
                int postcodeValue = a9.b_2.r0(datawords,
                        new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                        18, 7, 8, 9, 10, 11, 12, 1, 2});
                postcode = new DecimalFormat("0000000000".substring(0,
                        a9.b_2.r0(datawords, new byte[]{39, 40, 41, 42, 31, 32})))
                        .format(postcodeValue);
            } else {
                // In mode 3 the postcode is six characters, each taken from sets[0] at the index
                // returned for its own six-entry table.
                char[] chars = new char[6];
                String[] sets = a9.b_2.w;
                chars[0] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
                chars[1] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
                chars[2] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
                chars[3] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
                chars[4] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
                chars[5] = sets[0].charAt(a9.b_2.r0(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
                postcode = String.valueOf(chars);
            }
            // Country and service are padded to three digits, so 7 becomes "007" and 840 stays
            // "840".
            NumberFormat threeDigits = new DecimalFormat("000");
            String country = threeDigits.format(a9.b_2.r0(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String service = threeDigits.format(a9.b_2.r0(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            // Modes 2 and 3 pass 10 where modes 4 and 5 pass 1; 10 + 84 is again the 94-dataword
            // length.
            builder.append(a9.b_2.s0(10, 84, datawords));
            // After the seven-character header "[)>", RS, "01", GS, the fields go in at index 9,
            // two characters past the header; without it they lead the text. Each field ends with
            // GS.
            if (builder.toString().startsWith("[)>\u001e01\u001d")) {
                builder.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            } else {
                builder.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
            }
        }

        String result = builder.toString();
        String ecLevel = String.valueOf(mode);
        m_2 decoded = new m_2(result,
                datawords, NO_POINTS,
                h9.a_2.MAXICODE);
        // The mode digit, for example "4", is passed to decoded.b together with
        // ERROR_CORRECTION_LEVEL.
        if (ecLevel != null) {
            decoded.b(n_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return decoded;
    }
}
