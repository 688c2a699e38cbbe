package jet.util;

/** An element that QuickSorter can order. */
public interface QuickSortableNode {
    int compareTo(QuickSortableNode node);
}
