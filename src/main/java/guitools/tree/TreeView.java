package guitools.tree;

import guitools.list.SingleColList;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * Tree view control: one row (TreeViewItem) per shown node, starting with the root, which is
 * expanded at first. It is the TreeNodeManager of every node it shows, so inserts, deletes and
 * text changes show at once. A row's text is edited in place in a TextField.
 */
public class TreeView extends SingleColList implements TreeNodeManager {

    private TreeNode root;
    private IdentityHashMap items = new IdentityHashMap();   // shown node -> its row
    private IdentityHashMap expanded = new IdentityHashMap(); // expanded nodes
    private TextField editor = null;
    private TreeViewItem edited = null;

    public TreeView(TreeNode root) {
	this.root = root;
	setLayout(null);
	expanded.put(root, root);
	rebuild();
    }

    // Rows again from the root down through the expanded nodes, keeping the rows of nodes still shown.
    private void rebuild() {
	IdentityHashMap old = items;
	items = new IdentityHashMap();
	removeAllItems();
	addRows(root, old);
	for (Object it : old.values()) {
	    if (!items.containsValue(it)) {
		((TreeViewItem)it).clearReference();
	    }
	}
	invalidate();
	repaint();
    }

    private void addRows(TreeNode n, IdentityHashMap old) {
	n.setManager(this);
	TreeViewItem it = (TreeViewItem)old.get(n);
	if (it == null) {
	    it = new TreeViewItem(n);
	}
	items.put(n, it);
	addItem(it);
	if (expanded.containsKey(n)) {
	    Vector subs = visibleSubs(n);
	    for (int i = 0; i < subs.size(); i++) {
		addRows((TreeNode)subs.elementAt(i), old);
	    }
	}
    }

    // the node has visible subnodes
    boolean hasVisibleSubnodes(TreeNode n) {
	return n.getVisibleNodes().size() > 0;
    }

    // icon of the node
    Image getIcon(TreeNode n) {
	return n.getImage();
    }

    // the row is expanded
    boolean isExpanded(TreeViewItem item) {
	return expanded.containsKey(item.getTreeNode());
    }

    // the row's node is the last of its visible siblings
    boolean isLastSibling(TreeViewItem item) {
	return isLast(item.getTreeNode());
    }

    // the row's ancestor at depth level has a later sibling, so its line passes this row
    boolean hasLineAtLevel(TreeViewItem item, int level) {
	TreeNode n = item.getTreeNode();
	for (int d = item.getDepth(); d > level; d--) {
	    n = n.getParent();
	}
	return items.containsKey(n) && !isLast(n);
    }

    private boolean isLast(TreeNode n) {
	TreeNode p = n.getParent();
	if (n == root || p == null) {
	    return true;
	}
	Vector subs = visibleSubs(p);
	return subs.lastElement() == n;
    }

    // the node's visible subnodes, in the node's sort order when it has one
    private Vector visibleSubs(TreeNode n) {
	Vector subs = n.getVisibleNodes();
	if (n.needSort()) {
	    subs.sort((a, b) -> n.compare((TreeNode)a, (TreeNode)b));
	}
	return subs;
    }

    // expand or collapse the row
    void setExpanded(TreeViewItem item, boolean expand) {
	TreeNode n = item.getTreeNode();
	if (expand) {
	    expanded.put(n, n);
	} else {
	    expanded.remove(n);
	}
	rebuild();
    }

    // start editing the row's text in place; Enter or leaving the field ends it
    void startEdit(TreeViewItem item) {
	if (editor != null) {
	    endEdit();
	}
	edited = item;
	editor = new TextField(item.getText());
	Rectangle r = item.textBounds();
	r.y = getItemIndex(item) * getRowHeight();
	add(editor);
	editor.setBounds(r.x, r.y, Math.max(r.width, 80), r.height + 4);
	editor.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		endEdit();
	    }
	});
	editor.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		endEdit();
	    }
	});
	editor.selectAll();
	editor.requestFocus();
    }

    private void endEdit() {
	TextField tf = editor;
	if (tf == null) {
	    return;
	}
	editor = null;
	String text = tf.getText();
	if (edited.getTreeNode() != null && isTextValid(edited.getTreeNode(), text)) {
	    edited.setText(text);
	}
	edited = null;
	remove(tf);
	repaint();
    }

    public void itemInserted(TreeNode parent, TreeNode child, int loc) {
	if (items.containsKey(parent) && expanded.containsKey(parent)) {
	    rebuild();
	} else {
	    repaint();
	}
    }

    public void itemDeleted(TreeNode node) {
	if (items.containsKey(node)) {
	    rebuild();
	}
    }

    public void textChanged(TreeNode node, String text) {
	TreeViewItem it = (TreeViewItem)items.get(node);
	if (it != null) {
	    it.computeWidth();
	    invalidate();
	    repaint();
	}
    }

    // any text but an empty or blank one
    public boolean isTextValid(TreeNode node, String text) {
	return text.trim().length() > 0;
    }
}
