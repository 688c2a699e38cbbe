package jet.formula;

import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Sums the squares of the non-null values of a numeric field, as a DbDouble.
 */
public class SQRSUM extends Aggregation {
    public SQRSUM() {
    }

    public SQRSUM(AggDesc desc) {
        super(desc);
    }

    public void exec(Record rs) {
        DbValue v = rs.getCell(desc.fieldname);
        if (v.isNull()) return;
        if (agg == null) {
            agg = DataTypeDef.makeData(2);
            ((DbNumber)agg).setValue(ZERO);
        }
        double x = ((DbNumber)v).doubleValue();
        ((DbDouble)agg).value += x * x;
    }
}
