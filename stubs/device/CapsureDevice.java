// Stand-in for the Capsure color-measuring device (an RM200 reached over Bluetooth SPP), which is
// not rebuilt: it plays the device on the two streams of the app's socket. It answers the commands
// the app's driver sends (ACTIVATE_INTERRUPT_PIPE, NBR_OF_ENTRIES, GET_RECORD_DATA,
// GET_MULTI_COLOR) from the records it holds, in the frames the driver reads, and sends the
// device's event messages. Its user gives it the deck and color names of its records.
package device;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CapsureDevice implements Runnable {
    private static final short RESPONSE = 0x55AA;
    private static final short MESSAGE = 0x55BB;
    private static final short ACTIVATE_INTERRUPT_PIPE = 0x7813;
    private static final short NBR_OF_ENTRIES = 0x7819;
    private static final short GET_RECORD_DATA = 0x7820;
    private static final short GET_MULTI_COLOR = 0x7823;
    private static final short SUCCESS = 0x3301;
    private static final short UNKNOWN_CMD = 0x3302;
    private static final short DATA_NOT_AVAILABLE = 0x3318;

    public static final short MEASUREMENT_COMPLETE = 0x2208;
    public static final short NEW_MULTI_COLOR_DATA = 0x2205;
    public static final short COLOR_FROM_PICKER = 0x2209;
    public static final short COLOR_FROM_NAVIGATOR = 0x220A;
    public static final short DELETE_RECORD = 0x225A;
    public static final short DELETE_ALL_RECORDS = 0x225B;
    public static final short BT_OFF = 0x2259;

    private final InputStream raw;
    private final DataInputStream in;
    private final DataOutputStream out;
    /** The device's history, newest first: each record is {deck name, color name}. */
    private final List<String[]> records = new ArrayList<String[]>();
    /** The colors of the current measurement, each {deck name, color name}. */
    private final List<String[]> current = new ArrayList<String[]>();

    /** fromApp is what the app writes to its socket, toApp what it reads from it. */
    public CapsureDevice(InputStream fromApp, OutputStream toApp) {
        raw = fromApp;
        in = new DataInputStream(fromApp);
        out = new DataOutputStream(toApp);
    }

    /** Starts answering on its own thread. */
    public CapsureDevice start() {
        Thread thread = new Thread(this, "CapsureDevice");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** A record measured before the app connected. */
    public synchronized void addRecord(String deck, String color) {
        records.add(0, new String[] {deck, color});
    }

    public synchronized int recordCount() {
        return records.size();
    }

    /** Measures colors: the first is stored as the newest record; then the device tells the app. */
    public void measure(short event, String... deckAndColorNames) throws IOException {
        synchronized (this) {
            current.clear();
            for (int i = 0; i + 1 < deckAndColorNames.length; i += 2) {
                current.add(new String[] {deckAndColorNames[i], deckAndColorNames[i + 1]});
            }
            records.add(0, current.get(0));
        }
        if (current.size() > 1) {
            send(NEW_MULTI_COLOR_DATA, null);
        }
        send(event, null);
    }

    public void deleteRecord(int index) throws IOException {
        synchronized (this) {
            records.remove(index);
        }
        send(DELETE_RECORD, (short) index);
    }

    public void deleteAllRecords() throws IOException {
        synchronized (this) {
            records.clear();
        }
        send(DELETE_ALL_RECORDS, null);
    }

    /** The device's Bluetooth going off. */
    public void bluetoothOff() throws IOException {
        send(BT_OFF, null);
    }

    private synchronized void send(short message, Short argument) throws IOException {
        out.writeShort(MESSAGE);
        out.writeInt(argument == null ? 2 : 4);
        out.writeShort(message);
        if (argument != null) {
            out.writeShort(argument);
        }
        out.flush();
    }

    private synchronized void respond(short command, short status, byte[] payload) throws IOException {
        out.writeShort(RESPONSE);
        out.writeInt(4 + payload.length);
        out.writeShort(command);
        out.writeShort(status);
        out.write(payload);
        out.flush();
    }

    private static void writeName(DataOutputStream data, String name) throws IOException {
        data.write(name.getBytes("UTF-16LE"));
        data.writeShort(0);
    }

    private static void writeVersions(DataOutputStream data) throws IOException {
        data.write(new byte[] {1, 2, 3, 1, 0, 0});
    }

    /** A record: id, date and time, versions, eleven names (deck and color first), aperture. */
    private static byte[] record(int id, String[] names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        Calendar now = Calendar.getInstance();
        data.writeShort(id);
        data.writeShort(now.get(Calendar.YEAR));
        data.write(new byte[] {(byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)});
        writeVersions(data);
        for (int i = 0; i < 11; i++) {
            writeName(data, i < names.length ? names[i] : "");
        }
        data.write(0);
        return bytes.toByteArray();
    }

    /** The current measurement: id, color count, then per color versions, five names, aperture. */
    private synchronized byte[] multiColor() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeShort(records.size() - 1);
        data.writeShort(current.size());
        for (String[] color : current) {
            writeVersions(data);
            for (int i = 0; i < 5; i++) {
                writeName(data, i < color.length ? color[i] : "");
            }
            data.write(0);
        }
        return bytes.toByteArray();
    }

    /**
     * Waits until the app has written the given number of bytes. The app does not flush its
     * writes, and a pipe only wakes its reader on a flush, so the device looks for them itself.
     */
    private void await(int bytes) throws IOException, InterruptedException {
        while (raw.available() < bytes) {
            Thread.sleep(1);
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                await(8);
                if (in.readShort() != RESPONSE) {
                    continue;
                }
                int length = in.readInt();
                short command = in.readShort();
                await(length - 2);
                byte[] arguments = new byte[length - 2];
                in.readFully(arguments);
                switch (command) {
                    case ACTIVATE_INTERRUPT_PIPE:
                        respond(command, SUCCESS, new byte[0]);
                        break;
                    case NBR_OF_ENTRIES:
                        respond(command, SUCCESS, new byte[] {(byte) (recordCount() >> 8), (byte) recordCount()});
                        break;
                    case GET_RECORD_DATA: {
                        int index = ((arguments[0] & 0x7F) << 8) | (arguments[1] & 0xFF);
                        String[] names;
                        synchronized (this) {
                            names = index < records.size() ? records.get(index) : null;
                        }
                        if (names == null) {
                            respond(command, DATA_NOT_AVAILABLE, new byte[0]);
                        } else {
                            respond(command, SUCCESS, record(index, names));
                        }
                        break;
                    }
                    case GET_MULTI_COLOR:
                        if (current.isEmpty()) {
                            respond(command, DATA_NOT_AVAILABLE, new byte[0]);
                        } else {
                            respond(command, SUCCESS, multiColor());
                        }
                        break;
                    default:
                        respond(command, UNKNOWN_CMD, new byte[0]);
                }
            }
        } catch (IOException closed) {
            // The app closed its socket
        } catch (InterruptedException stopped) {
            // The test is over
        }
    }
}
