// Stand-in for appcompat's menu type d_2 and its callback a_2, which exist in no served build;
// WindowDelegate only needs the types to compile.
package androidx.appcompat.view.menu;

public class d_2 {
    public interface a_2 {
    }
}
