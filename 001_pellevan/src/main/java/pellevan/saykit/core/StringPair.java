/*
 * Holds two strings, first and last, which are fixed when it is constructed.
 */
package pellevan.saykit.core;

public final class StringPair {
    public final String first;
    public final String last;

    public StringPair(String first, String last) {
        this.first = first;
        this.last = last;
    }


}
