/*
 * Keeps a Bluetooth serial link to a paired device whose name contains "RM200" and sends commands
 * over it. connect checks the adapter, opens the socket and streams through connectToDevice, and
 * subscribes to SubscriptionRegistry. It then starts a ResponseReader thread that feeds a
 * CapsureMessageHandler, and sends a command that enables pushed messages. Each command method
 * resets its callback's status, calls ensureConnected and hands the output stream to
 * CapsureCommands. closeConnection and close tear the link down and leave reconnecting set, so the
 * next command reconnects first. The flags measuring, awaitingResponse, enabled and timedOut are
 * written by the message handler.
 */
package com.fendador.capsure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public final class CapsureConnection extends Subscriber
{
/* static Constants */
    
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The number of the record the device last reported deleted. Static, so it is shared by every
     * connection. The message handler passes it to onMessage on a delete-record message.
     */
    protected static short deletedRecordNumber = 0;

    Set<BluetoothDevice> bondedDevices;
    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice device;
    BluetoothSocket socket;
    DataInputStream input;
    DataOutputStream output;
    Thread readerThread;
    ResponseReader reader;              // reads from Bluetooth
    CapsureMessageHandler messageHandler;
    ConnectionCallback connectCallback;
    
    CompletionListener connectionListener = null;
    EventListener eventListener = null;
    MeasurementListener resultListener = null;
    /**
     * Set by the message handler from the multi-color read it issues on a measurement-complete
     * message.
     */
    MultiColorMeasurement lastResponse;
    /**
     * Set true on a measurement-start message, and false on new measurement data or once a
     * completed read returns a response.
     */
    boolean awaitingResponse;
    String deviceName;

    /**
     * Its onStatus and onError do nothing, so reads the message handler issues with it report
     * failure only through a null result.
     */
    DefaultResponseHandler defaultHandler = new DefaultResponseHandler(this);
    
    /**
     * True after closeConnection or close, which makes ensureConnected call connect with the
     * stored connectCallback before the next command.
     */
    boolean reconnecting = false;
    boolean connected = false;
    /**
     * Set by a multi-color data message, so the next measurement-complete result goes to
     * onMultiColor instead of onMeasurement, then cleared.
     */
    boolean measuring = false;
    /**
     * Cleared by calibration expired, failed or not-calibrated messages and set again by
     * calibration done.
     */
    boolean enabled = true;
    /**
     * Set by calibration start and cleared by calibration done.
     */
    boolean timedOut = false;
    
    /**
     * Sends a command to the Capsure for its multi-color measurement.
     * @param callback The CapsureCommandResponseHandler to use for the response.
     * @return The MultiColorMeasurement response.
     * @exception NullPointerException - if callback is null.
     */
    final MultiColorMeasurement sendCommandAndWait(ResultCallback callback)
    {
        // The null check comes before any state is touched, so a null callback leaves the
        // connection unchanged.
        if (callback == null)
            throw new NullPointerException("CapsureCommandResponseHandler is NULL.");

        MultiColorMeasurement mcm = null;

        // Reset before each use so a status left from an earlier command on the same callback is
        // not read back as this one's.
        callback.status = ResultCode.SUCCESS;
        
        // A link that is down is reported both through onStatus and the status field, and the
        // method returns null without writing to the stream.
        if (!ensureConnected())
        {
            callback.onStatus(ResultCode.NOT_CONNECTED);
            callback.status = ResultCode.NOT_CONNECTED;
            return mcm;
        }
        
        mcm = CapsureCommands.getMultiColor(output, callback);
        return mcm;
    }
    
    /**
     * In reconnect mode it runs a full connect, which reports through the stored callback's
     * onConnectResult again, and fails if connect left connected false. Otherwise being connected
     * means only that a socket object exists.
     */
    private boolean ensureConnected()
    {
        boolean result = true;
        if (reconnecting)
        {
            connect(this.connectCallback);
            // Cleared even after a failed reconnect, so later commands fail on the socket check,
            // because failed connects leave socket null, instead of trying to connect again.
            reconnecting = false;
            if (!connected)
                result = false;
        }
        else
        {
            if (socket == null)
             result = false;
        }
        
        return result;
    }
    
    /**
     * Returns true once activateInterruptPipe has been called and false when the link is down;
     * connect uses it to enable unsolicited messages.
     */
    public final boolean sendCommandNoWait(ResultCallback callback)
    {
        if (callback == null)
            throw new NullPointerException("CapsureCommandResponseHandler is NULL.");

        callback.status = ResultCode.SUCCESS;
        boolean result = true;
        if (!ensureConnected())
        {
            callback.onStatus(ResultCode.NOT_CONNECTED);
            callback.status = ResultCode.NOT_CONNECTED;
            result = false;
        }
        else
        {
            CapsureCommands.activateInterruptPipe(output, callback);
        }
        return result;
    }
    
    /**
     * Returns the entry count from getNumberOfEntries, or -1 when the link is down.
     */
    public final int sendCommandForStatus(ResultCallback callback)
    {
        if (callback == null)
            throw new NullPointerException("CapsureCommandResponseHandler is NULL.");

        int numRecords = -1;
        callback.status = ResultCode.SUCCESS;
        
        if (!ensureConnected())
        {
            callback.onStatus(ResultCode.NOT_CONNECTED);
            callback.status = ResultCode.NOT_CONNECTED;
            return numRecords;
        }
        
        numRecords = CapsureCommands.getNumberOfEntries(output, callback);
        
        return numRecords;
    }
    
    /**
     * Collects every bonded device whose name contains "RM200" and tries them in the order the
     * bonded set yields them; the first one that connects sets socket, the streams and deviceName.
     * Every failure path leaves socket null, which connect relies on to try again next time.
     */
    private ConnectResult connectToDevice()
    {
        // This local shadows the field and tracks only the loop's success; connect sets the field
        // from the returned result.
        boolean connected = false;
        
        try
        {
            bondedDevices = bluetoothAdapter.getBondedDevices();
            
            if (bondedDevices.size() <= 0)
                return ConnectResult.BLUETOOTH_COULD_NOT_FIND_PAIRED_DEVICE;
            
            ArrayList<BluetoothDevice> list = new ArrayList<>();
            device = null;
                        
            Iterator<BluetoothDevice> it = bondedDevices.iterator();
            
            while (it.hasNext())
            {
                BluetoothDevice bd = it.next();

                String name = bd.getName();
                
                // Devices with no name are skipped.
                if (name != null && name.contains("RM200"))
                {
                    device = bd;
                    list.add(device);
                }

            }

            if (device != null)
            {
                bluetoothAdapter.cancelDiscovery();
                // A reflection check only: if the device class lacks
                // createInsecureRfcommSocket(int), NoSuchMethodException sends the method to the
                // generic-error return below. The Method found is not used.
                device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                
                while (list.size() > 0)
                {
                    device = list.remove(0);
                 
                    // An insecure RFCOMM socket, which does not need an authenticated link key.
                    socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);

                    if (socket == null)
                        return ConnectResult.BLUETOOTH_COULD_NOT_CONNECT_WITH_PAIRED_DEVICE;

                    try
                    {
                        socket.connect();
                        input = new DataInputStream(socket.getInputStream());
                        output = new DataOutputStream(socket.getOutputStream());
                        connected = true;
                        deviceName = device.getName();
                        break;
                    }
                    catch (IOException e)
                    {
                        // A failed candidate is logged and its socket closed, and the loop moves
                        // on to the next one.
                        Log.w("Capsure:", "Could not connect to Capsure device name " + device.getName());
                        try
                        {
                            socket.close();
                        }
                        catch (IOException closeError)
                        {
                        }
                        continue;
                    }

                }
                
                // Reached when every candidate failed; the IOException thrown here is caught below
                // and becomes a generic connection error.
                if (!connected)
                {
                    throw new IOException("Connection could not be established.");
                }
                
            }
            else
                return ConnectResult.BLUETOOTH_COULD_NOT_FIND_PAIRED_DEVICE;

         }
        catch (SecurityException e)
        {
            socket = null;
            e.printStackTrace();
            return ConnectResult.BLUETOOTH_GENERIC_CONNECTION_ERROR;
        }
        catch (NoSuchMethodException e)
        {
            socket = null;
            e.printStackTrace();
            return ConnectResult.BLUETOOTH_GENERIC_CONNECTION_ERROR;
        }
        catch (IllegalArgumentException e)
        {
            socket = null;
            e.printStackTrace();
            return ConnectResult.BLUETOOTH_GENERIC_CONNECTION_ERROR;
        }
        catch (IOException e)
        {
            socket = null;
             return ConnectResult.BLUETOOTH_GENERIC_CONNECTION_ERROR;
        }

        return ConnectResult.SUCCESS;
    }

    /**
     * Leaves reconnecting set, so the next command reconnects through ensureConnected. The reader
     * is stopped before the socket is closed. The unsubscribe and handler reset run even if the
     * close throws.
     */
    final void closeConnection()
    {
        try
        {
            reconnecting = true;
            
            // Only the reference is dropped; ending the thread is left to reader.stop.
            readerThread = null;
             
            if (reader != null)
            {
                reader.stop();
            }
            
            reader = null;
    
            if (socket != null)
            {
                socket.close();
                socket = null;
            }
        }
        catch (IOException e)
        {
            Log.e("Capsure:", "Bluetooth socket issue while closing its connection when device has gone into a sleep mode.");
            e.printStackTrace();
        }
        finally
        {
            SubscriptionRegistry.unsubscribe(this);
            // A new handler is built by the next successful connect.
            messageHandler = null;
        }
    }
  
  /*
   * Retrieves a Measurement from the device history list at the specified record index.
   */  
    public final Measurement getRecord(int recordIndex, ResultCallback callback)
    {
        if (callback == null)
            throw new NullPointerException("CapsureCommandResponseHandler is NULL.");

        Measurement measurement = null;

        callback.status = ResultCode.SUCCESS;
        
        if (!ensureConnected())
        {
            callback.onStatus(ResultCode.NOT_CONNECTED);
            callback.status = ResultCode.NOT_CONNECTED;
            return measurement;
        }
        
        // recordIndex goes to readRecord unchecked; the message handler always passes 0.
        measurement = CapsureCommands.readRecord(recordIndex, output, callback);
        
        return measurement;
    }
    
    
/**
* Closes the streams and Bluetooth connection if any of them are still open.
*/
    public final void close()
    {
        // Each resource is closed in its own step, with a separate try for each stream and the
        // socket, so one failing close does not skip the rest.
        if (reader != null)
        {
            reader.stop();
        }
        
        if (readerThread != null)
        {
            readerThread = null;
        }
        
        if (input != null)
        {
            try
            {
                input.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if (output != null)
        {
            try
            {
                output.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if (socket != null)
        {
            try
            {
                socket.close();
                // Cleared only when close succeeds; a socket whose close threw stays set, and
                // connect would then report it as already connected.
                socket = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        if (bluetoothAdapter != null)
        {
            // Dropped here; connect fetches the default adapter again.
            bluetoothAdapter = null;
        }
        
        // reconnecting is cleared and then tested, so the branch below always runs. It notifies
        // the connection listener, then closeConnection unsubscribes, clears messageHandler and
        // leaves reconnecting true, so the next command reconnects.
        connected = false;
        reconnecting = false;

        if (!reconnecting)
        {
            reconnecting = true;
            onDisconnected();
            closeConnection();
        }
    }

/**
* Sets the object implementing the CompletionListener interface.
* @param listener The CompletionListener notified when the CapsureConnection disconnects or closes.
*/
    public final void setConnectionListener(CompletionListener listener)
    {
        connectionListener = listener;
    }
    
/**
* Sets the object implementing the MeasurementListener interface.
* @param listener The MeasurementListener used with CapsureConnection's Measurements.
*/
    public final void setResultListener(MeasurementListener listener)
    {
        // While this is null the message handler drops pushed results.
        resultListener = listener;
    }

/**
* Connects the CapsureConnection to the associated Capsure device for all CapsureConnection actions and allows for communication.
*/
    public final void connect(ConnectionCallback callback)
    {
        // Writing the result first means a null callback throws NullPointerException before
        // anything else changes.
        callback.result = ConnectResult.SUCCESS;
        
        connectCallback = callback;
        
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        // getDefaultAdapter returns null when the device has no Bluetooth support.
        if (bluetoothAdapter == null)
        {
            callback.result = ConnectResult.BLUETOOTH_NOT_DETECTED;
            connectCallback.onConnectResult(callback.result);
            connected = false;
            return;
        }
        else if (!bluetoothAdapter.isEnabled())
        {
            callback.result = ConnectResult.BLUETOOTH_NOT_ENABLED;
            connectCallback.onConnectResult(callback.result);
            connected = false;
            return;
        }
        else if (socket == null)
            callback.result = connectToDevice();
        else
            callback.result = ConnectResult.BLUETOOTH_DEVICE_ALEADY_CONNECTED;
        
        if (callback.result != ConnectResult.SUCCESS)
        {
            connectCallback.onConnectResult(callback.result);
            connected = false;
        }
        else
        {
            // Order matters: the reader needs the handler and the input stream set by
            // connectToDevice before its thread starts.
            SubscriptionRegistry.subscribe(this, deviceName);
            messageHandler = new CapsureMessageHandler(this, this);
            reader = new ResponseReader(messageHandler, input);
            readerThread = new Thread(reader);
            readerThread.start();
            
            // Both flags are set before the enabling command so its ensureConnected sees no
            // pending reconnect and does not call connect again. Its StatusErrorHandler may
            // rewrite callback.result to SUCCESS_BUT_COULDNT_ENABLE_MESSAGES, because
            // connectCallback is this same callback, and the final onConnectResult reports that
            // value.
            connected = true;
            reconnecting = false;
            
            // The following code is to enable all the unsolicited messages so
            // we can get all the push messages from the device. It throws the 
            // return value away.
            sendCommandNoWait(new StatusErrorHandler(this));
            
            // Notify the caller of the success/fail of the entire connect process
            connectCallback.onConnectResult(callback.result);
        }
    }
    
    /**
     * Called from close and, on a Bluetooth-off message, from the message handler; without a
     * connection listener it does nothing.
     */
    final void onDisconnected()
    {
        if (connectionListener != null)
            connectionListener.onComplete();
    }
}
