package inspection.cartrade.camera2.dimension;

/**
 * A width to height ratio, as x:y.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean matches(int width, int height) {
        return width * y == height * x;
    }
}
