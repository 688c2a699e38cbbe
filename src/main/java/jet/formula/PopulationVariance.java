package jet.formula;

import jet.connect.DbValue;

/**
 * The population variance of a numeric field, from its count, sum and sum of squares.
 */
public class PopulationVariance extends CompondAggregation {
    public PopulationVariance() {
    }

    public PopulationVariance(AggDesc desc) {
        super(desc);
    }

    DbValue calculate() {
        return variance(false, false);
    }
}
