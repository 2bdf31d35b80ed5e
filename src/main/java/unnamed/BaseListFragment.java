/*
 * An empty subclass of the support ListFragment that adds no behavior of its own.
 */
package unnamed;

import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment{
}
