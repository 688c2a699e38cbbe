/*
 * Fills a chart's group name, group index and value lists from a report engine's current group by
 * walking the child groups of that master group. Each chart entry is a set of three Vectors
 * appended in step to the chart's groupNames, groupColors and groupValues lists. The add helpers
 * always write to the last entry, so startGroupEntry must run before them. With one grouping
 * column, a single entry lists every matching child group; with two, each first-level group gets
 * its own entry filled from its subgroups, and normalize then aligns all entries to one list of
 * second-level names.
 */
package jet.rptengine;

import java.util.Vector;

import jet.connect.DbNumber;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.formula.ParamDesc;
import jet.groupengine.Group;
import jet.groupengine.GroupEnd;
import jet.udo.ChartInterface;

class UDOChartTransfer {

    /**
     * Stays true unless fillData finds a usable second grouping name; callers can read it after
     * transportData.
     */
    public boolean isOneGroup;
    private Vector groupNames;
    private Vector groupColors;
    private Vector groupValues;
    private ChartInterface chart;
    /**
     * Distinct second-level group names in the order first seen; their positions become the slots
     * used by normalize. The list is never cleared, so a second transportData call on the same
     * instance starts with the earlier names.
     */
    private Vector uniqueNames;

    private void addGroupName(String name) {
        Vector names = (Vector)groupNames.lastElement();
        names.addElement(name);
    }

    /**
     * Scans child's items by position until a GroupEnd, waiting for each subgroup to break before
     * reading it, and keeps only subgroups grouped on the group2 column. Each one kept adds its
     * name, its position within child and the value from its first record to the current entry.
     */
    private void collectGroups(Group child, SynRecord synRow, String group2) {
        int index = 0;
        Group grp = null;
        DbRecordModel model2 = child.getGroupModel().getRecordModel();
        Record detailRow = model2.createRecord();
        int iCol = model2.indexOfCell(group2);
        do {
            Object obj = child.peekOut(index);
            if(obj instanceof Group) {
                grp = (Group)obj;
                synRow.waitForBreak(grp, false);
                int colIndex = model2.indexOfCell(grp.getGroupByName());
                if(colIndex == iCol) {
                    grp.peekFirstRecord(detailRow);
                    detailRow.refresh(false);
                    String name = grp.getGroupName().toString();
                    if(!uniqueNames.contains(name)) {
                        uniqueNames.addElement(name);
                    }
                    addGroupName(name);
                    addGroupIndex(index);
                    addValue(detailRow);
                }
            } else
            if(obj instanceof GroupEnd) {
                return;
            }
            index++;
        } while(true);
    }

    private void addGroupIndex(int index) {
        Vector nums = (Vector)groupColors.lastElement();
        nums.addElement(new Integer(index));
    }

    /**
     * Works directly on the Vectors the chart returns, so the results land in the chart's own
     * lists.
     */
    public void transportData(JReportEngine engine, ChartInterface chart) {
        this.chart = chart;
        groupNames = chart.getGroupNames();
        groupColors = chart.getGroupColors();
        groupValues = chart.getGroupValues();
        fillData(engine);
    }

    private void startGroupEntry() {
        groupValues.addElement(new Vector());
        groupNames.addElement(new Vector());
        groupColors.addElement(new Vector());
    }

    private void fillData(JReportEngine engine) {
        Group masterGrp = engine.getCurrentGroup();
        String group1 = chart.getFirstGroupName();
        String group2 = chart.getSecondGroupName();
        // A first or second grouping name that matches a report parameter is replaced by that
        // parameter's value in upper case; for example, a parameter whose value is region yields
        // the column REGION.
        ParamDesc pd = engine.getParameter(group1);
        if(pd != null) {
            group1 = pd.getValue().toString().toUpperCase();
        }
        if(group2 != null) {
            pd = engine.getParameter(group2);
            if(pd != null) {
                group2 = pd.getValue().toString().toUpperCase();
            }
        }
        // An empty string or the text null, in any letter case, counts as no second group.
        isOneGroup = group2 == null || group2.equals("") || group2.equalsIgnoreCase("null");
        DbRecordModel model = masterGrp.getGroupModel().getRecordModel();
        // synRow serves only as the monitor for waitForBreak with refresh turned off, so its null
        // engine is never consulted.
        SynRecord synRow = new SynRecord(model, (JReportEngine)null);
        Record detailRow = model.createRecord();
        int iCol = model.indexOfCell(group1);
        synRow.waitForBreak(masterGrp, false);
        int index = 0;
        // Single entry: its header is index 0 with the first grouping name, followed by one name,
        // index and value for each child group on the group1 column. This path returns at GroupEnd
        // without calling normalize.
        if(isOneGroup) {
            boolean bFirst = false;
            do {
                Object obj = masterGrp.peekOut(index);
                if(!bFirst) {
                    bFirst = true;
                    startGroupEntry();
                    addGroupIndex(0);
                    addGroupName(group1);
                }
                if(obj instanceof Group) {
                    Group child = (Group)obj;
                    String colName = child.getGroupByName();
                    child.peekFirstRecord(detailRow);
                    detailRow.refresh(false);
                    if(model.indexOfCell(colName) == iCol) {
                        DbValue val = child.getGroupName();
                        addValue(detailRow);
                        addGroupIndex(index);
                        addGroupName(val.toString());
                    }
                } else
                if(obj instanceof GroupEnd) {
                    return;
                }
                index++;
            } while(true);
        }
        // Two-group path: each child on the group1 column opens a new entry headed by its own name
        // and position, and collectGroups then appends its subgroups.
        do {
            Object obj = masterGrp.peekOut(index);
            if(obj instanceof Group) {
                synRow.waitForBreak((Group)obj, false);
                Group child = (Group)obj;
                int colIndex = model.indexOfCell(child.getGroupByName());
                if(colIndex == iCol) {
                    startGroupEntry();
                    child.peekFirstRecord(detailRow);
                    detailRow.refresh(true);
                    addGroupName(child.getGroupName().toString());
                    addGroupIndex(index);
                    collectGroups(child, synRow, group2);
                }
            } else
            if(obj instanceof GroupEnd) {
                break;
            }
            index++;
        } while(true);
        normalize();
    }

    /**
     * Rewrites each entry so its values, indices and names have one slot per unique second-level
     * name. Example: uniqueNames [A, B, C] and an entry with names [X, C, A] and values [5, 7]
     * become values [7, NaN, 5], names [X, A, B, C] and indices [first, 0, 1, 2]. NaN marks a name
     * that is missing from that entry.
     */
    private void normalize() {
        int group1Count = groupNames.size();
        int group2Count = uniqueNames.size();
        int i = 0;
        for(; i < group1Count; i++) {
            Vector numbers = (Vector)groupValues.elementAt(i);
            Vector names = (Vector)groupNames.elementAt(i);
            Vector newNumbers = new Vector(group2Count);
            Float noVal = new Float(Float.NaN); 
            for(int j = 0; j < group2Count; j++) {
                newNumbers.addElement(noVal);
            }

            // names begins with the entry header, so name j pairs with value j-1.
            for(int j = 1; j < names.size(); j++) {
                String name = (String)names.elementAt(j);
                for(int k = 0; k < group2Count; k++) {
                    if(!name.equals(uniqueNames.elementAt(k))) {
                        continue;
                    }
                    newNumbers.setElementAt(numbers.elementAt(j - 1), k);
                    break;
                }

            }

            groupValues.setElementAt(newNumbers, i);
        }

        // The header index is kept and the rest are replaced by slot numbers 0 to n-1, so a given
        // second-level name has the same index in every entry.
        i = 0;
        for(; i < group1Count; i++) {
            Vector colors = (Vector)groupColors.elementAt(i);
            Integer firstColor = (Integer)colors.firstElement();
            colors.removeAllElements();
            colors.addElement(firstColor);
            for(int j = 0; j < group2Count; j++) {
                colors.addElement(new Integer(j));
            }

            groupColors.setElementAt(colors, i);
        }

        i = 0;
        for(; i < group1Count; i++) {
            Vector newNames = (Vector)groupNames.elementAt(i);
            String firstName = (String)newNames.firstElement();
            newNames.removeAllElements();
            newNames.addElement(firstName);
            for(int j = 0; j < group2Count; j++) {
                newNames.addElement(uniqueNames.elementAt(j));
            }

            groupNames.setElementAt(newNames, i);
        }

    }

    /**
     * The value column must hold a DbNumber; its value is stored as a Float.
     */
    private void addValue(Record curRow) {
        Vector values = (Vector)groupValues.lastElement();
        DbNumber number = (DbNumber)curRow.getCell(chart.getValueName());
        values.addElement(new Float(number.floatValue()));
    }

    UDOChartTransfer() {
        isOneGroup = true;
        uniqueNames = new Vector();
    }
}
