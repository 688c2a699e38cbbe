package jet.util;

import java.util.Vector;

import jet.controls.JetObject;

/**
 * Walks the objects under a root, depth first, each before its children: all descendants when
 * recursive, else the root's children only. The root itself is not returned. The objects are
 * listed when the iterator is made, so the caller may delete them while walking.
 */
public class TreeIterater {
	private Vector nodes = new Vector();
	private int next;

	public TreeIterater(JetObject root, boolean recursive) {
		collect(root, recursive);
	}

	private void collect(JetObject obj, boolean recursive) {
		Vector children = obj.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetObject child = (JetObject) children.elementAt(i);
			nodes.addElement(child);
			if (recursive)
				collect(child, true);
		}
	}

	/** The next object, or null at the end. */
	public Object next() {
		return next < nodes.size() ? nodes.elementAt(next++) : null;
	}
}
