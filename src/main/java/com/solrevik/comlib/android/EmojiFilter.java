package com.solrevik.comlib.android;

public class EmojiFilter {

    /**
     * True when source holds a character outside plain text: a surrogate half (every emoji
     * beyond U+FFFF is a pair of them), a control character other than tab, line feed and
     * carriage return, or U+FFFE/U+FFFF.
     */
    public static boolean containsEmoji(String source) {
        // null counts as holding no emoji.
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            if (!isTextCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTextCharacter(char c) {
        // The XML 1.0 character ranges, limited to one UTF-16 unit, so the surrogates
        // 0xD800–0xDFFF fail and a pair is caught at its first half.
        return c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
    }
}
