package jet.formula;

import jet.connect.DbValue;

/**
 * Keeps a copy of the largest non-null value of the field, of any type.
 */
public class Maximum extends Minimum {
    public Maximum() {
    }

    public Maximum(AggDesc desc) {
        super(desc);
    }

    boolean better(DbValue v) {
        return v.compareTo(best) > 0;
    }
}
