/*
 * Tests the rolling file stream against a fresh temporary directory. A write past the size limit
 * should move the active log to a "ubs.<yyyyMMddHHmmss>.log" file and delete the oldest such file.
 * A rename that cannot happen should leave every byte in "active.log". Out-of-range settings
 * should be refused. Each test builds its stream directly, writes, closes, and then reads the
 * directory.
 */
package com.hp.mwlabs.common.util.logging.csf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ArjFileOutputStreamTest {

    @Test
    public void rollsOverPastTheMaximumSizeAndDeletesTheOldestFiles() throws Exception {
        File directory = Files.createTempDirectory("roll").toFile();
        File oldest = new File(directory, "ubs.20000101000000.log");
        File older = new File(directory, "ubs.20000102000000.log");
        oldest.createNewFile();
        older.createNewFile();
        // older gets a modification time 86,400,000 ms later than oldest, so by time as well as by
        // name, oldest is the file a cleanup should pick first.
        oldest.setLastModified(946684800000L);
        older.setLastModified(946771200000L);

        ArjFileOutputStream stream = new ArjFileOutputStream(directory, null, null, null, 1024, 2, 0L, 10000L);
        // 1500 bytes is more than the 1024 given to the constructor, so this single write is
        // expected to trigger a rollover.
        byte[] record = new byte[1500];
        Arrays.fill(record, (byte) 'x');
        stream.write(record);

        // The oldest file is removed away from this thread, so the test polls up to 100 times at
        // 50 ms, about five seconds, before going on.
        for(int i = 0; i < 100 && oldest.exists(); i++) {
            Thread.sleep(50);
        }
        stream.write('y');
        stream.close();

        // Sorted, "active.log" comes first because 'a' precedes 'u', and older's name sorts before
        // the newly rolled file. The three names left are the active log, older, and the rolled
        // file that holds the 1500-byte record.
        String[] names = directory.list();
        Arrays.sort(names);
        assertEquals(3, names.length);
        assertEquals("active.log", names[0]);
        assertEquals(older.getName(), names[1]);
        assertArrayEquals(record, Files.readAllBytes(new File(directory, names[2]).toPath()));
        // Only the 'y' written after the rollover remains in the active log.
        assertEquals(1, new File(directory, "active.log").length());
    }

    @Test
    public void aFailedRenameKeepsTheActiveLog() throws Exception {
        File directory = Files.createTempDirectory("stuck").toFile();
        ArjFileOutputStream stream = new ArjFileOutputStream(directory, null, null, null, 1024, 2, 0L, 10000L);
        // A directory under each name that a rollover in the next ten seconds can pick.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        // Ten directories cover the current second and the nine after it, so any rename of the
        // active log within that window hits an existing directory.
        for(int i = 0; i < 10; i++) {
            new File(directory, "ubs." + format.format(new Date(now + 1000L * i)) + ".log").mkdir();
        }
        stream.write(new byte[1500]);
        // Runs the monitor once on this thread, so the test does not have to wait for a scheduled
        // run.
        new ArjFileOutputStream.LogFileMonitor(stream).run();
        stream.write('y');
        stream.close();
        // 1500 + 1 = 1501: the rename failed, so both writes stayed in the active log.
        assertEquals(1501, new File(directory, "active.log").length());
    }

    @Test
    public void refusesBadSettings() throws Exception {
        File directory = Files.createTempDirectory("bad").toFile();
        try {
            // A directory that does not exist is refused at construction with an IOException.
            new ArjFileOutputStream(new File(directory, "missing"));
            fail();
        }
        catch(IOException expected) {
        }
        ArjFileOutputStream stream = new ArjFileOutputStream(directory);
        try {
            // 1023 and 9999 are each one below the 1024 and 10000 that the other tests pass, and a
            // file count of 0 is refused as well.
            stream.setMaxSize(1023);
            fail();
        }
        catch(IllegalArgumentException expected) {
        }
        try {
            stream.setMaxFiles(0);
            fail();
        }
        catch(IllegalArgumentException expected) {
        }
        try {
            stream.setPeriod(9999);
            fail();
        }
        catch(IllegalArgumentException expected) {
        }
        stream.close();
    }
}
