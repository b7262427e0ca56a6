package pellevan.saykit.core;

import kotlin.coroutines.Continuation;

/**
 * The continuation that a suspended AppLovinAdLoader.load resumes with its result.
 */
public interface SuspendedLoadContinuation extends Continuation {
}
