// Stand-in for ThirtyInch's TiPresenter (not served here): holds its view while the view is
// started; onWakeUp runs each time the view is attached.
package net.grandcentrix.thirtyinch;

public abstract class TiPresenter<V extends TiView> {

    private V view;

    void attachView(V view) {
        this.view = view;
        onWakeUp();
    }

    void detachView() {
        view = null;
    }

    protected void onWakeUp() {
    }

    public V getView() {
        return view;
    }
}
