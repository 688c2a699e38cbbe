/*
 * Drives TreeView through painted pixels and synthetic mouse events over a small tree: root with
 * Alpha, which holds leaf, and beta. Rows are 16 pixels high in a 200 x 96 view, so paintedRows
 * counts the six bands holding any non-background pixel, and clicks aim at a row by its band. The
 * tests cover expanding and collapsing by the marker or by a double click, focus and selection,
 * rows following changes to the model, and sorted children.
 */
package guitools.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeViewTest {

    SimpleTreeNode root, alpha, beta, leaf;
    TreeView tv;
    BufferedImage img = new BufferedImage(200, 96, BufferedImage.TYPE_INT_RGB);

    /**
     * JUnit builds a fresh tree and view before each test, so expansion and selection never carry
     * over from one test to another.
     */
    @BeforeEach
    void build() {
	root = new SimpleTreeNode(null, "root");
	alpha = new SimpleTreeNode(null, "Alpha");
	beta = new SimpleTreeNode(null, "beta");
	leaf = new SimpleTreeNode(null, "leaf");
	root.insert(alpha, -1);
	root.insert(beta, -1);
	alpha.insert(leaf, -1);
	tv = new TreeView(root);
	tv.setSize(200, 96);
    }

    // rows with anything painted on them
    int paintedRows() {
	Graphics g = img.getGraphics();
	tv.paint(g);
	g.dispose();
	int bg = tv.getBackground().getRGB(), rows = 0;
	// The 96 pixels make six bands of 16, one for each possible row.
	for (int r = 0; r < 6; r++) {
	    boolean ink = false;
	    for (int y = r * 16; y < r * 16 + 16; y++)
		for (int x = 0; x < 200; x++)
		    ink |= img.getRGB(x, y) != bg;
	    rows += ink ? 1 : 0;
	}
	return rows;
    }

    boolean black(int x, int y) {
	return img.getRGB(x, y) == Color.black.getRGB();
    }

    void mouse(int id, int x, int y, int clicks) {
	// dispatchEvent delivers the event to the view's listeners at once on the calling thread, so
	// its effect can be checked on the next line.
	tv.dispatchEvent(new MouseEvent(tv, id, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    void click(int x, int y, int clicks) {
	// Press, release and click come with the same count, as a real click arrives; a count of 2
	// turns the sequence into a double click.
	mouse(MouseEvent.MOUSE_PRESSED, x, y, clicks);
	mouse(MouseEvent.MOUSE_RELEASED, x, y, clicks);
	mouse(MouseEvent.MOUSE_CLICKED, x, y, clicks);
    }

    @Test
    void markerClickExpandsAndCollapses() {
	// Root, Alpha and beta are painted; leaf stays hidden while Alpha is collapsed.
	assertEquals(3, paintedRows());
	// Alpha's marker (row 1, depth 1) shows a plus: its vertical stroke is black
	assertTrue(black(27, 16 + 6));
	// A press on Alpha's marker at x 27, y 24 (row 1 spans y 16 to 31) expands it.
	click(27, 24, 1);
	assertEquals(4, paintedRows());
	assertEquals(4, tv.getItemCount());
	assertFalse(black(27, 16 + 6));
	// Alpha has a later sibling, so its line runs through leaf's row; beta, the last, stops at the middle
	assertTrue(black(27, 2 * 16 + 1) && black(27, 2 * 16 + 15));
	// beta's line is drawn at y 52 but not at y 60, which lies below the middle of its row at 56.
	assertTrue(black(27, 3 * 16 + 4));
	assertFalse(black(27, 3 * 16 + 12));
	click(27, 24, 1);
	assertEquals(3, paintedRows());
    }

    @Test
    void pressOnTextFocusesAndSelectsButMarkerPressDoesNot() {
	// Items are numbered from the root's row at 0, so Alpha is 1 and beta is 2 while Alpha is
	// collapsed.
	TreeViewItem a = (TreeViewItem)tv.getItem(1), b = (TreeViewItem)tv.getItem(2);
	click(27, 24, 1);
	assertFalse(a.isFocused() || a.isSelected());
	// x 70 lies on Alpha's text rather than on its marker.
	click(70, 24, 1);
	assertTrue(a.isFocused() && a.isSelected());
	// a double click on the text toggles too
	click(70, 24, 2);
	// The marker click expanded Alpha, so this double click collapses it again, back to three
	// items.
	assertEquals(3, tv.getItemCount());
	leaf.setSelectable(false);
	tv.setExpanded(a, true);
	// This is leaf's row at y 37; leaf cannot be selected, so the press moves the focus to it but
	// leaves Alpha's selection in place.
	click(90, 2 * 16 + 5, 1);
	assertTrue(tv.getItem(2).isFocused());
	assertFalse(tv.getItem(2).isSelected());
	assertTrue(a.isSelected());
	// Expanding Alpha pushed beta's item from 2 to 3.
	assertSame(b, tv.getItem(3));
    }

    @Test
    void rowsFollowTheModel() {
	root.insert(new SimpleTreeNode(null, "gamma"), 1);
	// gamma becomes root's child at index 1; with Alpha collapsed, that is item 2, after the root
	// row and Alpha.
	assertEquals("gamma", ((TreeViewItem)tv.getItem(2)).getText());
	assertEquals(4, tv.getItemCount());
	// alpha is collapsed: a new child shows no row
	alpha.insert(new SimpleTreeNode(null, "hidden"), -1);
	assertEquals(4, tv.getItemCount());
	beta.deleted();
	assertEquals(3, tv.getItemCount());
	TreeViewItem a = (TreeViewItem)tv.getItem(1);
	int w = a.getWidth();
	// Changing the node's text resizes the item that already shows it.
	alpha.setText("Alpha with a much longer name");
	assertTrue(a.getWidth() > w);
	assertFalse(alpha.isTextValid(" "));
	// A text that starts with a digit is accepted here, while a blank one is refused.
	assertTrue(alpha.isTextValid("9 is fine here"));
    }

    String rowTexts(TreeView v) {
	String s = "";
	// Starts at 1 to skip the root's row.
	for (int i = 1; i < v.getItemCount(); i++)
	    s += ((TreeViewItem)v.getItem(i)).getText() + " ";
	return s.trim();
    }

    @Test
    void sortedNodeShowsItsRowsInOrder() {
	SimpleTreeNode top = new SimpleTreeNode(null, "top");
	for (String t : new String[] {"zed", "Amy", "mango"})
	    top.insert(new SimpleTreeNode(null, t), -1);
	top.setSort(SimpleTreeNode.ASCSORT);
	// A new view is built after each setSort, so the order checked is the one a view takes when it
	// is made.
	assertEquals("Amy mango zed", rowTexts(new TreeView(top)));
	top.setSort(SimpleTreeNode.DESCSORT);
	assertEquals("zed mango Amy", rowTexts(new TreeView(top)));
    }
}
