package jet.formula;

import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * An aggregation computed from other aggregations. C[0] is this aggregation and C[1..] are its
 * components in the order of its code list; the components are fed the records themselves, so
 * exec does nothing here. Its value is calculated when asked for.
 */
public abstract class CompondAggregation extends Aggregation {
    Aggregation[] C;

    CompondAggregation() {
    }

    CompondAggregation(AggDesc desc) {
        super(desc);
    }

    public void setUsedAggs(Aggregation[] aggs) {
        C = aggs;
    }

    abstract DbValue calculate();

    public void exec(Record rs) {
    }

    /** Null until the components are set and every one of them has a value. */
    public DbValue getValue() {
        if (C == null) return null;
        for (int i = 1; i < C.length; i++) {
            if (C[i].agg == null) return null;
        }
        return calculate();
    }

    /**
     * Variance from C[1]=count, C[2]=sum and C[3]=sum of squares: (sum of squares - sum*sum/n)
     * over n, or over n-1 for a sample; its square root for a deviation. Null with fewer than one
     * value, or two for a sample.
     */
    DbValue variance(boolean sample, boolean root) {
        DbDouble rtn = (DbDouble)DataTypeDef.makeData(2);
        long n = ((DbNumber)C[1].agg).longValue();
        if (n > (sample ? 1 : 0)) {
            double sum = ((DbNumber)C[2].agg).doubleValue();
            double v = (((DbNumber)C[3].agg).doubleValue() - sum * sum / n) / (sample ? n - 1 : n);
            v = Math.max(v, 0); // rounding must not make it negative
            rtn.value = root ? Math.sqrt(v) : v;
            rtn.bNull = false;
        }
        return rtn;
    }
}
