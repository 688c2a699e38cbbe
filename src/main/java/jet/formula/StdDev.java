package jet.formula;

import jet.connect.DbValue;

/**
 * The sample standard deviation of a numeric field, from its count, sum and sum of squares.
 */
public class StdDev extends CompondAggregation {
    public StdDev() {
    }

    public StdDev(AggDesc desc) {
        super(desc);
    }

    DbValue calculate() {
        return variance(true, true);
    }
}
