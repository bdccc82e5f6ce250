/*
 * Checks UsbPaser against a temporary folder laid out as device directories, each holding a uevent
 * file of KEY=value lines. getDirList must keep only the usb_device entries, take the bus number
 * from the DEVICE path, and read vendor and product in hex from PRODUCT. isDeviceChanged must
 * report true on the first look and after an entry is added, and false when nothing changed since
 * the previous call.
 */
package com.ch.dmt.wg.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsbPaserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates one subfolder holding a UTF-8 file named uevent with the given text.
     */
    private void entry(String name, String uevent) throws Exception {
        File dir = folder.newFolder(name);
        Files.write(new File(dir, "uevent").toPath(), uevent.getBytes("UTF-8"));
    }

    @Test
    public void listsDevicesAndTellsWhenTheFolderChanges() throws Exception {
        entry("zeta", "DEVTYPE=usb_device\nDRIVER=usb\nDEVICE=/proc/bus/usb/001/002\nPRODUCT=ac8/3420/100\n");
        entry("alpha", "DEVTYPE=usb_device\nDEVICE=/proc/bus/usb/002/005\nPRODUCT=1d6b/2/314\n");
        // This entry and the next must be left out: one is a usb_interface and the other has no
        // DEVTYPE.
        entry("Mid", "DEVTYPE=usb_interface\nDEVICE=/proc/bus/usb/001/002\n");
        entry("usb1-1.0", "DRIVER=hub\nDEVICE=/proc/bus/usb/001/003\n");
        String path = folder.getRoot().getPath();

        ArrayList<UsbPaser.UsbDevice> devices = UsbPaser.getDirList(path);
        assertEquals(2, devices.size());
        // The test does not fix the result order, so the two devices are told apart by bus number;
        // DEVICE /proc/bus/usb/001/002 gives bus 1.
        UsbPaser.UsbDevice camera = devices.get(0).getBusNo() == 1 ? devices.get(0) : devices.get(1);
        UsbPaser.UsbDevice other = devices.get(0) == camera ? devices.get(1) : devices.get(0);
        // The first two PRODUCT fields are read as hex, so ac8/3420 gives 0xac8 and 0x3420; the
        // third field is not checked.
        assertEquals(0xac8, camera.getVendor());
        assertEquals(0x3420, camera.getProduct());
        assertEquals(2, other.getBusNo());
        assertEquals(0x1d6b, other.getVendor());
        assertEquals(0x2, other.getProduct());

        // The first call counts as a change and the second, with the folder untouched, does not;
        // adding beta must flip it back to true once.
        assertTrue(UsbPaser.isDeviceChanged(path));
        assertFalse(UsbPaser.isDeviceChanged(path));
        entry("beta", "DEVTYPE=usb_device\nDEVICE=/proc/bus/usb/003/001\n");
        assertTrue(UsbPaser.isDeviceChanged(path));
        assertFalse(UsbPaser.isDeviceChanged(path));
    }
}
