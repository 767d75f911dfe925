/*
 * Keeps a process-wide running total of off-heap bytes: array constructors add to it and
 * Deallocator subtracts from it.
 */
package memory.offheap;

public class MemoryTracker {
    private static long totalBytes = 0;

    public static void addBytes(long bytes) {
        totalBytes += bytes;
    }

    public static void removeBytes(long bytes) {
        totalBytes -= bytes;
        // Clamps at zero so an extra removal cannot leave a negative total.
        if (totalBytes < 0)
            totalBytes = 0;
    }
}
