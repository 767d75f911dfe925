/*
 * Element types an off-heap array can declare; the arrays shown use DOUBLE, FLOAT and LONG.
 */
package memory.offheap;

/**
 * Data type enumeration.
 */
public enum DataType {
    BIT,
    BYTE,
    SHORT,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    STRING
}
