/*
 * Collects, under a name, a set of page numbers and, for each group panel, a list of distinct
 * group objects. Page numbers live in a growable int array whose first size entries are valid. add
 * appends a page if it is absent, while insertSorted (and merge, which uses it) keeps the array in
 * ascending order as long as it was already sorted. merge folds another instance's pages and
 * groups into this one.
 */
package jet.rptengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.report.JetRptGroupPanel;

class SecurityInfo {

    String name;
    /**
     * Count of valid entries at the front of pages; slots past it are spare capacity.
     */
    int size;
    int pages[];
    /**
     * Maps each JetRptGroupPanel to a Vector of its groups; it stays null until the first group is
     * added.
     */
    Hashtable groups;

    void merge(SecurityInfo info) {
        for(int i = 0; i < info.size; i++) {
            insertSorted(info.pages[i]);
        }

        if(info.groups != null) {
            Enumeration grpEnum = info.groups.keys();
            for(; grpEnum.hasMoreElements();) {
                JetRptGroupPanel grpPanel = (JetRptGroupPanel)grpEnum.nextElement();
                Vector vec = (Vector)info.groups.get(grpPanel);
                for(int i = 0; i < vec.size(); i++) {
                    add(grpPanel, vec.elementAt(i));
                }

            }

        }
    }

    SecurityInfo(String nm) {
        name = nm;
    }

    /**
     * Copies pages into an array of exactly info.size slots, but clones the groups table
     * shallowly. The per-panel Vectors are therefore shared with info, so adding a group under a
     * panel already present is seen by both instances.
     */
    SecurityInfo(String nm, SecurityInfo info) {
        this(nm);
        if(info.size > 0) {
            size = info.size;
            pages = new int[size];
            System.arraycopy(info.pages, 0, pages, 0, size);
        }
        if(info.groups != null) {
            groups = (Hashtable)info.groups.clone();
        }
    }

    /**
     * Capacity starts at 4 and doubles when full, going 4, 8, 16. The page is appended at the end,
     * so this method does not keep the array sorted.
     */
    void add(int pgNum) {
        if(indexOf(pgNum) == -1) {
            if(pages == null) {
                pages = new int[4];
            } else
            if(size == pages.length) {
                int tmp[] = new int[size + size];
                System.arraycopy(pages, 0, tmp, 0, size);
                pages = tmp;
            }
            pages[size++] = pgNum;
        }
    }

    void add(JetRptGroupPanel groupPanel, Object group) {
        if(groups == null) {
            groups = new Hashtable();
        }
        Vector vec = (Vector)groups.get(groupPanel);
        if(vec == null) {
            vec = new Vector();
            groups.put(groupPanel, vec);
        }
        if(!vec.contains(group)) {
            vec.addElement(group);
        }
    }

    void insertSorted(int pgNum) {
        if(pages == null) {
            pages = new int[4];
        } else
        if(size == pages.length) {
            int tmp[] = new int[size + size];
            System.arraycopy(pages, 0, tmp, 0, size);
            pages = tmp;
        }
        if(size == 0) {
            pages[size++] = pgNum;
            return;
        }
        // Scans from the largest end for the first entry below pgNum and inserts right after it.
        // Example: with pages [2,5,9] and pgNum 7, 9 is passed over and 5 < 7 at i=1, so 9 shifts
        // to index 3 and 7 lands at index 2, giving [2,5,7,9]. A value equal to an existing entry
        // is dropped.
        for(int i = size; --i >= 0;) {
            if(pages[i] == pgNum) {
                return;
            }
            if(pages[i] < pgNum) {
                if(i == size - 1) {
                    pages[size++] = pgNum;
                } else {
                    i++;
                    System.arraycopy(pages, i, pages, i + 1, size - i);
                    pages[i] = pgNum;
                    size++;
                }
                return;
            }
        }

        // No entry is smaller than pgNum, so every element shifts one place right and pgNum
        // becomes the first.
        System.arraycopy(pages, 0, pages, 1, size);
        pages[0] = pgNum;
        size++;
    }

    int indexOf(int pgNum) {
        int i = size;
        do
            if(--i < 0) {
                return -1;
            }
        while(pages[i] != pgNum);
        return i;
    }

    /**
     * Returns a copy trimmed to size, so changing it does not affect this instance; when empty it
     * returns a zero-length array, not null.
     */
    int[] getPages() {
        int pg[] = new int[size];
        if(size != 0) {
            System.arraycopy(pages, 0, pg, 0, size);
        }
        return pg;
    }

    Hashtable getGroups() {
        return groups;
    }

    /**
     * Searches from the end and removes only the last matching entry; a page that is not present
     * is ignored.
     */
    void remove(int pgNum) {
        int i = size;
        do
            if(--i < 0) {
                return;
            }
        while(pages[i] != pgNum);
        if(i < size - 1) {
            System.arraycopy(pages, i + 1, pages, i, size - i - 1);
        }
        size--;
    }
}
