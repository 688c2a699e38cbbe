/*
 * A DbRecord whose groupable cells are read only after the current group reaches its break, so the
 * reading thread blocks until then. The current group comes from the JReportEngine when one is
 * set, otherwise from the JQueryFloat. The constructors either start from empty values built from
 * the model's column descriptors or clone every value of an existing record and keep its record
 * index.
 */
package jet.rptengine;

import jet.connect.DbColDesc;
import jet.connect.DbRecord;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.groupengine.Group;

class SynRecord extends DbRecord {

    JReportEngine engine;
    JQueryFloat queryFloat;

    SynRecord(DbRecordModel model, JReportEngine engine) {
        super(model);
        this.engine = engine;
        DbColDesc ds[] = model.getColDescs();
        cells = new DbValue[ds.length];
        for(int i = 0; i < ds.length; i++) {
            cells[i] = DbValue.makeDbValue(ds[i]);
        }

    }

    SynRecord(DbRecordModel model, JQueryFloat queryFloat) {
        super(model);
        this.queryFloat = queryFloat;
        DbColDesc ds[] = model.getColDescs();
        cells = new DbValue[ds.length];
        for(int i = 0; i < ds.length; i++) {
            cells[i] = DbValue.makeDbValue(ds[i]);
        }

    }

    /**
     * Each value is cloned, so later changes to the source record do not reach this copy.
     */
    SynRecord(JReportEngine engine, Record record) {
        super(record.getRecordModel());
        this.engine = engine;
        setRecordIndex(record.getRecordIndex());
        DbValue vs[] = record.getValueArray();
        cells = new DbValue[vs.length];
        for(int i = 0; i < vs.length; i++) {
            cells[i] = (DbValue)vs[i].clone();
        }

    }

    SynRecord(JReportEngine engine, Record record, DbRecordModel model) {
        super(model);
        this.engine = engine;
        setRecordIndex(record.getRecordIndex());
        DbValue vs[] = record.getValueArray();
        cells = new DbValue[vs.length];
        for(int i = 0; i < vs.length; i++) {
            cells[i] = (DbValue)vs[i].clone();
        }

    }

    public void waitForBreak(Group group) {
        waitForBreak(group, true);
    }

    /**
     * Polls every 100 ms while holding this record's monitor; wait releases the monitor in
     * between, and any exception is ignored, so the loop ends only when the group breaks. bWaited
     * turns true only after at least one wait, so a group that has already broken causes no
     * refresh.
     */
    public synchronized void waitForBreak(Group group, boolean bRefresh) {
        boolean bWaited = false;
        for(; !group.isBreak(); bWaited = true) {
            try {
                wait(100L);
            }
            catch(Exception e) { }
        }

        if(bWaited && bRefresh) {
            refresh(false);
        }
    }

    public DbValue getCell(int index) {
        DbValue retVal = super.getCell(index);
        // For a groupable column, a null cell always gets a refresh after the break, while a
        // non-null one is refreshed only if waiting was needed. The cell is then read again to
        // pick up the refreshed content.
        if(retVal.getColDesc().isGroupable()) {
            Group grp = currentGroup();
            if(retVal.isNull()) {
                waitForBreakRefresh(grp);
            } else {
                waitForBreak(grp);
            }
            retVal = super.getCell(index);
        }
        return retVal;
    }

    private Group currentGroup() {
        return engine == null ? queryFloat.getCurrentGroup() : engine.getCurrentGroup();
    }

    public synchronized void waitForBreakRefresh(Group group) {
        while(!group.isBreak()) 
            try {
                wait(100L);
            }
            catch(Exception e) { }
        refresh(false);
    }
}
