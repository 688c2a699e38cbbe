package jet.formula;

import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * An aggregation computed from other aggregations. usedAggs[0] is this aggregation and
 * usedAggs[1..] are its components in the order of its code list; the components are fed the
 * records themselves, so exec does nothing here. Its value is calculated when asked for.
 */
public abstract class CompondAggregation extends Aggregation {
    Aggregation[] usedAggs;

    CompondAggregation() {
    }

    CompondAggregation(AggDesc desc) {
        super(desc);
    }

    public void setUsedAggs(Aggregation[] aggs) {
        usedAggs = aggs;
    }

    abstract DbValue calculate();

    public void exec(Record rs) {
    }

    /** Null until the components are set and every one of them has a value. */
    public DbValue getValue() {
        if (usedAggs == null) return null;
        for (int i = 1; i < usedAggs.length; i++) {
            if (usedAggs[i].agg == null) return null;
        }
        return calculate();
    }

    /**
     * Variance from usedAggs[1]=count, usedAggs[2]=sum and usedAggs[3]=sum of squares: (sum of
     * squares - sum*sum/n) over n, or over n-1 for a sample; its square root for a deviation. Null
     * with fewer than one value, or two for a sample.
     */
    DbValue variance(boolean sample, boolean root) {
        DbDouble rtn = (DbDouble)DataTypeDef.makeData(2);
        long n = ((DbNumber)usedAggs[1].agg).longValue();
        if (n > (sample ? 1 : 0)) {
            double sum = ((DbNumber)usedAggs[2].agg).doubleValue();
            double v = (((DbNumber)usedAggs[3].agg).doubleValue() - sum * sum / n) / (sample ? n - 1 : n);
            v = Math.max(v, 0); // rounding must not make it negative
            rtn.value = root ? Math.sqrt(v) : v;
            rtn.bNull = false;
        }
        return rtn;
    }
}
