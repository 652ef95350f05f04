package mn.Uka.MongolianBible;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
