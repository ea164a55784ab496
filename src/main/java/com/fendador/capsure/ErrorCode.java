/*
 * Maps the 16-bit status codes returned by the CapSure device to enum constants and writes a log
 * message for each. Callers turn a raw value into a constant with fromValue, can log a raw value
 * with logError, and read a constant's raw value back with getCode. Each code is written out three
 * times: in the constant list, in fromValue and in logError. Any new or changed code must be
 * edited in all three places, or the lookup, the logging and the constants will disagree.
 */
package com.fendador.capsure;

import android.util.Log;

/**
 * Enumerates all possible device (CapSure) error codes
 */
public enum ErrorCode {

	/**
	 * Codes run from 0x3301 to 0x332C, with no values between 0x330B and 0x3310. Each constant's
	 * raw value must match its case label in both fromValue and logError.
	 */
	SUCCESS(                                (short) 0x3301),
	ERROR_UNKNOWN_CMD(                      (short) 0x3302),
	ERROR_NOT_ALL_READ(                     (short) 0x3303),
	ERROR_TEMP_SENSOR(                      (short) 0x3304),
	ERROR_PARAM_OUT_OF_RANGE(               (short) 0x3305),
	ERROR_NAND_FLASH(                       (short) 0x3306),
	ERROR_NO_CAMERA_INTR(                   (short) 0x3307),
	ERROR_CAMERA_TWI(                       (short) 0x3308),
	ERROR_MAX_SIZE(                         (short) 0x3309),
	ERROR_CALIB_LED(                        (short) 0x330A),
	ERROR_FILE_OPEN(                        (short) 0x330B),
	ERROR_FILE_DELETE(                      (short) 0x3310),
	ERROR_FILE_WRITE(                       (short) 0x3311),
	ERROR_FILE_READ(                        (short) 0x3312),
	ERROR_FILE_CLOSE(                       (short) 0x3313),
	ERROR_FILE_DIR(                         (short) 0x3314),
	ERROR_WRONG_WINDOW_MODE(                (short) 0x3315),
	ERROR_INDEX_NOT_AVAILABLE(              (short) 0x3316),
	ERROR_FANDECK_NAME_NOT_EXIST(           (short) 0x3317),
	ERROR_DATA_NOT_AVAILABLE(               (short) 0x3318),
	ERROR_UNDEFINED(                        (short) 0x3319),
	ERROR_WRONG_CAMERA_VERSION(             (short) 0x331A),
	ERROR_NO_LIGHT_DETECTED(                (short) 0x331B),
	ERROR_NO_INTERRUPT_M1_M2(               (short) 0x331C),
	ERROR_AMBIENT_LIGHT(                    (short) 0x331D),
	ERROR_CALIBRATION_EXPIRED(              (short) 0x331E),
	ERROR_RECOVER_USB(                      (short) 0x331F),
	ERROR_CALIB_DATA(                       (short) 0x3320),
	ERROR_OLD_CALIB_DATA(                   (short) 0x3321),
	ERROR_FILE_SYSTEM(                      (short) 0x3322),
	ERROR_SYSTEM_BUSY(                      (short) 0x3323),
	ERROR_SHUTTER_PROBABLY_NOT_CLOSED(      (short) 0x3324),
	ERROR_PREVIEW(                          (short) 0x3325),
	ERROR_NOT_CALIBRATED(                   (short) 0x3326),
	ERROR_UNKNOWN_CALIB_FORMAT(             (short) 0x3327),
	ERROR_CRC32(                            (short) 0x3328),
	ERROR_DATA_FLASH(                       (short) 0x3329),
	ERROR_ZERO_SIZE(                        (short) 0x332A),
	ERROR_NO_ACCESS(                        (short) 0x332B),
	ERROR_MISSED_PIXEL(                     (short) 0x332C);

	
	/**
	 * Raw status word as sent by the device. Every value here is below 0x8000, so it is positive
	 * as a short and widens to the same int when compared with fromValue's int cases.
	 */
	short code;
	ErrorCode(short code) {
		this.code = code;
	}

	/**
	 * Converts an integer to the matching ErrorCode. Maps to ERROR_UNKNOWN_CMD if no appropriate mapping exists.
	 * @param value    Integer equivalent of the expected ErrorCode
	 * @return         ErrorCode which matches value
	 */
	protected static ErrorCode fromValue(int value) {
		// The lookup is a hand-written switch rather than a scan of values(), so it has to be kept
		// in step with the constants by hand. Example: 0x331E returns ERROR_CALIBRATION_EXPIRED.
		switch(value) {
			case 0x3301:
				return SUCCESS;
			case 0x3302:
				return ERROR_UNKNOWN_CMD;
			case 0x3303:
				return ERROR_NOT_ALL_READ;
			case 0x3304:
				return ERROR_TEMP_SENSOR;
			case 0x3305:
				return ERROR_PARAM_OUT_OF_RANGE;
			case 0x3306:
				return ERROR_NAND_FLASH;
			case 0x3307:
				return ERROR_NO_CAMERA_INTR;
			case 0x3308:
				return ERROR_CAMERA_TWI;
			case 0x3309:
				return ERROR_MAX_SIZE;
			case 0x330A:
				return ERROR_CALIB_LED;
			case 0x330B:
				return ERROR_FILE_OPEN;
			case 0x3310:
				return ERROR_FILE_DELETE;
			case 0x3311:
				return ERROR_FILE_WRITE;
			case 0x3312:
				return ERROR_FILE_READ;
			case 0x3313:
				return ERROR_FILE_CLOSE;
			case 0x3314:
				return ERROR_FILE_DIR;
			case 0x3315:
				return ERROR_WRONG_WINDOW_MODE;
			case 0x3316:
				return ERROR_INDEX_NOT_AVAILABLE;
			case 0x3317:
				return ERROR_FANDECK_NAME_NOT_EXIST;
			case 0x3318:
				return ERROR_DATA_NOT_AVAILABLE;
			case 0x3319:
				return ERROR_UNDEFINED;
			case 0x331A:
				return ERROR_WRONG_CAMERA_VERSION;
			case 0x331B:
				return ERROR_NO_LIGHT_DETECTED;
			case 0x331C:
				return ERROR_NO_INTERRUPT_M1_M2;
			case 0x331D:
				return ERROR_AMBIENT_LIGHT;
			case 0x331E:
				return ERROR_CALIBRATION_EXPIRED;
			case 0x331F:
				return ERROR_RECOVER_USB;
			case 0x3320:
				return ERROR_CALIB_DATA;
			case 0x3321:
				return ERROR_OLD_CALIB_DATA;
			case 0x3322:
				return ERROR_FILE_SYSTEM;
			case 0x3323:
				return ERROR_SYSTEM_BUSY;
			case 0x3324:
				return ERROR_SHUTTER_PROBABLY_NOT_CLOSED;
			case 0x3325:
				return ERROR_PREVIEW;
			case 0x3326:
				return ERROR_NOT_CALIBRATED;
			case 0x3327:
				return ERROR_UNKNOWN_CALIB_FORMAT;
			case 0x3328:
				return ERROR_CRC32;
			case 0x3329:
				return ERROR_DATA_FLASH;
			case 0x332A:
				return ERROR_ZERO_SIZE;
			case 0x332B:
				return ERROR_NO_ACCESS;
			case 0x332C:
				return ERROR_MISSED_PIXEL;
			default:
				// Any value outside the table, such as 0x330C or 0, is reported as
				// ERROR_UNKNOWN_CMD. A caller therefore cannot tell an unrecognised code from a
				// genuine 0x3302 reply.
				return ERROR_UNKNOWN_CMD;
		}
	}

	/**
	 * Log the error message corresponding to code
	 * @param code the code received from the device
	 */
	protected static void logError(short code) {
		// The int case labels compile against a short selector because every label fits in a
		// short, so a value from getCode() can be passed straight in.
		switch(code) {
			case 0x3301:
				// Success is silent, so nothing is logged for 0x3301.
				break;
			case 0x3302:
				Log.e("CapsureError", "Unknown Command; ERROR_UNKNOWN_CMD.");
				break;
			case 0x3303:
				Log.e("CapsureError", "Could not read all the data; ERROR_NOT_ALL_READ.");
				break;
			case 0x3304:
				Log.e("CapsureError", "Sensor error; ERROR_TEMP_SENSOR.");
				break;
			case 0x3305:
				Log.e("CapsureError", "Paramater is out of range; ERROR_PARAM_OUT_OF_RANGE.");
				break;
			case 0x3306:
				Log.e("CapsureError", "Flashing error; ERROR_NAND_FLASH.");
				break;
			case 0x3307:
				Log.e("CapsureError", "Camera interrupt failure.");
				break;
			case 0x3308:
				Log.e("CapsureError", "Camera communication error.");
				break;
			case 0x3309:
				Log.e("CapsureError", "Bootlader MAX size exceeded.");
				break;
			case 0x330A:
				Log.e("CapsureError", "Calibration error for LED.");
				break;
			case 0x330B:
				Log.e("CapsureError", "Could not open the file.");
				break;
			case 0x3310:
				Log.e("CapsureError", "File deletion error.");
				break;
			case 0x3311:
				Log.e("CapsureError", "File write error.");
				break;
			case 0x3312:
				Log.e("CapsureError", "File read error.");
				break;
			case 0x3313:
				Log.e("CapsureError", "Could not close file.");
				break;
			case 0x3314:
				Log.e("CapsureError", "Could not access the file directory.");
				break;
			case 0x3315:
				Log.e("CapsureError", "The wrong window mode is enabled.");
				break;
			case 0x3316:
				Log.e("CapsureError", "The index provided in not available or not in range.");
				break;
			case 0x3317:
				Log.e("CapsureError", "The fandeck name provided does not exist.");
				break;
			case 0x3318:
				Log.e("CapsureError", "The data is not available.");
				break;
			case 0x3319:
				Log.e("CapsureError", "Undefined Error.");
				break;
			case 0x331A:
				Log.e("CapsureError", "Camera is the wrong version.");
				break;
			case 0x331B:
				Log.e("CapsureError", "No light detected.");
				break;
			case 0x331C:
				Log.e("CapsureError", "No interrupt detected for M1 / M2.");
				break;
			case 0x331D:
				Log.e("CapsureError", "Ambient light error.");
				break;
			case 0x331E:
				Log.e("CapsureError", "Calibration of the device has expired.");
				break;
			case 0x331F:
				Log.e("CapsureError", "USB Recovery error.");
				break;
			case 0x3320:
				Log.e("CapsureError", "Calibration data corrupt / invalid.");
				break;
			case 0x3321:
				// Old calibration data is the only known code logged as a warning, and it uses its
				// own tag. Filtering the log on the error tag alone will miss it.
				Log.w("CapsureWarning", "Calibration data has expired. Calibration should be remeasured.");
				break;
			case 0x3322:
				Log.e("CapsureError", "File system error.");
				break;
			case 0x3323:
				Log.e("CapsureError", "System is currently busy.");
				break;
			case 0x3324:
				Log.e("CapsureError", "Shutter probably not closed.");
				break;
			case 0x3325:
				Log.e("CapsureError", "Preview could not be provided.");
				break;
			case 0x3326:
				Log.e("CapsureError", "ERROR_NOT_CALIBRATED");
				break;
			case 0x3327:
				Log.e("CapsureError", "Unknown calibration format.");
				break;
			case 0x3328:
				Log.e("CapsureError", "Cyclical Redundancy Check (CRC) error.");
				break;
			case 0x3329:
				Log.e("CapsureError", "Data flash error.");
				break;
			case 0x332A:
				Log.e("CapsureError", "Zero size for command to bootloader.");
				break;
			case 0x332B:
				Log.e("CapsureError", "No access to bootloader error.");
				break;
			case 0x332C:
				Log.e("CapsureError", "Missed pixels in measurement.");
				break;
			default:
				// Unrecognised codes are logged at warning level under the error tag. The message
				// does not include the value that arrived.
				Log.w("CapsureError", "An unknown error code was detected");
		}
	}

	/**
	 * Returns the raw value the constant was built with. Passing it to fromValue gives back the
	 * same constant.
	 */
	protected final short getCode() {
		return code;
	}
}
