package jet.connect;

/**
 * The column layout of a set of records.
 */
public class DbRecordModel {
    private DbColDesc[] colDescs;

    /** Each descriptor gets its position as column index. */
    public DbRecordModel(DbColDesc[] colDescs) {
        this.colDescs = colDescs;
        for (int i = 0; i < colDescs.length; i++) {
            colDescs[i].setColIndex(i);
        }
    }

    public DbColDesc[] getColDescs() {
        return colDescs;
    }

    public Record createRecord() {
        return new DbRecord(this);
    }

    /** The index of the named column, ignoring case, or -1 if there is none. */
    public int indexOfCell(String name) {
        for (int i = 0; i < colDescs.length; i++) {
            if (colDescs[i].name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
}
