package com.fendador.mobiledisplaysdk.profilemanager;

import java.util.Arrays;
import java.util.Objects;

/**
 * Key describing one LUT build. Each non-null byte array is reduced to 10 sampled bytes, so the
 * key does not hold the whole profile.
 */
final class LutRequest {
	String name;
	byte[] sampleB;
	String file;
	String label;
	byte[] sampleE;
	byte[] sampleF;
	int flags;
	int size;
	int count;
	int order;
	int illuminantOrdinal;

	LutRequest(String name, byte[] sampleB, String label, byte[] sampleE, int order, byte[] sampleF, WhitePoint illuminant,
			int size, int count, int flags) {

		this.name = name;
		
		// Samples at length/10 through length/2, plus the last byte. For 1000 bytes the indices
		// are 100, 111, 125, 142, 166, 200, 250, 333, 500 and 999. A 1-byte array gives ten copies
		// of byte 0, and a zero-length array throws on the first read.
		if (sampleB != null) {
			this.sampleB = new byte[10];
			this.sampleB[0] = sampleB[sampleB.length / 10];
			this.sampleB[1] = sampleB[sampleB.length / 9];
			this.sampleB[2] = sampleB[sampleB.length / 8];
			this.sampleB[3] = sampleB[sampleB.length / 7];
			this.sampleB[4] = sampleB[sampleB.length / 6];
			this.sampleB[5] = sampleB[sampleB.length / 5];
			this.sampleB[6] = sampleB[sampleB.length / 4];
			this.sampleB[7] = sampleB[sampleB.length / 3];
			this.sampleB[8] = sampleB[sampleB.length / 2];
			this.sampleB[9] = sampleB[sampleB.length / 1 - 1];
		}
		
		this.label = label;
		if (sampleE != null) {
			this.sampleE = new byte[10];
			this.sampleE[0] = sampleE[sampleE.length / 10];
			this.sampleE[1] = sampleE[sampleE.length / 9];
			this.sampleE[2] = sampleE[sampleE.length / 8];
			this.sampleE[3] = sampleE[sampleE.length / 7];
			this.sampleE[4] = sampleE[sampleE.length / 6];
			this.sampleE[5] = sampleE[sampleE.length / 5];
			this.sampleE[6] = sampleE[sampleE.length / 4];
			this.sampleE[7] = sampleE[sampleE.length / 3];
			this.sampleE[8] = sampleE[sampleE.length / 2];
			this.sampleE[9] = sampleE[sampleE.length / 1 - 1];
		}
		
		this.order = order;	
		
		if (sampleF != null) {
			this.sampleF = new byte[10];
			this.sampleF[0] = sampleF[sampleF.length / 10];
			this.sampleF[1] = sampleF[sampleF.length / 9];
			this.sampleF[2] = sampleF[sampleF.length / 8];
			this.sampleF[3] = sampleF[sampleF.length / 7];
			this.sampleF[4] = sampleF[sampleF.length / 6];
			this.sampleF[5] = sampleF[sampleF.length / 5];
			this.sampleF[6] = sampleF[sampleF.length / 4];
			this.sampleF[7] = sampleF[sampleF.length / 3];
			this.sampleF[8] = sampleF[sampleF.length / 2];
			this.sampleF[9] = sampleF[sampleF.length / 1 - 1];
		}		
		
		this.flags = flags;
		this.size = size;
		this.count = count;
		// illuminant must be non-null; ordinal() is called on it in every constructor.
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Variant with no name, label or order; those fields keep their defaults.
	 */
	LutRequest(byte[] sampleB, String file, WhitePoint illuminant, int size, int count, int flags) {
		if (sampleB != null) {
			this.sampleB = new byte[10];
			this.sampleB[0] = sampleB[sampleB.length / 10];
			this.sampleB[1] = sampleB[sampleB.length / 9];
			this.sampleB[2] = sampleB[sampleB.length / 8];
			this.sampleB[3] = sampleB[sampleB.length / 7];
			this.sampleB[4] = sampleB[sampleB.length / 6];
			this.sampleB[5] = sampleB[sampleB.length / 5];
			this.sampleB[6] = sampleB[sampleB.length / 4];
			this.sampleB[7] = sampleB[sampleB.length / 3];
			this.sampleB[8] = sampleB[sampleB.length / 2];
			this.sampleB[9] = sampleB[sampleB.length / 1 - 1];
		}
		this.file = file;

		this.size = size;
		this.count = count;
		this.flags = flags;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	LutRequest(byte[] sampleB, String file, String label, int order, WhitePoint illuminant,
			int size, int count, int flags) {
		if (sampleB != null) {
			this.sampleB = new byte[10];
			this.sampleB[0] = sampleB[sampleB.length / 10];
			this.sampleB[1] = sampleB[sampleB.length / 9];
			this.sampleB[2] = sampleB[sampleB.length / 8];
			this.sampleB[3] = sampleB[sampleB.length / 7];
			this.sampleB[4] = sampleB[sampleB.length / 6];
			this.sampleB[5] = sampleB[sampleB.length / 5];
			this.sampleB[6] = sampleB[sampleB.length / 4];
			this.sampleB[7] = sampleB[sampleB.length / 3];
			this.sampleB[8] = sampleB[sampleB.length / 2];
			this.sampleB[9] = sampleB[sampleB.length / 1 - 1];
		}
		this.file = file;

		this.size = size;
		this.count = count;
		this.flags = flags;
		this.label = label;
		this.order = order;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Variant with no sampled bytes, so every sample field stays null.
	 */
	LutRequest(String name, String file, WhitePoint illuminant, int size, int count, int flags) {
		this.name = name;
		this.file = file;
		this.size = size;
		this.count = count;
		this.flags = flags;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	LutRequest(String name, String file, String label, int order, WhitePoint illuminant, int size, int count, int flags) {
		this.name = name;
		this.file = file;
		this.size = size;
		this.count = count;
		this.flags = flags;
		this.label = label;
		this.order = order;
		this.illuminantOrdinal = illuminant.ordinal();
	}
	
	/**
	 * Same sampling as the first constructor, applied to sampleB and sampleE.
	 */
	LutRequest(byte[] sampleB, String file, byte[] sampleE, int order, WhitePoint illuminant,
			int size, int count, int flags) {
		if (sampleB != null) {
			this.sampleB = new byte[10];
			this.sampleB[0] = sampleB[sampleB.length / 10];
			this.sampleB[1] = sampleB[sampleB.length / 9];
			this.sampleB[2] = sampleB[sampleB.length / 8];
			this.sampleB[3] = sampleB[sampleB.length / 7];
			this.sampleB[4] = sampleB[sampleB.length / 6];
			this.sampleB[5] = sampleB[sampleB.length / 5];
			this.sampleB[6] = sampleB[sampleB.length / 4];
			this.sampleB[7] = sampleB[sampleB.length / 3];
			this.sampleB[8] = sampleB[sampleB.length / 2];
			this.sampleB[9] = sampleB[sampleB.length / 1 - 1];
		}
		
		this.file = file;
		this.size = size;
		this.count = count;
		this.flags = flags;

		if (sampleE != null) {
			this.sampleE = new byte[10];
			this.sampleE[0] = sampleE[sampleE.length / 10];
			this.sampleE[1] = sampleE[sampleE.length / 9];
			this.sampleE[2] = sampleE[sampleE.length / 8];
			this.sampleE[3] = sampleE[sampleE.length / 7];
			this.sampleE[4] = sampleE[sampleE.length / 6];
			this.sampleE[5] = sampleE[sampleE.length / 5];
			this.sampleE[6] = sampleE[sampleE.length / 4];
			this.sampleE[7] = sampleE[sampleE.length / 3];
			this.sampleE[8] = sampleE[sampleE.length / 2];
			this.sampleE[9] = sampleE[sampleE.length / 1 - 1];
		}
		
		this.order = order;		
		this.illuminantOrdinal = illuminant.ordinal();
	}

	@Override
	public final boolean equals(Object obj) {
        if (obj instanceof LutRequest) {
			return Arrays.equals(((LutRequest) obj).sampleF, sampleF)
					&& ((LutRequest) obj).size == size
					&& ((LutRequest) obj).flags == flags
					&& Objects.equals(((LutRequest) obj).file, file)
					&& Arrays.equals(((LutRequest) obj).sampleE, sampleE)
					&& Objects.equals(((LutRequest) obj).label, label)
					&& ((LutRequest) obj).count == count
					&& ((LutRequest) obj).order == order
					&& Arrays.equals(((LutRequest) obj).sampleB, sampleB)
					&& Objects.equals(((LutRequest) obj).name, name)
					&& ((LutRequest) obj).illuminantOrdinal == illuminantOrdinal;
		} else {
			// Any other type falls back to Object identity, which is false here.
			return super.equals(obj);
		}
	}

	@Override
	public final int hashCode() {		
		// Each field is mixed in with its own prime multiplier, so equal values in different
		// fields contribute differently.
		int hash = 17;
		
		if (name != null) {
			hash = 19 * hash + name.hashCode();
		}		
		
		if (sampleB != null) {
			// Sums the ten signed sampled bytes, giving a value between -1280 and 1270.
			hash = 23 * hash + (sampleB[0] + sampleB[1] + sampleB[2] + sampleB[3] + sampleB[4] + sampleB[5] + sampleB[6] + sampleB[7] + sampleB[8] + sampleB[9]);		
		}
		
		if (file != null) {
			hash = 29 * hash + file.hashCode();
		}
		
		if (label != null) {
			hash = 31 * hash + label.hashCode();
		}
		
		if (sampleE != null) {
			hash = 37 * hash + (sampleE[0] + sampleE[1] + sampleE[2] + sampleE[3] + sampleE[4] + sampleE[5] + sampleE[6] + sampleE[7] + sampleE[8] + sampleE[9]);
		}


		if (sampleF != null) {
			hash = 41 * hash + (sampleF[0] + sampleF[1] + sampleF[2] + sampleF[3] + sampleF[4] + sampleF[5] + sampleF[6] + sampleF[7] + sampleF[8] + sampleF[9]);
		}

		hash = hash * 43 + size;
		hash = hash * 47 + count;
		hash = hash * 53 + flags;
		hash = hash * 59 + order;
		hash = hash * 61 + illuminantOrdinal;
		// The current ambient lux and screen brightness are mixed in, so the hash of the same
		// request changes whenever either changes.
		hash = hash * 67 + (int) ProfileManager.getAmbientLux();
		// Brightness is scaled to 0..255; for example, 0.5 gives 127.
		hash = hash * 71 + (int) (ProfileManager.getScreenBrightness() * 255.0f);

		return hash;
	}
}
