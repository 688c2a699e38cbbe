package jet.util;

/** A list that QuickSorter sorts in place. */
public interface QuickSortableVector {
    QuickSortableNode nodeAt(int index);

    void swap(int i, int j);

    int size();

    /** Called once the range from start to end is sorted. */
    void sortComplete(int start, int end);
}
