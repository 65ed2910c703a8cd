/*
 * Single-method callback interface; implementers decide what callHomeFn does.
 */
package inspection.cartrade;

public interface locationinterface {
    public void callHomeFn();
}
