package pellevan.saykit.core;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * The SDK's own consent popup: the flow emits on each privacy tap and completes once the user
 * has accepted and pressed Ok.
 */
public interface ConsentComponent {
    Flow<Unit> show(String title, String description, String buttonAccept, String buttonOk, String privacy);
}
