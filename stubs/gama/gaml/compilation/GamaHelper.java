// Stand-in for GAMA: an action or accessor body, its name and owner class.
package gama.gaml.compilation;

import gama.core.common.interfaces.IVarAndActionSupport;
import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;

public record GamaHelper(String name, Class<?> owner, GamaHelper.Body body) {
	public interface Body {
		Object run(IScope scope, IAgent agent, IVarAndActionSupport target, Object value);
	}
}
