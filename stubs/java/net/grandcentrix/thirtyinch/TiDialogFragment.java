// Stand-in for ThirtyInch's TiDialogFragment (not served here): the presenter is made once by
// providePresenter in onCreate, the fragment is attached as its view on start and detached on
// stop.
package net.grandcentrix.thirtyinch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public abstract class TiDialogFragment<P extends TiPresenter<V>, V extends TiView> extends DialogFragment {

    private P presenter;

    @NonNull
    public abstract P providePresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = providePresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView((V) this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }
}
