package guitools.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The 9x9 expand/collapse markers of a tree view, drawn in code: COLLAPSE_MARKER is a minus in a
 * box, shown when expanded, EXPAND_MARKER a plus in a box.
 */
public class Tree {

    public static final Image COLLAPSE_MARKER = marker(false);
    public static final Image EXPAND_MARKER = marker(true);

    private static Image marker(boolean plus) {
	BufferedImage img = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, 9, 9);
	g.setColor(Color.gray);
	g.drawRect(0, 0, 8, 8);
	g.setColor(Color.black);
	g.drawLine(2, 4, 6, 4);
	if (plus) {
	    g.drawLine(4, 2, 4, 6);
	}
	g.dispose();
	return img;
    }
}
