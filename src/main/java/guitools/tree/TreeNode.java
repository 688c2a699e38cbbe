package guitools.tree;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

/**
 * A node a TreeView can show: its text, parent, visible subnodes, icon, flags and the manager
 * that hears its changes.
 */
public interface TreeNode {

    String getText();

    void setText(String text);

    TreeNode getParent();

    Vector getVisibleNodes();

    Image getImage();

    boolean isVisible();

    boolean isEditable();

    boolean isSelectable();

    Color getFontColor();

    void setManager(TreeNodeManager m);
}
