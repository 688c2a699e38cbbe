package jet.universe;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * A node of the catalog tree: a JetObject holding ordered children, each with this node as parent.
 */
public class JetUTreeNode extends JetObject implements JetContainable {
	private Vector children = new Vector();

	public Vector getChildren() {
		return children;
	}

	public JetObject add(JetObject obj) {
		return add(obj, -1);
	}

	/**
	 * Detaches obj from its old parent and inserts it at index, or at the end when index is out
	 * of range.
	 */
	public JetObject add(JetObject obj, int index) {
		JetContainable old = obj.getParent();
		if (old != null)
			old.remove(obj);
		if (index < 0 || index > children.size())
			children.addElement(obj);
		else
			children.insertElementAt(obj, index);
		obj.setParent(this);
		return obj;
	}

	/**
	 * Returns obj once it is detached, or null when it is not a child of this node.
	 */
	public JetObject remove(JetObject obj) {
		if (!children.removeElement(obj))
			return null;
		obj.setParent(null);
		return obj;
	}

	/** Catalog nodes handle no events. */
	public void broadcast(JetObject source, int event) {
	}
}
