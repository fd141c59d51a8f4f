package app.helper;

public class TextBuilder {
    /** Joins text and value in a builder sized to capacity, e.g. an error message and a position. */
    public static String format(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }
}
