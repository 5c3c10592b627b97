// Stand-in for the NewPipe extractor library's Localization: not the real library.
package org.schabi.newpipe.extractor.localization;

public class Localization {
    public static final Localization DEFAULT = new Localization("en", "US");

    private final String languageCode;
    private final String countryCode;

    public Localization(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    /** Empty when the localization names no country. */
    public String getCountryCode() {
        return countryCode;
    }
}
