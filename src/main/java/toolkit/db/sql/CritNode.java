package toolkit.db.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the criteria tree WCParser makes of a where clause: a condition (its resolved SQL
 * text) or an AND, OR or NOT node over other nodes. toString gives the tree's SQL text.
 */
public class CritNode {
    public static final int COND = 0, AND = 1, OR = 2, NOT = 3;

    final int type;
    final String text;
    final List<CritNode> children = new ArrayList<>();

    CritNode(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /** Adds a child; an AND child of an AND node (an OR of an OR) gives its children instead. */
    void add(CritNode c) {
        if (c.type == type && type != NOT)
            children.addAll(c.children);
        else
            children.add(c);
    }

    public String toString() {
        if (type == COND)
            return text;
        if (type == NOT)
            return "NOT (" + children.get(0) + ")";
        StringBuilder b = new StringBuilder();
        for (CritNode c : children) {
            if (b.length() > 0)
                b.append(type == AND ? " AND " : " OR ");
            b.append(type == AND && c.type == OR ? "(" + c + ")" : c.toString());
        }
        return b.toString();
    }
}
