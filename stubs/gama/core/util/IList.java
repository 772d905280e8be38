// Stand-in for GAMA: a plain list.
package gama.core.util;

import java.util.ArrayList;
import java.util.Collection;

public class IList<E> extends ArrayList<E> {
	public IList() {}

	public IList(final Collection<? extends E> values) { super(values); }
}
