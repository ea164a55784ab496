/*
 * Describes one lookup-table build by what determines its output: the input profile as a path or a
 * ten-byte sample of its data, the display profile path, a proof profile as a path or sample, an
 * optional bitmap sample, the rendering intent, the illuminant's ordinal, and the grid,
 * entry-count and LUT-type numbers. Each constructor fills only the sources it is given and leaves
 * the others null or zero. Byte arrays are cut down to ten sampled bytes rather than kept whole.
 * equals and hashCode compare these fields so that two requests for the same build match, and the
 * hash also folds in ProfileManager's current ambient lux and screen brightness.
 */
package com.fendador.mobiledisplaysdk.profilemanager;

import java.util.Arrays;
import java.util.Objects;

final class LutRequest {
	String inputPath;
	/**
	 * Holds ten bytes sampled from the caller's array, never the whole array; proofSample and
	 * bitmapSample are built the same way.
	 */
	byte[] inputSample;
	String displayPath;
	String proofPath;
	byte[] proofSample;
	byte[] bitmapSample;
	int lutType;
	int gridPoints;
	int entryCount;
	int intent;
	/**
	 * Stored as the WhitePoint ordinal, so reordering that enum's constants changes which requests
	 * match.
	 */
	int illuminantOrdinal;

	/**
	 * Takes the proof profile and a bitmap sample but no display path, so displayPath stays null.
	 */
	LutRequest(String inputPath, byte[] inputSample, String proofPath, byte[] proofSample, int intent, byte[] bitmapSample, WhitePoint illuminant,
			int gridPoints, int entryCount, int lutType) {

		this.inputPath = inputPath;
		
		if (inputSample != null) {
			// Picks the bytes at length/10, length/9 and so on down to length/2, then the last
			// index; for a 100-byte array these are indices 10, 11, 12, 14, 16, 20, 25, 33, 50 and
			// 99. A non-null array must hold at least one byte, since an empty one has no index 0.
			this.inputSample = new byte[10];
			this.inputSample[0] = inputSample[inputSample.length / 10];
			this.inputSample[1] = inputSample[inputSample.length / 9];
			this.inputSample[2] = inputSample[inputSample.length / 8];
			this.inputSample[3] = inputSample[inputSample.length / 7];
			this.inputSample[4] = inputSample[inputSample.length / 6];
			this.inputSample[5] = inputSample[inputSample.length / 5];
			this.inputSample[6] = inputSample[inputSample.length / 4];
			this.inputSample[7] = inputSample[inputSample.length / 3];
			this.inputSample[8] = inputSample[inputSample.length / 2];
			this.inputSample[9] = inputSample[inputSample.length / 1 - 1];
		}
		
		this.proofPath = proofPath;
		if (proofSample != null) {
			this.proofSample = new byte[10];
			this.proofSample[0] = proofSample[proofSample.length / 10];
			this.proofSample[1] = proofSample[proofSample.length / 9];
			this.proofSample[2] = proofSample[proofSample.length / 8];
			this.proofSample[3] = proofSample[proofSample.length / 7];
			this.proofSample[4] = proofSample[proofSample.length / 6];
			this.proofSample[5] = proofSample[proofSample.length / 5];
			this.proofSample[6] = proofSample[proofSample.length / 4];
			this.proofSample[7] = proofSample[proofSample.length / 3];
			this.proofSample[8] = proofSample[proofSample.length / 2];
			this.proofSample[9] = proofSample[proofSample.length / 1 - 1];
		}
		
		this.intent = intent;	
		
		if (bitmapSample != null) {
			this.bitmapSample = new byte[10];
			this.bitmapSample[0] = bitmapSample[bitmapSample.length / 10];
			this.bitmapSample[1] = bitmapSample[bitmapSample.length / 9];
			this.bitmapSample[2] = bitmapSample[bitmapSample.length / 8];
			this.bitmapSample[3] = bitmapSample[bitmapSample.length / 7];
			this.bitmapSample[4] = bitmapSample[bitmapSample.length / 6];
			this.bitmapSample[5] = bitmapSample[bitmapSample.length / 5];
			this.bitmapSample[6] = bitmapSample[bitmapSample.length / 4];
			this.bitmapSample[7] = bitmapSample[bitmapSample.length / 3];
			this.bitmapSample[8] = bitmapSample[bitmapSample.length / 2];
			this.bitmapSample[9] = bitmapSample[bitmapSample.length / 1 - 1];
		}		
		
		this.lutType = lutType;
		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		// illuminant must be non-null, because its ordinal is read unconditionally.
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Variant with no inputPath, proofPath or intent; those fields keep their defaults.
	 */
	LutRequest(byte[] inputSample, String displayPath, WhitePoint illuminant, int gridPoints, int entryCount, int lutType) {
		// Samples exactly as the first constructor does; proofSample and bitmapSample stay null in
		// this variant.
		if (inputSample != null) {
			this.inputSample = new byte[10];
			this.inputSample[0] = inputSample[inputSample.length / 10];
			this.inputSample[1] = inputSample[inputSample.length / 9];
			this.inputSample[2] = inputSample[inputSample.length / 8];
			this.inputSample[3] = inputSample[inputSample.length / 7];
			this.inputSample[4] = inputSample[inputSample.length / 6];
			this.inputSample[5] = inputSample[inputSample.length / 5];
			this.inputSample[6] = inputSample[inputSample.length / 4];
			this.inputSample[7] = inputSample[inputSample.length / 3];
			this.inputSample[8] = inputSample[inputSample.length / 2];
			this.inputSample[9] = inputSample[inputSample.length / 1 - 1];
		}
		this.displayPath = displayPath;

		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.lutType = lutType;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Input as a sample, proof as a path with its intent; inputPath, proofSample and bitmapSample
	 * stay null.
	 */
	LutRequest(byte[] inputSample, String displayPath, String proofPath, int intent, WhitePoint illuminant,
			int gridPoints, int entryCount, int lutType) {
		if (inputSample != null) {
			this.inputSample = new byte[10];
			this.inputSample[0] = inputSample[inputSample.length / 10];
			this.inputSample[1] = inputSample[inputSample.length / 9];
			this.inputSample[2] = inputSample[inputSample.length / 8];
			this.inputSample[3] = inputSample[inputSample.length / 7];
			this.inputSample[4] = inputSample[inputSample.length / 6];
			this.inputSample[5] = inputSample[inputSample.length / 5];
			this.inputSample[6] = inputSample[inputSample.length / 4];
			this.inputSample[7] = inputSample[inputSample.length / 3];
			this.inputSample[8] = inputSample[inputSample.length / 2];
			this.inputSample[9] = inputSample[inputSample.length / 1 - 1];
		}
		this.displayPath = displayPath;

		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.lutType = lutType;
		this.proofPath = proofPath;
		this.intent = intent;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Both profiles by path only, so all three sample arrays stay null and intent stays 0.
	 */
	LutRequest(String inputPath, String displayPath, WhitePoint illuminant, int gridPoints, int entryCount, int lutType) {
		this.inputPath = inputPath;
		this.displayPath = displayPath;
		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.lutType = lutType;
		this.illuminantOrdinal = illuminant.ordinal();
	}

	/**
	 * Path-based like the previous constructor, adding the proof path and the intent.
	 */
	LutRequest(String inputPath, String displayPath, String proofPath, int intent, WhitePoint illuminant, int gridPoints, int entryCount, int lutType) {
		this.inputPath = inputPath;
		this.displayPath = displayPath;
		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.lutType = lutType;
		this.proofPath = proofPath;
		this.intent = intent;
		this.illuminantOrdinal = illuminant.ordinal();
	}
	
	/**
	 * Same sampling as the first constructor, applied to inputSample and proofSample.
	 */
	LutRequest(byte[] inputSample, String displayPath, byte[] proofSample, int intent, WhitePoint illuminant,
			int gridPoints, int entryCount, int lutType) {
		if (inputSample != null) {
			this.inputSample = new byte[10];
			this.inputSample[0] = inputSample[inputSample.length / 10];
			this.inputSample[1] = inputSample[inputSample.length / 9];
			this.inputSample[2] = inputSample[inputSample.length / 8];
			this.inputSample[3] = inputSample[inputSample.length / 7];
			this.inputSample[4] = inputSample[inputSample.length / 6];
			this.inputSample[5] = inputSample[inputSample.length / 5];
			this.inputSample[6] = inputSample[inputSample.length / 4];
			this.inputSample[7] = inputSample[inputSample.length / 3];
			this.inputSample[8] = inputSample[inputSample.length / 2];
			this.inputSample[9] = inputSample[inputSample.length / 1 - 1];
		}
		
		this.displayPath = displayPath;
		this.gridPoints = gridPoints;
		this.entryCount = entryCount;
		this.lutType = lutType;

		if (proofSample != null) {
			this.proofSample = new byte[10];
			this.proofSample[0] = proofSample[proofSample.length / 10];
			this.proofSample[1] = proofSample[proofSample.length / 9];
			this.proofSample[2] = proofSample[proofSample.length / 8];
			this.proofSample[3] = proofSample[proofSample.length / 7];
			this.proofSample[4] = proofSample[proofSample.length / 6];
			this.proofSample[5] = proofSample[proofSample.length / 5];
			this.proofSample[6] = proofSample[proofSample.length / 4];
			this.proofSample[7] = proofSample[proofSample.length / 3];
			this.proofSample[8] = proofSample[proofSample.length / 2];
			this.proofSample[9] = proofSample[proofSample.length / 1 - 1];
		}
		
		this.intent = intent;		
		this.illuminantOrdinal = illuminant.ordinal();
	}

	@Override
	public final boolean equals(Object obj) {
        // Compares every stored field, byte arrays through Arrays.equals and strings through
        // Objects.equals, both of which treat two nulls as equal. Because only sampled bytes are
        // kept, two inputs of the same length that differ only outside the ten sampled positions
        // produce equal requests.
        if (obj instanceof LutRequest) {
			return Arrays.equals(((LutRequest) obj).bitmapSample, bitmapSample)
					&& ((LutRequest) obj).gridPoints == gridPoints
					&& ((LutRequest) obj).lutType == lutType
					&& Objects.equals(((LutRequest) obj).displayPath, displayPath)
					&& Arrays.equals(((LutRequest) obj).proofSample, proofSample)
					&& Objects.equals(((LutRequest) obj).proofPath, proofPath)
					&& ((LutRequest) obj).entryCount == entryCount
					&& ((LutRequest) obj).intent == intent
					&& Arrays.equals(((LutRequest) obj).inputSample, inputSample)
					&& Objects.equals(((LutRequest) obj).inputPath, inputPath)
					&& ((LutRequest) obj).illuminantOrdinal == illuminantOrdinal;
		} else {
			// Object's identity test, which is false here because obj is not a LutRequest.
			return super.equals(obj);
		}
	}

	@Override
	public final int hashCode() {		
		// Each present field is mixed in with its own prime multiplier, and a null field is
		// skipped rather than hashed as zero.
		int hash = 17;
		
		if (inputPath != null) {
			hash = 19 * hash + inputPath.hashCode();
		}		
		
		if (inputSample != null) {
			// Adds the plain sum of the ten signed sample bytes, a value between -1280 and 1270,
			// so reordering the sampled bytes leaves the hash unchanged.
			hash = 23 * hash + (inputSample[0] + inputSample[1] + inputSample[2] + inputSample[3] + inputSample[4] + inputSample[5] + inputSample[6] + inputSample[7] + inputSample[8] + inputSample[9]);		
		}
		
		if (displayPath != null) {
			hash = 29 * hash + displayPath.hashCode();
		}
		
		if (proofPath != null) {
			hash = 31 * hash + proofPath.hashCode();
		}
		
		if (proofSample != null) {
			hash = 37 * hash + (proofSample[0] + proofSample[1] + proofSample[2] + proofSample[3] + proofSample[4] + proofSample[5] + proofSample[6] + proofSample[7] + proofSample[8] + proofSample[9]);
		}


		if (bitmapSample != null) {
			hash = 41 * hash + (bitmapSample[0] + bitmapSample[1] + bitmapSample[2] + bitmapSample[3] + bitmapSample[4] + bitmapSample[5] + bitmapSample[6] + bitmapSample[7] + bitmapSample[8] + bitmapSample[9]);
		}

		// Java defines int overflow as wrapping, so these products stay ordinary ints however
		// large the hash grows.
		hash = hash * 43 + gridPoints;
		hash = hash * 47 + entryCount;
		hash = hash * 53 + lutType;
		hash = hash * 59 + intent;
		hash = hash * 61 + illuminantOrdinal;
		// Ambient lux is read when the hash is computed and truncated, so 250.7 gives 250; the
		// same request hashes differently once that truncated value changes.
		hash = hash * 67 + (int) ProfileManager.getAmbientLux();
		// Brightness is scaled by 255 and truncated, so 0.5 contributes 127; like the lux term,
		// this ties the hash to the current screen state.
		hash = hash * 71 + (int) (ProfileManager.getScreenBrightness() * 255.0f);

		return hash;
	}
}
