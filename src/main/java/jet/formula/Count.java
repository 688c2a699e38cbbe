package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Counts the records whose field is not null. Its value is a DbBigInt that starts at 0.
 */
public class Count extends Aggregation {
    {
        agg = (DbValue)ZERO.clone();
    }

    public Count() {
    }

    public Count(AggDesc desc) {
        super(desc);
    }

    public void exec(Record rs) {
        if (counts(rs.getCell(desc.fieldname))) {
            DbBigInt n = (DbBigInt)agg;
            n.set(n.longValue() + 1);
        }
    }

    /** Whether the record with this field value is counted. */
    boolean counts(DbValue v) {
        return !v.isNull();
    }
}
