/*
 * Parses a raw advertising payload into a name and a map of manufacturer data by company id, for
 * lookups through getManufacturerSpecificData and for logs through toString. All parsing is in
 * parseFromBytes, which builds a new instance on each call.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.util.SparseArray;

import com.realsil.sdk.core.utility.DataConverter;

import java.util.Arrays;

/**
 * The parts of an advertising payload the SDK matches on: the local name and the manufacturer
 * specific data, keyed by the 16-bit company id that opens each such field.
 */
public class SpecScanRecord {
    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    private String deviceName;

    /**
     * Walks the length-type-value fields. A zero length ends the payload, as in the zero padding
     * after the last field. Returns null for null data or a field that runs past the end.
     */
    public static SpecScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SpecScanRecord record = new SpecScanRecord();
        int pos = 0;
        while (pos < scanRecord.length) {
            // Each field is a length byte, then a type byte and length - 1 data bytes; e.g. 05 FF
            // 34 12 AA BB is a manufacturer field for company 0x1234 with data AA BB, and the next
            // field starts 6 bytes on.
            int length = scanRecord[pos] & 0xFF;
            if (length == 0) {
                break;
            }
            // The field's last byte is at pos + length; in a 4-byte array, a length of 5 at pos 0
            // fails here.
            if (pos + 1 + length > scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            int dataStart = pos + 2;
            int dataLength = length - 1;
            // Manufacturer fields too short to hold a company id are skipped; a second field with
            // the same id replaces the first.
            if (type == TYPE_MANUFACTURER_SPECIFIC_DATA && dataLength >= 2) {
                // the company id comes first, little-endian
                int companyId = (scanRecord[dataStart] & 0xFF) | ((scanRecord[dataStart + 1] & 0xFF) << 8);
                record.manufacturerSpecificData.put(companyId,
                        Arrays.copyOfRange(scanRecord, dataStart + 2, dataStart + dataLength));
            } else if (type == TYPE_COMPLETE_NAME || type == TYPE_SHORT_NAME) {
                // Decoded with the platform default charset; a later name field overwrites an
                // earlier one.
                record.deviceName = new String(scanRecord, dataStart, dataLength);
            }
            pos += 1 + length;
        }
        return record;
    }

    /**
     * The bytes after the company id, or null when the payload has none for that company.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SpecScanRecord{name=").append(deviceName);
        for (int i = 0; i < manufacturerSpecificData.size(); i++) {
            // SparseArray keeps its keys in ascending order and the id prints in decimal, so
            // company 0x1234 shows as 4660.
            sb.append(", manufacturer ").append(manufacturerSpecificData.keyAt(i)).append('=')
                    .append(DataConverter.bytes2Hex(manufacturerSpecificData.valueAt(i)));
        }
        return sb.append('}').toString();
    }
}
