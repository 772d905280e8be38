// Stand-in for GAMA: an action's (or an attribute accessor's) body, with its name and the class that owns it.
package gama.gaml.compilation;

import gama.core.common.interfaces.IVarAndActionSupport;
import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;

public class GamaHelper {
	public interface Body {
		Object run(IScope scope, IAgent agent, IVarAndActionSupport target, Object value);
	}

	private final String name;
	private final Class<?> owner;
	private final Body body;

	public GamaHelper(final String name, final Class<?> owner, final Body body) {
		this.name = name;
		this.owner = owner;
		this.body = body;
	}

	public String getName() { return name; }

	public Class<?> getOwner() { return owner; }

	public Object run(final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) { return body.run(scope, agent, target, value); }
}
