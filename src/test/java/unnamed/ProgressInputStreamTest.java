/*
 * ProgressInputStream wraps another stream and reports the running count of bytes read against a
 * given total to a LoadProgressListener, followed by an end event when the stream runs out. The
 * test also checks that mark, reset and available pass through.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The listener gets the running byte count and the end of the stream.
 */
public class ProgressInputStreamTest {

    @Test
    public void reportsRunningCountsAndTheEnd() throws Exception {
        final List<String> events = new ArrayList<String>();
        ProgressInputStream input = new ProgressInputStream(new ByteArrayInputStream(new byte[10]), 10, new LoadProgressListener() {
            @Override
            public void onLoadSizeChanged(long currentSize, long totalSize) {
                events.add(currentSize + "/" + totalSize);
            }

            @Override
            public void onLoadComplete() {
                events.add("end");
            }
        });
        input.mark(10);
        input.read();
        input.read(new byte[4]);
        input.skip(2);
        input.read(new byte[8], 0, 8);
        input.read();
        // Trace: read() counts 1 and read of 4 brings it to 5. skip 2 is not counted but consumes
        // bytes, so read(8) gets only the remaining 3 and reaches 8. The last read hits the end
        // and reports end.
        assertEquals("[0/10, 1/10, 5/10, 8/10, end]", events.toString());
        // Reset goes back to the mark set before any reads, so all ten bytes are available again.
        input.reset();
        assertEquals(10, input.available());
    }
}
