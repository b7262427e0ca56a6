package pellevan.saykit.core

import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback

/**
 * The start's state and the callback that hears of each change of it.
 */
internal interface InitializerHolder {
    var initStateChangedCallback: SayKitInitStateChangedCallback?

    var initState: SayKitInitState
}
