package util;

public final class ValueConverter {
    /** A number or numeric text gives its Long; anything else gives null. */
    public static Long toLong(Object value) {
        if (value instanceof Number) {
            // Fractions are truncated: 4.9 gives 4.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Surrounding spaces are trimmed: " 42 " gives 42, while "4.2" or out-of-range
                // text gives null.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
