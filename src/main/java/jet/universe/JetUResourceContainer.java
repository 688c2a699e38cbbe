package jet.universe;

/**
 * A resource that holds other resources as children.
 */
public class JetUResourceContainer extends JetUResourceEntity {
	public JetUResourceContainer() {
	}

	public JetUResourceContainer(String resName, String desc) {
		super(resName, desc);
	}
}
