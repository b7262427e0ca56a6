package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

/**
 * Compression algorithms, in declared order GZip, Brotli, ZStd.
 */
public enum CompressionType {
    GZip(1),
    Brotli(2),
    ZStd(3);

    public static final CompressionType$Companion Companion;

    static {
        EnumEntriesKt.enumEntries(new CompressionType[]{GZip, Brotli, ZStd});
        Companion = new CompressionType$Companion();
    }

    CompressionType(int value) {}
}
