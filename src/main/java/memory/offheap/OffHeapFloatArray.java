/*
 * Float counterpart of the double array, with 4-byte elements and the same heap-or-native choice
 * by size, plus methods that read and write through double values.
 */
package memory.offheap;

import sun.misc.Cleaner;

public class OffHeapFloatArray extends OffHeapArray {
    private float[] heapArray;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * setZeros matters only for native storage; a heap float[] starts zeroed anyway.
     */
    public OffHeapFloatArray(long size, boolean setZeros) {

        this.type = DataType.FLOAT;
        this.elementSize = Float.BYTES;

        if (size > 0)
            this.size = size;
        else
            throw new IllegalArgumentException(size + " is not a positive long value");

        // Past heapLimit it forces a garbage collection, allocates size*4 bytes natively,
        // optionally zeroes them, then registers the Deallocator and adds the bytes to
        // MemoryTracker.
        if (size > heapLimit) {
            System.gc();
            address = OffHeapUtils.unsafe.allocateMemory(this.size * elementSize);
            if (setZeros)
                fillZero(size);
            Cleaner.create(this, new Deallocator(address, this.size, elementSize));
            MemoryTracker.addBytes(this.size * elementSize);
        } else {
            heapArray = new float[(int)size];
        }
    }

    /**
     * Keeps the caller's array reference, so it shares contents with arr and never uses native
     * memory.
     */
    public OffHeapFloatArray(float[] arr) {
        this.type = DataType.FLOAT;
        this.elementSize = Float.BYTES;
        this.size = arr.length;
        this.heapArray = arr;
    }

    public OffHeapFloatArray copy() {
        // The empty case returns an empty wrapped array, since the size constructor throws for 0.
        if (size == 0)
            return new OffHeapFloatArray(new float[0]);
        OffHeapFloatArray anOther = new OffHeapFloatArray(size, false);

        OffHeapUtils.copyMemory(this, 0, anOther, 0, size);
        return anOther;
    }

    public float get(long index) {
        // Element i sits at address + 4*i, read with no bounds check.
        if (address != 0)
            return OffHeapUtils.unsafe.getFloat(address + elementSize * index);
        else
            return heapArray[(int)index];
    }

    public double getAsDouble(long index) {
        // Widens the stored float to double, which is exact.
        if (address != 0)
            return OffHeapUtils.unsafe.getFloat(address + elementSize * index);
        else
            return (double)heapArray[(int)index];
    }

    public float[] getHeapArray() {
        // Null when off-heap, since there is no Java array to hand out.
        return address != 0 ? null : heapArray;
    }

    public void set(long index, float value) {
        if (address != 0)
            OffHeapUtils.unsafe.putFloat(address + elementSize * index, value);
        else
            heapArray[(int)index] = value;
    }

    public void setAsDouble(long index, double value) {
        // Narrows to float, so values beyond float precision or range are rounded or become
        // infinity; 0.1, for example, is stored as the nearest float.
        if (address != 0)
            OffHeapUtils.unsafe.putFloat(address + elementSize * index, (float)value);
        else
            heapArray[(int)index] = (float)value;
    }

}
