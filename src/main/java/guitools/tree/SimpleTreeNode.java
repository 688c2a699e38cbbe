/*
 * A tree node that holds an image, display text, an optional data object, an ordered list of child
 * nodes and a link to its parent. Child nodes added through the SimpleTreeNode insert overload get
 * their parent link set and are reported to an optional manager, and deleted() detaches the node
 * from its parent and reports that too. Text searches either scan only the direct children or go
 * depth-first through the subtree. The sort mode is pushed down through every descendant and
 * decides how compare orders two children.
 */
package guitools.tree;

import java.awt.Color;
import java.awt.Image;
import java.awt.SystemColor;
import java.util.Vector;

// a basic node that can be used in a Tree
public class SimpleTreeNode implements TreeNode {

    // no sort is applied to the node contents
    public static final int NOSORT = 0;
    // ascending sort is applied to node contents
    public static final int ASCSORT = 1;
    // descending sort is applied to node contents
    public static final int DESCSORT = 2;

    private Image image = null;
    private String text = null;
    private Object data = null;
    /**
     * Starts empty; insert and insertNodes recreate it if it has become null, and most readers
     * treat null as no children.
     */
    private Vector subNodes = new Vector();
    private TreeNode parent = null;
    private boolean selectable = true;
    private boolean visible = true;
    private boolean editable = false;
    private int sortMode = NOSORT;
    private Color fontColor = SystemColor.windowText;

    /**
     * When set, this receives insert, delete and text-change callbacks and decides text validity
     * in place of the default digit rule.
     */
    private TreeNodeManager manager = null;

    /**
     * Only direct children are checked, and the first match in list order wins; every child must
     * be a SimpleTreeNode or the cast fails, and name must be non-null.
     */
    public TreeNode getNodeByName(String name, boolean ignoreCase) {
	// doesn't go recursively
	SimpleTreeNode sn = null;
        Vector subNodes = getSubNodes();
	int n = subNodes.size();
	for(int i=0 ; i<n ; i++) {
	    sn = (SimpleTreeNode)subNodes.elementAt(i);
	    if(ignoreCase) {
		if(name.equalsIgnoreCase(sn.getText())) {
		    return sn;
		}
	    }
	    else {
		if(name.equals(sn.getText())) {
		    return sn;
		}
	    }
	}
	return null;
    }

    public String getText() {
	return text;
    }

    public int indexOfSubNode(TreeNode node) {
	return subNodes.indexOf(node);
    }

    /**
     * Each node is appended in order through insert(SimpleTreeNode, -1), so each one gets its
     * parent set and the manager is notified.
     */
    public void AddSubNodes(Vector nodes) {
	int n = nodes.size();
	for(int i=0;i<n;i++) {
	    insert((SimpleTreeNode)nodes.elementAt(i), -1);
	}
    }

    public Vector getVisibleNodes() {
	TreeNode sn = null;
	int n = 0;
	if(subNodes != null) {
	    n = subNodes.size();
	}
	Vector v = new Vector(n);
	for(int i=0;i<n;i++) {
	    sn = (TreeNode)subNodes.elementAt(i);
	    if(sn.isVisible()) {
		v.addElement(sn);
	    }
	}
	return v;
    }

    /**
     * Nodes go in consecutively from pos, or from the end when pos is negative, so inserting [A,B]
     * at 1 into [X,Y] gives [X,A,B,Y]; parents are set but the manager is not notified.
     */
    public void insertNodes(Vector newNodes, int pos) {
	if(subNodes == null) {
	    subNodes = new Vector(1);
	}
	int subIdx = (pos < 0 ? subNodes.size() : pos);
	for(int i=0;i<newNodes.size();i++) {
	    SimpleTreeNode sn = (SimpleTreeNode)newNodes.elementAt(i);
	    subNodes.insertElementAt(sn,subIdx + i);
	    sn.setParent(this);
	}
    }

    public Object getData() {
	return data;
    }

    public void setData(Object obj) {
	data = obj;
    }

    /**
     * Removing through delete(SimpleTreeNode) also clears this node's parent link before the
     * manager hears of the deletion.
     */
    public void deleted() {
	if((parent != null) && (parent instanceof SimpleTreeNode)) {
	    ((SimpleTreeNode)parent).delete(this);
	}
	if(manager != null) {
	    manager.itemDeleted(this);
	}
    }

    public boolean isTextEqual(String name, boolean ignoreCase) {
	if(ignoreCase) {
	    return name.equalsIgnoreCase(getText());
	}
	else {
	    return name.equals(getText());
	}
    }

    public Color getFontColor() {
	return fontColor;
    }

    public void setFontColor(Color fontColor) {
	this.fontColor = fontColor;
    }

    public boolean isVisible() {
	return visible;
    }

    public boolean isEditable() {
	return editable;
    }

    /**
     * NOSORT keeps list order through the index difference, with -1 for a node that is not a
     * child. Otherwise the texts are compared after uppercasing: "apple" vs "Banana" gives a
     * negative result for ASCSORT, and any other non-zero mode negates it.
     */
    public int compare(TreeNode o1, TreeNode o2) {
	if(sortMode == NOSORT) {
	   return indexOfSubNode(o1) - indexOfSubNode(o2);
	}
	String s1 = o1.getText().toUpperCase();
	String s2 = o2.getText().toUpperCase();
	int result = s1.compareTo(s2);
	if(sortMode == ASCSORT) {
	    return result;
	}
	else {
	    return -result;
	}
    }

    public void setManager(TreeNodeManager m) {
	manager = m;
    }

    public TreeNodeManager getManager() {
	return manager;
    }

    public Image getImage() {
	return image;
    }

    public void setImage(Image image) {
	this.image = image;
    }

    /**
     * Copies image, text, data and the whole subtree, with image and data references shared.
     * Flags, sort mode, font colour and manager are left at their defaults, so the copy has no
     * manager and inserting children into it sends no notifications.
     */
    public Object clone() {
	SimpleTreeNode node = new SimpleTreeNode(getImage(), getText(), getData());
	Vector subs = getSubNodes();
	int n = subs.size();
	for(int i=0;i<n;i++) {
	    SimpleTreeNode sn = (SimpleTreeNode)subs.elementAt(i);
	    SimpleTreeNode copy = (SimpleTreeNode)sn.clone();
	    node.insert(copy, -1);
	}
	return node;
    }

    public boolean needSort() {
	return sortMode != NOSORT;
    }

    public boolean isSelectable() {
	return selectable;
    }

    /**
     * Recurses through the static helper, so every descendant ends up with the same mode.
     */
    public void setSort(int mode) {
	sortMode = mode;
	Vector subs = getSubNodes();
	if(subs != null) {
	    setSort(subs, mode);
	}
    }

    public static void setSort(Vector nodes, int mode) {
	int n = nodes.size();
	for(int i=0;i<n;i++) {
	    SimpleTreeNode sn = (SimpleTreeNode)nodes.elementAt(i);
	    sn.setSort(mode);
	}
    }

    public void refreshSubNodes() {}

    public void deleteAllNodes() {
	if(subNodes != null) {
	    subNodes.removeAllElements();
	}
    }

    /**
     * A node with data prints as text=>data, for example "size=>42"; without data it prints only
     * its text.
     */
    public String toString() {
	if(getData() != null) {
	    return (new StringBuffer()).append(getText()).append("=>").append(getData()).toString();
	}
	else {
	    return getText();
	}
    }

    public TreeNode getParent() {
	return parent;
    }

    public TreeNode getSubNode(int i) {
	if(subNodes != null) {
	    return (TreeNode)subNodes.elementAt(i);
	}
	else {
	    return null;
	}
    }

    /**
     * Without a manager, text whose first character is a digit is rejected, and an empty string
     * makes ca[0] throw ArrayIndexOutOfBoundsException.
     */
    public boolean isTextValid(String text) {
	if(manager == null) {
	    // not valid starting with a number
	    char[] ca = text.toCharArray();
	    if((ca[0] >= '0') && (ca[0] <= '9')) {
		return false;
	    }
	    return true;
	} else {
	    return manager.isTextValid(this, text);
	}
    }

    public SimpleTreeNode(Image image, String text, Object data) {
	this(image,text);
	this.data = data;
    }

    public SimpleTreeNode(Image image, String text) {
	this.image = image;
	this.text = text;
    }

    public void setParent(TreeNode node) {
	parent = node;
    }

    /**
     * A negative loc appends; otherwise insertElementAt throws if loc exceeds the size. This
     * overload neither sets the parent nor notifies the manager.
     */
    public void insert(TreeNode newNode, int loc) {
	if(subNodes == null) {
	    subNodes = new Vector(1);
	}
	if(loc < 0) {
	    subNodes.addElement(newNode);
	}
	else {
	    subNodes.insertElementAt(newNode,loc);
	}
    }

    /**
     * Chosen over the TreeNode overload whenever the argument's static type is SimpleTreeNode.
     */
    public void insert(SimpleTreeNode newNode, int loc) {
	insert((TreeNode)newNode,loc);
	newNode.setParent(this);
	if(manager != null) {
	    manager.itemInserted(this, newNode, loc);
	}
    }

    public void setEditable(boolean f) {
	editable = f;
    }

    public void setVisible(boolean f) {
	visible = f;
    }

    /**
     * Pre-order search: each child's own text is tested before its subtree, and the loop stops at
     * the first hit. With children [A(with child X), X], the X under A is returned.
     */
    public TreeNode getFirstNode(String name, boolean ignoreCase) {
	// let's go (not so) recursively now
	TreeNode myNode = null;
        Vector subNodes = getSubNodes();
	SimpleTreeNode sn = null;
	int n = subNodes.size();
	for(int i=0 ; i<n ; i++) {
	    sn = (SimpleTreeNode)subNodes.elementAt(i);
	    Vector subs = sn.getSubNodes();
	    if(sn.isTextEqual(name, ignoreCase)) {
		myNode = sn;
	    }
	    if((myNode == null) && (subs != null & subs.size() > 0)) {
		myNode = sn.getFirstNode(name, ignoreCase);
	    }
	    if(myNode != null) {
		break;
	    }
	}
	return myNode;
    }

    /**
     * Only leaf nodes are compared, so an inner node with matching text is skipped while its
     * subtree is still searched.
     */
    public TreeNode getFirstLeafNode(String name, boolean ignoreCase) {
	// let's go (not so) recursively now
	TreeNode myNode = null;
        Vector subNodes = getSubNodes();
	SimpleTreeNode sn = null;
	int n = subNodes.size();
	for(int i=0 ; i<n ; i++) {
	    sn = (SimpleTreeNode)subNodes.elementAt(i);
	    Vector subs = sn.getSubNodes();
	    if(subs != null && subs.size() != 0) {
		myNode = sn.getFirstLeafNode(name, ignoreCase);
	    }
	    else {
		if(ignoreCase) {
		    if(name.equalsIgnoreCase(sn.getText())) {
			myNode = sn;
		    }
		}
		else {
		    if(name.equals(sn.getText())) {
			myNode = sn;
		    }
		}
	    }
	    if(myNode != null) {
		break;
	    }
	}
	return myNode;
    }

    public Vector getSubNodes() {
	return subNodes;
    }

    public int numberOfSubNodes() {
	if(subNodes != null) {
	    return subNodes.size();
	}
	else {
	    return 0;
	}
    }

    /**
     * Removes the first equal occurrence and reports whether there was one, without touching the
     * removed node's parent link.
     */
    public boolean delete(TreeNode node) {
	if(subNodes != null && subNodes.contains(node)) {
	    subNodes.removeElement(node);
	    return true;
	}
	else {
	    return false;
	}
    }

    /**
     * The parent link is cleared only when the node was actually found and removed.
     */
    public void delete(SimpleTreeNode node) {
	if(delete((TreeNode)node)) {
	    node.setParent(null);
	}
    }

    /**
     * The manager, if any, is told after the text is stored.
     */
    public void setText(String text) {
	this.text = text;
	if(manager != null) {
	    manager.textChanged(this, text);
	}
    }

    public void setSelectable(boolean f) {
	selectable = f;
    }
}
