package jet.formula;

import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Keeps a copy of the smallest non-null value of the field, of any type. It is null until a
 * value comes, and reset empties it.
 */
public class Minimum extends Aggregation {
    /** The extreme value so far. */
    DbValue best;

    public Minimum() {
    }

    public Minimum(AggDesc desc) {
        super(desc);
    }

    public void exec(Record rs) {
        DbValue v = rs.getCell(desc.fieldname);
        if (!v.isNull() && (best == null || better(v))) {
            best = (DbValue)v.clone();
            found(rs);
        }
    }

    /** Whether v is beyond the extreme value so far. */
    boolean better(DbValue v) {
        return v.compareTo(best) < 0;
    }

    /** Called with the record that holds the new extreme value. */
    void found(Record rs) {
        agg = best;
    }

    public void reset() {
        agg = null;
        best = null;
    }
}
