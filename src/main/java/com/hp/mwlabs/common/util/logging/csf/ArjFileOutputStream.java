/*
 * Appends bytes to an active log file named name plus suffix in a given directory and counts them
 * in m_length, while a daemon Timer runs a LogFileMonitor every period milliseconds. When a tick
 * finds the count at or above maxSize, the monitor takes the stream's lock, the same one the write
 * methods use. It closes the file, renames it to prefix plus a timestamp plus suffix, and opens a
 * fresh active file. The same tick then deletes the oldest matching archives once more than
 * maxFiles exist, skipping any younger than minAge. The constructor validates the settings and
 * opens the file before setPeriod starts the timer, so the monitor finds an open stream.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.io.LocalizedIOException;
import com.hp.mw.common.lang.LocalizedIllegalArgumentException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Output stream to a log file that is rolled over once it reaches a maximum size.
 */

public class ArjFileOutputStream extends OutputStream {
    public static final String CLASS = ArjFileOutputStream.class.getName();

    // MEMBER VARIABLES
    private File m_directory;
    private String m_name;
    private String m_prefix;
    private String m_suffix;
    /**
     * Roll-over threshold in bytes; it is compared with m_length only on monitor ticks, so a file
     * can grow past it by whatever is written between ticks.
     */
    private long m_maxSize;
    /**
     * Number of archives to keep; deleting older ones starts only when the archive count exceeds
     * it.
     */
    private int m_maxFiles;
    /**
     * Milliseconds since an archive's last modification before it may be deleted.
     */
    private long m_minAge;
    private File m_file;
    private OutputStream m_outputStream;
    // Written under the stream's lock and read by the monitor's timer thread without it.
    private volatile long m_length;
    private long m_period;
    private Timer m_timer;
    /**
     * Set by close() and checked by the monitor while holding the stream's lock.
     */
    private boolean m_closed;

// constructor ----------------------------------------------------------

    public ArjFileOutputStream(File directory, String prefix, String name, String suffix, long maxSize, int maxFiles, long minAge, long period) throws IOException {
        setDirectory(directory);
        setName(name);
        setPrefix(prefix);
        setSuffix(suffix);
        setMaxSize(maxSize);
        setMaxFiles(maxFiles);
        setMinAge(minAge);

        m_file = new File(m_directory, m_name + m_suffix);
        // Starting the count at the existing length means an inherited file that is already large
        // rolls over on the first tick.
        m_length = m_file.length();
        // Append mode keeps the earlier entries of the active file.
        m_outputStream = new FileOutputStream(m_file.getAbsolutePath(), true);

        // Zero is below the 10-second minimum, so the setPeriod call below differs from it and
        // creates and schedules the timer.
        m_period = 0L;
        m_timer  = null;
        try {
            setPeriod(period);
        }
        catch(RuntimeException e) {
            // Without this the file opened above would stay open when the period is rejected.
            m_outputStream.close();
            throw e;
        }
    }

    public ArjFileOutputStream(File directory, String prefix, String name, String suffix) throws IOException {
        // Defaults: 65,536-byte files (64 × 1024), five archives, an eight-hour minimum age (1000
        // × 60 × 60 × 8 = 28,800,000 ms) and a one-minute check period.
        this(directory, prefix, name, suffix, 1024 * 64, 5, 1000L * 60 * 60 * 8, 1000L * 60);
    }

    public ArjFileOutputStream(File directory) throws IOException {
        // Null prefix, name and suffix fall back to "ubs.", "active" and ".log" in the setters,
        // giving an active file "active.log" and archives named "ubs." plus a timestamp plus
        // ".log".
        this(directory, null, null, null);
    }

// Accessors ------------------------------------------------------------

    protected void setDirectory(File directory) throws IOException {
        // A null directory is refused with an illegal-argument error, and a path that is not a
        // directory with an I/O error.
        if(directory != null) {
            if(directory.isDirectory()) {
                m_directory = directory;
            }
            else {
                throw new LocalizedIOException(LocalizedIOException.CLASS, 5, directory);
            }
        }
        else {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 3, "directory", "null");
        }
    }

    protected File getDirectory() {
        return m_directory;
    }

    /**
     * A changed name takes effect only at the next rollover, when the monitor rebuilds m_file from
     * it.
     */
    protected void setName(String name)
    {
        if(name != null && name.length() > 0) {
            m_name = name;
        }
        else {
            m_name = "active";
        }
    }

    protected String getName()
    {
        return m_name;
    }

    protected void setPrefix(String prefix) {
        if(prefix != null && prefix.length() > 0) {
            m_prefix = prefix;
        }
        else {
            m_prefix = "ubs.";
        }
    }

    protected String getPrefix() {
        return m_prefix;
    }

    protected void setSuffix(String suffix) {
        if(suffix != null && suffix.length() > 0) {
            m_suffix = suffix;
        }
        else {
            m_suffix = ".log";
        }
    }

    protected String getSuffix() {
        return m_suffix;
    }

    public void setMaxSize(long maxSize) {
        // Anything under 1,024 bytes is refused.
        if(maxSize >= 1024) {
            m_maxSize = maxSize;
        }
        else {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 3, "maxSize", "< 1K");
        }
    }

    public long getMaxSize() {
        return m_maxSize;
    }

    public void setMaxFiles(int maxFiles) {
        // At least one archive must be kept.
        if(maxFiles >= 1) {
            m_maxFiles = maxFiles;
        }
        else {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 3, "maxFiles", "< 1");
        }
    }

    public int getMaxFiles() {
        return m_maxFiles;
    }

    public void setMinAge(long minAge) {
        // Not validated; zero or a negative value makes every matching archive old enough to
        // delete.
        m_minAge = minAge;
    }

    public long getMinAge() {
        return m_minAge;
    }

    public void setPeriod(long period) {
        // The minimum is 10,000 ms; passing the current period does nothing, while any other valid
        // value cancels the old timer and schedules a new monitor.
        if(period >= 1000L * 10) {
            if(period != m_period) {
                m_period = period;

                if(m_timer != null)
                    m_timer.cancel();

                m_timer = new Timer(true);
                // The first check runs one second after scheduling and then every m_period
                // milliseconds; the daemon timer thread does not keep the JVM alive.
                m_timer.schedule(new LogFileMonitor(this), 1000L, m_period);
            }
        }
        else {
            throw new LocalizedIllegalArgumentException(LocalizedIllegalArgumentException.CLASS, 3, "period", "< 10000");
        }
    }

    public long getPeriod() {
        return m_period;
    }

// java.io.OutputStream methods -----------------------------------------

    public synchronized void write(int b) throws IOException {
        m_outputStream.write(b);
        // The count is of bytes handed to the underlying stream, which is what the monitor
        // compares with m_maxSize.
        m_length++;
    }

    public synchronized void write(byte b[], int off, int len) throws IOException {
        m_outputStream.write(b, off, len);
        m_length += len;
    }

    public synchronized void flush() throws IOException {
        m_outputStream.flush();
    }

    public synchronized void close() throws IOException {
        // Set while this method holds the lock, so a monitor tick waiting on it sees the flag and
        // returns without reopening the file.
        m_closed = true;
        m_timer.cancel();
        m_outputStream.close();
    }

// Object methods -------------------------------------------------------

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append("[directory=");
        buffer.append(getDirectory());
        buffer.append(", prefix=");
        buffer.append(getPrefix());
        buffer.append(", suffix=");
        buffer.append(getSuffix());
        buffer.append("]");
        return buffer.toString();
    }

// log file monitor -----------------------------------------------------

    static class LogFileMonitor extends TimerTask implements FilenameFilter {
        /**
         * The stream whose fields this task reads and replaces directly.
         */
        private final ArjFileOutputStream stream;
        protected DateFormat m_dateFormat;

        public LogFileMonitor(ArjFileOutputStream stream) {
            super();
            this.stream = stream;
            // One-second resolution, so two rollovers within the same second target the same
            // archive name.
            m_dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            m_dateFormat.setTimeZone(TimeZone.getDefault());
        }

        public void run() {
            // Rollover and archive cleanup both run only on ticks where the size limit has been
            // reached.
            if(stream.m_length >= stream.m_maxSize) {
                // Close the current log file.
                synchronized(stream) {
                    // A tick that passed the size check while close() ran opens nothing.
                    if(stream.m_closed)
                        return;
                    try {
                        stream.m_outputStream.close();

                        // Move the current log file.
                        File dest = new File(stream.m_directory, stream.m_prefix + m_dateFormat.format(new Date(System.currentTimeMillis())) + stream.m_suffix);
                        // The result decides below whether the active file is truncated or
                        // appended to.
                        boolean moved = stream.m_file.renameTo(dest);

                        stream.m_file = new File(stream.m_directory, stream.m_name + stream.m_suffix);
                        // The new active file is opened with truncation only when the old one has
                        // been renamed away. If the rename failed, or the last reopen did, the file
                        // is opened for append and keeps its length, so the next tick tries again.
                        stream.m_outputStream = new FileOutputStream(stream.m_file.getAbsolutePath(), !moved);
                        if(moved)
                            stream.m_length = 0L;
                    }
                    catch(IOException e) {
                        // The failure is only printed; the timer keeps running and later ticks
                        // retry while the count stays at or above the limit.
                        e.printStackTrace();
                    }
                }

                // Check log file age.
                File[] files = stream.m_directory.listFiles(this);

                // Only archives are counted, since accept excludes the active file; with five to
                // keep and seven archives present, up to two are deleted.
                if(files != null && files.length > stream.m_maxFiles) {
                    // Keyed by modification time so iteration runs oldest first; archives with
                    // identical times share one key, and only the last one put remains.
                    TreeMap sorted = new TreeMap();

                    for(int i=0; i<files.length; i++) {
                        // Archives younger than m_minAge are left out, so fewer than the excess
                        // may be deleted on this tick.
                        if((System.currentTimeMillis() - files[i].lastModified()) >= stream.m_minAge) {
                            sorted.put(new Date(files[i].lastModified()), files[i]);
                        }
                    }

                    Iterator i = sorted.values().iterator();

                    // Deletes at most files.length minus m_maxFiles entries, stopping early when
                    // the eligible ones run out.
                    for(int j=0; j<files.length-stream.m_maxFiles && i.hasNext(); j++) {
                        File file = (File)i.next();
                        file.delete();
                    }
                }
            }
        }

        /**
         * Matches archive names by prefix and suffix while excluding the current active file,
         * which would otherwise match when the name begins with the prefix.
         */
        public boolean accept(File directory, String name) {
            return (!name.equals(stream.m_file.getName()) && name.startsWith(stream.m_prefix) && name.endsWith(stream.m_suffix));
        }
    }
}
