package pellevan.saykit.core;

/**
 * Names the shared preferences file that Unity's PlayerPrefs write: "<package>.v2.playerprefs".
 */
public final class PrefsFileNameProvider implements PrefsConfig {
    public final ContextSource parent;

    public PrefsFileNameProvider(RootComponents parent) {
        this.parent = parent;
    }

    public final String getName() {
        return this.parent.getContext().getPackageName() + ".v2.playerprefs";
    }
}
