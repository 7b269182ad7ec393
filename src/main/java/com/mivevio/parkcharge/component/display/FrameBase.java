/*
 * Wraps a subclass body into the transmitted frame: the bytes of "S", 0x00, 0xFF, a length byte,
 * the body, a two-byte checksum, then the bytes of "@". The checksum covers only 0x00, 0xFF, the
 * length byte and the body. That is why those bytes go to both streams while the two markers go
 * only to the output.
 */
package com.mivevio.parkcharge.component.display;

import android.util.Log;

import com.mivevio.parkcharge.utils.ChecksumUtils;
import com.mivevio.parkcharge.utils.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class FrameBase {

    public byte[] encode() {
        // Guards buildFrame, which would otherwise emit a frame around a missing or empty body.
        if (getPayload() == null || getPayload().length == 0) {
            throw new IllegalArgumentException("display param not be null");
        }
        byte[] data = buildFrame();
        Log.i("Tag", "raw data-->" + HexUtils.bytesToHex(data));
        return data;
    }

    private byte[] buildFrame() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ByteArrayOutputStream checkSrc = new ByteArrayOutputStream();
        try {
            stream.write(HexUtils.stringToHexBytes("S"));
            stream.write(0x00);
            checkSrc.write(0x00);
            stream.write(0xff);
            checkSrc.write(0xff);
            // Body length plus 7, e.g. a 30-byte body gives 37 (0x25).
            stream.write((byte) (getPayload().length + 7));
            checkSrc.write((byte) (getPayload().length + 7));
            stream.write(getPayload());
            checkSrc.write(getPayload());
            StringBuilder checksum = new StringBuilder(Integer.toHexString(ChecksumUtils.checksum(checkSrc.toByteArray())));
            // pad the checksum to four hex digits
            if (checksum.length() < 4) {
                String prefix = "0000";
                checksum.insert(0, prefix.substring(0, 4 - checksum.length()));
            }
            // swap the two checksum bytes
            String preChecksum = checksum.substring(0, 2);
            checksum.replace(0, 2, checksum.substring(2, 4));
            checksum.replace(2, 4, preChecksum);
            // Worked case: a checksum of 0x1A2 gives "1a2", is padded to "01a2", and after the
            // swap is "a201", so the low byte is sent first.
            stream.write(HexUtils.hexStringToBytes(checksum.toString()));
            stream.write(HexUtils.stringToHexBytes("@"));
            return stream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
                checkSrc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a write failed; returns whatever was written so far.
        return stream.toByteArray();
    }

    /**
     * Called several times while one frame is built, so it must return the same bytes on each
     * call.
     */
    abstract byte[] getPayload();
}
