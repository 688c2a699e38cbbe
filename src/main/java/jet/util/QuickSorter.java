package jet.util;

/**
 * Sorts the inclusive range [start,end] in place by recursive partitioning around the middle
 * element, then passes that range to sortComplete.
 */
public class QuickSorter {
  QuickSortableVector vector = null;
  int start = 0;
  int end = 0;
  static public boolean ASCENDING = true;
  static public boolean DESCENDING = false;

  boolean ascending;

  /**
   * Both bounds are inclusive.
   */
  public void setRange(int start, int end){
    this.start = start;
    this.end = end;
  }

  public QuickSorter(QuickSortableVector q, boolean ascending) {
    this.vector = q;
    this.ascending = ascending;
    start = 0;
    end = q.size()-1;
  }

  private void sortAscending(int element0, int element1) {
    if(vector!=null && element0<=element1){
    // Find the middle element
    int midpt = (element1 - element0)/2 + element0;

    int lindex = element0;
    int hindex = element1;
    // Compare middle ellement as the token

    QuickSortableNode token = vector.nodeAt(midpt);

    QuickSortableNode nodeLindex, nodeHindex;
    // Starting nonzero keeps a scan that stops at the range bound without comparing from counting
    // as equal to the token.
    int compareResultLindex = 1;
    int compareResultHindex = 1;

    // Sort the rest of the array by comparing each element to the token
    while (lindex < hindex) {
      nodeLindex = vector.nodeAt(lindex);
      // The scans stop at element1 and element0, so indices never leave the current range.
      while (lindex<element1 && (compareResultLindex = nodeLindex.compareTo(token))<0)
          nodeLindex = vector.nodeAt(++lindex);
      nodeHindex = vector.nodeAt(hindex);
      while (hindex>element0 && (compareResultHindex = nodeHindex.compareTo(token))>0)
          nodeHindex = vector.nodeAt(--hindex);

    	// Swap unless both elements equal the token
    	swapBlock :        {
    		 if (lindex <= hindex) {
          // Pairs that both equal the token are left in place.
          if(lindex!=hindex && (compareResultLindex != 0 || compareResultHindex != 0))
            vector.swap(lindex,hindex);
    			  lindex++;
    			  hindex--;
    		}
    	}
    }

    // Now blocks of elements, above and below the token have been sorted,
    // with a final block lindex,hindex of elements equal to the token.
    // Apply the method recursively to the left and right blocks.

    if (element0 < hindex) {
    	// Elements between hindex and lindex equal the token and need no further sorting.
    	sortAscending(element0, hindex);
    }

    if (lindex < element1) {
    	sortAscending(lindex, element1);
    }
    }
  }
  private void sortDescending(int element0, int element1) {
    if(vector!=null && element0<=element1){
    // Find the middle element
    int midpt = (element1 - element0)/2 + element0;

    int lindex = element0;
    int hindex = element1;
    // Compare middle ellement as the token

    QuickSortableNode token = vector.nodeAt(midpt);
    QuickSortableNode nodeLindex, nodeHindex;

    // Sort the rest of the array by comparing each element to the token
    while (lindex < hindex) {
      nodeLindex = vector.nodeAt(lindex);
      while (lindex<element1 && nodeLindex.compareTo(token)>0)
        nodeLindex = vector.nodeAt(++lindex);
      nodeHindex = vector.nodeAt(hindex);
      while (hindex>element0 && nodeHindex.compareTo(token)<0)
        nodeHindex = vector.nodeAt(--hindex);

    	if (lindex <= hindex) {
        // Unlike the ascending pass, equal pairs are swapped here too.
        if(lindex != hindex)
          vector.swap(lindex,hindex);
    			  lindex++;
    			  hindex--;
    		}
    	}


    // Now blocks of elements, above and below the token have been sorted,
    // with a final block lindex,hindex of elements equal to the token.
    // Apply the method recursively to the left and right blocks.

    if (element0 < hindex) {
    	sortDescending(element0, hindex);
    }

    if (lindex < element1)
    	sortDescending(lindex, element1);
    }
  }


  public void sort() {
    if(ascending == ASCENDING)
      sortAscending(start, end);
    else
      sortDescending(start, end);
    vector.sortComplete(start,end);
  }

}
