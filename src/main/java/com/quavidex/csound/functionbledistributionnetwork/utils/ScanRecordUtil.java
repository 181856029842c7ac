/*
 * Pulls the service UUIDs out of a raw BLE advertisement. parseFromBytes walks the record one
 * structure at a time: a length byte, a type byte, then length-1 data bytes. It collects UUIDs
 * from the service UUID types and skips every other type, and readUuid turns each little-endian
 * UUID into a ParcelUuid. A null or malformed record gives null; a record with no UUIDs gives an
 * object whose list is null.
 */
package com.quavidex.csound.functionbledistributionnetwork.utils;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the service UUIDs out of a raw BLE advertisement (length, type, data structures).
 */
public class ScanRecordUtil {

    /**
     * Tail of the Bluetooth base UUID; a 16- or 32-bit value fills the first eight hex digits in
     * front of it.
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final List<ParcelUuid> serviceUuids;

    private ScanRecordUtil(List<ParcelUuid> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    /**
     * null when there are no service UUIDs in the record.
     */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /**
     * null for a malformed record. AD types 0x02/0x03 hold 16-bit, 0x04/0x05 32-bit and
     * 0x06/0x07 128-bit UUIDs, all little endian; short ones are widened with the base UUID.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        List<ParcelUuid> uuids = new ArrayList<>();
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                // & 0xFF reads the byte as unsigned, so 0xC8 is a length of 200 and not -56.
                int length = scanRecord[pos++] & 0xFF;
                // A zero length marks the padding after the last structure, so parsing stops there
                // rather than failing.
                if (length == 0) {
                    break;
                }
                int type = scanRecord[pos] & 0xFF;
                int dataLength = length - 1;
                int start = pos + 1;
                // Example: a length of 5 read at index 28 of a 31-byte record gives start 30 and
                // dataLength 4; 34 > 31, so the whole record is rejected.
                if (start + dataLength > scanRecord.length) {
                    return null;
                }
                int size = 0;
                if (type == 0x02 || type == 0x03) {
                    size = 2;
                } else if (type == 0x04 || type == 0x05) {
                    size = 4;
                } else if (type == 0x06 || type == 0x07) {
                    size = 16;
                }
                // Reads only whole UUIDs. Example: dataLength 5 with size 2 reads at start and
                // start+2, then stops because start+6 > start+5, so the odd last byte is dropped.
                for (int i = start; size > 0 && i + size <= start + dataLength; i += size) {
                    uuids.add(readUuid(scanRecord, i, size));
                }
                // pos is on the type byte and length counts the type plus the data, so this lands
                // on the next length byte.
                pos += length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return new ScanRecordUtil(uuids.isEmpty() ? null : uuids);
    }

    private static ParcelUuid readUuid(byte[] data, int offset, int size) {
        if (size == 16) {
            long lsb = 0;
            long msb = 0;
            // The low half is bytes 0-7 and the high half bytes 8-15; each half is read from its
            // last byte down, so that byte becomes the most significant.
            for (int i = 7; i >= 0; i--) {
                lsb = (lsb << 8) | (data[offset + i] & 0xFF);
                msb = (msb << 8) | (data[offset + 8 + i] & 0xFF);
            }
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            // Little endian example: bytes 0x0D 0x18 give 0x180D, formatted as 0000180d and joined
            // to the base tail.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return ParcelUuid.fromString(String.format("%08x", value) + BASE_UUID_TAIL);
    }
}
