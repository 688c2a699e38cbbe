package jet;

import jet.controls.JetObject;

/**
 * The object inspector's types that other parts use.
 */
public class JetObjInspector {

	/**
	 * What the inspector shows: an object. The second argument of the constructor is the
	 * inspector's own context, not kept here.
	 */
	public static class ObjectInfo {
		private JetObject object;

		public ObjectInfo(JetObject object, Object context) {
			this.object = object;
		}

		public JetObject getObject() {
			return object;
		}
	}
}
