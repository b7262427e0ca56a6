/*
 * Immutable holder for post-bidding settings: a times count, a FloorLevel frequency, a float
 * coefficient, a float retry delay and an integer tryPostBidding value. Equality, hashing and text
 * form use all five fields. Two configs built from the same values are therefore interchangeable
 * as map keys and in comparisons.
 */
package pellevan.saykit.core;

public final class PostBiddingConfig {
    public final int times;
    public final FloorLevel frequency;
    public final float coefficient;
    public final float retryDelay;
    public final int tryPostBidding;

    /**
     * frequency is not null-checked. A null value still works in equals, which compares it by
     * reference, but makes hashCode throw a NullPointerException.
     */
    public PostBiddingConfig(int times, FloorLevel frequency, float coefficient, float retryDelay, int tryPostBidding) {
        this.times = times;
        this.frequency = frequency;
        this.coefficient = coefficient;
        this.retryDelay = retryDelay;
        this.tryPostBidding = tryPostBidding;
    }

    public final float getCoefficient() {
        return this.coefficient;
    }

    public final FloorLevel getFrequency() {
        return this.frequency;
    }

    public final float getRetryDelay() {
        return this.retryDelay;
    }

    public final int getTimes() {
        return this.times;
    }

    public final int getTryPostBidding() {
        return this.tryPostBidding;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PostBiddingConfig)) {
            return false;
        }

        PostBiddingConfig postBiddingConfig = (PostBiddingConfig) obj;
        if (this.times != postBiddingConfig.times) {
            return false;
        }
        if (this.frequency != postBiddingConfig.frequency) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f, the same
        // way Float.hashCode does. This keeps equal configs hashing alike.
        if (Float.compare(this.coefficient, postBiddingConfig.coefficient) != 0) {
            return false;
        }
        if (Float.compare(this.retryDelay, postBiddingConfig.retryDelay) != 0) {
            return false;
        }
        return this.tryPostBidding == postBiddingConfig.tryPostBidding;
    }

    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example, times 2 starts
        // the sum at 2, which becomes 2*31 plus the frequency hash, and so on. Swapping two
        // fields' values therefore usually changes the hash.
        return (((((((Integer.hashCode(this.times) * 31) + this.frequency.hashCode()) * 31) + Float.hashCode(this.coefficient)) * 31) + Float.hashCode(this.retryDelay)) * 31) + Integer.hashCode(this.tryPostBidding);
    }

    public final String toString() {
        int times = this.times;
        FloorLevel floorLevel = this.frequency;
        float coefficient = this.coefficient;
        float retryDelay = this.retryDelay;
        int tryPostBidding = this.tryPostBidding;
        return "PostBiddingConfig(times=" + times + ", frequency=" + floorLevel + ", coefficient=" + coefficient + ", retryDelay=" + retryDelay + ", tryPostBidding=" + tryPostBidding + ")";
    }
}
