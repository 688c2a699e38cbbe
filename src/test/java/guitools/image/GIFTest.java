/*
 * Checks the GIF encoder by decoding its output with the ImageIO GIF reader and comparing every
 * pixel with the source image. The sources are Toolkit images loaded from PNG and interlaced GIF
 * files, packed palette images, images whose colours need more than one 256-entry palette, a row
 * with too many colours, and sources that fail or never deliver complete rows. Random pixels come
 * from one seeded generator, so each run sees the same images.
 */
package guitools.image;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GIFTest {
	@TempDir Path dir;
	/**
	 * JUnit makes a new instance for each test by default, so each test starts from this same seed
	 * and gets the same pixels on every run.
	 */
	final Random rnd = new Random(7);

	static byte[] encode(Image img) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new GIF(false).encode(img, new DataOutputStream(b));
		return b.toByteArray();
	}

	/** Decodes every frame and draws it at its descriptor position. */
	static void assertDecodesTo(BufferedImage src, byte[] gif) throws IOException {
		// Takes the first registered GIF reader; getNumImages(true) below makes it scan the whole
		// stream to count the frames.
		ImageReader r = ImageIO.getImageReadersByFormatName("gif").next();
		r.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
		// An RGB canvas has no alpha channel, so its getRGB always carries alpha 0xFF; that is why
		// the comparison ORs 0xFF000000 into the source pixel and compares only the colour.
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < r.getNumImages(true); i++) {
			// Frame offsets come from the ImageDescriptor node of the standard GIF image metadata
			// tree; a frame that covers only part of the image must land at those offsets for the
			// pixel check to pass.
			IIOMetadataNode d = (IIOMetadataNode) ((IIOMetadataNode) r.getImageMetadata(i)
					.getAsTree("javax_imageio_gif_image_1.0")).getElementsByTagName("ImageDescriptor").item(0);
			// Later frames are drawn over earlier ones, so where frames overlap the last one
			// decides the pixel.
			out.getGraphics().drawImage(r.read(i), Integer.parseInt(d.getAttribute("imageLeftPosition")),
					Integer.parseInt(d.getAttribute("imageTopPosition")), null);
		}
		for (int y = 0; y < src.getHeight(); y++)
			for (int x = 0; x < src.getWidth(); x++)
				assertEquals(src.getRGB(x, y) | 0xFF000000, out.getRGB(x, y), "pixel " + x + "," + y);
	}

	/**
	 * Each pixel is white with a chance of 1 in colours, else k * 0x010305 for some k below
	 * colours, so the image holds at most colours + 1 distinct colours; k = 10, for example, gives
	 * 0x0A1E32.
	 */
	BufferedImage noise(int w, int h, int type, int colours) {
		BufferedImage img = new BufferedImage(w, h, type);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, rnd.nextInt(colours) == 0 ? 0xFFFFFFFF : 0xFF000000 | rnd.nextInt(colours) * 0x010305);
		return img;
	}

	/** As GIF.main does it: a Toolkit image of a file, written to a file stream. */
	@Test
	void encodesToolkitImagesOfPngWithWhiteAndInterlacedGif() throws IOException {
		// 200 values of k plus white fit in one 256-entry palette.
		BufferedImage png = noise(90, 40, BufferedImage.TYPE_INT_ARGB, 200);
		BufferedImage indexed = new BufferedImage(90, 40, BufferedImage.TYPE_BYTE_INDEXED);
		// Drawing into a byte-indexed image maps each colour to that image's palette, so the GIF
		// file's pixels can differ from the PNG's; each output is therefore compared with its own
		// source file read back.
		indexed.getGraphics().drawImage(png, 0, 0, null);
		ImageIO.write(png, "png", dir.resolve("in.png").toFile());
		ImageIO.write(indexed, "gif", dir.resolve("in.gif").toFile()); // written interlaced
		for (String name : new String[] {"in.png", "in.gif"}) {
			File out = dir.resolve(name + ".out.gif").toFile();
			// Toolkit.createImage loads the file asynchronously, so the encoder gets the pixels
			// through the image producer rather than from a raster.
			new GIF(false).encode(Toolkit.getDefaultToolkit().createImage(dir.resolve(name).toString()),
					new DataOutputStream(new FileOutputStream(out)));
			assertDecodesTo(ImageIO.read(dir.resolve(name).toFile()), Files.readAllBytes(out.toPath()));
		}
	}

	@Test
	void encodesPaletteImagesOfOneToFourBits() throws IOException {
		for (int bits : new int[] {1, 2, 4}) {
			int n = 1 << bits;
			byte[] r = new byte[n], g = new byte[n], b = new byte[n];
			for (int i = 0; i < n; i++) {
				r[i] = (byte) (i * 255 / (n - 1));
				g[i] = (byte) (255 - i * 40);
				b[i] = (byte) (i * 17);
			}
			// For bits 1, 2 and 4 the palette has 2, 4 and 16 entries, packed into bytes; a width
			// of 37 leaves each row ending in a partly filled byte. The green ramp 255 - 40i wraps
			// when cast to a byte from i = 7 on: 255 - 280 = -25, which reads back as 231.
			BufferedImage img = new BufferedImage(37, 21, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(bits, n, r, g, b));
			for (int y = 0; y < 21; y++)
				for (int x = 0; x < 37; x++)
					img.getRaster().setSample(x, y, 0, rnd.nextInt(n));
			assertDecodesTo(img, encode(img));
		}
	}

	@Test
	void splitsImageOfManyColoursIntoSegmentsWithOwnPalettes() throws IOException {
		// 3-byte rows as ImageIO gives for JPEG; 60 colours a row, 5400 in all
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_3BYTE_BGR);
		// Red is 2y, green 4 times x mod 60, and blue 255 on the diagonal and 7 elsewhere. Each
		// row stays far below 256 colours while the whole image goes far over, so no single GIF
		// palette can hold it, yet the decoded frames must rebuild every pixel.
		for (int y = 0; y < 90; y++)
			for (int x = 0; x < 120; x++)
				img.setRGB(x, y, (y * 2) << 16 | (x % 60) * 4 << 8 | (x == y ? 255 : 7));
		assertDecodesTo(img, encode(img));
		// exactly 256 colours, the last one in the last pixel: a single image
		BufferedImage all = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// i * 0x010305 is injective in the 24 colour bits, so this gives 256 distinct colours; for
		// i = 255 the product passes 0xFFFFFF, and the RGB image drops the carry into the alpha
		// byte.
		for (int i = 0; i < 256; i++)
			all.setRGB(i % 16, i / 16, i * 0x010305);
		assertDecodesTo(all, encode(all));
		// a first row of exactly 256 colours ending in repeats, then a row of others
		BufferedImage mid = new BufferedImage(300, 2, BufferedImage.TYPE_INT_RGB);
		// x runs over both rows, with column x % 300 and row x / 300. Row 0 uses colours 0 to 255
		// times 0x010305, then columns 256 to 299 repeat colours 0 to 43; row 1 uses a different
		// multiplier.
		for (int x = 0; x < 600; x++)
			mid.setRGB(x % 300, x / 300, (x % 300 % 256) * (x < 300 ? 0x010305 : 0x030501));
		assertDecodesTo(mid, encode(mid));
	}

	@Test
	void rowOfMoreThan256ColoursEndsWithError() throws IOException {
		BufferedImage img = new BufferedImage(300, 3, BufferedImage.TYPE_INT_RGB);
		// Only row 1 is set: x * 0x000101 gives 300 distinct colours (x = 256 gives 0x010100),
		// while rows 0 and 2 stay black.
		for (int x = 0; x < 300; x++)
			img.setRGB(x, 1, x * 0x000101);
		// assertTimeoutPreemptively runs the call on another thread and fails after 20 seconds, so
		// a hang shows up as a failure instead of blocking the run.
		IllegalStateException e = assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> assertThrows(IllegalStateException.class, () -> encode(img)));
		assertEquals("line 1 contains more than 256 kinds of color", e.getMessage());
		// through the Toolkit the error happens on the fetcher thread; encode must still return
		ImageIO.write(img, "png", dir.resolve("wide.png").toFile());
		// Here only a return in time is asserted, not an exception.
		assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> encode(Toolkit.getDefaultToolkit().createImage(dir.resolve("wide.png").toString())));
	}

	@Test
	void failedOrRefusedImageWritesNothingAndEncodeReturns() throws IOException {
		// a PNG cut short in its second data chunk fails to load after 100 rows or so
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise(200, 200, BufferedImage.TYPE_INT_RGB, 50), "png", png);
		Files.write(dir.resolve("cut.png"), Arrays.copyOf(png.toByteArray(), png.size() * 3 / 4));
		// A length of zero means no partial GIF is written for an image that failed part way
		// through loading.
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> encode(Toolkit.getDefaultToolkit().createImage(dir.resolve("cut.png").toString()))).length);
		// an animated source sends random pixel order without complete scanlines
		MemoryImageSource src = new MemoryImageSource(2, 2, new int[4], 0, 2);
		src.setAnimated(true);
		// The same expectation holds for a source whose pixel order the encoder cannot use: empty
		// output, returned in time.
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> encode(Toolkit.getDefaultToolkit().createImage(src))).length);
	}
}
