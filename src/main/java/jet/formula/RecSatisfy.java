package jet.formula;

import jet.connect.DbNumber;
import jet.connect.DbValue;

/**
 * Counts the records whose field, a condition, is true: a non-zero number or the text "true".
 */
public class RecSatisfy extends Count {
    public RecSatisfy() {
    }

    public RecSatisfy(AggDesc desc) {
        super(desc);
    }

    boolean counts(DbValue v) {
        if (v.isNull()) return false;
        if (v instanceof DbNumber) return ((DbNumber)v).doubleValue() != 0;
        return Boolean.parseBoolean(v.toString().trim());
    }
}
