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
    private MyPantoneMain main;
    private CapsureDevice device;

    /** Pairs the stand-in device, opens Capsure mode and connects; the device answers on the socket. */
    private void connect(String... deckAndColourRecords) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice rm200 = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(rm200).setName("Capsure RM200");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(rm200));
        main = MainScreenTest.startMain();
        main.findViewById(R.id.capsureButton).performClick();
        assertEquals(6, main.mainFlipper.getDisplayedChild());
        main.findViewById(R.id.capsureConnectionButton).performClick();
        MainScreenTest.waitFor(() -> ReflectionHelpers.getField(main.deviceManager, "socket") != null);
        ShadowBluetoothSocket socket = shadowOf((BluetoothSocket) ReflectionHelpers.getField(main.deviceManager, "socket"));
        device = new CapsureDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        for (int i = deckAndColourRecords.length - 2; i >= 0; i -= 2) {
            device.addRecord(deckAndColourRecords[i], deckAndColourRecords[i + 1]);
        }
        device.start();
        MainScreenTest.waitFor(() -> main.capsureConnected);
    }

    private List<PaletteColor> listed() throws Exception {
        MainScreenTest.waitFor(() -> main.progressDialog == null);
        return main.searchHistory;
    }

    @Test
    public void connectSyncsTheRecordsAsLibraryColours() throws Exception {
        connect("Studio Coated", "S 305", "Pastel Guide", "P 101", "Other Deck", "X 1");
        assertEquals("Disconnect", ((Button) main.findViewById(R.id.capsureConnectionButton)).getText().toString());
        assertEquals(0, main.capsureDisconnectImage.getImageAlpha());
        MainScreenTest.waitFor(() -> main.searchHistory.size() == 3 && main.progressDialog == null);
        List<PaletteColor> colours = listed();
        assertEquals("S 305", colours.get(0).getName());
        assertEquals("P 101", colours.get(1).getName());
        assertEquals("Unknown", colours.get(2).getName());
        assertEquals(1, main.capsureFanDeckList.getAdapter().getCount());

        // A manual sync rebuilds the list from the device
        main.findViewById(R.id.capsureSyncButton).performClick();
        assertFalse(main.capsureSyncButton.isEnabled());
        MainScreenTest.waitFor(() -> main.capsureSyncButton.isEnabled());
        assertEquals(3, listed().size());
        assertEquals("S 305", listed().get(0).getName());
    }
}
