/*
 * Keeps an ordered list of objects in two arrays so that runs of consecutive single inserts are
 * cheap. The logical order is mainArray[0..auxOffset), then auxArray[0..auxCount), then
 * mainArray[auxOffset..mainSize), so size() is auxCount+mainSize, and objAt, replace and indexOf
 * translate logical indexes across these three segments. A single insert that continues the
 * current aux run is appended to the aux array. Any other insert, bulk insert, range removal or
 * export first calls compact() to merge the aux run back into main. Single removals go the other
 * way, pulling a stretch that ends at the removed slot into aux through moveToAux.
 */
package jet.util;

public class ObjBuf {

  private Object[] mainArray = null;
  /**
   * Created at auxLen slots by the first insert or remove that needs it; holds a run of objects
   * that logically start at auxOffset.
   */
  private Object[] auxArray = null;

  public static final int DEFMAINLEN = 10;
  public static final int DEFAUXLEN = 10;

  /**
   * Capacity used when auxArray is created; changing it does not resize an aux array that already
   * exists.
   */
  private int auxLen = DEFAUXLEN;

  private int mainSize = 0;
  private int auxCount = 0;
  /**
   * Logical index of auxArray[0], and also the slot in mainArray where compact() splices the aux
   * run back in.
   */
  private int auxOffset = 0;

  public void add(Object obj){
    append(obj);
  }
  public void replace(Object obj, int pos){
    if ( pos < auxOffset ) {
      mainArray[pos] = obj;
    } else if ( pos < auxOffset+auxCount ) {
      auxArray[pos-auxOffset] = obj;
    } else {
      mainArray[pos-auxCount] = obj;
    }
  }
  /**
   * Searches num logical positions from start by reference (==), not equals(), walking the main
   * prefix, the aux run and the main tail in that order, and returns a logical index or -1.
   */
  public int indexOf(Object obj, int start, int num){
    int s = start;
    int curr = 0;
    int len = num;

    if(s < auxOffset){
      len = Math.min(num, auxOffset-s);
      num -= len;
      for (curr = s ; curr < s+len ; ++curr) {
        if(mainArray[curr] == obj){
          return curr;
        }
      }

      if (num <= 0){
        return -1;
      }

      s = auxOffset;
    }

    if(s < auxOffset + auxCount){
      len = Math.min(num, auxOffset + auxCount - s);
      num -= len;
      for(curr = s - auxOffset ; curr < (s-auxOffset) + len ; ++curr){
        if(auxArray[curr] == obj){
          return auxOffset + curr;
        }
      }

      if(num < 0){
        return -1;
      }

      s = auxOffset;
    } else {
      s -= auxCount;
    }

    len = Math.min(num, mainSize - s);
    for(curr = s ; curr < s + len ; ++curr){
      if(mainArray[curr] == obj){
        return auxCount + curr;
      }
    }

    return -1;
  }

  public int indexOf(Object obj){
    return indexOf(obj, 0, size());
  }

  public int indexOf(Object obj, int start){
    return indexOf(obj, start, size()-start);
  }

  /**
   * Compacts so the whole list is contiguous in mainArray, copies the tail from pos into a new
   * buffer, then drops that tail here; e.g. size 8 and pos 5 move elements 5..7 out and leave 5.
   */
  public ObjBuf split(int pos) {
	ObjBuf newBuf = new ObjBuf(compactedArray(),pos,size()-pos);
    remove(pos,size()-pos);
    return newBuf;
  }

  private void clearRange(Object[] arr, int pos, int len){
  }

  /**
   * Callers compact first, so there is no aux run yet. Moves up to auxLen elements ending at pos
   * from main into aux, so pos becomes the last aux slot; e.g. auxLen 10 and pos 3 give auxCount 4
   * and auxOffset 0, and mainSize shrinks by 4 as the rest of main closes the gap.
   */
  private synchronized void moveToAux(int pos){
    if(auxArray == null){
      auxArray = new Object[auxLen];
    }
    auxCount = Math.min(auxLen, pos+1);
    auxOffset = pos-auxCount+1;
    mainSize -= auxCount;

    System.arraycopy(mainArray, auxOffset, auxArray, 0, auxCount);
    System.arraycopy(mainArray, auxOffset+auxCount, mainArray, auxOffset, mainSize-auxOffset);

  }

  public boolean isEmpty(){
    if(size() != 0){
      return false;
    }else{
      return true;
    }
  }

  public Object[] toObjArray(){
    Object oarr[] = new Object[size()];

    if(auxCount > 0){
      System.arraycopy(mainArray, 0, oarr, 0, auxOffset);
      System.arraycopy(auxArray, 0, oarr, auxOffset, auxCount);
      System.arraycopy(mainArray, auxOffset, oarr, auxOffset+auxCount, mainSize-auxOffset);
    }else{
      System.arraycopy(mainArray, 0, oarr, 0, mainSize);
    }

    return oarr;
  }

  /**
   * toObjArray already returns a fresh array, so the new buffer adopts it directly (clone=false)
   * rather than copying it again.
   */
  public Object clone(){
    return new ObjBuf( toObjArray(), false, DEFAUXLEN);
  }

  /**
   * Removing the last element of the current aux run is just a decrement; any other position is
   * first made the last aux slot through compact and moveToAux, then dropped the same way.
   */
  public void remove(int pos) {
    if(auxArray == null){
      auxArray = new Object[auxLen];
    }
    if(pos == auxOffset + auxCount -1 && auxCount > 0){
    }else{
      compact();
      moveToAux(pos);
    }
    --auxCount;
    clearRange(auxArray, auxCount, 1);
  }

  /**
   * Compacts so the range is contiguous in mainArray, then closes the gap by shifting the tail
   * left; throws when pos+num runs past size().
   */
  public void remove(int pos, int num) {
    if(pos + num > size()){
      throw new IndexOutOfBoundsException(""+(pos+num)+">"+size());
    }

    compact();
    // When the removed range reaches the end there is no tail to shift.
    if(pos < mainSize - num){
      System.arraycopy(mainArray, pos+num, mainArray, pos, mainSize-pos-num);
    }

    mainSize -= num;
    clearRange(mainArray, mainSize, num);

  }

  public void removeAll(){
    clearRange(auxArray, 0, auxCount);
    clearRange(mainArray, 0, mainSize);
    mainSize = 0;
    auxCount = 0;
    auxOffset = 0;
  }

  public ObjBuf(int mainLen, int auxLen) {
    init(mainLen, auxLen);
  }

  public ObjBuf() {
    init(DEFMAINLEN, DEFAUXLEN);
  }

  public ObjBuf(Object[] objarr, int offset, int length, int mainLen, int auxLen) {
    // Capacity is at least length so the copy fits; e.g. 25 objects with mainLen 10 allocate 25
    // slots.
    init(Math.max(mainLen, length), auxLen);
    System.arraycopy(objarr, offset, mainArray, 0, length);
    mainSize = length;
  }

  /**
   * With clone false the buffer takes objarr itself as its main array, so objarr.length is both
   * its capacity and its size.
   */
  ObjBuf(Object[] objarr, boolean clone, int auxLen){
    if( clone ){
      init(objarr.length, auxLen);
      System.arraycopy(objarr, 0, mainArray, 0, objarr.length);
    }else{
      mainArray = objarr;
      this.auxLen = auxLen;
    }
    mainSize = objarr.length;
  }

  public ObjBuf(Object[] objarr, int offset, int length) {
    this(objarr, offset, length, DEFMAINLEN, DEFAUXLEN);
  }

  public ObjBuf(Object[] objarr, int offset) {
    this(objarr, offset, objarr.length-offset, DEFMAINLEN, DEFAUXLEN);
  }

  public ObjBuf(Object[] objarr) {
    this(objarr, 0, objarr.length, DEFMAINLEN, DEFAUXLEN);
  }

  /**
   * Example: with auxOffset 2 and auxCount 3, index 1 reads main[1], index 3 reads aux[1] and
   * index 6 reads main[3].
   */
  public Object objAt(int index) {
    if ( index < auxOffset ) {
      return mainArray[index];
    } else if ( index >= auxOffset+auxCount ) {
      return mainArray[index-auxCount];
    } else {
      return auxArray[index-auxOffset];
    }
  }

  public void insert(Object obj, int idx){
    if(auxArray == null){
      auxArray = new Object[auxLen];
    }
    // A new aux run starts when idx does not directly follow the current run or the run is full;
    // e.g. 11 appends to an empty buffer put 10 in aux, then the 11th compacts them into main and
    // starts a run at auxOffset 10.
    if(idx != auxOffset + auxCount || auxCount >= auxArray.length){
      compact();
      auxOffset = idx;
      auxArray[0] = obj;
      auxCount = 1;
    }else{
      auxArray[auxCount] = obj;
      ++ auxCount;
    }
  }

  public void insert(Object obj){
    insert(obj, 0);
  }

  /**
   * Bulk inserts bypass aux: after compacting, they open a gap of len at index in mainArray,
   * growing it to max(mainSize+len, twice its length) when the block doesn't fit.
   */
  public void insert(Object[] objarr, int offset, int index, int len) {
    if(len == 0){
      return;
    }
    compact();
    if(mainSize + len > mainArray.length){
      //grow
      Object[] newarr = new Object[Math.max(mainSize + len, 2*mainArray.length)];
      System.arraycopy(mainArray, 0, newarr, 0, index);
      System.arraycopy(objarr, offset, newarr, index, len);
      System.arraycopy(mainArray, index, newarr, index+len, mainSize-index);
      mainArray = newarr;
    }else{
      System.arraycopy(mainArray, index, mainArray, index+len, mainSize-index);
      System.arraycopy(objarr, offset, mainArray, index, len);
    }
    mainSize += len;
  }

  public int size() {
    return auxCount + mainSize;
  }

  public void insert(Object[] objarr, int idx){
    insert(objarr, 0, idx, objarr.length);
  }

  public void insert(Object[] objarr){
    insert(objarr, 0, 0, objarr.length);
  }

  private synchronized void compact(){
    if(auxCount == 0){
      return;
    }
    // Grows when the free tail of mainArray can't take the run; the new length is at least main
    // plus aux capacity, which covers auxCount because insert never fills aux past its length.
    if(mainArray.length - mainSize < auxCount){
      //grow
      Object[] newarr = new Object[Math.max(mainArray.length + auxArray.length, 2*mainArray.length)];
      System.arraycopy(mainArray, 0, newarr, 0, auxOffset);
      System.arraycopy(auxArray, 0, newarr, auxOffset, auxCount);
      System.arraycopy(mainArray, auxOffset, newarr, auxOffset+auxCount, mainSize-auxOffset);
      mainArray = newarr;
    }else{
      // The main tail is shifted right first so that copying the aux run into the gap doesn't
      // overwrite it.
      System.arraycopy(mainArray, auxOffset, mainArray, auxOffset+auxCount, mainSize-auxOffset);
      System.arraycopy(auxArray, 0, mainArray, auxOffset, auxCount);
    }

    mainSize += auxCount;
    auxCount = 0;
  }

  private void init(int mainLen, int auxLen) {
    mainArray = new Object[mainLen];
    this.auxLen = auxLen;
  }

  /**
   * Inserts after index; on an empty buffer index is ignored and the object goes to 0.
   */
  public void append(Object obj, int index){
    insert(obj, size()==0 ? 0 : index+1);
  }

  public void append(Object obj){
    insert(obj, size());
  }

  public void append(Object[] objarr, int offset, int index, int num){
    insert(objarr, offset, (size()==0? 0 : index+1), num);
  }

  public void append(Object[] objarr, int index){
    append(objarr, 0, index, objarr.length);
  }

  /**
   * Passing size()-1 as index makes the insert position size(), which is the end.
   */
  public void append(Object[] objarr){
    append(objarr, 0, size()-1, objarr.length);
  }
  /**
   * Returns the internal array itself; only the first size() slots hold elements, and later
   * changes to this buffer show through it.
   */
  Object[] compactedArray(){
	  compact();
	  return mainArray;
  }
}
