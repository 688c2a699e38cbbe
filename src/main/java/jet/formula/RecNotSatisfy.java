package jet.formula;

import jet.connect.DbValue;

/**
 * Counts the records whose condition field is not true (false or null).
 */
public class RecNotSatisfy extends RecSatisfy {
    public RecNotSatisfy() {
    }

    public RecNotSatisfy(AggDesc desc) {
        super(desc);
    }

    boolean counts(DbValue v) {
        return !super.counts(v);
    }
}
