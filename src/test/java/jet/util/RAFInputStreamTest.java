/*
 * Tests a random-access file input stream for reading, skipping, available, mark and reset, and
 * its use under a java.io wrapper.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RAFInputStreamTest {
	@Test
	void readsSkipsMarksAndResets(@TempDir Path dir) throws Exception {
		byte[] data = new byte[256];
		// Each byte holds its own offset, so every value read shows the stream position.
		for (int i = 0; i < 256; i++) data[i] = (byte) i;
		File f = Files.write(dir.resolve("d.bin"), data).toFile();
		try (RAFInputStream in = new RAFInputStream(f)) {
			assertEquals(0, in.read());
			assertEquals(255, in.available());
			assertEquals(10, in.read(new byte[10], 0, 10));
			// Marks position 11, after one single read and ten bulk reads.
			in.mark(0);
			assertEquals(5, in.skip(5));
			// Skipping 5 from 11 leads to 16.
			assertEquals(16, in.read());
			in.reset();
			// Reset goes back to the mark, so the next read gives 11 again.
			assertEquals(11, in.read());
			// java.io wrappers rely on skip returning the count
			DataInputStream din = new DataInputStream(in);
			assertEquals(10, din.skipBytes(10));
			// From 12, ten skipped bytes lead to 22.
			assertEquals(22, din.read());
		}
	}
}
