package jet.formula;

import jet.connect.DbValue;

/**
 * The population standard deviation of a numeric field, from its count, sum and sum of squares.
 */
public class PopulationStdDev extends CompondAggregation {
    public PopulationStdDev() {
    }

    public PopulationStdDev(AggDesc desc) {
        super(desc);
    }

    DbValue calculate() {
        return variance(false, true);
    }
}
