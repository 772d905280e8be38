// Stand-in for GAMA: the base of the agents that a species creates.
package gama.core.metamodel.agent;

import java.util.HashMap;
import java.util.Map;

import gama.core.runtime.IScope;
import gama.gaml.species.GamlSpecies;

public class GamlAgent implements IAgent {
	private final Map<String, Object> attributes = new HashMap<>();
	private final GamlSpecies species;
	private final int index;

	public GamlAgent(final GamlSpecies species, final int index) {
		this.species = species;
		this.index = index;
	}

	public Object getAttribute(final String name) { return attributes.get(name); }
	public void setAttribute(final String name, final Object value) { attributes.put(name, value); }
	public GamlSpecies getSpecies() { return species; }
	/**
	 * Empty here; GAMA's agent step runs its behaviors.
	 */
	public Object doStep(final IScope scope) { return null; }
	public String toString() { return species.getName() + "(" + index + ")"; }
}
