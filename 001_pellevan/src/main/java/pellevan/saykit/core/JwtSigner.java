/*
 * Signs a payload string as a JWT with HMAC-SHA256 and returns the compact token. The payload is
 * logged at debug level first, and that logger cast requires an AndroidLogger.
 */
package pellevan.saykit.core;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

public final class JwtSigner implements PayloadSigner, LoggerAccess {
    public final LoggerAccess context;
    
    public JwtSigner(RootComponents context) {
        this.context = context;
    }
    
    @Override // pellevan.saykit.core.LoggerAccess
    public final Logger getLogger() {
        return this.context.getLogger();
    }
    
    public final String sign2(String data) {
        ((AndroidLogger) this.context.getLogger()).debug("[JwtParser][parse] data=" + data);
        Algorithm algorithm = Algorithm.HMAC256("JWT_SECRET_PLACEHOLDER");
        return JWT.create().withPayload(data).sign(algorithm);
    }
}
