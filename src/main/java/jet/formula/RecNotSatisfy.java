package jet.formula;

import jet.connect.DbValue;

/**
 * Counts the records whose condition field is false; nulls are skipped.
 */
public class RecNotSatisfy extends RecSatisfy {
    public RecNotSatisfy() {
    }

    public RecNotSatisfy(AggDesc desc) {
        super(desc);
    }

    boolean counts(DbValue v) {
        return !v.isNull() && !super.counts(v);
    }
}
