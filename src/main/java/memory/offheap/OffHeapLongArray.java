/*
 * Array of longs with 8-byte elements that follows the same heap-or-native scheme as the other
 * OffHeapArray subclasses; unlike them it has no constructor wrapping an existing array and no
 * getHeapArray.
 */
package memory.offheap;

import sun.misc.Cleaner;

public class OffHeapLongArray extends OffHeapArray {
    private long[] heapArray;

    @Override
    public Object clone() {
        return copy();
    }

    public OffHeapLongArray(long size, boolean setZeros) {

        this.type = DataType.LONG;
        this.elementSize = Long.BYTES;

        // Rejects sizes of 0 or below with IllegalArgumentException.
        if (size > 0)
            this.size = size;
        else
            throw new IllegalArgumentException(size + " is not a positive long value");

        // Only sizes above heapLimit go native; the int cast in the heap branch is within range
        // because size is at most 2^30 there.
        if (size > heapLimit) {
            System.gc();
            address = OffHeapUtils.unsafe.allocateMemory(this.size * elementSize);
            if (setZeros)
                fillZero(size);
            Cleaner.create(this, new Deallocator(address, this.size, elementSize));
            MemoryTracker.addBytes(this.size * elementSize);
        } else {
            heapArray = new long[(int)size];
        }
    }

    public OffHeapLongArray copy() {
        // Passes false so no time is spent zeroing a target that copyMemory is then asked to fill
        // with size elements.
        OffHeapLongArray anOther = new OffHeapLongArray(size, false);

        OffHeapUtils.copyMemory(this, 0, anOther, 0, size);
        return anOther;
    }

    public long get(long index) {
        if (address != 0)
            return OffHeapUtils.unsafe.getLong(address + elementSize * index);
        else
            return heapArray[(int)index];
    }

    public void set(long index, long value) {
        // Off-heap writes go to address + 8*index without a bounds check; heap writes get the Java
        // array's own check.
        if (address != 0)
            OffHeapUtils.unsafe.putLong(address + elementSize * index, value);
        else
            heapArray[(int)index] = value;
    }

}
