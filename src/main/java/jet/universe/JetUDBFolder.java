package jet.universe;

import jet.controls.JetString;

/**
 * A folder of documents; its locator is its path from the top folder, such as "/a/b".
 */
public class JetUDBFolder extends JetUTreeNode {
	public JetString name = new JetString(this, "Name");

	public JetUDBFolder() {
	}

	public JetUDBFolder(String name) {
		this.name.set(name);
	}

	public String getLocator() {
		Object parent = getParent();
		return (parent instanceof JetUDBFolder ? ((JetUDBFolder) parent).getLocator() : "") + "/"
				+ name.get();
	}
}
