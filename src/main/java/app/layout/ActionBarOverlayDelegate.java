/*
 * Holds overlay mode, overlay and icon flags, and a listener, for use as the action bar overlay
 * layout's d_2 callback.
 */
package app.layout;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import util.Helpers;

public class ActionBarOverlayDelegate extends LayoutSupport implements ActionBarOverlayLayout.d_2 {

    public int overlayMode;

    public boolean isOverlay;
    public boolean hasIcon;

    public Helpers listener;

    public final void setOverlayVisible(boolean enabled) {
        throw null;
    }

}
