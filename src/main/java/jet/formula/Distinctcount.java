package jet.formula;

import java.util.HashSet;

import jet.connect.DbValue;

/**
 * Counts the distinct non-null values of the field (compared by their text).
 */
public class Distinctcount extends Count {
    private HashSet seen = new HashSet();

    public Distinctcount() {
    }

    public Distinctcount(AggDesc desc) {
        super(desc);
    }

    boolean counts(DbValue v) {
        return !v.isNull() && seen.add(v.toString());
    }

    public void reset() {
        super.reset();
        seen.clear();
    }
}
