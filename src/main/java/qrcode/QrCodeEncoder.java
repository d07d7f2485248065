/*
 * Turns text into a QR code bitmap with zxing, using UTF-8 as the character set. The encoded
 * BitMatrix is copied pixel by pixel into an ARGB array: set modules take the given color and all
 * others are opaque white. Any failure in encoding or bitmap creation returns null.
 */
package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）：白底，color 为码色
 */
public class QrCodeEncoder {

    public static Bitmap encode(String content, int margin, int color, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // This is the quiet-zone size passed to zxing. A smaller value lets the code sit
            // closer to the bitmap edge.
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so pixel (x, y) is at y * width + x. For example, x=3,
            // y=2, width=100 gives index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle a null bitmap.
            return null;
        }
    }
}
