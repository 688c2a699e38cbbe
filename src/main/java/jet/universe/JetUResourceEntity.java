package jet.universe;

/**
 * A resource of a database (connection, table, field, query …) that can be compared with and
 * copied from another.
 */
public class JetUResourceEntity extends JetUDBTreeNode {
	public JetUResourceEntity() {
	}

	public JetUResourceEntity(String resName, String desc) {
		super(resName, desc);
	}

	/**
	 * Same class and same resource name, ignoring case. Subclasses add their own conditions.
	 */
	public boolean isSimilar(JetUResourceEntity entity) {
		return entity != null && entity.getClass() == getClass()
				&& getResourceName().equalsIgnoreCase(entity.getResourceName());
	}

	/**
	 * A detached deep copy.
	 */
	public JetUResourceEntity copy() {
		return (JetUResourceEntity) deepDup();
	}

	/**
	 * A copy to add to a catalog as another resource; here the detached deep copy.
	 */
	public JetUResourceEntity cloneEntity() {
		return copy();
	}

	/**
	 * The name of the file of its own the resource is kept in, or null when the catalog file holds
	 * it.
	 */
	public String generateFileName() {
		return null;
	}
}
