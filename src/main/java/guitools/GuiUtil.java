package guitools;

import java.awt.Graphics;

/**
 * Small drawing helpers.
 */
public class GuiUtil {

    /**
     * Draws the outline of the w x h rectangle at x,y with every other pixel set (focus frame).
     */
    public static void drawDotRect(Graphics g, int x, int y, int w, int h) {
	int r = x + w - 1;
	int b = y + h - 1;
	for (int i = x; i <= r; i += 2) {
	    g.drawLine(i, y, i, y);
	    g.drawLine(i, b, i, b);
	}
	for (int j = y; j <= b; j += 2) {
	    g.drawLine(x, j, x, j);
	    g.drawLine(r, j, r, j);
	}
    }
}
