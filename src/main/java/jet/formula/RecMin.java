package jet.formula;

import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * The record index of the first record holding the smallest non-null value of the field.
 */
public class RecMin extends Minimum {
    public RecMin() {
    }

    public RecMin(AggDesc desc) {
        super(desc);
    }

    void found(Record rs) {
        DbInteger index = new DbInteger(DbValue.INTEGER_DESC);
        index.set(rs.getRecordIndex());
        agg = index;
    }
}
