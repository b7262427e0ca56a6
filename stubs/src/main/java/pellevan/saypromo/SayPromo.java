// Stand-in for the promo SDK's entry point: only its version is read.
package pellevan.saypromo;

public final class SayPromo {
    private SayPromo() {
    }

    public static final class Version {
        public static final String name = "stand-in-1.0";

        private Version() {
        }
    }
}
