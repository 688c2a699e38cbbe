package jet.connect;

/**
 * A record holding one value per column of its model. Its cells are plain column values, so
 * refresh has nothing to re-evaluate.
 */
public class DbRecord implements Record {
    protected DbValue[] cells;
    private DbRecordModel model;
    private int recordIndex;

    public DbRecord(DbRecordModel model) {
        this.model = model;
        DbColDesc[] ds = model.getColDescs();
        cells = new DbValue[ds.length];
        for (int i = 0; i < ds.length; i++) {
            cells[i] = DbValue.makeDbValue(ds[i]);
        }
    }

    public DbRecordModel getRecordModel() {
        return model;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    public DbValue[] getValueArray() {
        return cells;
    }

    public DbValue getCell(int index) {
        return cells[index];
    }

    public DbValue getCell(String col) {
        return getCell(model.indexOfCell(col));
    }

    public void refresh(boolean bAll) {
    }
}
