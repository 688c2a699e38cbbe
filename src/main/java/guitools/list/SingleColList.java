/*
 * Rows sit top to bottom at rowHeight pixels each, so a y coordinate gives row index y / rowHeight
 * and an offset y % rowHeight inside that row. The constructor's mouse listener uses these to pass
 * presses, clicks and releases to the row under the pointer. Rows get this list through setList
 * when added and lose it in removeAllItems. The focused and selected fields are package-visible so
 * rows can compare themselves against them.
 */
package guitools.list;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A one-column list: rows of equal height stacked from the top, each painted by its drawItem.
 * Mouse events go to the row under the pointer; a press the row does not handle focuses and
 * selects it (single selection).
 */
public class SingleColList extends Panel {

    private Vector items = new Vector();
    private int rowHeight = 16;
    SingleColListItem focused;
    SingleColListItem selected;

    public SingleColList() {
	setFont(new Font("Dialog", Font.PLAIN, 12));
	setBackground(SystemColor.text);
	addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		SingleColListItem it = itemAt(e.getY());
		// Only a row with bit 1 of its event mask on sees the press; if it returns true, focus and
		// selection stay as they were. Otherwise a press at y=37 with rowHeight 16 focuses row 2.
		if (it != null && !(it.isEventEnabled(1) && it.mousePressed(e, e.getX(), rowY(e)))) {
		    focused = it;
		    if (it.isSelectable()) {
			selected = it;
		    }
		    repaint();
		}
	    }

	    public void mouseClicked(MouseEvent e) {
		SingleColListItem it = itemAt(e.getY());
		if (it != null && it.isEventEnabled(1)) {
		    it.mouseClicked(e, e.getX(), rowY(e));
		}
	    }

	    public void mouseReleased(MouseEvent e) {
		SingleColListItem it = itemAt(e.getY());
		if (it != null && it.isEventEnabled(1)) {
		    it.mouseReleased(e, e.getX(), rowY(e));
		}
	    }
	});
    }

    private int rowY(MouseEvent e) {
	return e.getY() % rowHeight;
    }

    private SingleColListItem itemAt(int y) {
	int i = y / rowHeight;
	// Negative y needs its own test because y / rowHeight rounds toward zero: y=-5 would otherwise
	// give row 0.
	return (y >= 0 && i < items.size()) ? (SingleColListItem)items.elementAt(i) : null;
    }

    public int getRowHeight() {
	return rowHeight;
    }

    public void addItem(SingleColListItem item) {
	items.addElement(item);
	item.setList(this);
    }

    public void removeAllItems() {
	// Once a row's list is null, its isFocused and isSelected return false.
	for (int i = 0; i < items.size(); i++) {
	    ((SingleColListItem)items.elementAt(i)).setList(null);
	}
	items.removeAllElements();
    }

    public int getItemCount() {
	return items.size();
    }

    public SingleColListItem getItem(int i) {
	return (SingleColListItem)items.elementAt(i);
    }

    public int getItemIndex(SingleColListItem item) {
	return items.indexOf(item);
    }

    public Dimension getPreferredSize() {
	int w = 0;
	for (int i = 0; i < items.size(); i++) {
	    w = Math.max(w, getItem(i).getWidth());
	}
	return new Dimension(w, items.size() * rowHeight);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	g.setColor(getBackground());
	g.fillRect(0, 0, d.width, d.height);
	for (int i = 0; i < items.size(); i++) {
	    SingleColListItem it = getItem(i);
	    // Each row paints into a Graphics clipped to its own width with its origin at the row's
	    // top left, so drawItem can draw from 0,0.
	    Graphics ig = g.create(0, i * rowHeight, it.getWidth(), rowHeight);
	    it.drawItem(ig);
	    ig.dispose();
	}
    }
}
