package app.network.gift;

/**
 * Plain holder of three ints.
 */
public class Triple {
    /**
     * Fields default to 0 until set.
     */
    public int first;
    public int second;
    public int third;
}
