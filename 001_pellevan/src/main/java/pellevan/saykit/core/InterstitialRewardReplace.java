/*
 * Immutable LiveUpdate that holds one boolean flag. Two updates with the same flag are equal and
 * hash the same.
 */
package pellevan.saykit.core;

public final class InterstitialRewardReplace implements LiveUpdate {
    public final boolean replace;

    public InterstitialRewardReplace(boolean replace) {
        this.replace = replace;
    }

    public final boolean getReplace() {
        return this.replace;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InterstitialRewardReplace)) {
            return false;
        }
        InterstitialRewardReplace interstitialRewardReplace = (InterstitialRewardReplace) obj;
        return this.replace == interstitialRewardReplace.replace;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which stays consistent with
        // equals since equals compares only replace.
        return Boolean.hashCode(this.replace);
    }

    public final String toString() {
        return "InterstitialRewardReplace(replace=" + this.replace + ")";
    }
}
