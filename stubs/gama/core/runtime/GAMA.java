// Stand-in for GAMA: the host, using what the plug-in registered.
package gama.core.runtime;

import static gama.gaml.compilation.AbstractGamlAdditions.*;

import gama.core.metamodel.agent.IAgent;
import gama.gaml.compilation.AbstractGamlAdditions.Var;
import gama.gaml.species.GamlSpecies;

public final class GAMA {
	public static IAgent create(final String species) { return SPECIES.get(species).createAgent(); }

	public static Object run(final IScope scope, final IAgent agent, final String action, final Object... namesAndValues) {
		return scope.execute(agent.getSpecies().getAction(action), agent, namesAndValues);
	}

	public static Object get(final IScope scope, final IAgent agent, final String name) {
		final Var v = agent.getSpecies().getVar(name);
		return v.getter().run(scope, agent, agent.getSpecies().target(v.owner(), agent), null);
	}

	public static void set(final IScope scope, final IAgent agent, final String name, final Object value) {
		final Var v = agent.getSpecies().getVar(name);
		v.setter().run(scope, agent, agent.getSpecies().target(v.owner(), agent), value);
	}

	public static Object field(final IScope scope, final Object value, final String name) { return FIELDS.get(name).run(scope, new Object[] { value }); }

	public static Object apply(final IScope scope, final String operator, final Object... args) { return OPERATORS.get(operator).run(scope, args); }

	public static Object cast(final IScope scope, final String type, final Object value) { return TYPES.get(type).cast(scope, value); }

	public static void step(final IScope scope) {
		for (final GamlSpecies species : SPECIES.values()) { species.getPopulation().forEach(a -> a.doStep(scope)); }
	}
}
