/*
 * Three compression algorithms, GZip, Brotli and ZStd, declared with the numbers 1, 2 and 3.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum CompressionType {
    GZip(1),
    Brotli(2),
    ZStd(3);

    static {
        EnumEntriesKt.enumEntries(new CompressionType[]{GZip, Brotli, ZStd});
    }

    CompressionType(int value) {}
}
