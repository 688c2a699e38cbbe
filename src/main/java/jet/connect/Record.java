package jet.connect;

/**
 * One row of values laid out by a record model.
 */
public interface Record {
    DbRecordModel getRecordModel();

    /** The row's position in its result set. */
    int getRecordIndex();

    DbValue[] getValueArray();

    DbValue getCell(int index);

    /** The cell of the named column; the name is matched ignoring case. */
    DbValue getCell(String col);

    /** Re-evaluates the row's computed cells; a row without any has nothing to do. */
    void refresh(boolean bAll);
}
