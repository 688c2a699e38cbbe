package jet.formula;

import jet.connect.DbValue;

/**
 * The record index of the first record holding the largest non-null value of the field.
 */
public class RecMax extends RecMin {
    public RecMax() {
    }

    public RecMax(AggDesc desc) {
        super(desc);
    }

    boolean better(DbValue v) {
        return v.compareTo(best) > 0;
    }
}
