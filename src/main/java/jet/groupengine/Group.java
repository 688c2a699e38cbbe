package jet.groupengine;

import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;

/**
 * One group of the group engine's output: its name value, number and total, the column it groups
 * on, its model, and the items it puts out in order (detail records and child groups, then a
 * GroupEnd once it has broken). One engine thread fills it while others read it.
 */
public class Group {
    private GroupModel model;
    private String groupByName;
    private DbValue groupName;
    private int number;
    private int total;
    private Vector items = new Vector();
    private boolean broken;

    /** number is 0-based; total is the count of groups on the same level. */
    public Group(GroupModel model, String groupByName, DbValue groupName, int number, int total) {
        this.model = model;
        this.groupByName = groupByName;
        this.groupName = groupName;
        this.number = number;
        this.total = total;
    }

    /** Puts out a detail record or a child group. */
    public synchronized void putOut(Object item) {
        items.addElement(item);
        notifyAll();
    }

    /** Ends the group: a GroupEnd becomes its last item. */
    public synchronized void breakGroup() {
        items.addElement(new GroupEnd());
        broken = true;
        notifyAll();
    }

    public synchronized boolean isBreak() {
        return broken;
    }

    public DbValue getGroupName() {
        return groupName;
    }

    public int groupNumber() {
        return number;
    }

    public int totalGroupNumber() {
        return total;
    }

    public GroupModel getGroupModel() {
        return model;
    }

    public String getGroupByName() {
        return groupByName;
    }

    /**
     * The i-th item put out, waiting until it is there (interruptions are ignored); null past the
     * GroupEnd.
     */
    public synchronized Object peekOut(int i) {
        while(i >= items.size() && !broken) {
            try {
                wait();
            } catch(InterruptedException e) { }
        }
        return i < items.size() ? items.elementAt(i) : null;
    }

    /** Copies the values of the group's first detail record, found through its child groups, into target. */
    public void peekFirstRecord(Record target) {
        Object first = peekOut(0);
        if(first instanceof Group) {
            ((Group)first).peekFirstRecord(target);
        } else if(first instanceof Record) {
            DbValue[] src = ((Record)first).getValueArray();
            DbValue[] dst = target.getValueArray();
            for(int i = 0; i < src.length; i++) {
                dst[i] = (DbValue)src[i].clone();
            }
        }
    }
}
