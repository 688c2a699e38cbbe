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
}
