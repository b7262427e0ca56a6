package pellevan.saykit.core;

public abstract class OverloadBridge {
    // Bits 2 and 4 of the mask replace the matching argument with null.
    public static void applyDefaults(AdHandle adHandle, Float floor, Integer floorIndex, Float floorCoefficient, int mask) {
        if ((mask & 2) != 0) {
            floorIndex = null;
        }
        if ((mask & 4) != 0) {
            floorCoefficient = null;
        }
        // Bit 1 is never checked, so floor is always passed through unchanged.
        adHandle.setFloors(floor, floorIndex, floorCoefficient);
    }
}
