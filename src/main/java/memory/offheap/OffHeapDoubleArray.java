/*
 * Array of doubles with 8-byte elements that takes the heap or native path from OffHeapArray; get
 * and set pick the storage by checking address, and copy builds a new array of the same size and
 * hands the data move to OffHeapUtils.copyMemory.
 */
package memory.offheap;

import sun.misc.Cleaner;

public class OffHeapDoubleArray extends OffHeapArray {
    private double[] heapArray;

    @Override
    public Object clone() {
        return copy();
    }

    public OffHeapDoubleArray(long size, boolean fill) {

        this.type = DataType.DOUBLE;
        this.elementSize = Double.BYTES;

        // Zero or negative sizes throw, so this constructor never makes an empty array.
        if (size > 0)
            this.size = size;
        else
            throw new IllegalArgumentException(size + " is not a positive long value");

        // Above heapLimit, e.g. at 2^30+1 elements, it reserves 8*(2^30+1) bytes natively,
        // registers a Cleaner to free them and records them in MemoryTracker; otherwise the int
        // cast is within range because size is at most 2^30.
        if (size > heapLimit) {
            System.gc();
            address = OffHeapUtils.unsafe.allocateMemory(this.size * elementSize);
            if (fill)
                fillZero(size);
            Cleaner.create(this, new Deallocator(address, this.size, elementSize));
            MemoryTracker.addBytes(this.size * elementSize);
        } else {
            heapArray = new double[(int)size];
        }
    }

    /**
     * Wraps the given array itself without copying, so writes through set show up in arr, and it
     * stays heap-backed whatever its length.
     */
    public OffHeapDoubleArray(double[] arr) {
        this.type = DataType.DOUBLE;
        this.elementSize = Double.BYTES;
        this.size = arr.length;
        this.heapArray = arr;
    }

    public OffHeapDoubleArray copy() {
        // Only reachable through the wrapping constructor with an empty array, since the size
        // constructor rejects 0.
        if (size == 0)
            return new OffHeapDoubleArray(new double[0]);
        OffHeapDoubleArray anOther = new OffHeapDoubleArray(size, false);

        OffHeapUtils.copyMemory(this, 0, anOther, 0, size);
        return anOther;
    }

    /**
     * Off-heap reads have no bounds check; index 3 reads at address + 24.
     */
    public double get(long index) {
        if (address != 0)
            return OffHeapUtils.unsafe.getDouble(address + elementSize * index);
        else
            return heapArray[(int)index];
    }

    public double[] getHeapArray() {
        // Returns null for native storage, so callers must fall back to get.
        return address != 0 ? null : heapArray;
    }

    public void set(long index, double value) {
        if (address != 0)
            OffHeapUtils.unsafe.putDouble(address + elementSize * index, value);
        else
            heapArray[(int)index] = value;
    }

}
