// Stand-in for GAMA: a run's random source and time step; in each frame, the acting agent and its arguments.
package gama.core.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import gama.core.metamodel.agent.IAgent;
import gama.gaml.compilation.GamaHelper;

/**
 * In GAMA IScope is an interface; this stub is a class whose per-call frames share the parent's
 * Random and copy its step.
 */
public class IScope {
	private final Map<String, Object> args = new HashMap<>();
	private final Random random;
	private final IAgent agent;
	private double step = 1.0;

	public IScope(final long seed) {
		random = new Random(seed);
		agent = null;
	}

	private IScope(final IScope parent, final IAgent agent) {
		random = parent.random;
		step = parent.step;
		this.agent = agent;
	}

	public IAgent getAgent() { return agent; }
	public Object getArg(final String name) { return args.get(name); }
	public Random getRandom() { return random; }
	public double getStep() { return step; }
	public void setStep(final double step) { this.step = step; }

	public Object execute(final GamaHelper action, final IAgent agent, final Object... namesAndValues) {
		final IScope frame = new IScope(this, agent);
		for (int i = 0; i < namesAndValues.length; i += 2) { frame.args.put((String) namesAndValues[i], namesAndValues[i + 1]); }
		return action.body().run(frame, agent, agent.getSpecies().target(action.owner(), agent), null);
	}
}
