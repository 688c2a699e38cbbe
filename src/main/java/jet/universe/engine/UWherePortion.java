package jet.universe.engine;

import java.util.Vector;

/**
 * The where portion a catalog query was given: OR-ed groups, each a Vector of ANDed terms, each
 * term a String[4] of table, column, operator and value.
 */
public class UWherePortion {
	private Vector groups;

	public UWherePortion(Vector groups) {
		this.groups = groups;
	}

	public Vector getGroups() {
		return groups;
	}
}
