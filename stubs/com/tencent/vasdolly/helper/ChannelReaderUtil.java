package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Small working replacement for VasDolly's channel reader, written from its callers: reads the channel
 * that VasDolly wrote into the installed APK, from the V2 signing block (pair id 0x881155ff) or else from
 * the V1 zip comment (channel bytes, 2-byte length, magic "ltlovezh"). Returns null when the APK is
 * missing or carries no channel (as under Robolectric).
 */
public class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final String V1_MAGIC = "ltlovezh";

    /**
     * Reopens and scans the APK on every call, whereas VasDolly's getChannel stores the channel it
     * finds in a static cache and returns that cached value on later calls once it is non-null.
     */
    public static String getChannel(Context context) {
        try {
            File apk = new File(context.getApplicationInfo().sourceDir);
            if (!apk.isFile()) return null;
            try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
                long eocd = findEocd(f);
                if (eocd < 0) return null;
                String channel = readV2(f, eocd);
                return channel != null ? channel : readV1(f, eocd);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static long findEocd(RandomAccessFile f) throws Exception {
        for (long p = f.length() - 22; p >= Math.max(0, f.length() - 22 - 0xffff); p--) {
            f.seek(p);
            if (Integer.reverseBytes(f.readInt()) == 0x06054b50) return p;
        }
        return -1;
    }

    private static String readV2(RandomAccessFile f, long eocd) throws Exception {
        f.seek(eocd + 16);
        long cdOffset = Integer.toUnsignedLong(Integer.reverseBytes(f.readInt()));
        if (cdOffset < 32) return null;
        ByteBuffer footer = read(f, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
        ByteBuffer pairs = read(f, cdOffset - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            int id = pairs.getInt();
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) len - 4];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + (int) len - 4);
        }
        return null;
    }

    private static String readV1(RandomAccessFile f, long eocd) throws Exception {
        f.seek(eocd + 20);
        int commentLength = Short.toUnsignedInt(Short.reverseBytes(f.readShort()));
        if (commentLength < 10) return null;
        ByteBuffer comment = read(f, eocd + 22, commentLength);
        if (!V1_MAGIC.equals(new String(comment.array(), commentLength - 8, 8, StandardCharsets.US_ASCII))) return null;
        int length = comment.getShort(commentLength - 10);
        return new String(comment.array(), commentLength - 10 - length, length, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        f.seek(offset);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
