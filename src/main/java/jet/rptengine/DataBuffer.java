package jet.rptengine;

/**
 * The engine's record buffer counts: records in the result and records fetched so far.
 */
public class DataBuffer {
    int totalRecords;
    int totalFetchedRecords;

    public int getTotalRecords() {
        return totalRecords;
    }

    public int getTotalFetchedRecords() {
        return totalFetchedRecords;
    }
}
