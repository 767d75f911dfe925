/*
 * Presents the first byteCount bytes of a Buffer's segment chain as one immutable ByteString
 * without copying them, by keeping each segment's backing array plus a directory of offsets.
 * getByte and both rangeEquals locate a segment by binary search over cumulative end offsets. Text
 * encodings, substring, lowercasing and toString first flatten the bytes through toByteArray into
 * a plain ByteString. write() links the same arrays back into another Buffer as new segments.
 */
package bytes;

import java.util.Arrays;

/**
 * A byte string whose bytes are spread across multiple segment arrays.
 */
final class SegmentedByteString extends ByteString {

  /*
   * segments holds one byte array per segment. directory has length 2*N:
   * the first N entries are each segment's cumulative end offset in this
   * byte string, the last N entries are each segment's start position
   * within its byte array.
   */
  final transient byte[][] segments;
  /**
   * Example: segments of 5 bytes (pos 0) and 8 bytes (pos 2) with byteCount 9 give directory [5,
   * 9, 0, 2]. The last end offset is clamped to byteCount, so it also equals size().
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    // The superclass gets null because the bytes live only in segments; the methods here read from
    // segments and directory.
    super(null);

    // Rejects a byteCount that is negative or larger than buffer.size before any segment is
    // walked.
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // This first pass only counts segments and stops as soon as byteCount is covered, so trailing
    // segments are left out. An empty segment would repeat an end offset and break the binary
    // search in segmentIndex.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.segments = new byte[segmentCount][];
    this.directory = new int[segmentCount * 2];
    offset = 0;
    int i = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[i] = s.data;
      offset += s.limit - s.pos;
      // Only the last segment can hold more bytes than requested; its end offset is cut back to
      // byteCount.
      if (offset > byteCount) {
        offset = byteCount;
      }
      directory[i] = offset;
      directory[i + segments.length] = s.pos;
      // Marks each referenced segment as shared, since its array is now also held by this byte
      // string.
      s.shared = true;
      i++;
    }
  }

  @Override public String utf8() {
    return toByteString().utf8();
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    // Throws unless 0 <= pos < size().
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  private int segmentIndex(int pos) {
    // Searches for pos + 1 so that a byte at a segment's last position maps to that segment. With
    // [5, 9]: pos 4 searches 5 and finds index 0. pos 6 searches 7, misses with insertion point 1,
    // and ~(-2) = 1, so the byte is segments[1][6 - 5 + 2].
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int segmentLimit = directory[s];
      // Copies each segment's slice, from its start position for (end offset minus previous end
      // offset) bytes.
      System.arraycopy(segments[s], segmentPos, result, segmentOffset, segmentLimit - segmentOffset);
      segmentOffset = segmentLimit;
    }
    return result;
  }

  @Override void write(Buffer buffer) {
    int offset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int segmentLimit = directory[s];
      // The new segment covers the same slice: its limit is the start position plus this segment's
      // length.
      Segment segment = new Segment(segments[s], segmentPos, segmentPos + segmentLimit - offset);
      if (buffer.head == null) {
        // An empty buffer gets a one-element circular list. Otherwise push on head.prev appends
        // after the current tail.
        buffer.head = segment.next = segment.prev = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      offset = segmentLimit;
    }
    // After the loop, offset equals the total size.
    buffer.size += offset;
  }

  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // The form offset > size() - byteCount avoids overflow. Bounds on other are left to
    // other.rangeEquals, which is called once per segment.
    if (offset < 0 || offset > size() - byteCount) return false;
    for (int segmentIndex = segmentIndex(offset); byteCount > 0; segmentIndex++) {
      int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
      int segmentSize = directory[segmentIndex] - segmentOffset;
      int arrayOffset = offset - segmentOffset + directory[segments.length + segmentIndex];
      // Compares no further than the end of the current segment; the rest continues in the next
      // segment.
      int count = Math.min(byteCount, segmentSize - (offset - segmentOffset));
      if (!other.rangeEquals(otherOffset, segments[segmentIndex], arrayOffset, count)) {
        return false;
      }
      offset += count;
      otherOffset += count;
      byteCount -= count;
    }
    return true;
  }

  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Both ranges are checked up front, so the per-segment comparisons never run out of either
    // array.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }
    for (int segmentIndex = segmentIndex(offset); byteCount > 0; segmentIndex++) {
      int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
      int segmentSize = directory[segmentIndex] - segmentOffset;
      int arrayOffset = offset - segmentOffset + directory[segments.length + segmentIndex];
      int count = Math.min(byteCount, segmentSize - (offset - segmentOffset));
      if (!Util.arrayRangeEquals(segments[segmentIndex], arrayOffset, other, otherOffset, count)) {
        return false;
      }
      offset += count;
      otherOffset += count;
      byteCount -= count;
    }
    return true;
  }

  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Sizes are compared first, so a range check over size() covers every byte of both.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    } else {
      return false;
    }
  }

  @Override public int hashCode() {
    // A stored 0 means not yet computed; a hash that really is 0 is recomputed on every call.
    int result = hash;
    if (result != 0) return result;

    result = 1;
    int p = 0; // End offset of the previous segment.
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int pos = directory[segmentCount + s];
      int limit = directory[s];
      // Walks each segment's slice in order, so the result is the 31-based polynomial over the
      // flat byte sequence.
      for (int i = pos, limit2 = pos + (limit - p); i < limit2; i++) {
        result = 31 * result + segment[i];
      }
      p = limit;
    }

    return hash = result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
