/*
 * Pairs an id with a limit, both read-only ints that stay 0 unless filled.
 */
package es.sytenex.emdt.dive.wrapper.datawrappers;

public class CarouselLimits {
    private int id;
    private int limit;
    public int getId(){
        return id;
    }
    public int getLimit(){
        return limit;
    }
}
