/*
 * Lists three compression kinds, declared with ids 1 to 3. CompressionTypeMapper turns an id back
 * into a constant.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntriesKt;

public enum CompressionType2 {
    GZip(1),
    Brotli(2),
    ZStd(3);

    public static final CompressionTypeMapper mapper;

    static {
        EnumEntriesKt.enumEntries(new CompressionType2[]{GZip, Brotli, ZStd});
        mapper = new CompressionTypeMapper();
    }

    CompressionType2(int id) {
    }
}
