/*
 * Casts a value to an argument: an argument is returned as it is, a map is read key by key into a
 * new argument, and anything else, null included, gives null.
 */
package gama.experimental.argumentation.types;

import java.util.Map;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.IMap;
import gama.gaml.types.GamaType;

public class GamaArgumentType extends GamaType<GamaArgument> {
	public GamaArgument cast(final IScope scope, final Object value) {
		if (value instanceof GamaArgument) { return (GamaArgument) value; }
		if (!(value instanceof Map)) { return null; }
		final Map<?, ?> map = (Map<?, ?>) value;
		final IMap<String, Double> criteria = new IMap<>();
		// A criteria entry whose key is not a String or whose value is not a Number throws
		// ClassCastException.
		if (map.get("criteria") != null) { ((Map<?, ?>) map.get("criteria")).forEach((k, v) -> criteria.put((String) k, ((Number) v).doubleValue())); }
		return new GamaArgument(text(map, "id"), text(map, "option"), text(map, "conclusion"), text(map, "statement"), text(map, "rationale"), criteria,
				(IAgent) map.get("actor"), text(map, "source_type"));
	}

	/**
	 * A key that is absent or maps to null reads as the empty string, not null.
	 */
	private static String text(final Map<?, ?> map, final String key) { return map.get(key) == null ? "" : map.get(key).toString(); }
}
