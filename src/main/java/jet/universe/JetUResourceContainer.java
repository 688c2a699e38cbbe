package jet.universe;

import java.util.Vector;

import jet.controls.JetObject;

/**
 * A resource that holds other resources as children.
 */
public class JetUResourceContainer extends JetUResourceEntity {
	public JetUResourceContainer() {
	}

	public JetUResourceContainer(String resName, String desc) {
		super(resName, desc);
	}

	/** Takes every child out. */
	public void removeall() {
		Vector children = getChildren();
		while (!children.isEmpty())
			remove((JetObject) children.lastElement());
	}

	/** The first child of the type whose resource name matches, ignoring case; null if none. */
	JetUResourceEntity childByName(Class type, String name) {
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (type.isInstance(o) && ((JetUResourceEntity) o).getResourceName().equalsIgnoreCase(name))
				return (JetUResourceEntity) o;
		}
		return null;
	}
}
