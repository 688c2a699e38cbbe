package jet.util;

import java.io.IOException;

/** A source of bytes that can be read from any position. */
public interface RandomInputable {
    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void seek(long pos) throws IOException;

    long getPosition() throws IOException;

    long length() throws IOException;

    void close() throws IOException;
}
