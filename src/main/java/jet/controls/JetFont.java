package jet.controls;

/** A font face name property, "Arial" unless set. */
public class JetFont extends JetProperty {
	protected String face = "Arial";

	public JetFont(JetObject owner, String name) {
		super(owner, name);
	}

	public void set(String face) {
		this.face = face;
	}

	public String toString() {
		return face;
	}

	public void setString(String text) {
		face = text;
	}

	public Object getNormalObject() {
		return face;
	}
}
