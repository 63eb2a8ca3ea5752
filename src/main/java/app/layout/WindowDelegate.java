/*
 * Keeps a window, a toolbar wrapper, and an action-mode popup with the runnable that shows it;
 * also acts as a LayoutInflater.Factory2 and menu a_2 callback, with MenuHolder wrapping one menu.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.Window;
import android.widget.PopupWindow;

import widget.ToolbarWrapper;

public class WindowDelegate extends DelegateBase implements androidx.appcompat.view.menu.d_2.a_2, LayoutInflater.Factory2 {

    public Window window;

    public ToolbarWrapper toolbarHelper;

    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;

    public void initDecor() {
        throw null;
    }

    public MenuHolder getPanel(int index) {
        throw null;
    }

    public static final class MenuHolder {

        public androidx.appcompat.view.menu.d_2 menu;

    }

}
