package com.solrevik.comlib;

/**
 * This class provides utilities for {@code CharSequence}s.
 * Each method gives the equivalent results of a {@link String}.
 */
public class CharSequenceUtils {

    /**
     * {@code CharSequenceUtils} instances should NOT be constructed in standard programming.
     */
    public CharSequenceUtils() {
        super();
    }

    /**
     * Matches the -1 that String's search methods return, so both paths report a miss the same
     * way.
     */
    private static final int NOT_FOUND = -1;

    //-----------------------------------------------------------------------

    /**
     * <p>Green implementation of regionMatches.</p>
     *
     * @param cs  the {@code CharSequence} to be processed
     * @param ignoreCase  whether or not to be case insensitive
     * @param thisStart  the index to start on the {@code cs} CharSequence
     * @param substring  the {@code CharSequence} to be looked for
     * @param start  the index to start on the {@code substring} CharSequence
     * @param length  character length of the region
     * @return whether the region matched
     */
    static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart,
                                 final CharSequence substring, final int start, final int length)  {
        // The String path returns false when either region runs past its sequence. The loop below
        // checks no bounds, so callers must keep both regions inside their sequences or charAt
        // throws.
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        // A length of zero or less skips the loop and counts as a match.
        while (tmpLen-- > 0) {
            final char c1 = cs.charAt(index1++);
            final char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // The same check as in String.regionMatches():
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                    && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Green implementation of indexOf for {@code char}s.
     * 显然与String#indexOf(char)方法一致.
     * @param cs  the {@code CharSequence} to be processed, not null
     * @param searchChar  the {@code char} to be searched for
     * @param start  the start index, negative starts at the string start
     * @return the index where the search char was found, -1 if not found
     */
    static int indexOf(final CharSequence cs, final int searchChar, int start) {
        // String.indexOf also finds supplementary code points. The loop below compares single char
        // units, so a searchChar above 0xFFFF only matches in the String path.
        if (cs instanceof String) {
            return ((String) cs).indexOf(searchChar, start);
        }
        final int sz = cs.length();
        // A negative start is clamped to 0. A start at or past the length skips the loop and
        // yields -1.
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < sz; i++) {
            if (cs.charAt(i) == searchChar) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Green implementation of indexOf for {@code CharSequence}s.
     *
     * @param cs  the {@code CharSequence} to be processed
     * @param searchChar  the {@code CharSequence} to be searched for
     * @param start  the start index
     * @return the index where the search sequence was found
     */
    static int indexOf(final CharSequence cs, final CharSequence searchChar, final int start) {
        // Both arguments are turned into Strings, so start follows String.indexOf: negative means
        // 0, and past the end means not found.
        return cs.toString().indexOf(searchChar.toString(), start);
    }

    /**
     * Green implementation of lastIndexOf for {@code char}s.
     * 返回指定字符在此字符串中最后一次出现处的索引. – 显然这和String#lastIndexOf 方法是一致的.
     * @param cs  the {@code CharSequence} to be processed
     * @param searchChar  the {@code char} to be searched for
     * @param start  the start index, negative returns -1, beyond length starts at end
     * @return the index where the search char was found, -1 if not found
     */
    static int lastIndexOf(final CharSequence cs, final int searchChar, int start) {
        if (cs instanceof String) {
            return ((String) cs).lastIndexOf(searchChar, start);
        }
        final int sz = cs.length();
        // A negative start cannot match anything, which is the same result String.lastIndexOf
        // gives.
        if (start < 0) {
            return NOT_FOUND;
        }
        // A start past the end is clamped to the last index. For an empty sequence this gives -1,
        // the loop never runs, and the result is -1.
        if (start >= sz) {
            start = sz - 1;
        }
        for (int i = start; i >= 0; --i) {
            if (cs.charAt(i) == searchChar) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    /**
     * Green implementation of lastIndexOf for {@code CharSequence}s.
     *
     * @param cs  the {@code CharSequence} to be processed, not null
     * @param searchChar  the {@code CharSequence} to be searched for, not null
     * @param start  the start index
     * @return the index where the search sequence was found
     */
    static int lastIndexOf(final CharSequence cs, final CharSequence searchChar, final int start) {
        // Converted to Strings, so start follows String.lastIndexOf rules.
        return cs.toString().lastIndexOf(searchChar.toString(), start);
    }

    /**
     * Green implementation of toCharArray for {@code CharSequence}s.
     *
     * @param cs  the {@code CharSequence} to be processed
     * @return the resulting char array
     */
    static char[] toCharArray(final CharSequence cs) {
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        }
        // The array is filled one char at a time. An empty sequence gives a zero-length array.
        final int sz = cs.length();
        final char[] array = new char[sz];
        for (int i = 0; i < sz; i++) {
            array[i] = cs.charAt(i);
        }
        return array;
    }
}
