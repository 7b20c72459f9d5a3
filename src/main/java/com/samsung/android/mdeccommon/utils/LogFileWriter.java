/*
 * Appends log lines to a two-file rotating log under /data/log/cmc, shared through one lazily
 * created instance. write() opens cmc-service.log.0 on demand, rotates it to cmc-service.log.1
 * once the counted size passes 1 MiB, and appends through a MeteredWriter that flushes each line.
 * On any failure, write() logs to logcat, closes the writer and leaves it null, so the next write
 * tries to reopen. A missing /data/log sets a flag that stops all later opens.
 */
package com.samsung.android.mdeccommon.utils;

import android.util.Log;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Locale;

public class LogFileWriter {
    public static final String DEFAULT_LOG_PATH = "/data/log";
    /**
     * Number of log files; it matches the length of mPaths and the loop bound in the constructor.
     */
    public static final int mMaxCount = 2;
    /**
     * Rotation threshold in counted characters, checked in write().
     */
    public static final long mMaxSize = 1048576;
    public static LogFileWriter sInstance = null;
    public static final String TAG = ("Cmc/" + LogFileWriter.class.getSimpleName());
    /**
     * Index 0 is the file being written and index 1 the rotated copy; the constructor fills both.
     */
    public static final Path[] mPaths = new Path[2];
    public MeteredWriter mMeter;
    /**
     * Set once /data/log is found missing and never cleared, so open() does nothing for the rest
     * of the process.
     */
    public boolean mPermanentErr = false;

    // Writer that keeps track of how many characters have been written to the file
    public static class MeteredWriter {
        public final Writer writer;
        /**
         * Starts at the existing file size when appending, so the limit also covers lines written
         * before this writer was opened.
         */
        public long written;

        public MeteredWriter(Writer writer, long written) {
            this.writer = writer;
            this.written = written;
        }

        public void write(String str) throws IOException {
            this.writer.write(str + "\n");
            this.writer.flush();
            // The appended newline is not counted, so 1000 lines of 99 characters count as 99000,
            // not 100000.
            this.written += (long) str.length();
        }
    }

    public LogFileWriter() {
        Path path = Paths.get("/data/log/cmc/cmc-service.log", new String[0]);
        for (int i = 0; i < 2; i++) {
            // Gives /data/log/cmc/cmc-service.log.0 and /data/log/cmc/cmc-service.log.1.
            mPaths[i] = Paths.get(String.format(Locale.US, "%s.%d", new Object[]{path, Integer.valueOf(i)}), new String[0]);
        }
    }

    public static synchronized LogFileWriter getInstance() {
        LogFileWriter logFileWriter;
        synchronized (LogFileWriter.class) {
            if (sInstance == null) {
                sInstance = new LogFileWriter();
            }
            logFileWriter = sInstance;
        }
        return logFileWriter;
    }

    private void open(Path path) throws Exception {
        // After a permanent error this returns without opening, so mMeter stays as it was, which
        // is null once write() has reset it.
        if (!this.mPermanentErr) {
            GroupPrincipal groupPrincipal;
            if (Files.notExists(Paths.get("/data/log", new String[0]), new LinkOption[0])) {
                this.mPermanentErr = true;
                throw new Exception("/data/log is not exists");
            }
            long size = 0;
            StandardOpenOption standardOpenOption = StandardOpenOption.WRITE;
            // For an existing file, counting continues from its byte size and the file is appended
            // to rather than truncated.
            if (Files.exists(path, new LinkOption[0])) {
                size = Files.size(path);
                standardOpenOption = StandardOpenOption.APPEND;
            } else {
                // New log file: create it with the "log" group and restricted permissions
                groupPrincipal = FileSystems.getDefault().getUserPrincipalLookupService().lookupPrincipalByGroupName("log");
                Files.createDirectories(path.getParent(), new FileAttribute[0]);
                Files.getFileAttributeView(path.getParent(), PosixFileAttributeView.class, new LinkOption[0]).setGroup(groupPrincipal);
                Files.setPosixFilePermissions(path.getParent(), PosixFilePermissions.fromString("rwxr-x---"));
                Files.createFile(path, new FileAttribute[0]);
                Files.getFileAttributeView(path, PosixFileAttributeView.class, new LinkOption[0]).setGroup(groupPrincipal);
                Files.setPosixFilePermissions(path, PosixFilePermissions.fromString("rw-r-----"));
            }
            // Closes any previous writer before replacing it, so rotation does not keep the old
            // file handle open.
            closeMeter();
            this.mMeter = new MeteredWriter(Files.newBufferedWriter(path, new OpenOption[]{standardOpenOption}), size);
        }
    }

    private void closeMeter() {
        if (this.mMeter != null) {
            try {
                this.mMeter.writer.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }
    }

    private void rotate() throws Exception {
        // With two slots this moves only .0 to .1, replacing any older .1, and then open() starts
        // a fresh .0.
        for (int i = 0; i >= 0; i--) {
            if (Files.exists(mPaths[i], new LinkOption[0])) {
                Files.move(mPaths[i], mPaths[i + 1], StandardCopyOption.REPLACE_EXISTING);
            }
        }
        open(mPaths[0]);
    }

    public synchronized void write(String str) {
        try {
            // Reopens when there is no writer or when the active file was deleted from outside.
            if (this.mMeter == null || Files.notExists(mPaths[0], new LinkOption[0])) {
                open(mPaths[0]);
            }
            if (this.mMeter != null) {
                // The limit is checked before writing, so a file can pass the limit by one line;
                // at 1048577 counted characters the next call rotates.
                if (this.mMeter.written > mMaxSize) {
                    rotate();
                }
                this.mMeter.write(str);
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
            // Dropping the writer makes the next call retry open(), unless the permanent flag is
            // set.
            closeMeter();
            this.mMeter = null;
        }
    }
}
