package jet.universe;

import jet.controls.JetString;

/**
 * A catalog node under a database, known by its resource name.
 */
public class JetUDBTreeNode extends JetUTreeNode {
	public JetString resourceName = new JetString(this, "ResourceName");

	public JetString description = new JetString(this, "Description");

	public JetUDBTreeNode() {
	}

	public JetUDBTreeNode(String resName, String desc) {
		resourceName.set(resName);
		description.set(desc);
	}

	public String getResourceName() {
		return resourceName.get();
	}
}
