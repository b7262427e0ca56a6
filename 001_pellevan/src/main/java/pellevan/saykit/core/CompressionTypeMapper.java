/*
 * Maps a numeric id to a compression constant: 1 gives GZip, 2 gives Brotli and 3 gives ZStd. Any
 * other id returns null, which callers must handle.
 */
package pellevan.saykit.core;

public final class CompressionTypeMapper {
    public static CompressionType2 fromId(int id) {
        if (id == 1) {
            return CompressionType2.GZip;
        }
        if (id == 2) {
            return CompressionType2.Brotli;
        }
        if (id == 3) {
            return CompressionType2.ZStd;
        }
        return null;
    }
}
