/*
 * Serializes palette colors into a swatch-exchange byte layout marked by the ASEF magic: a header
 * with magic, version and block count, a named palette begin block, one block per color, and a
 * palette end block. The constructor keeps only the non-null entries. toAsefBytes builds each
 * color body in a scratch stream first, so that its byte length can be written ahead of it. Every
 * multi-byte integer goes through toBigEndianBytes, and every string goes through
 * writeUtf16String.
 */
package com.fendador.mypantone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AsefExporter {
	/**
	 * Holds only non-null PaletteColor entries, in the order of the list given to the constructor.
	 */
	private List colors;
	
	/**
	 * Null entries are skipped. An entry of any other type fails the cast here with
	 * ClassCastException.
	 */
	public AsefExporter(List colors) {
		this.colors = new ArrayList();
		
		for (int i=0; i<colors.size(); i++) {
			if (colors.get(i) != null) {
				this.colors.add((PaletteColor) colors.get(i));
			}
		}
	}	
	
	/**
	 * Writes a 2-byte big-endian count of UTF-16 units, which includes the terminator, then two
	 * bytes per char, then two zero bytes. Each char is written as a zero byte followed by its low
	 * 8 bits, so "ab" becomes 00 03 00 61 00 62 00 00.
	 */
	private static void writeUtf16String(ByteArrayOutputStream baos, String s) throws IOException
	{
		// write the length
		byte[] b = new byte[2];
		// Fills the array from the last index backwards, shifting value right by 8 each step. Only
		// the low 16 bits of the count are kept.
		for (int i = b.length - 1, value = s.length() + 1; i >= 0; i--, value >>= 8) {
			b[i] = (byte) value;
		}
		baos.write(b);
		
		// write the string
		b = new byte[(s.length() + 1) * 2];
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			b[i * 2] = (byte) 0;
			b[i * 2 + 1] = (byte) c;
		}
		
		b[s.length() * 2] = (byte) 0;
		b[s.length() * 2 + 1] = (byte) 0;
		baos.write(b);
	}

	/**
	 * Writes the most significant byte first, so 258 gives 00 00 01 02.
	 */
	private static byte[] toBigEndianBytes(int value) {
		byte[] b = new byte[4];
		for (int i = b.length - 1; i >= 0; i--, value >>= 8) {
			b[i] = (byte) value;
		}
		return b;
	}

	/**
	 * Returns null if any write raises IOException; otherwise it returns the whole file.
	 */
	public final byte[] toAsefBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// write the header
			byte[] magic = new byte[] { 'A', 'S', 'E', 'F' };
			byte[] version = new byte[] { 0, 1, 0, 0 };
			byte[] beginPaletteBlock = new byte[] { (byte) 0xc0, 0x01 };
			byte[] endPaletteBlock = new byte[] { (byte) 0xc0, 0x02 };
			byte[] beginColorBlock = new byte[] { 0x00, 0x01 };
			// The name's UTF-16 bytes plus its terminator plus the 2-byte count: for the 9 chars
			// of "myPantone" this is (9+1)*2+2 = 22, exactly what writeUtf16String emits.
			int paletteBlockLength = ("myPantone".length() + 1) * 2 + 2;
			
			baos.write(magic);
			baos.write(version);
			// The count is every block in the file: the palette begin and end blocks and one
			// block per color.
			baos.write(toBigEndianBytes(colors.size()+2));
			baos.write(beginPaletteBlock);
			baos.write(toBigEndianBytes(paletteBlockLength));
			writeUtf16String(baos, "myPantone");
			
			// write the colors
			byte[] lmagic = new byte[] { 'L', 'A', 'B', ' ' };
			byte[] endColorBlock = new byte[] { 0x00, 0x01 };
			for (int i = 0; i < colors.size(); i++)
			{
				PaletteColor pc = (PaletteColor) colors.get(i);

				String name = "PANTONE " + pc.getName();

				ByteArrayOutputStream ms = new ByteArrayOutputStream();
				writeUtf16String(ms, name);
				ms.write(lmagic);
				// L is divided by 100 while a and b are written unscaled, so L=50 is stored as
				// 0.5f. Each float is written as its IEEE bit pattern in big-endian order.
				ms.write(toBigEndianBytes(Float.floatToIntBits((float) pc.getLab()[0] / 100.0f)));
				ms.write(toBigEndianBytes(Float.floatToIntBits((float) pc.getLab()[1])));
				ms.write(toBigEndianBytes(Float.floatToIntBits((float) pc.getLab()[2])));
				ms.write(endColorBlock);

				byte[] data = ms.toByteArray();

				// The block length written next counts only the body (name, tag, three floats and
				// the trailing two bytes), not the 2-byte type or the 4-byte length itself.
				ms = new ByteArrayOutputStream();
				ms.write(beginColorBlock);
				ms.write(toBigEndianBytes(data.length));
				ms.write(data);
				data = ms.toByteArray();
				baos.write(data);
			}

			baos.write(endPaletteBlock);
			// The end block carries no body, so its length is zero.
			baos.write(toBigEndianBytes(0));
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return baos.toByteArray();
	}	
}
