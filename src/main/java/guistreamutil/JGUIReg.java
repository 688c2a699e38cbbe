package guistreamutil;

import java.awt.Component;
import java.util.Map;

/** A dialog built from its description, with its components by name. */
public class JGUIReg {
	private final Component root;
	private final Map<String, Component> components;

	public JGUIReg(Component root, Map<String, Component> components) {
		this.root = root;
		this.components = components;
	}

	public Component getRootComponent() {
		return root;
	}

	/** The component of that name, or null. */
	public Component getComponent(String name) {
		return components.get(name);
	}
}
