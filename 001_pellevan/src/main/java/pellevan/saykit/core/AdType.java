/*
 * Ad kinds, each paired with a fixed string from getValue. isNative is true only for NativeBase
 * and NativeBidding.
 */
package pellevan.saykit.core;

public enum AdType {
    BannerBase("banner"), BannerBidding("banner_bid"), NativeBase("native"), NativeBidding("native_bid");
    
    public final String value;

    AdType(String value) {
        this.value=value;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isNative() {
        return this == NativeBase || this == NativeBidding;
    }
}
