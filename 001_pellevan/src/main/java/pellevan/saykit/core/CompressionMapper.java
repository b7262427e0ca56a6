/*
 * Maps a numeric code to a compression type: 1 is GZip, 2 is Brotli and 3 is ZStd.
 */
package pellevan.saykit.core;

public final class CompressionMapper {
   public static CompressionType compressionFromCode(int code) {
      CompressionType type;
      if(code == 2) {
         type = CompressionType.Brotli;
      } else if(code == 1) {
         type = CompressionType.GZip;
      } else if(code == 3) {
         type = CompressionType.ZStd;
      } else {
         // Any other code, such as 0 or a negative number, yields null, so callers must handle it.
         type = null;
      }

      return type;
   }
}
