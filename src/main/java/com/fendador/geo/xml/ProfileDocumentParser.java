package com.fendador.geo.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Reads the ICC profile embedded in a JPEG (APP2 "ICC_PROFILE" segments) or PNG (iCCP chunk) file.
 */
public final class ProfileDocumentParser {
	private ProfileDocumentParser() {
	}

	/** The image's own embedded profile, or null where it has none. */
	public static ProfileDocument parse(String path) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try {
			int magic = in.readUnsignedShort();
			byte[] profile;
			if (magic == 0xFFD8) {
				profile = readJpeg(in);
			} else if (magic == 0x8950 && in.readUnsignedShort() == 0x4E47 && in.readInt() == 0x0D0A1A0A) {
				profile = readPng(in);
			} else {
				profile = null;
			}
			return profile == null ? null : new ProfileDocument(profile);
		} catch (EOFException e) {
			return null;
		} finally {
			in.close();
		}
	}

	// Joins the APP2 ICC_PROFILE segments in the order they come, up to the start of the scan.
	private static byte[] readJpeg(DataInputStream in) throws IOException {
		ByteArrayOutputStream profile = new ByteArrayOutputStream();
		while (true) {
			int marker = in.readUnsignedShort();
			if (marker == 0xFFDA || marker == 0xFFD9 || (marker & 0xFF00) != 0xFF00) {
				break;
			}
			byte[] segment = new byte[in.readUnsignedShort() - 2];
			in.readFully(segment);
			if (marker == 0xFFE2 && segment.length > 14 && new String(segment, 0, 11, "US-ASCII").equals("ICC_PROFILE")) {
				profile.write(segment, 14, segment.length - 14);
			}
		}
		return profile.size() == 0 ? null : profile.toByteArray();
	}

	// The iCCP chunk: a name, a 0 byte, the compression method, then the zlib-compressed profile.
	private static byte[] readPng(DataInputStream in) throws IOException {
		while (true) {
			int length = in.readInt();
			byte[] type = new byte[4];
			in.readFully(type);
			byte[] chunk = new byte[length];
			in.readFully(chunk);
			in.readInt();
			String name = new String(type, "US-ASCII");
			if (name.equals("iCCP")) {
				int start = 0;
				while (chunk[start] != 0) {
					start++;
				}
				InflaterInputStream inflater = new InflaterInputStream(
						new ByteArrayInputStream(chunk, start + 2, chunk.length - start - 2));
				ByteArrayOutputStream profile = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = inflater.read(buffer)) > 0;) {
					profile.write(buffer, 0, n);
				}
				return profile.toByteArray();
			}
			if (name.equals("IDAT") || name.equals("IEND")) {
				return null;
			}
		}
	}
}
