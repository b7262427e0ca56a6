package pellevan.saykit.core;

/**
 * Holds two strings that never change after construction; either may be null.
 */
public final class StringPair {
    public final String first;
    public final String last;

    public StringPair(String str, String str2) {
        this.first = str;
        this.last = str2;
    }


}
