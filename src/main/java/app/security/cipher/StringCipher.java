package app.security.cipher;

/**
 * Stands where the app decodes its hidden strings. This build decodes nothing: each call hands
 * the text back as given, and the assets and the content server's data are plain text.
 */
public class StringCipher {

    public static String decrypt(String text) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
