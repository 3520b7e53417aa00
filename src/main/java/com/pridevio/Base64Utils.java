package com.pridevio;

/**
 * Encodes binary data into Base64 strings and decodes them back,
 * using the standard alphabet with "+" and "/" and "=" padding.
 * No line separators are written; whitespace is ignored when decoding.
 */
public final class Base64Utils {

    /** Bits encoded in 24 bit. */
    public static final int BITS_PER_GROUP = 24;
    /** Bits encoded in a byte. */
    public static final int BITS_PER_BYTE = 8;

    /** Bits in two bytes. */
    public static final int BITS_TWO_BYTES = 16;
    /** Base64 has its own group size -in chars-. */
    public static final int ENCODED_GROUP_SIZE = 4;
    /** Mask used to test the sign bit of a byte. */
    public static final int HIGH_BIT_MASK = -128;
    /** Characters equivalence. */
    public static final char PAD_CHAR = '=';
    /** Decode table size. */
    public static final int ASCII_SIZE = 128;
    /** Encode table size. */
    public static final int ENCODE_TABLE_SIZE = 64;
    /** Flag for debug. */
    public static final boolean DEBUG_FLAG = false;
    /**
     * Decode table (ASCII collating).
     * -1 means not valid value.
     */
    public static final byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    /**
     * Encode table.
     */
    public static final char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    /**
     * Initializing the values.
     */
    static {
        // Non-valid decode entries.
        for (int i = 0; i < ASCII_SIZE; i++) {
            // 0xFF cast to byte is -1, the marker that isBase64Char tests for. '=' keeps this
            // marker, so padding never counts as a data character.
            DECODE_TABLE[i] = (byte) 0xFF;
        }

        // Letters 'A' to 'Z' => from 0x00 to 0x19.
        for (int i = (int) 'Z'; i >= (int) 'A'; i--) {
            // Each loop maps a character range to consecutive sextet values, e.g. 'C' to 2, 'c' to
            // 28 and '2' to 54.
            DECODE_TABLE[i] = (byte) (i - (int) 'A');
        }

        // Letters 'a' to 'z' => from 0x1A to 0x33.
        for (int i = (int) 'z'; i >= (int) 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - (int) 'a' + 26);
        }

        // Letters '0' to '9' => from 0x34 to 0x3D.
        for (int i = (int) '9'; i >= (int) '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - (int) '0' + 52);
        }

        // Signs special treatment.
        DECODE_TABLE[(int) '+'] = (byte) 62;
        DECODE_TABLE[(int) '/'] = (byte) 63;

        // Encode table (from 0x00 to 0x3D).
        // 0x3E and 0x3F are set below.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        // Signs handling (encode table)
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns whether the given char is a base 64 character or not.
     *
     * @param ch The char to be tested.
     *
     * @return True if c is a base 64 character and false if not.
     */
    public static boolean isBase64Char(char ch) {
        // The range check must come first; a char at or above 128 would index past the table.
        return ((ch < ASCII_SIZE) && (DECODE_TABLE[ch] != -1));
    }

    /**
     * Returns the Base64 encoding of the given data, with no line separator.
     *
     * @param binaryData Array containing binary data to encode.
     *
     * @return Base64-encoded string; an empty string for empty data,
     *         <code>null</code> if <code>binaryData</code> is null.
     */
    public static String encodeBase64(byte[] binaryData) {
        // Guarding against incorrect arguments.
        if (binaryData == null) {
            return null;
        }

        // Test for the values.
        int binaryLen = (binaryData.length * BITS_PER_BYTE);
        if (binaryLen == 0) {
            return "";
        }
        // Detecting the number of remaining bits.
        int paddingSize = binaryLen % BITS_PER_GROUP;

        // Computing the numbers of full 24 bit groups.
        int binarygroup = binaryLen / BITS_PER_GROUP;

        // Number of encoded groups (in 4 chars).
        int encodedLen = ((paddingSize != 0) ? binarygroup + 1 : binarygroup) * ENCODED_GROUP_SIZE;
        // Every started 3-byte group takes 4 chars: 4 bytes is 32 bits, one full group plus 8
        // bits, so it needs 8 chars.
        char[] encodedData = new char[encodedLen];

        int binPos = 0;
        int encPos = 0;

        for (int group = 0; group < binarygroup; group++) {
            byte byte1 = binaryData[binPos++];
            byte byte2 = binaryData[binPos++];
            byte byte3 = binaryData[binPos++];

            byte low2 = (byte) (byte2 & 0xF);
            byte low1 = (byte) (byte1 & 0x3);

            // Right shifts that clear the sign-extended bits of negative bytes.
            byte high1 = (byte) ((byte1 & HIGH_BIT_MASK) == 0 ?
                    byte1 >> 2 : (byte1 >> 2) ^ 0xC0);
            // For byte2 = 0xF0 (-16), -16 >> 4 is -1, and -1 ^ 0xF0 leaves 0x0F, which is 15.
            byte high2 = (byte) ((byte2 & HIGH_BIT_MASK) == 0 ?
                    byte2 >> 4 : (byte2 >> 4) ^ 0xF0);
            byte high3 = (byte) ((byte3 & HIGH_BIT_MASK) == 0 ?
                    byte3 >> 6 : (byte3 >> 6) ^ 0xFC);

            encodedData[encPos++] = ENCODE_TABLE[high1];
            // Each middle sextet joins the low bits of one byte with the high bits of the next.
            // "Man" (0x4D 0x61 0x6E) encodes as "TWFu".
            encodedData[encPos++] = ENCODE_TABLE[high2 | (low1 << 4)];
            encodedData[encPos++] = ENCODE_TABLE[(low2 << 2) | high3];
            encodedData[encPos++] = ENCODE_TABLE[byte3 & 0x3F];
        }

        // Managing the remaining and variable number of bytes.
        if (paddingSize == BITS_PER_BYTE) { // One byte left: 2 pad characters.
            // One leftover byte gives its top 6 bits, then its low 2 bits shifted up, so "M"
            // encodes as "TQ==".
            byte byte1 = binaryData[binPos];

            byte low1 = (byte) (byte1 & 0x3);
            byte high1 = (byte) ((byte1 & HIGH_BIT_MASK) != 0 ?
                    (byte1 >> 2) ^ 0xC0 : byte1 >> 2);

            encodedData[encPos++] = ENCODE_TABLE[high1];
            encodedData[encPos++] = ENCODE_TABLE[low1 << 4];

            encodedData[encPos++] = PAD_CHAR;
            encodedData[encPos] = PAD_CHAR;
        } else if (paddingSize == BITS_TWO_BYTES) { // Two bytes left: 1 pad character.
            // Two leftover bytes fill three sextets, the last ending in two zero bits, so "Ma"
            // encodes as "TWE=".
            byte byte1 = binaryData[binPos];
            byte byte2 = binaryData[binPos + 1];

            byte low2 = (byte) (byte2 & 0xF);
            byte low1 = (byte) (byte1 & 0x3);
            byte high1 = (byte) ((byte1 & HIGH_BIT_MASK) != 0 ?
                    (byte1 >> 2) ^ 0xC0 : byte1 >> 2);
            byte high2 = (byte) ((byte2 & HIGH_BIT_MASK) != 0 ?
                    (byte2 >> 4) ^ 0xF0 : byte2 >> 4);

            encodedData[encPos++] = ENCODE_TABLE[high1];
            encodedData[encPos++] = ENCODE_TABLE[high2 | (low1 << 4)];
            encodedData[encPos++] = ENCODE_TABLE[low2 << 2];
            encodedData[encPos] = PAD_CHAR;
        }

        // Returning encoded data as a string.
        return (new String(encodedData));

    } // End of the encodeBase64 method.

    /**
     * Returns the bytes decoded from a Base64 string.
     * Whitespace is ignored; the remaining length must be divisible by 4.
     *
     * @param encodedString A string object containing Base64-encoded data.
     *
     * @return A byte Array containing the decoded data bytes, an empty array
     *         for empty input, or <code>null</code> if the input is null or invalid.
     */
    public static byte[] decodeBase64(String encodedString) {
        if (encodedString == null) {
            return null;
        }

        // toCharArray yields a new array, so stripping whitespace in place leaves encodedString
        // unchanged.
        char[] encoded = encodedString.toCharArray();
        // It strips out whitespace.
        int strippedLength = stripWhitespace(encoded);

        // Invalid Base64 length: not divisible by 4.
        if ((strippedLength % ENCODED_GROUP_SIZE) != 0) {
            // Padding characters count toward the length; only whitespace is removed.
            return null;
        }
        // Absolute length in groups of four
        int decodeNumGroups = strippedLength / ENCODED_GROUP_SIZE;
        // Empty or whitespace-only input yields an empty array, not null.
        if (decodeNumGroups == 0) {
            return (new byte[0]);
        }
        // Sized for full groups; padded input gets a shorter copy below.
        byte[] decodedBytes = new byte[(decodeNumGroups * 3)];
        int decodedPos = 0;
        // Only the last group may contain '='. In earlier groups '=' fails isBase64Char and the
        // whole input is rejected.
        int finalGroup = decodeNumGroups - 1;
        int encodedPos = 0;

        char c1;
        char c2;
        char c3;
        char c4;
        // *********************** Phase 1
        // Processing all groups except the last one.
        byte byte1 = 0;
        byte byte2 = 0;
        byte byte3 = 0;
        byte byte4 = 0;
        for (int group = 0; group < finalGroup; group++) {
            // Validates whether this character is in the Base64 standard.
            c1 = encoded[encodedPos++];
            if (!isBase64Char(c1)) {
                return null;
            }
            // Validates whether this character is in the Base64 standard.
            c2 = encoded[encodedPos++];
            if (!isBase64Char(c2)) {
                return null;
            }
            c3 = encoded[encodedPos++];
            if (!isBase64Char(c3)) {
                return null;
            }
            c4 = encoded[encodedPos++];
            if (!isBase64Char(c4)) {
                return null;
            }
            // After validation every value is 0 to 63, so right shifts bring in no sign bits. Left
            // shifts push bits past 8, and the byte cast drops them.
            byte1 = DECODE_TABLE[c1];
            byte2 = DECODE_TABLE[c2];
            byte3 = DECODE_TABLE[c3];
            byte4 = DECODE_TABLE[c4];

            // Assemble 3 bytes from the 4 sextets.
            decodedBytes[decodedPos++] = (byte) ((
                    byte1 << 2) | (byte2 >> 4));
            decodedBytes[decodedPos++] =
                (byte) ((byte2 & 0xF) << 4 | ((byte3 >> 2) & 0xF));
            decodedBytes[decodedPos++] = (byte) (
                      (byte3 << 6) | byte4);

        }

        // ************************ Phase 2
        // Processing the last group.
        c1 = encoded[encodedPos++];
        if (!isBase64Char(c1)) {
            return null;
        }

        c2 = encoded[encodedPos++];
        if (!isBase64Char(c2)) {
            return null;
        }

        byte1 = DECODE_TABLE[c1];
        byte2 = DECODE_TABLE[c2];

        c3 = encoded[encodedPos++];
        c4 = encoded[encodedPos++];

        // No padding in the last group.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte3 = DECODE_TABLE[c3];
            byte4 = DECODE_TABLE[c4];

            decodedBytes[decodedPos++] =
                (byte) (byte1 << 2 | byte2 >> 4);
            decodedBytes[decodedPos++] =
                (byte) ((byte2 & 0xF) << 4 | (byte3 >> 2 & 0xF));
            decodedBytes[decodedPos++] = (byte) (byte3 << 6 | byte4 );
        } else { // Manage the padding in the end *********************** Phase 3
            if (isPadChar(c3) && isPadChar(c4)) { // xx==
                // Last nibble must be 0's.
                if ((byte2 & 0xF) != 0) {
                    return null;
                }
                // With "xx==" only 8 bits carry data, so the check above rejects "TR==" while
                // "TQ==" decodes to "M". Here decodedPos equals finalGroup * 3, the first free
                // slot.
                byte[] lastDecodedBytes = new byte[(finalGroup * 3) + 1];
                System.arraycopy(decodedBytes, 0,
                    lastDecodedBytes, 0, finalGroup * 3);
                lastDecodedBytes[decodedPos] =
                    (byte) (byte1 << 2 | byte2 >> 4);
                return lastDecodedBytes;
            } else if (!isPadChar(c3) && isPadChar(c4)) { // xxx=
                // Last two bits must be set to zero's.
                byte3 = DECODE_TABLE[c3];
                // With "xxx=" 16 bits carry data, so the two low bits of the third sextet must be
                // zero.
                if ((byte3 & 0x3) != 0) {
                    return null;    // Invalid Base64 string.
                }
                // Returns the bytes up to this point.
                byte[] lastDecodedBytes = new byte[(finalGroup * 3) + 2];
                System.arraycopy(decodedBytes, 0,
                  lastDecodedBytes, 0, finalGroup * 3);

                lastDecodedBytes[decodedPos++] =
                  (byte) (byte1 << 2 | byte2 >> 4);
                lastDecodedBytes[decodedPos] =
                  (byte) (((byte3 >> 2) & 0xF) |
                          ((byte2 & 0xF) << 4));
                return lastDecodedBytes;
            } else {
                // In the last group, a '=' followed by a data char, or any other invalid char,
                // rejects the input.
                return null;
            }
        }

        return decodedBytes;
    } // end of decodeBase64 method

    /**
     * Remove whitespaces from the Base64 encoded String.
     *
     * @param data Character array containing the encoded String.
     *
     * @return Integer indicating the size of the <code>data</code>.
     *  <code>0</code> when <code>data</code> is null.
     */
    public static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // Compacts in place: the first newSize chars are the stripped text and the rest is
        // leftover input, so callers must use the returned length.
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    /**
     * Returns true if the given char is a white space character.
     * The following characters are regarded as white space:
     * blank, the horizontal tabulation, newline and carriage return.
     *
     * @param c char to be tested.
     *
     * @return True if the given char is a white space character.
     */
    public static boolean isWhitespace(char c) {
        // Only these four count. Form feed and other spaces stay in the input and make the decoder
        // return null.
        return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
    }

    /**
     * Returns whether the given char, c, is a padding char or not.
     *
     * @param c The char to be tested.
     *
     * @return True if c is a padding char and false if not.
     */
    public static boolean isPadChar(char c) {
        return (c == PAD_CHAR);
    }
}
