// Stand-in for appcompat's ActionBarOverlayLayout, whose d_2 callback type exists in no served build;
// ActionBarOverlayDelegate only needs the type to compile.
package androidx.appcompat.widget;

public class ActionBarOverlayLayout {
    public interface d_2 {
    }
}
