package jet.formula;

import jet.connect.DbValue;

/**
 * The sample variance of a numeric field, from its count, sum and sum of squares.
 */
public class Variance extends CompondAggregation {
    public Variance() {
    }

    public Variance(AggDesc desc) {
        super(desc);
    }

    DbValue calculate() {
        return variance(true, false);
    }
}
