package com.fensatia.channellibary.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block (APK Signature Scheme v2) of a zip file. It sits right before the
 * central directory:
 * uint64 size, then uint64-length-prefixed (uint32 id, value) pairs, then the same uint64 size and
 * the 16-byte magic "APK Sig Block 42". All numbers are little-endian. Buffers are heap buffers.
 */
public final class ApkUtil {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int FOOTER_SIZE = 8 + 16;

    private ApkUtil() {
    }

    /**
     * True when the zip's End of Central Directory record carries a comment.
     */
    public static boolean checkComment(FileChannel fc) throws IOException {
        ByteBuffer eocd = findEocd(fc);
        return (eocd.getShort(20) & 0xffff) != 0;
    }

    /**
     * The whole signing block (from its leading size field to the magic) and its offset in the
     * file.
     */
    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel fc)
            throws IOException, SignatureNotFoundException {
        ByteBuffer eocd = findEocd(fc);
        long cdOffset = eocd.getInt(16) & 0xffffffffL;
        if (cdOffset < FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("no room for an APK Signing Block before the central directory");
        }
        ByteBuffer footer = read(fc, cdOffset - FOOTER_SIZE, FOOTER_SIZE);
        for (int i = 0; i < MAGIC.length; i++) {
            if (footer.get(8 + i) != MAGIC[i]) {
                throw new SignatureNotFoundException("no APK Signing Block magic before the central directory");
            }
        }
        long size = footer.getLong(0);
        if (size < FOOTER_SIZE || size > Integer.MAX_VALUE - 8 || size + 8 > cdOffset) {
            throw new SignatureNotFoundException("bad APK Signing Block size: " + size);
        }
        long offset = cdOffset - size - 8;
        ByteBuffer block = read(fc, offset, (int) (size + 8));
        if (block.getLong(0) != size) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return new Pair<>(block, offset);
    }

    /**
     * The id-value pairs of a block found by findApkSigningBlock. Each value is a little-endian
     * view into the block's array, from position to limit.
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock)
            throws SignatureNotFoundException {
        if (apkSigningBlock.capacity() < 8 + FOOTER_SIZE) {
            throw new SignatureNotFoundException("APK Signing Block too small");
        }
        ByteBuffer pairs = slice(apkSigningBlock, 8, apkSigningBlock.capacity() - FOOTER_SIZE);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("truncated id-value pair length");
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("bad id-value pair length: " + length);
            }
            int id = pairs.getInt();
            int start = pairs.position();
            int end = start + (int) length - 4;
            idValues.put(id, slice(pairs, start, end));
            pairs.position(end);
        }
        return idValues;
    }

    /**
     * The End of Central Directory record (little-endian, 22 bytes plus comment).
     */
    private static ByteBuffer findEocd(FileChannel fc) throws IOException {
        long fileSize = fc.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new IOException("too small to be a zip file");
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        long tailOffset = fileSize - tailSize;
        ByteBuffer tail = read(fc, tailOffset, tailSize);
        // The record is the last signature whose comment length reaches exactly to the file end.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE
                    && (tail.getShort(i + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - i) {
                return slice(tail, i, tailSize);
            }
        }
        throw new IOException("no zip End of Central Directory record");
    }

    private static ByteBuffer read(FileChannel fc, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (fc.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }

    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
