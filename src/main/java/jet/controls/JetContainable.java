package jet.controls;

import java.util.Vector;

/** A JetObject that holds child objects; each child has one parent. */
public interface JetContainable {
	/** Passes an event from source on to the children. */
	void broadcast(JetObject source, int event);

	JetObject add(JetObject obj);

	JetObject remove(JetObject obj);

	Vector getChildren();
}
