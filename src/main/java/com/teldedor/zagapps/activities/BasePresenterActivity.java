package com.teldedor.zagapps.activities;

import com.a.a.a.a_2;
import com.a.a.a.d;
import com.a.a.a.e;

/**
 * Base activity driven by a presenter of type {@code P} attached to a view of type {@code V}.
 *
 * @param <V> the view type, a {@link e}
 * @param <P> the presenter type, a {@link d} for {@code V}
 */
public abstract class BasePresenterActivity<V extends e, P extends d<V>>
        extends a_2<V, P> {

}
