/*
 * Callback that reports a progress value together with its maximum, both as ints.
 */
package inspection.cartrade.utility;

public interface OnProgressBarListener {
    public void onProgressChange(int progress, int maxsize);
}
