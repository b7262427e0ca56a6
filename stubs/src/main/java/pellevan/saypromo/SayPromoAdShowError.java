// Stand-in for the promo SDK's show error.
package pellevan.saypromo;

public final class SayPromoAdShowError {
    private final String message;

    public SayPromoAdShowError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SayPromoAdShowError{message=" + message + "}";
    }
}
