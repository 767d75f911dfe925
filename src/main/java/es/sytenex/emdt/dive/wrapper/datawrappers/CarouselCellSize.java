/*
 * Holds two read-only ints, x and y. With no setter, both stay 0 unless written by other means.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class CarouselCellSize {
    private int x;
    private int y;

    public int getX(){
        return x;
    };
    public int getY(){
        return y;
    }
}
