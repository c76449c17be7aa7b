/*
 * Wraps an InputStream and reports read progress to a LoadProgressListener. The constructor
 * reports 0 of totalSize at once, each read that returns data adds its count to bytesRead and
 * reports the running total, and each read that hits end of stream calls onLoadComplete. Every
 * other call goes to the wrapped stream without touching the count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 网络请求进度跟踪
 */
public final class ProgressInputStream extends InputStream {

    private InputStream source;

    /**
     * Running total of bytes returned by read calls; skip, mark and reset leave it unchanged, so
     * bytes read again after reset are counted again.
     */
    private long bytesRead = 0;

    private long totalSize;

    private LoadProgressListener listener;

    /**
     * listener must not be null, since it is called right here; totalSize arrives as an int and is
     * widened to long.
     */
    public ProgressInputStream(InputStream source, int totalSize, LoadProgressListener listener) {
        this.source = source;
        this.totalSize = totalSize;
        this.listener = listener;
        listener.onLoadSizeChanged(0, totalSize);
    }

    @Override
    public final int available() throws IOException {
        return this.source.available();
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
        super.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.source.mark(readLimit);
    }

    @Override
    public final void reset() throws IOException {
        this.source.reset();
    }

    @Override
    public final boolean markSupported() {
        return this.source.markSupported();
    }

    @Override
    public final int read() throws IOException {
        int b = this.source.read();
        if (b != -1) {
            bytesRead += 1;
            this.listener.onLoadSizeChanged(bytesRead, totalSize);
        } else {
            // Runs on every read that returns -1, so reading again at end of stream calls
            // onLoadComplete again.
            listener.onLoadComplete();
        }
        return b;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int readLen = this.source.read(buffer);
        if (readLen != -1) {
            bytesRead += readLen;
            this.listener.onLoadSizeChanged(bytesRead, totalSize);
        } else {
            listener.onLoadComplete();
        }
        return readLen;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int readLen = this.source.read(buffer, offset, length);
        if (readLen != -1) {
            // A read that returns 0 bytes still reports, with an unchanged total.
            bytesRead += readLen;
            this.listener.onLoadSizeChanged(bytesRead, totalSize);
        } else {
            listener.onLoadComplete();
        }
        return readLen;
    }

    @Override
    public final long skip(long count) throws IOException {
        return this.source.skip(count);
    }
}
