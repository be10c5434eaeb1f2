package com.dalberel.molin.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Names the charset of a text file from its first bytes: a UTF-16 byte order mark, a UTF-8 one
 * or bytes that are valid UTF-8 give that charset; anything else is read as GBK.
 */
public class CharsetDetector {

    public static String detectCharset(String path) {
        byte[] head = new byte[4096];
        int n = 0;
        try (InputStream in = new FileInputStream(path)) {
            int r;
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return "UTF-8";
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        return isUtf8(head, n) ? "UTF-8" : "GBK";
    }

    // A sequence cut off by the end of the sample still counts as UTF-8.
    private static boolean isUtf8(byte[] b, int n) {
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xFF;
            int follow = c < 0x80 ? 0 : (c >> 5) == 0x6 ? 1 : (c >> 4) == 0xE ? 2 : (c >> 3) == 0x1E ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow && i + k < n; k++) {
                if ((b[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
