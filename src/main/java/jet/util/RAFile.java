/*
 * Lets a RandomAccessFile serve as a RandomInputable: its inherited read, seek, length and close
 * methods fulfil the interface, and getPosition returns the file pointer.
 */
package jet.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A RandomAccessFile that is a RandomInputable. */
public class RAFile extends RandomAccessFile implements RandomInputable {
    public RAFile(String name, String mode) throws IOException {
        super(name, mode);
    }

    public RAFile(File file, String mode) throws IOException {
        super(file, mode);
    }

    /**
     * The byte offset from the file's start where the next read begins; seek moves it.
     */
    public long getPosition() throws IOException {
        return getFilePointer();
    }
}
