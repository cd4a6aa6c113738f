package unnamed;

/**
 * A cell rectangle in pixels, as IReaderGridLayout reports it.
 */
public class CellBounds {
	public int left;
	public int top;
	public int width;
	public int height;
}
