/*
 * Reads one ID-value entry from the APK signing block of a file. getAll opens the file read-only,
 * has ApkUtil locate the signing block and split it into buffers keyed by ID, then closes the
 * file. get picks the buffer for one ID and copies it out as a byte array.
 */
package com.fensatia.channellibary.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {

    private PayloadReader() {

    }

    public static byte[] get(File apkFile, int id) {
        Map<Integer, ByteBuffer> idValues = getAll(apkFile);
        if (idValues != null) {
            ByteBuffer payload = idValues.get(id);
            if (payload != null) {
                return getBytes(payload);
            }
        }
        return null;
    }

    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] bytes = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        // Copies only the bytes between position and limit, shifted by arrayOffset, so a buffer
        // that views part of a larger array yields just its payload. The buffer must be
        // array-backed.
        return Arrays.copyOfRange(bytes, arrayOffset + buffer.position(), arrayOffset + buffer.limit());
    }

    private static Map<Integer, ByteBuffer> getAll(File apkFile) {
        RandomAccessFile apk = null;
        FileChannel fc  = null;
        try {
            apk = new RandomAccessFile(apkFile, "r");
            fc = apk.getChannel();
            if (ApkUtil.checkComment(fc)) {
                // This exception is not one of the caught types, so it reaches the caller after
                // the finally block closes the file.
                throw new IllegalArgumentException("zip data already has an archive comment");
            }

            Pair<ByteBuffer, Long> signingBlockAndOffset = ApkUtil.findApkSigningBlock(fc);
            ByteBuffer apkSigningBlock = signingBlockAndOffset.getFirst();
            return ApkUtil.findIdValues(apkSigningBlock);
        } catch (IOException ignored) {
        } catch (SignatureNotFoundException ignored) {
        } finally {
            try {
                if (fc != null) fc.close();
            } catch (IOException ignored) {
            }
            try {
                if (apk != null) apk.close();
            } catch (IOException ignored) {
            }
        }
        // read failed or no signing block found
        return null;
    }

}
