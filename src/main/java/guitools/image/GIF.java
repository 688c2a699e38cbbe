package guitools.image;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.log.JRLogger;

import org.apache.log4j.Category;

public class GIF implements ImageConsumer {
	
	public void setHints(int hintflags) {
        // The pixel array is allocated only once size and colour model are known: bytes for
        // indexed models, ints otherwise.
        if( size != null && colorModel != null ) {
			if( colorModel instanceof IndexColorModel )
				pixels = new byte[size.width * size.height];
			else
				pixels = new int[size.width * size.height];
		}
		// Random order is accepted only with complete scanlines; otherwise this consumer detaches
		// from the producer and encode returns with nothing written.
		if( (hintflags & ImageConsumer.RANDOMPIXELORDER) != 0 ) {
			if( (hintflags & ImageConsumer.COMPLETESCANLINES) == 0 ) {
				if( LOG.isDebugEnabled() ) {
					LOG.debug("Trace info\ncannot process RANDOMPIXELORDER!! processing stopped");
				}
				producer.removeConsumer(this);
				// imageComplete will not come, so encode is released here
				synchronized (this) {
					imageDone = true;
					notify();
				}
				return;
			}
			randomOrder = true;
		} else
			randomOrder = false;
	}

	/**
	 * イラストファイルのヘッダ出力
	 */
	private void writeHeader() {
		try {
			output.writeBytes("GIF87a"); // 出力バージョン
			// Little-endian 16-bit value; writeByte keeps only the low 8 bits.
			output.writeByte(size.width); // 横サイズ
			output.writeByte(size.width >> 8);
			output.writeByte(size.height); // 縦サイズ
			output.writeByte(size.height >> 8);
			// Flags byte: global palette present, with colour resolution and table size both
			// 2^(value+1); depth 8 gives 0xF7 and a 256-entry palette.
			int value = 0xff & pixelDepth - 1;
			output.writeByte(0x80 | value << 4 | value); // パレットの有り無し
															// 　カラーディスクリプタ
															// (n+1)
			output.writeByte(0); // 背景色のインデクス (dummy)
			output.writeByte(0); // ピクセルアスペクト比 (dummy)
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	private void emitCode(int value) {
		// bitCount is always below 8 on entry, so bitMasks[bitCount] keeps just the bits still
		// waiting to be written.
		bitBuffer &= bitMasks[bitCount]; // shift out trash bits
		bitBuffer |= value << bitCount; // append new bits
		bitCount += codeSize; // remember the number of bits
		while (bitCount >= 8) // shift out outstanding bytes
		{
			bufferByte((byte) bitBuffer);
			bitBuffer >>= 8;
			bitCount -= 8;
		}
		// grow the code size, or restore it after a table reset
		if (nextCode > maxCode || resetPending) {
			if (resetPending) {
				codeSize = pixelDepth + 1;
				maxCode = (1 << codeSize) - 1;
				resetPending = false;
			} else {
				codeSize++;
				// At 12 bits maxCode becomes 4096, which nextCode never passes because the table
				// is reset at 4096, so the width stops growing.
				if (codeSize == 12)
					maxCode = 1 << codeSize;
				else
					maxCode = (1 << codeSize) - 1;
			}
		}
		// end of information code indicates end of data
		if (value == endCode) {
			while (bitCount > 0) // flush out a partial buffer
			{
				bufferByte((byte) bitBuffer);
				bitBuffer >>= 8;
				bitCount -= 8;
				// Clamped so the loop stops after the last partial byte.
				bitCount = (bitCount < 0) ? 0 : bitCount;
			}
			// write out the remaining buffered bytes
			flushBuffer();
		}
	}

	private void compress() {
		byte[] bpixels = null;
		// buildPalette has already replaced int colours with palette indices below 256, so
		// narrowing to byte keeps the index.
		if( !(pixels instanceof byte[]) ) {
			bpixels = new byte[((int[])pixels).length];
			for( int i=0;i<bpixels.length;i++ )
				bpixels[i] = (byte)((int[])pixels)[i];
		} else {
			bpixels = new byte[((byte[])pixels).length];
			System.arraycopy((byte[])pixels,0,bpixels,0,bpixels.length);
		}

		int pixelOffset = 0;
		int index = 0;
		int left = 0;
		int top  = 0;
		int width = size.width;
		int height = 0;
		// segments holds four entries per segment: red, green and blue palettes and the exclusive
		// end pixel offset.
		int numSeg = segments.size() / 4;
		try {
			for (int segIndex = 0; segIndex < numSeg; segIndex++) {
				int endOffset = ( (Integer) segments.elementAt(segIndex * 4 + 3)).intValue();
				// Each segment is its own image of whole rows; with width 100 and endOffset 5000
				// it ends at row 50.
				writeImageDescriptor(left, top, width, endOffset / size.width
						- top, segIndex > 0);
				// segments after the first carry their own palette
				if (segIndex > 0)
					writePalette((byte[]) segments.elementAt(segIndex * 4), (byte[]) segments.elementAt(segIndex * 4 + 1),
							(byte[]) segments.elementAt(segIndex * 4 + 2));
				top = endOffset / size.width;
				// each segment starts with fresh LZW state; write the minimum code size
				initCodeSizes();
				output.writeByte(pixelDepth);
				// inform the decoder to reset the code table
				emitCode(clearCode);
				clearHashTable();
				int slot = 5003;
				int trailer = 0;
				// start off with a new code
				prefixCode = bpixels[pixelOffset++] & 0xFF;
				for (; pixelOffset < endOffset;) {
					trailer = bpixels[pixelOffset++] & 0xFF;
					// Packs the 8-bit trailer above the 12-bit prefix, e.g. trailer 0x41 and
					// prefix 0x102 give 0x41102; the slot (trailer<<4)^prefix is at most 4095,
					// inside the 5003-entry table.
					index = (trailer << 12) | prefixCode; // combine them
					slot = (trailer << 4) ^ prefixCode;
					// attempt to find the match (start at slot & offset)
					if (hashTable[slot][1] == index) {
						prefixCode = hashTable[slot][0];
						continue;
					}
					if (hashTable[slot][1] > 0) {
						// Collision probe steps backwards by 5003 minus the slot, wrapping below
						// zero, until the match or a free slot (-1) is found.
						int displacement = 5003 - slot;
						if (slot == 0)
							displacement = 1;
						do {
							slot -= displacement;
							if (slot < 0)
								slot += 5003;
							if (hashTable[slot][1] == index) {
								prefixCode = hashTable[slot][0];
								break;
							}
						} while (hashTable[slot][1] > 0);
						if (hashTable[slot][1] == index)
							continue;
					}
					// no match found - output prefix and add to table
					emitCode(prefixCode);
					prefixCode = trailer;
					if (nextCode < 4096) {
						hashTable[slot][0] = nextCode++;
						hashTable[slot][1] = index;
					} else {
						resetCodes();
					}
				}
				// The last prefix is still unwritten and must precede the end code; a zero-length
				// block ends the segment's data.
				emitCode(prefixCode);
				emitCode(endCode);
				output.writeByte(0);
			}
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	public GIF(boolean interlace) {
		this.interlace = interlace;
	}

	public void encode(Image image, DataOutputStream out) {
		producer = image.getSource();
		this.output = out;
		// Blocks until imageComplete encodes and notifies (or setHints refuses the image); a
		// producer that finishes synchronously has already set imageDone, so no wait happens.
		synchronized (this) {
			producer.startProduction(this);
			if (!imageDone) {
				try {
					wait();
				} catch (InterruptedException e) {
					// keep the interrupt for the caller: the output may be incomplete
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void encodeImage() {
		initCodeSizes();
		writeHeader();
		buildPalette();
		// Order matters: the header needs pixelDepth from initCodeSizes, and compress needs the
		// indices and segments that buildPalette produces.
		compress();
		writeTrailer();
	}

	private void writeImageDescriptor(int left, int top, int w, int h, boolean localPalette) {
		try {
			// write image identifier
			output.writeByte(0x2C);
			// write position on the screen
			// write image position
			output.writeByte(left);
			output.writeByte(left >> 8);
			output.writeByte(top);
			output.writeByte(top >> 8);
			// write image dimensions
			output.writeByte(w);
			output.writeByte(w >> 8);
			output.writeByte(h);
			output.writeByte(h >> 8);
			// write some flags: a local palette of 2^pixelDepth entries follows when set
			output.writeByte(localPalette ? 0x80 | (pixelDepth - 1) : 0x00);
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	private void bufferByte(byte value) {
		// buffer[0] is reserved for the sub-block length, so data fills slots 1 to 255.
		buffer[++bufferCount] = (byte) bitBuffer;
		if (bufferCount == 255) {
			flushBuffer();
		}
	}

	private void writeTrailer() {
		try {
			// 0x3B is the GIF trailer; the caller's stream is closed here.
			output.writeByte(0x3B);
			output.close();
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	/**
	 * args[0] is the source image path and args[1] the output GIF path; the Frame supplies the
	 * toolkit.
	 */
	public static void main(String[] args) {
		try {
			Frame f = new Frame();
			f.setVisible(true);
			Image image = f.getToolkit().getImage(args[0]);
			GIF giff = new GIF(false);
			DataOutputStream outp = new DataOutputStream(new FileOutputStream(new File(args[1])));
			giff.encode(image,outp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);

	}

	public void setPixels(int x, int y, int w, int h, ColorModel model,
			byte[] pixels, int off, int scansize) {
		if (this.pixels == null) {
			this.colorModel = model;
			setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
					| ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
        }
		// Each delivered row goes to its own position, so any order and interlaced passes work.
		for (int row = 0; row < h; row++)
			System.arraycopy(pixels, off + row * scansize, (byte[]) this.pixels, (y + row) * size.width + x, w);
		pixelCount += pixels.length;
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model,
			int[] pixels, int off, int scansize) {
		if (this.pixels == null) {
			this.colorModel = model;
			setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
					| ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
	}
		for (int row = 0; row < h; row++)
			System.arraycopy(pixels, off + row * scansize, (int[]) this.pixels, (y + row) * size.width + x, w);

		pixelCount += pixels.length;
	}

	private void resetCodes() {
		clearHashTable();
		nextCode = clearCode + 2;
		// With resetPending set, emitCode writes this clear code at the current width and only
		// then drops back to pixelDepth + 1 bits.
		resetPending = true;
		emitCode(clearCode);
	}

	private void writePalette(byte[] r, byte[] g, byte[] b) {
		try {
			// 2^pixelDepth entries, as the header and descriptor declare
			for (int i = 0; i < (1 << pixelDepth); i++) {
				output.writeByte(r[i]);
				output.writeByte(g[i]);
				output.writeByte(b[i]);
			}
		} catch (IOException io) {
			io.printStackTrace();
		}
	}

	private void initCodeSizes() {
		pixelDepth = colorModel.getPixelSize();
		// the minimum depth is 2
		pixelDepth = (pixelDepth < 2) ? 2 : pixelDepth;
		pixelDepth = (pixelDepth > 8) ? 8 : pixelDepth;
		// a clear code equals 2 to the nth power, where n is the pixel depth
		clearCode = 1 << pixelDepth;
		// the end of information code is always one more than the clear code
		endCode = clearCode + 1;
		// the next slot is always two more than the clear code
		nextCode = clearCode + 2;
		// code size equals the pixel depth plus one
		codeSize = pixelDepth + 1;
		// maxCode equals 2 to the nth power where n is the code size
		maxCode = (1 << codeSize) - 1;
	}

	private void flushBuffer() {
		if (bufferCount > 0) {
			try {
				// Stores the data length, then counts the length byte itself, so 255 data bytes
				// are written as 256.
				buffer[0] = (byte) (bufferCount++);
				output.write(buffer, 0, bufferCount);
				bufferCount = 0;
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
	}

	public void setDimensions(int w, int h) {
		size = new Dimension(w, h);
	}
	public void setProperties(Hashtable props) {
		properties = props;
	}
	private static final int[] bitMasks = {0, 0x0001, 0x0003, 0x0007, 0x000F,
			0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF,
			0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

	private boolean imageDone = false;
	private Dimension size;
	private Hashtable properties;
	private ColorModel colorModel;
	private Object pixels;
	int pixelCount = 0;
	private ImageProducer producer;
	private Vector segments = new Vector();
	private DataOutputStream output;
	private boolean randomOrder = false;

	// local write variables
	private byte[] buffer = new byte[256];
	private int bufferCount = 0;
	private int clearCode;
	private int endCode;
	private boolean resetPending = false;
	private int nextCode;
	private int bitBuffer = 0;
	private int bitCount = 0;
	private int pixelDepth;
	private int codeSize;
	private int maxCode;
	private int prefixCode = -1;
	private int[][] hashTable = new int[5003][2];
	private boolean interlace;

	public void imageComplete(int status) {
		synchronized (this) {
			producer.removeConsumer(this);
			imageDone = true;
        // Encoding runs on the producer's thread while holding this monitor.
        // notify also after a failure, so that encode returns
			try {
				// a failed or aborted production leaves no whole image to encode
				if (status == IMAGEERROR || status == IMAGEABORTED)
					throw new IllegalStateException("the image could not be produced");
				encodeImage();
			} finally {
				notify();
			}
		}
	}

	public void setColorModel(ColorModel model) {
		colorModel = model;
	}

	private void clearHashTable() {
		// -1 marks a free slot; only column 1 is checked for occupancy.
		for (int i = 0; i < 5003; i++)
			hashTable[i][1] = -1;
	}

	private void buildPalette() {
		byte[] reds = new byte[256];
		byte[] greens = new byte[256];
		byte[] blues = new byte[256];
		if (!(colorModel instanceof IndexColorModel)) {
			int[] pixels = (int[]) this.pixels;
			int index = 0;
			int startPos = 0;
			int key = 0;
			// the source pixel of each palette index, to undo the indexing of a row
			int[] originals = new int[256];

			int[][] hashTable = new int[5003][2];
			for (int i = 0; i < 5003; i++) {
				hashTable[i][0] = -1;
				hashTable[i][1] = -1;
			}
			int pixIndex = 0;
			outer:
			for (; pixIndex < pixels.length;) {
				//create hash entry
				key = colorModel.getRed(pixels[pixIndex]) << 4;
				key ^= colorModel.getGreen(pixels[pixIndex]) << 2;
				key ^= colorModel.getBlue(pixels[pixIndex]);

				if (hashTable[key][1] >= 0 && hashTable[key][0] == pixels[pixIndex]) {
					pixels[pixIndex++] = hashTable[key][1];
					continue;
				}
				if (hashTable[key][1] >= 0) {
					int jump = 5003 - key;
					if (key == 0)
						jump = 1;
					do {
						key -= jump;
						if (key < 0)
							key += 5003;
						if (hashTable[key][1] >= 0 && hashTable[key][0] == pixels[pixIndex]) {
							pixels[pixIndex++] = hashTable[key][1];
							continue outer;
						}
					} while (hashTable[key][1] >= 0);
				}
				if (index == 256) {
					// palette is full: restart the segment at the beginning of the current line
					int lineStart = (pixIndex / size.width) * size.width;
					if (lineStart == startPos)
						throw new IllegalStateException("line " + lineStart / size.width + " contains more than 256 kinds of color");
					// restore the original colors of the pixels already indexed on this line
					for (int i = lineStart; i < pixIndex; i++) {
						pixels[i] = originals[pixels[i]];
					}
					pixIndex = lineStart;
					startPos = pixIndex;
					segments.addElement(reds);
					segments.addElement(greens);
					segments.addElement(blues);
					segments.addElement(new Integer(startPos));
					// initialize
					index = 0;
					reds = new byte[256];
					greens = new byte[256];
					blues = new byte[256];
					for (int i = 0; i < 5003; i++) {
						hashTable[i][0] = -1;
						hashTable[i][1] = -1;
					}
					continue;
				}
				hashTable[key][1] = index;
				hashTable[key][0] = pixels[pixIndex];
				reds[index] = (byte) colorModel.getRed(pixels[pixIndex]);
				greens[index] = (byte) colorModel.getGreen(pixels[pixIndex]);
				blues[index] = (byte) colorModel.getBlue(pixels[pixIndex]);
				originals[index] = pixels[pixIndex];
				pixels[pixIndex] = index;
				index++;
				pixIndex++;
			}
			segments.addElement(reds);
			segments.addElement(greens);
			segments.addElement(blues);
			segments.addElement(new Integer(pixIndex));
		} else {
			((IndexColorModel) colorModel).getReds(reds);
			((IndexColorModel) colorModel).getGreens(greens);
			((IndexColorModel) colorModel).getBlues(blues);
			segments.addElement(reds);
			segments.addElement(greens);
			segments.addElement(blues);
			segments.addElement(new Integer(((byte[])pixels).length));
		}
		// Only the first segment's palette is written, as the global colour table.
		this.writePalette( (byte[]) segments.elementAt(0),
						  (byte[]) segments.elementAt(1),
						  (byte[]) segments.elementAt(2));
	}
	private static JRLogger LOG = (JRLogger)JRLogger.getLogger(GIF.class.getName());
}
