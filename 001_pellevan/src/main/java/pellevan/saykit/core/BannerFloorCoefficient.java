/*
 * Immutable LiveUpdate that carries one float coefficient for banners, with equality, hashing and
 * text form based on that value.
 */
package pellevan.saykit.core;

public final class BannerFloorCoefficient implements LiveUpdate {
    public final float value;

    public BannerFloorCoefficient(float value) {
        this.value = value;
    }

    public final float getValue() {
        return this.value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerFloorCoefficient)) {
            return false;
        }
        BannerFloorCoefficient bannerFloorCoefficient = (BannerFloorCoefficient) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches Float.hashCode and keeps equals and hashCode consistent.
        return Float.compare(this.value, bannerFloorCoefficient.value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    public final String toString() {
        return "BannerFloorCoefficient(value=" + this.value + ")";
    }
}
