package guitools.tree;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

/**
 * A node a TreeView can show: its text, parent, visible subnodes, icon, flags, the manager
 * that hears its changes and the order of its subnodes.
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

    boolean needSort();

    int compare(TreeNode o1, TreeNode o2);
}
