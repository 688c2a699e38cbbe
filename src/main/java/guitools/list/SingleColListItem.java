package guitools.list;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * One row of a SingleColList: its width, focus and selection state, and the hooks the list calls
 * to draw it and to pass it mouse events.
 */
public abstract class SingleColListItem {

    protected SingleColList list;

    private int width;
    private boolean selectable = true;
    // bit 1: the row gets the mouse events
    private int eventMask = 0;

    public SingleColListItem(int width) {
	this.width = width;
    }

    public void clearReference() {
	list = null;
    }

    public SingleColList getList() {
	return list;
    }

    public void setList(SingleColList list) {
	this.list = list;
    }

    public boolean isFocused() {
	return list != null && list.focused == this;
    }

    public boolean isSelected() {
	return list != null && list.selected == this;
    }

    public void setSelectable(boolean f) {
	selectable = f;
    }

    boolean isSelectable() {
	return selectable;
    }

    public int getWidth() {
	return width;
    }

    // rows are as high as the list's row height
    public int getHeight() {
	return list == null ? 0 : list.getRowHeight();
    }

    public short setWidth(int w) {
	width = w;
	return (short)w;
    }

    public void enableEvent(int mask, boolean on) {
	eventMask = on ? (eventMask | mask) : (eventMask & ~mask);
    }

    boolean isEventEnabled(int mask) {
	return (eventMask & mask) != 0;
    }

    /**
     * x and y are relative to the row. True means the row handled the press, so the list neither
     * focuses nor selects it.
     */
    protected boolean mousePressed(MouseEvent event, int x, int y) {
	return false;
    }

    protected boolean mouseClicked(MouseEvent event, int x, int y) {
	return false;
    }

    protected boolean mouseReleased(MouseEvent event, int x, int y) {
	return false;
    }

    // g has its origin at the row's top left corner
    protected abstract void drawItem(Graphics g);
}
