/*
 * Robolectric tests of the main activity's Capsure mode, with a CapsureDevice object talking to
 * the app over the shadow Bluetooth socket the app opens. connect grants the permission, enables
 * the default adapter, bonds one device, starts the main screen through MainScreenTest.startMain
 * and switches to the Capsure page. pressConnect then wraps the new socket's streams in a
 * CapsureDevice, loads its records and starts it. The tests act on the app's buttons or on the
 * device object (measure, deleteRecord, deleteAllRecords, bluetoothOff) and poll with
 * MainScreenTest.waitFor until searchHistory, progressDialog, capsureConnected or the list adapter
 * show the result.
 */
package com.fendador.mypantone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.Button;

import com.fendador.capsure.CapsureConnection;

import device.CapsureDevice;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CapsureTest {
    /**
     * Set by connect or by a test that starts the activity itself; device is replaced on every
     * pressConnect, so after a reconnect the tests talk to the newest one.
     */
    private MyPantoneMain main;
    private CapsureDevice device;

    /** Pairs the stand-in device, opens Capsure mode and connects; the device answers on the socket. */
    private void connect(String... deckAndColourRecords) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // One bonded device with this address and name;
        // withoutAPairedDeviceTheBluetoothSettingsOpen leaves the bonded set empty and sees the
        // connection fail instead.
        BluetoothDevice rm200 = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(rm200).setName("Capsure RM200");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(rm200));
        main = MainScreenTest.startMain();
        main.findViewById(R.id.capsureButton).performClick();
        // Child 6 of mainFlipper is the Capsure page, the same index
        // toolbarSwitchesModesAndBackWalksBack checks after the Capsure button.
        assertEquals(6, main.mainFlipper.getDisplayedChild());
        pressConnect(deckAndColourRecords);
    }

    /** The connection button; the device answers on the new socket. */
    private void pressConnect(String... deckAndColourRecords) throws Exception {
        main.findViewById(R.id.capsureConnectionButton).performClick();
        // The socket is a private field of deviceManager, read by reflection; it is polled because
        // it may still be null right after the click.
        MainScreenTest.waitFor(() -> ReflectionHelpers.getField(main.deviceManager, "socket") != null);
        ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(main.deviceManager, "socket"));
        // Robolectric's output sink receives what the app writes and the input feeder supplies
        // what the app reads, so the device object sees the app's requests and answers them on the
        // same socket.
        device = new CapsureDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        // Records come as deck, colour pairs and are added last pair first: with four arguments i
        // is 2 then 0, so (Pastel Guide, P 101) goes in before (Studio Coated, S 305). The tests
        // still expect searchHistory in argument order.
        for (int i = deckAndColourRecords.length - 2; i >= 0; i -= 2) {
            device.addRecord(deckAndColourRecords[i], deckAndColourRecords[i + 1]);
        }
        // Started only after all records are added, so the device holds them from its first
        // answer.
        device.start();
        MainScreenTest.waitFor(() -> main.capsureConnected);
    }

    private List<PaletteColor> listed() throws Exception {
        // Returns the live searchHistory field once no progress dialog is showing; the tests also
        // call it inside waitFor conditions.
        MainScreenTest.waitFor(() -> main.progressDialog == null);
        return main.searchHistory;
    }

    @Test
    public void connectSyncsTheRecordsAsLibraryColours() throws Exception {
        // Records of other decks than the one shown are found in their own deck
        connect("Studio Coated", "S 305", "Pastel Guide", "P 101", "Studio Coated", "S 102", "Pastel Guide", "P 203", "Other Deck", "X 1");
        // Once connected the connection button reads Disconnect and the disconnect image is fully
        // transparent.
        assertEquals("Disconnect", ((Button) main.findViewById(R.id.capsureConnectionButton)).getText().toString());
        assertEquals(0, main.capsureDisconnectImage.getImageAlpha());
        // Five records in, five colours out: the record from Other Deck is kept and listed last
        // under the name Unknown.
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 5 && main.progressDialog == null);
        List<PaletteColor> colours = listed();
        String[] names = {"S 305", "P 101", "S 102", "P 203", "Unknown"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], colours.get(i).getName());
        }
        // All five colours land in a single entry of the Capsure list adapter.
        assertEquals(1, main.capsureFanDeckList.getAdapter().getCount());
        // A record's date is the day the device stored it
        assertEquals(new Date().getYear(), main.deviceManager.getRecord(0, main.dataListener).date.getYear());

        // A manual sync rebuilds the list from the device
        main.findViewById(R.id.capsureSyncButton).performClick();
        // The Sync button is disabled while a sync runs and enabled again when it ends, which is
        // what the next wait relies on.
        assertFalse(main.capsureSyncButton.isEnabled());
        MainScreenTest.waitFor(() -> main.capsureSyncButton.isEnabled());
        assertEquals(5, listed().size());
        assertEquals("S 305", listed().get(0).getName());
    }

    @Test
    public void disconnectAndALostLinkBringBackConnect() throws Exception {
        // A device with no records on a new main screen: Sync runs and leaves the list empty
        connect();
        MainScreenTest.waitFor(() -> main.progressDialog == null);
        assertTrue(main.capsureSyncButton.isEnabled());
        // Even with no records, Sync disables and re-enables the button and leaves both the list
        // adapter and searchHistory empty.
        main.findViewById(R.id.capsureSyncButton).performClick();
        assertFalse(main.capsureSyncButton.isEnabled());
        MainScreenTest.waitFor(() -> main.capsureSyncButton.isEnabled() && main.progressDialog == null);
        assertEquals(0, main.capsureFanDeckList.getAdapter().getCount());
        assertTrue(main.searchHistory.isEmpty());
        // A live measurement still reaches the empty list: it adds one history colour and one list
        // entry.
        device.measure(CapsureDevice.MEASUREMENT_COMPLETE, "Studio Coated", "S 102");
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 1 && main.capsureFanDeckList.getAdapter().getCount() == 1);

        main.findViewById(R.id.capsureConnectionButton).performClick();
        // Disconnecting by the button takes effect at once, with no wait before the checks.
        assertFalse(main.capsureConnected);
        assertEquals("Connect", ((Button) main.findViewById(R.id.capsureConnectionButton)).getText().toString());
        pressConnect();
        // Dropping the link from the device side clears capsureConnected, shows the disconnect
        // toast and resets the button text to Connect.
        device.bluetoothOff();
        MainScreenTest.waitFor(() -> !main.capsureConnected);
        assertEquals("Capsure Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", ((Button) main.findViewById(R.id.capsureConnectionButton)).getText().toString());
    }

    @Test
    public void withoutAPairedDeviceTheBluetoothSettingsOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // No bonded devices are set here, only the permission and an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = MainScreenTest.startMain();
        main.findViewById(R.id.capsureButton).performClick();
        main.findViewById(R.id.capsureConnectionButton).performClick();
        MainScreenTest.waitFor(() -> "Connection Failed.".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the app both toasts and starts the system Bluetooth settings screen.
        assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.capsureConnected);
    }

    @Test
    public void measurementsOnTheDeviceSelectTheLibraryColourAndJoinTheList() throws Exception {
        connect("Studio Coated", "S 305");
        MainScreenTest.waitFor(() -> listed().size() == 1);
        // A completed measurement switches to COLOR mode, selects that library colour and puts it
        // first in searchHistory, ahead of the synced S 305.
        device.measure(CapsureDevice.MEASUREMENT_COMPLETE, "Studio Coated", "S 102");
        MainScreenTest.waitFor(() -> MyPantoneMain.currentMode == ViewMode.COLOR && main.searchHistory.size() == 2);
        assertEquals("S 102", DeckState.getInstance().getSelectedColor().getName());
        assertEquals("S 102", main.searchHistory.get(0).getName());

        // With two deck, colour pairs in one measurement, the first pair (P 203) is the one
        // selected and listed; the history grows by one, not two.
        device.measure(CapsureDevice.MEASUREMENT_COMPLETE, "Pastel Guide", "P 203", "Pastel Guide", "P 204");
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 3);
        MainScreenTest.waitFor(() -> "P 203".equals(DeckState.getInstance().getSelectedColor().getName()));
        assertEquals("P 203", main.searchHistory.get(0).getName());

        // Picker and navigator results are handled like a measurement, here with a deck, Studio
        // Uncoated, that appears in no record.
        device.measure(CapsureDevice.COLOR_FROM_PICKER, "Studio Uncoated", "U 401");
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 4);
        MainScreenTest.waitFor(() -> "U 401".equals(DeckState.getInstance().getSelectedColor().getName()));
        assertEquals("U 401", main.searchHistory.get(0).getName());

        device.measure(CapsureDevice.COLOR_FROM_NAVIGATOR, "Studio Coated", "S 407");
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 5);
        MainScreenTest.waitFor(() -> "S 407".equals(DeckState.getInstance().getSelectedColor().getName()));
        assertEquals("S 407", main.searchHistory.get(0).getName());
    }

    @Test
    public void recordsDeletedOnTheDeviceLeaveTheList() throws Exception {
        connect("Studio Coated", "S 305", "Studio Coated", "S 306", "Studio Coated", "S 307");
        MainScreenTest.waitFor(() -> listed().size() == 3);
        // Index 1 is the second record in argument order, S 306; the other two keep their order.
        device.deleteRecord(1);
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 2);
        assertEquals("S 305", main.searchHistory.get(0).getName());
        assertEquals("S 307", main.searchHistory.get(1).getName());
        // Clearing the device empties both the history and the Capsure list.
        device.deleteAllRecords();
        MainScreenTest.waitFor(() -> main.searchHistory.isEmpty());
        assertEquals(0, main.capsureFanDeckList.getAdapter().getCount());
    }

    @Test
    public void searchFromCapsureLooksInTheMeasuredColours() throws Exception {
        connect("Studio Coated", "S 305", "Pastel Guide", "P 101", "Studio Coated", "S 1002");
        MainScreenTest.waitFor(() -> listed().size() == 3);
        // functionButton2 opens search straight from Capsure mode.
        main.findViewById(R.id.functionButton2).performClick();
        assertEquals(ViewMode.SEARCH, MyPantoneMain.currentMode);
        ((android.widget.EditText) main.findViewById(R.id.searchEdit)).setText("S ");
        main.findViewById(R.id.searchButton).performClick();
        android.widget.ListView results = (android.widget.ListView) main.findViewById(R.id.searchFanDeckList);
        List found = ((FanDeckPage) results.getAdapter().getItem(0)).getColors();
        assertEquals("S 305", ((PaletteColor) found.get(0)).getName());
        assertEquals("S 1002", ((PaletteColor) found.get(1)).getName());
        assertEquals(null, found.get(2));
    }
}
