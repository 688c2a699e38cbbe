package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable that keeps its keys in insertion order: keys() and elements() enumerate in the
 * order the keys were first put. Putting an existing key again keeps its place.
 */
public class HashVector extends Hashtable {
	private Vector order = new Vector();

	public synchronized Object put(Object key, Object value) {
		Object old = super.put(key, value);
		if (old == null)
			order.addElement(key);
		return old;
	}

	public synchronized Object remove(Object key) {
		Object old = super.remove(key);
		if (old != null)
			order.removeElement(key);
		return old;
	}

	public synchronized void clear() {
		super.clear();
		order.removeAllElements();
	}

	public synchronized Enumeration keys() {
		return ((Vector) order.clone()).elements();
	}

	public synchronized Enumeration elements() {
		Vector values = new Vector(order.size());
		for (int i = 0; i < order.size(); i++)
			values.addElement(get(order.elementAt(i)));
		return values.elements();
	}

	public synchronized Object clone() {
		HashVector copy = (HashVector) super.clone();
		copy.order = (Vector) order.clone();
		return copy;
	}
}
