/*
 * Computes the SHA-1 hash of a whole byte array in one call and returns the 20-byte big-endian
 * digest. The input is padded into 64-byte blocks, each block is expanded into an 80-word schedule
 * and mixed through four rounds of 20 steps, and the result is added into the five-word state. The
 * state and the schedule are fields reused on each call, so one instance must not hash on two
 * threads at once.
 */
package unnamed;

public final class SHA1Digest {

    /**
     * The standard SHA-1 initial hash words, copied into state at the start of every digest so an
     * instance can be reused.
     */
    private final int[] initialState = {1732584193, -271733879, -1732584194, 271733878, -1009589776};
    private int[] state;
    private int[] w;

    public SHA1Digest() {
        state = new int[5];
        w = new int[80];
    }

    private static int rotateLeft(int i, int j) {
        // Rotates left by j bits; the unsigned shift keeps the wrapped bits free of sign
        // extension.
        return i << j | i >>> 32 - j;
    }

    public final byte[] digest(byte[] input) {
        System.arraycopy(initialState, 0, state, 0, initialState.length);
        int length = input.length;
        int remainder;
        int zeroCount;
        int paddedLength;
        // Padding is one 0x80 byte, then zeros, then the 8-byte length, filling whole blocks. A
        // 3-byte input gets 52 zeros for a 64-byte total, and a 56-byte input gets 63 zeros for
        // 128 bytes.
        if ((remainder = length % 64) < 56) {
            zeroCount = 55 - remainder;
            paddedLength = length - remainder + 64;
        } else if (remainder == 56) {
            zeroCount = 63;
            paddedLength = length + 8 + 64;
        } else {
            // A 60-byte input, for example, gets 63 - 60 + 56 = 59 zeros and 60 + 1 + 59 + 8 = 128
            // bytes.
            zeroCount = 63 - remainder + 56;
            paddedLength = length + 64 - remainder + 64;
        }
        byte[] padded = new byte[paddedLength];
        System.arraycopy(input, 0, padded, 0, length);
        int pos = length;
        padded[pos++] = -128;
        for (int k = 0; k < zeroCount; k++) {
            padded[pos++] = 0;
        }
        // 消息长度（位数），大端写入末尾8字节
        long bitLength = ((long) length) << 3;
        // The byte cast keeps only the low eight bits, so this top byte needs no mask.
        padded[pos++] = (byte) (int) (bitLength >> 56);
        padded[pos++] = (byte) (int) (bitLength >> 48 & 255L);
        padded[pos++] = (byte) (int) (bitLength >> 40 & 255L);
        padded[pos++] = (byte) (int) (bitLength >> 32 & 255L);
        padded[pos++] = (byte) (int) (bitLength >> 24 & 255L);
        padded[pos++] = (byte) (int) (bitLength >> 16 & 255L);
        padded[pos++] = (byte) (int) (bitLength >> 8 & 255L);
        padded[pos] = (byte) (int) (bitLength & 255L);

        int blockCount = padded.length / 64;
        for (int block = 0; block < blockCount; block++) {
            // The first 16 schedule words are the block's bytes read big-endian, four per word.
            for (int t = 0; t < 16; t++) {
                int offset = (block << 6) + (t << 2);
                w[t] = (padded[offset] & 255) << 24 | (padded[offset + 1] & 255) << 16 | (padded[offset + 2] & 255) << 8 | (padded[offset + 3] & 255);
            }

            // The remaining 64 words are derived from earlier words, with a one-bit rotation.
            for (int t = 16; t <= 79; t++) {
                w[t] = rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16], 1);
            }

            int[] work = new int[5];
            for (int t = 0; t < work.length; t++) {
                work[t] = state[t];
            }

            // Each of the four loops uses its own mixing function and SHA-1 round constant, and
            // shifts the five working words along by one per step.
            for (int t = 0; t <= 19; t++) {
                int temp = rotateLeft(work[0], 5) + (work[1] & work[2] | ~work[1] & work[3]) + work[4] + w[t] + 1518500249;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (int t = 20; t <= 39; t++) {
                int temp = rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + w[t] + 1859775393;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (int t = 40; t <= 59; t++) {
                int temp = rotateLeft(work[0], 5) + (work[1] & work[2] | work[1] & work[3] | work[2] & work[3]) + work[4] + w[t] + -1894007588;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            for (int t = 60; t <= 79; t++) {
                int temp = rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + w[t] + -899497514;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
            }

            // The block's result is added into the running state, with int overflow wrapping as
            // SHA-1 requires.
            for (int t = 0; t < work.length; t++) {
                state[t] = state[t] + work[t];
            }

            for (int t = 0; t < w.length; t++) {
                w[t] = 0;
            }
        }

        byte[] result = new byte[20];
        for (int i = 0; i < state.length; i++) {
            int word = state[i];
            int offset = i << 2;
            // The byte cast discards the sign bits, so the signed shift gives the same top byte as
            // an unsigned one.
            result[offset] = (byte) (word >> 24);
            result[offset + 1] = (byte) (word >>> 16);
            result[offset + 2] = (byte) (word >>> 8);
            result[offset + 3] = (byte) word;
        }

        return result;
    }
}
