/*
 * Works out how many bits a palette index needs and packs an index array into longs. Entries fill
 * each long from the low bits up and never cross into the next long.
 */
package meteordevelopment.meteorclient.utils.world.downloader;

public final class PaletteEncoder {
    private PaletteEncoder() {}

    public static int bitsPerEntry(int paletteSize, int minBits) {
        if (paletteSize <= 1) return minBits;
        // This is the ceiling of log2 of the size; 5 entries give 32 - nlz(4) = 3 bits.
        int bits = 32 - Integer.numberOfLeadingZeros(paletteSize - 1);
        return Math.max(bits, minBits);
    }

    public static long[] encode(int[] indices, int bitsPerEntry) {
        if (bitsPerEntry <= 0 || bitsPerEntry > 32 || indices.length == 0) {
            return new long[0];
        }

        // Entries never span two longs; leftover high bits stay zero
        int entriesPerLong = 64 / bitsPerEntry;
        // At 4 bits, 16 entries fit per long, so 4096 indices give 256 longs.
        int longsNeeded = (indices.length + entriesPerLong - 1) / entriesPerLong;
        long[] data = new long[longsNeeded];

        // The mask cuts each index to its width, so an index too large for the width loses its
        // high bits.
        long mask = (1L << bitsPerEntry) - 1;

        for (int i = 0; i < indices.length; i++) {
            int longIndex = i / entriesPerLong;
            int bitOffset = (i % entriesPerLong) * bitsPerEntry;
            data[longIndex] |= (indices[i] & mask) << bitOffset;
        }

        return data;
    }
}
