package jet.groupengine;

import jet.connect.DbRecordModel;

/**
 * The layout of the records a group puts out.
 */
public class GroupModel {
    private DbRecordModel recordModel;

    public GroupModel(DbRecordModel recordModel) {
        this.recordModel = recordModel;
    }

    public DbRecordModel getRecordModel() {
        return recordModel;
    }
}
