// Stand-in for GAMA: an insertion-ordered map.
package gama.core.util;

import java.util.LinkedHashMap;

public class IMap<K, V> extends LinkedHashMap<K, V> {}
