/*
 * Tree node for style templates. Each node carries a Type string and a numeric Tag such as ROOT,
 * GROUP or CATEGORY, and keeps its children in a Vector. insert takes an object away from any
 * previous parent before adding it here, remove detaches it, and broadcast passes events to
 * containable children.
 */
package jet.report.style;

import java.util.Enumeration;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;

public class JetStyleNode extends JetObject implements JetContainable {

	public JetString type;
	public JetNumber tag;
	public static final int ROOT = 1;
	public static final int GROUP = 2;
	public static final int CATEGORY = 3;

	Vector children = new Vector();

	/**
	 * Only direct children are visited, and the child equal to the source is skipped so the event
	 * is not sent back to it.
	 */
	public void broadcast(JetObject source, int event) {
		int len = children.size();

		for (int i = 0; i < len;) {
			JetObject obj = (JetObject) children.elementAt(i++);
			if (!obj.equals(source)) {
				if (obj instanceof JetContainable) {
					((JetContainable) obj).broadcast(source, event);
				}
			}
		}
	}

	public JetStyleNode() {
		this("", ROOT);
	}

	public JetObject add(JetObject obj) {
		return insert(obj, -1);
	}

	public JetStyleNode(String type, int tag) {
		super();
		this.type = new JetString(this, "Type");
		this.tag = new JetNumber(this, "Tag");
		this.setType(type);
		this.setTag(tag);
	}

	public void setTag(int tag) {
		this.tag.set(tag);
	}

	public int getTag() {
		return tag.get();
	}

	/**
	 * Inserting an object into its current parent returns at once and keeps its place. An index of
	 * -1 appends; any other index must be within 0..size, or Vector throws.
	 */
	public synchronized JetObject insert(JetObject obj, int index) {
		if (obj != null) {
			JetContainable oldParent = obj.getParent();

			if (oldParent != null) {
				if (oldParent == this) {
					return obj;
				}
				oldParent.remove(obj);
			}
			if (index == -1) {
				children.addElement(obj);
			}
			else {
				children.insertElementAt(obj, index);
			}
			obj.setParent(this);
		}
		return obj;
	}

	public Vector getChildren() {
		return children;
	}

	public void setType(String t) {
		type.set(t);
	}

	public String getType() {
		return type.get();
	}

	public JetObject remove(JetObject obj) {
		children.removeElement(obj);
		obj.setParent(null);
		return obj;
	}

	/**
	 * Every child is cast to JetStyleNode, so a child of another type ends the search with a
	 * ClassCastException. A null type matches only children whose type is null.
	 */
	public Vector findStlbyType(String type) {
		Vector all = new Vector();
		Enumeration elements = getChildren().elements();
		while (elements.hasMoreElements()) {
			JetStyleNode tl = (JetStyleNode) elements.nextElement();
			if (java.util.Objects.equals(tl.getType(), type)) {
				all.add(tl);
			}
		}
		return all;
	}

}
