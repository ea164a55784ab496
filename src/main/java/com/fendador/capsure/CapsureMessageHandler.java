/*
 * Turns each message the reader posts into state changes on the connection or calls to its result
 * listener. Some codes only set flags, while picker and measurement-complete codes issue a fresh
 * multi-color read through sendCommandAndWait with defaultHandler. The navigator code reads record
 * 0, and Bluetooth-off closes the link. connect passes the same connection as both constructor
 * arguments, so connection and owner are one object there.
 */
package com.fendador.capsure;

import android.os.Handler;
import android.os.Message;

final class CapsureMessageHandler extends Handler {

    final CapsureConnection connection;
    private CapsureConnection owner = null;

    public CapsureMessageHandler(CapsureConnection connection, CapsureConnection owner) {
        this.connection = connection;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        // The message's what field is narrowed to short before being mapped; codes with no case of
        // their own fall to the default and are ignored.
        switch (MessageCode.fromCode((short)m.what)) {
            case MSG_MEASUREMENT_START:
                this.owner.awaitingResponse = true;
                return;
            case MSG_NEW_MEASUREMENT_DATA:
                this.owner.awaitingResponse = false;
                return;
            case MSG_NEW_MULTI_COLOR_DATA:
                // Marks the pending result as multi-color so the measurement-complete case sends
                // it to onMultiColor.
                this.owner.measuring = true;
                return;
            case MSG_NEW_COLOR_FROM_PICKER:
                if (this.owner.resultListener != null) {
                    // The read returns null when the link is down, in which case the listener is
                    // not called.
                    MultiColorMeasurement mcm = this.owner.sendCommandAndWait(this.owner.defaultHandler);
                    if (mcm != null) {
                        // Only the first entry of measurements is used, so at least one entry is
                        // required.
                        this.owner.resultListener.onNewRecord(mcm.measurements[0]);
                    }
                }
                return;
            case MSG_NEW_COLOR_FROM_NAVIGATOR:
                if (this.owner.resultListener != null) {
                    // Record 0 is read and passed on even when the read returns null because the
                    // link is down.
                    this.owner.resultListener.onRecordDeleted(this.owner.getRecord(0, this.owner.defaultHandler));
                }
                return;
            case MSG_COLOR_FROM_HISTORY:
                if (this.owner.resultListener != null) {
                    // The read's result is discarded here.
                    this.owner.sendCommandAndWait(this.owner.defaultHandler);
                }
                return;
            case MSG_PREVIEW_MODE_ACTIVE:
                return;
            case MSG_PREVIEW_MODE_STOPPED:
                return;
            case MSG_MEASUREMENT_COMPLETE:
                // Example: after a multi-color data message, measuring is true, so the whole
                // response goes to onMultiColor and measuring is cleared; otherwise only
                // measurements[0] goes to onMeasurement. A null read leaves every flag as it was.
                this.owner.lastResponse = this.owner.sendCommandAndWait(this.owner.defaultHandler);
                if (this.owner.lastResponse != null) {
                    if (this.owner.measuring) {
                        if (this.owner.resultListener != null) {
                            this.owner.resultListener.onMultiColor(this.owner.lastResponse);
                        }
                        this.owner.measuring = false;
                    } else if (this.owner.resultListener != null) {
                        this.owner.resultListener.onMeasurement(this.owner.lastResponse.measurements[0]);
                    }
                    this.owner.awaitingResponse = false;
                }
                return;
            case MSG_APERATURE_CHANGED:
                return;
            case MSG_MODE_CHANGED:
                return;
            case MSG_DELETE_RECORD:
                if (this.owner.resultListener != null) {
                    // Passes the static deletedRecordNumber, shared by all connections.
                    this.owner.resultListener.onMessage(CapsureConnection.deletedRecordNumber);
                }
                return;
            case MSG_DELETE_ALL_RECORDS:
                if (this.owner.resultListener != null) {
                    this.owner.resultListener.onReady();
                }
                return;
            case MSG_CALIBRATION_DONE:
                this.owner.enabled = true;
                this.owner.timedOut = false;
                return;
            case MSG_CALIBRATION_START:
                this.owner.timedOut = true;
                return;
            case MSG_CALIBRATION_EXPIRED:
                this.owner.enabled = false;
                return;
            case MSG_CALIBRATION_FAILED:
                this.owner.enabled = false;
                return;
            case MSG_NOT_CALIBRATED:
                this.owner.enabled = false;
                return;
            case MSG_WHITE_TILE_NOT_OPEN:
                return;
            case MSG_AMBIENT_LIGHT:
                return;
            case MSG_BT_OFF:
                // Skipped once reconnecting is set, so a disconnect already handled by close or
                // closeConnection is not reported again.
                if (!this.connection.reconnecting) {
                    this.connection.onDisconnected();
                    this.owner.closeConnection();
                }
                return;
            default:
                return;
        }
    }
}
