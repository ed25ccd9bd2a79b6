package pl.seldatix.cerber.android;

import java.util.Locale;

import lombok.experimental.UtilityClass;

@UtilityClass
public class StringUtils {

    private static final Locale POLISH = new Locale("pl");
    private static final String POLISH_LETTERS = "ąćęłńóśźż";
    private static final String LATIN_LETTERS = "acelnoszz";

    /**
     * "" for null, else the text itself.
     */
    public static String nullSafeString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Search form of a text: lower case with Polish letters folded to Latin ones, so "Łódź" gives
     * "lodz". "" for null.
     */
    public static String normalizeString(String text) {
        if (text == null) {
            return "";
        }
        String lower = text.toLowerCase(POLISH);
        StringBuilder builder = new StringBuilder(lower.length());
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            int index = POLISH_LETTERS.indexOf(c);
            builder.append(index < 0 ? c : LATIN_LETTERS.charAt(index));
        }
        return builder.toString();
    }
}
