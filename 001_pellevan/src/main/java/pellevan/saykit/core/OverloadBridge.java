package pellevan.saykit.core;

public abstract class OverloadBridge {
    // Bits 2 and 4 of the mask replace the matching argument with null.
    public static void applyDefaults(AdHandle adHandle, Float f, Integer num, Float f2, int i) {
        if ((i & 2) != 0) {
            num = null;
        }
        if ((i & 4) != 0) {
            f2 = null;
        }
        // Bit 1 is never checked, so f is always passed through unchanged.
        adHandle.setLayout(f, num, f2);
    }
}
