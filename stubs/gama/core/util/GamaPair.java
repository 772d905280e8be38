// Stand-in for GAMA: a pair (key, value).
package gama.core.util;

import java.util.AbstractMap;

public class GamaPair<K, V> extends AbstractMap.SimpleEntry<K, V> {
	public GamaPair(final K key, final V value) { super(key, value); }

	public String toString() { return getKey() + "::" + getValue(); }
}
