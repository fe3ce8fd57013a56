/*
 * Works one byte at a time, most significant bit first, without a lookup table.
 */
package com.realsil.sdk.core.algorithm;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF, no reflection, no final xor); the check
 * value of "123456789" is 0x29B1.
 */
public class CRC16 {

    /**
     * @return the 16-bit CRC of length bytes from offset, in the low bits of the int
     */
    public static int calcCrc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending into the upper bits.
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // The shifts push bits above bit 15; masking after each byte keeps crc at 16 bits.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
