/*
 * Holds one string set at construction and returns it unchanged from getValue.
 */
package pellevan.saykit.core;

public final class WrappedString {
    public final String value;
    
    public WrappedString(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
