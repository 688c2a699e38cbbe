package jet.formula;

import jet.connect.DbBigInt;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Sums the non-null values of a numeric field: a DbBigInt for integer fields (DbBigInt and its
 * subclass DbInteger), a currency for currency fields, otherwise a DbDouble. The value is null
 * until a non-null value comes.
 */
public class Summary extends Aggregation {
    public Summary() {
    }

    public Summary(AggDesc desc) {
        super(desc);
    }

    public void exec(Record rs) {
        DbValue v = rs.getCell(desc.fieldname);
        if (v.isNull()) return;
        DbNumber x = (DbNumber)v;
        if (agg == null) {
            agg = x instanceof DbBigInt ? new DbBigInt(x.desc) : (DbValue)x.clone();
            ((DbNumber)agg).setValue(ZERO);
        }
        if (agg.isCurrency()) {
            fCurrency sum = (fCurrency)agg;
            sum.set(sum.value.add(((fCurrency)x).value));
        } else if (agg instanceof DbDouble) {
            ((DbDouble)agg).value += x.doubleValue();
        } else {
            DbBigInt sum = (DbBigInt)agg;
            sum.set(sum.longValue() + x.longValue());
        }
    }
}
