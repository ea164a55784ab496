package com.fendador.capsure;

/**
 * The Measurement Listener is a callback implementation that can receive events from the Capsure
 * device when actions occur as a result of commands or when the state of the device changes.
 */
public interface MeasurementListener {
    /**
     * Called when the device is ready to receive and send messages to the consuming app.
     */
    void onReady();

    /**
     * When a measurement is received from the device, this method is called with that new data.
     *
     * @param measurement A single, simple measurement from the device.
     */
    void onMeasurement(Measurement measurement);

    /**
     * MultiColor measurements come back from the device to the app in this call.
     *
     * @param measurements A measurement of multiple colors.
     */
    void onMultiColor(MultiColorMeasurement measurements);

    /**
     * @param messageCode Send back the message code being used to communicate from the device.
     */
    void onMessage(short messageCode);

    /**
     * When a new record is created, onNewRecord is called.
     *
     * @param selection The swatch belonging to the new record.
     */
    void onNewRecord(Measurement selection);

    /**
     * When a record is deleted, this callback signals which record has been removed from the device.
     *
     * @param selection The record deleted from the device
     */
    void onRecordDeleted(Measurement selection);
}
