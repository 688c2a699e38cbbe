package jet.universe;

/**
 * A parameter of a database, known by its resource name.
 */
public class JetUParameter extends JetUResourceEntity {
	public JetUParameter() {
	}

	public JetUParameter(String resName, String desc) {
		super(resName, desc);
	}
}
