package guitools.tree;

import guitools.GuiUtil;
import guitools.list.SingleColList;
import guitools.list.SingleColListItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

import timer.Alarm;
import timer.AlarmListener;

/*  Implements a list item for Tree and node.
*/

class TreeViewItem extends SingleColListItem implements AlarmListener {

    private TreeNode node;

    private int margin = 2;
    private Color selectionBackground = SystemColor.textHighlight;
    private Color selectionForeground = SystemColor.textHighlightText;
    private Color foreground = SystemColor.textText;
    private Color background = SystemColor.text;

    // depth of the item in the tree
    private int depth = 0;

    private int iconX;        // Start of the icon
    private int indentX;      // Start of the expand/collapse area
    private int textX;        // Start of the text

    // When focus is acquired on mouse press, and ...
    private boolean focusedOnPress = false;
    // popup has been triggered
    private boolean popupTriggered = false;

    // Alarm used to trigger in place editing
    private Alarm editAlarm = null;

//------------------------------------------------------------------------------------
public void clearReference() {
    super.clearReference();
    node = null;
    selectionBackground = null;
    selectionForeground = null;
    foreground = null;
    background = null;
    editAlarm = null;
}
//------------------------------------------------------------------------------------
public void alarm(Alarm al) {
    if(isFocused()) {
	refreshFocus();
    }
}
//------------------------------------------------------------------------------------
/**
    For ScrollList layout (layout for Tree items)
*/

Rectangle textBounds() {
    return new Rectangle(textX,0,getWidth() - textX, getHeight());
}
//------------------------------------------------------------------------------------
// Redefine to implement expand/collapse behavior
protected boolean mousePressed(MouseEvent event, int x, int y) {
    if(x >= iconX) {
	if(isFocused()) {
	    focusedOnPress = true;
	}
	else {
	    focusedOnPress = false;
	}
	return false;
    } else {
	if(x > indentX && x < iconX) {
	    // toggle
	    toggleExpanded();
	}
	return true;
    }
}
//------------------------------------------------------------------------------------
// Capture mouse clicks on this component
protected boolean mouseClicked(MouseEvent event, int x, int y) {
    // Any click cancels a pending edit, so the second click of a double click stops the edit
    // started by the first.
    if(editAlarm != null) {
	// cancel in place editing
        editAlarm.stop();
    }
    if(x >= iconX) {
	int clickCount = event.getClickCount();
	// Editing starts only on a single plain click on the text of an editable item that was focused
	// before the press, and not after a popup release.
	if(node.isEditable() && focusedOnPress && !popupTriggered &&
	   !event.isControlDown() && !event.isShiftDown() && clickCount == 1) {
	    if(x >= textX) {
		// in place editing
		// wait for a certain time before editing
		if(editAlarm == null) {
		    // The 500 ms delay leaves room for a second click. The alarm is created once and
		    // reused.
		    editAlarm = new Alarm(500);
		    editAlarm.addAlarmListener(this);
		}
		editAlarm.start();
	    }
	} else {
	    if(event.getClickCount() == 2 && ((TreeView)getList()).hasVisibleSubnodes(node)) {
		toggleExpanded();
	    }
	}
	return true;
    } else {
	return false;
    }
}
//------------------------------------------------------------------------------------
protected void drawItem(Graphics g) {
	 if(list == null) {
		 return;
	 }
    // Get size of item
    int w = getWidth();
    int h = getHeight();

    // Draw look for component BackGround
    g.setColor(list.getBackground());
    g.fillRect(0, 0, w, h);

    int myIndent = textX;
    int textWidth = w - textX;

    // Selected ?
    if (isSelected()) {
	g.setColor(selectionBackground);
	g.fillRect(myIndent,0,textWidth-1,h-1);
    }

    // Tell if focused !!
    if (isFocused()) {
	Graphics offscr = g;
	offscr.setColor(Color.black);
	// XOR drawing keeps the dotted focus frame visible on any background; paint mode is restored
	// after.
	offscr.setXORMode(Color.yellow);
	GuiUtil.drawDotRect(offscr,myIndent, 1, textWidth , h - 1);
	offscr.setPaintMode();
    }

    // Compute text position
    g.setFont(list.getFont());
    FontMetrics fm = g.getFontMetrics();
    int ty = 0;
    int tx = myIndent + 2;
    // If the font is taller than the row, the baseline sits at the ascent; otherwise it is lifted
    // from the bottom. Row 20 with leading 1 and descent 4 gives 15.
    if(fm.getHeight() > h){
		ty = fm.getAscent();
    }else{
		ty = h - fm.getLeading() - fm.getDescent();
    }

    // Print text
    if (isSelected()) {
	g.setColor(selectionForeground);
    }
    else
	g.setColor(node.getFontColor());

    g.drawString(node.getText(), tx, ty);

    // Paint icon if present
    Image ico = ((TreeView)getList()).getIcon(node);
    int imageWidth = (ico != null)?ico.getWidth(list):0;
    int imageHeight = (ico != null)?ico.getHeight(list):0;
    if(imageWidth > 0) {
	// limit the image size to 16x16
	int iconWidth = (imageWidth > 16 ? 16 : imageWidth);
	int iconHeight = (imageHeight > 16 ? 16 : imageHeight);

	// center image
	int iconOffsetX = iconX;
	int iconOffsetY = h/2 - iconHeight/2;

	g.drawImage(ico, iconOffsetX, iconOffsetY, iconWidth, iconHeight, list);
    }

    // Paint tree view
    int x = iconX - 3 - 8;
    int midLine = h/2;

    if(!((TreeView)getList()).hasVisibleSubnodes(node)) {
	// no children
	g.setColor(Color.black);
	if(((TreeView)list).isLastSibling(this)) {
	    // last node of the tree
	    if(list.getItemIndex(this) != 0) {
		g.drawLine(x,0,x,midLine);
		g.drawLine(x,midLine,iconX - 1,midLine);
	    }
	}
	else {
	    if(list.getItemIndex(this) != 0) {
		g.drawLine(x,0,x,h);
		g.drawLine(x,midLine,iconX - 1,midLine);
	    }
	    else {
		g.drawLine(x,midLine,x,h);
		g.drawLine(x,midLine,iconX - 1,midLine);
	    }
	}
    }
    else {
	// has children, draw the marker Expand/Collapse
	Image img;
	if(((TreeView)list).isExpanded(this)) {
	    img = Tree.COLLAPSE_MARKER;
	}
	else {
	    img = Tree.EXPAND_MARKER;
	}
	// The 9x9 marker is centred on the connector line; the lines stop one pixel above it at 3 and
	// restart one pixel below it at 14.
	int mx = x - 4;
	int my = 4;
	g.drawImage(img,mx,my,9,9,list);

	// draw the lines (treeview gizmo)
	g.setColor(Color.black);
	if(list.getItemIndex(this) != 0) {
	    g.drawLine(x,0,x,my - 1);
	}
	g.drawLine(mx + 9 + 1,midLine,iconX,midLine);
	if(!((TreeView)list).isLastSibling(this)) {
	    g.drawLine(x,my + 9 + 1,x,h);
	}
    }

    // Draw the previous levels vertical line, one per ancestor level
    // where a vertical line needs to be drawn.
    int dp = depth - 1;
    for(;dp>=0;dp--) {
	// Steps back 19 px per level, matching the indent in updateLayout.
	x -= 19;
	if(((TreeView)list).hasLineAtLevel(this,dp)) {
	    // draw the line from the beginning to the end
	    g.drawLine(x,0,x,h);
	}
    }
}
//------------------------------------------------------------------------------------
public String toString() {
    return node.getText();
}
//------------------------------------------------------------------------------------
/**
	Create a Tree item for node node.
*/

TreeViewItem(TreeNode node) {
    super(0);
    init(node);
}
//------------------------------------------------------------------------------------
TreeNode getTreeNode() {
  return node;
}
//------------------------------------------------------------------------------------
// 0: expand/collapse area, 1: icon area, 2: text area
int zoneAt(int x,int y) {
  if( x<iconX )
    return 0;
  if( x<textX )
    return 1;
  else
    return 2;
}
//------------------------------------------------------------------------------------
private void toggleExpanded() {
    if(list != null) {
	((TreeView)list).setExpanded(this,!((TreeView)list).isExpanded(this));
    }
}
//------------------------------------------------------------------------
// Mouse button release.
public boolean mouseReleased(MouseEvent e, int x, int y) {
    popupTriggered = e.isPopupTrigger();
    return false;
}
//------------------------------------------------------------------------
public void setList(SingleColList list) {
    super.setList(list);
    updateLayout();
}
//------------------------------------------------------------------------------------
public void setTreeNode(TreeNode n) {
    init(n);
}
//------------------------------------------------------------------------------------
void init(TreeNode n) {
    node = n;
    setSelectable(n.isSelectable());
    enableEvent(1,true);

    // Count parents
    depth = 0;
    TreeNode pt = n.getParent();

    for (; pt != null; pt = pt.getParent())
	depth++;

}
//------------------------------------------------------------------------------------
short computeWidth() {
  return updateLayout();

}
//------------------------------------------------------------------------------------
/**
    Return the tree depth of the node in the tree.
*/

int getDepth() {
	return depth;
}
//------------------------------------------------------------------------------------
// Private methods
//------------------------------------------------------------------------------------
private short updateLayout() {
    short w = 0;
    if (list != null) {
	Font f = list.getFont();
	FontMetrics fm = list.getFontMetrics(f);

	// Each level indents 19 px and icon and text each start 19 px further on. Depth 2 gives
	// indentX 38, iconX 57 and textX 76.
	indentX = depth * 19;
	iconX = indentX + 16 + 3;
	textX = iconX + 16 + 3;

	// Width is textX + 3 + text width + 2; depth 0 with 50 px of text gives 93. Without a list the
	// width stays 0.
	w = setWidth(iconX + 19 + 3 + fm.stringWidth(node.getText())
		+ 2);
    }
    
	return w;
}
//------------------------------------------------------------------------------------
private void refreshFocus() {
    if(list != null) {
	((TreeView)list).startEdit(this);
    }
}
//---------------------------------------------------------------------
String getText() {
  return node.getText();
}
//---------------------------------------------------------------------
void setText(String name) {
  node.setText(name);
  updateLayout();
}
//------------------------------------------------------------------------------------
}
