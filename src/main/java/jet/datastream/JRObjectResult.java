package jet.datastream;

import java.awt.Color;
import java.util.Hashtable;
import java.util.IdentityHashMap;

import jet.connect.Record;

/**
 * The change-by formula results of one report object: those for the current record, and those
 * for other records the engine evaluated. A formula without a result of the asked type answers
 * the caller's default.
 */
public class JRObjectResult {
	private Hashtable current = new Hashtable();

	private IdentityHashMap<Record, Hashtable> byRecord = new IdentityHashMap<>();

	/** Sets the result of formula for the current record. */
	public void put(String formula, Object result) {
		current.put(formula, result);
	}

	/** Sets the result of formula for the given record. */
	public void put(String formula, Record record, Object result) {
		byRecord.computeIfAbsent(record, r -> new Hashtable()).put(formula, result);
	}

	public Color getColor(String formula, Color dflt) {
		Object o = current.get(formula);
		return o instanceof Color ? (Color) o : dflt;
	}

	public Color getColor(String formula, Record record, Color dflt) {
		Object o = get(formula, record);
		return o instanceof Color ? (Color) o : dflt;
	}

	public boolean getBoolean(String formula, boolean dflt) {
		Object o = current.get(formula);
		return o instanceof Boolean ? ((Boolean) o).booleanValue() : dflt;
	}

	public boolean getBoolean(String formula, Record record, boolean dflt) {
		Object o = get(formula, record);
		return o instanceof Boolean ? ((Boolean) o).booleanValue() : dflt;
	}

	private Object get(String formula, Record record) {
		Hashtable results = byRecord.get(record);
		return results == null ? null : results.get(formula);
	}
}
