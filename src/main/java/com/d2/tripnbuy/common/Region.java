package com.d2.tripnbuy.common;

/**
 * The app's language region, by the language code the program stores (Config.getLanguage).
 */
public enum Region {
    korea("ko"),
    china("ch");

    private final String code;

    Region(String code) {
        this.code = code;
    }

    /**
     * The region of a language code; any code other than Korean's is China's, the app's default.
     */
    public static Region fromCode(String code) {
        // Compared from the constant's side, so a null code gives china rather than an exception.
        return korea.code.equals(code) ? korea : china;
    }
}
