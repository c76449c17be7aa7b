/*
 * Receives a load's running byte count against its total, as ProgressInputStream reports it, and a
 * signal when the load ends.
 */
package unnamed;

public interface LoadProgressListener {
    void onLoadSizeChanged(long currentSize, long totalSize);

    void onLoadComplete();
}
