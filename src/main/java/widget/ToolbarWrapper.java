package widget;

/** The toolbar helper that WindowDelegate holds; nothing calls it. */
public class ToolbarWrapper {
}
