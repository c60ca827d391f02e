package com.teldedor.zagapps.presenters;

import com.a.a.a.b_2;
import com.teldedor.zagapps.view.SimpleView;

/**
 * Adds no members to b_2; it only fixes the view type to SimpleView.
 */
public class ContentPresenter extends b_2<SimpleView> {
}
