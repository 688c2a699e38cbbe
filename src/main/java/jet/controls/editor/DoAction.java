package jet.controls.editor;

import java.util.Vector;

/**
 * A designer action that can be undone as one step: it holds the atomic actions it is made of,
 * in the order they were added.
 */
public class DoAction {
	private Vector actions = new Vector();

	public void addAtomicAction(PropertyAtomicDoAction action) {
		actions.addElement(action);
	}

	/** The atomic actions in order (the live list). */
	public Vector getAtomicActions() {
		return actions;
	}
}
