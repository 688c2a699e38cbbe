/*
 * Adapts a RandomInputable to InputStream by forwarding reads and close, and uses seeking for
 * mark, reset and skip. mark records the current position and ignores readlimit. reset seeks back
 * to it, and does nothing when no position was recorded or reading it failed. skip reports the
 * distance actually moved, taken from the position after the seek.
 */
package jet.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RAFInputStream extends InputStream {
	RandomInputable raf;
	private long markPosition = -1;
	
	public void close() throws IOException {
		raf.close();
	}
	public synchronized void reset() throws IOException {
		if(markPosition >= 0){
			raf.seek(markPosition);
		}
	}
	
	public RAFInputStream(String name) throws java.io.IOException {
		this(new RAFile(name,"r"));
	}

  public RAFInputStream(File file) throws java.io.IOException {
    this(new RAFile(file,"r"));
  }

  public RAFInputStream(RandomInputable raf) throws java.io.IOException {
		this.raf = raf;		
	}
	
	public int read() throws IOException {
		return raf.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return raf.read(b, off, len);
	}

	public int available() throws IOException { 
		// Bytes left before the end, cast to int.
		return (int)(raf.length() - raf.getPosition());
	} 

	public synchronized void mark(int readlimit) {
		try {
			markPosition = raf.getPosition();
		} catch (IOException e) {
			markPosition = -1;
		}
	}

	public RandomInputable getRAF() {
		return raf;
	}

	public boolean markSupported() {
		return true;
	}
	public long skip(long n) throws IOException {
		long p = raf.getPosition();
		raf.seek(p+n);
		return raf.getPosition()-p;
	}
}
