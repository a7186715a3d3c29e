package com.solrevik.comlib;

/**
 * This class provides utilities for {@code char}.
 */
public class  CharUtils {

    /**
	 * 回车字符
	 */
	public static final char CR = '\r';
	/** 换行字符 */
	public static final char LF = '\n';

    /**
     * <p>CharUtils instances should NOT be constructed in standard programming.</p>
     *
     * <p>This constructor is public to permit tools that require a JavaBean
     * instance to operate.</p>
     */
    public CharUtils() {
        super();
    }

    /**
     * <p>Checks whether the character is ASCII 7 bit printable.</p>
     *
     * <pre>
     *   CharUtils.isAsciiPrintable('a')  = true
     *   CharUtils.isAsciiPrintable('A')  = true
     *   CharUtils.isAsciiPrintable('3')  = true
     *   CharUtils.isAsciiPrintable('-')  = true
     *   CharUtils.isAsciiPrintable('\n') = false
     *   CharUtils.isAsciiPrintable('&copy;') = false
     * </pre>
     *
     * @param ch  the character to check
     * @return true if between 32 and 126 inclusive
     */
    public static boolean isAsciiPrintable(final char ch) {
        // 32 is the space and 126 is '~'. The upper bound is exclusive, so 127 (DEL) and every
        // control character below 32 return false.
        return ch >= 32 && ch < 127;
    }

}
