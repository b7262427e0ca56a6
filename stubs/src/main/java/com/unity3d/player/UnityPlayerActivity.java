// Stand-in for Unity's player activity: the host engine is not rebuilt here, so this is a plain
// Activity that the SDK's own activity can extend.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
