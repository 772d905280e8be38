// Stand-in for GAMA: a species and its population.
package gama.gaml.species;

import static gama.gaml.compilation.AbstractGamlAdditions.*;

import java.util.Arrays;

import gama.core.common.interfaces.IVarAndActionSupport;
import gama.core.metamodel.agent.IAgent;
import gama.core.util.IList;
import gama.gaml.compilation.GamaHelper;
import gama.gaml.skills.Skill;

public class GamlSpecies {
	public interface Constructor {
		IAgent create(GamlSpecies species, int index);
	}

	private final IList<IAgent> population = new IList<>();
	private final String name;
	private final Class<?> javaClass;
	private final Constructor constructor;
	private final String[] skills;

	public GamlSpecies(final String name, final Class<?> javaClass, final Constructor constructor, final String... skills) {
		this.name = name;
		this.javaClass = javaClass;
		this.constructor = constructor;
		this.skills = skills;
	}

	public String getName() { return name; }

	public IList<IAgent> getPopulation() { return population; }

	private boolean owns(final Class<?> owner) {
		return owner.isAssignableFrom(javaClass) || Arrays.stream(skills).anyMatch(s -> SKILLS.get(s).getClass() == owner);
	}

	public IVarAndActionSupport target(final Class<?> owner, final IAgent agent) {
		return Skill.class.isAssignableFrom(owner) ? SKILLS.values().stream().filter(owner::isInstance).findFirst().get() : agent;
	}

	public GamaHelper getAction(final String action) {
		return ACTIONS.stream().filter(a -> a.name().equals(action) && owns(a.owner())).findFirst().orElseThrow();
	}

	public Var getVar(final String var) { return VARS.stream().filter(v -> v.name().equals(var) && owns(v.owner())).findFirst().orElseThrow(); }

	public IAgent createAgent() {
		final IAgent agent = constructor.create(this, population.size());
		VARS.stream().filter(v -> owns(v.owner())).forEach(v -> agent.setAttribute(v.name(), v.init()));
		population.add(agent);
		return agent;
	}
}
