/*
 * Writes bytes to a temporary lyric file and checks which charset detectCharset names for it. A
 * byte order mark decides first; without one, the same Chinese lyric line must read as UTF-8 or
 * GBK from its bytes.
 */
package com.dalberel.molin.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class CharsetDetectorTest {

    private static String detect(byte[] bytes) throws Exception {
        File file = File.createTempFile("lyric", ".lrc");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return CharsetDetector.detectCharset(file.getPath());
    }

    /** Lyric files are read in the charset their byte order mark or their bytes show. */
    @Test
    public void charsetFollowsTheMarkOrTheBytes() throws Exception {
        String text = "[00:01.00]早上好";
        assertEquals("UTF-16LE", detect(new byte[] {(byte) 0xFF, (byte) 0xFE, 'a', 0}));
        assertEquals("UTF-16BE", detect(new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'a'}));
        assertEquals("UTF-8", detect(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'}));
        // There is no mark here, so only the byte patterns tell UTF-8 from GBK.
        assertEquals("UTF-8", detect(text.getBytes("UTF-8")));
        assertEquals("GBK", detect(text.getBytes(Charset.forName("GBK"))));
    }
}
