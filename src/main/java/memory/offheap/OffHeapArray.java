/*
 * Base for typed arrays that live either in a plain Java array or in native memory from Unsafe,
 * chosen by element count against heapLimit. Subclasses set type, size and elementSize and, when
 * off-heap, the native address; an address of 0 means heap-backed, and every accessor branches on
 * it. Native blocks are freed by Deallocator, which a Cleaner runs and which reports the freed
 * bytes to MemoryTracker.
 */
package memory.offheap;

import java.io.Serializable;

public abstract class OffHeapArray implements Serializable, Cloneable {
    // element count above which storage is allocated off-heap
    protected static int heapLimit = 1 << 30;
    protected DataType type;
    protected long size;
    protected long elementSize;

    /**
     * Base of the native block; stays 0 for heap-backed arrays.
     */
    protected long address = 0;

    /**
     * Holds copies of the address and sizes rather than a reference to the array, so the array
     * itself can become unreachable and be cleaned.
     */
    protected static class Deallocator implements java.lang.Runnable {
        private long address;
        private final long size;
        private final long elementSize;

        public Deallocator(long address, long size, long elementSize) {
            this.address = address;
            this.size = size;
            this.elementSize = elementSize;
        }

        public void run() {
            // Resetting address to 0 after freeing makes a second run do nothing, so the block is
            // never freed or subtracted twice.
            if (address != 0) {
                OffHeapUtils.unsafe.freeMemory(address);
                address = 0;
                MemoryTracker.removeBytes(size * elementSize);
            }
        }
    }

    public long getSize() {
        return size;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Zeroes the first count elements of native memory; heap-backed arrays (address 0) are skipped
     * because Java already zeroes them.
     */
    protected void fillZero(long count) {
        if (address != 0) {
            int cpuCount = Runtime.getRuntime().availableProcessors();
            // Splits the work across threads only with more than two CPUs and at least 100_000
            // elements; smaller jobs use a single setMemory call.
            if (cpuCount > 2 && count >= 100_000) {
                long subCount = count / cpuCount;
                Thread[] threads = new Thread[cpuCount];
                final long startAddress = address;
                for (int i = 0; i < cpuCount; i++) {
                    final long start = i * subCount;
                    // The last thread also takes the remainder: with count 100_003 and 4 CPUs,
                    // subCount is 25_000 and thread 3 covers elements 75_000 to 100_003.
                    final long end = i == cpuCount - 1 ? count : start + subCount;
                    threads[i] = new Thread(new Runnable() {
                        public void run() {
                            for (long index = start * elementSize; index < end * elementSize; index++)
                                OffHeapUtils.unsafe.putByte(startAddress + index, (byte) 0);
                        }
                    });
                    threads[i].start();
                }
                for (int i = 0; i < cpuCount; i++) {
                    try {
                        threads[i].join();
                        threads[i] = null;
                    } catch (InterruptedException ex) {
                        // If interrupted while waiting, zeroes the whole range again on this
                        // thread before returning.
                        OffHeapUtils.unsafe.setMemory(address, elementSize * count, (byte) 0);
                        return;
                    }
                }
            } else {
                OffHeapUtils.unsafe.setMemory(address, elementSize * count, (byte) 0);
            }
        }
    }
}
