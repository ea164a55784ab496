package com.fendador.mobiledisplaysdk.profilemanager;

import java.nio.ByteBuffer;

/**
 * Conversion prefers data when both data and path are set; path starts null.
 */
public class ProfileData {

	public byte[] data;
	public String path = null;
	/**
	 * The profile's device-to-PCS table (its A2B0 tag, or for a matrix/TRC profile the three
	 * colorant tags), and its PCS-to-device table (B2A0); null where the profile has none.
	 */
	public byte[] forwardTable;
	public byte[] inverseTable;

	public ProfileData(byte[] data) {
		this.data = data;
		if (data == null || data.length < 132) {
			return;
		}
		try {
			ByteBuffer icc = ByteBuffer.wrap(data);
			byte[] colorants = null;
			int tagCount = icc.getInt(128);
			for (int i = 0; i < tagCount; i++) {
				int entry = 132 + 12 * i;
				String signature = new String(data, entry, 4, "US-ASCII");
				byte[] tag = new byte[icc.getInt(entry + 8)];
				System.arraycopy(data, icc.getInt(entry + 4), tag, 0, tag.length);
				if ("A2B0".equals(signature)) {
					forwardTable = tag;
				} else if ("B2A0".equals(signature)) {
					inverseTable = tag;
				} else if ("rXYZ".equals(signature) || "gXYZ".equals(signature) || "bXYZ".equals(signature)) {
					byte[] joined = new byte[(colorants == null ? 0 : colorants.length) + tag.length];
					if (colorants != null) {
						System.arraycopy(colorants, 0, joined, 0, colorants.length);
					}
					System.arraycopy(tag, 0, joined, joined.length - tag.length, tag.length);
					colorants = joined;
				}
			}
			if (forwardTable == null) {
				forwardTable = colorants;
			}
		} catch (Exception e) {
			// Not a readable ICC profile: it has no tables.
			forwardTable = null;
			inverseTable = null;
		}
	}
}
