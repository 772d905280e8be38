// Stand-in for GAMA: an agent holds its attributes by name and belongs to a species.
package gama.core.metamodel.agent;

import gama.core.common.interfaces.IVarAndActionSupport;
import gama.core.runtime.IScope;
import gama.gaml.species.GamlSpecies;

public interface IAgent extends IVarAndActionSupport {
	Object getAttribute(String name);

	void setAttribute(String name, Object value);

	GamlSpecies getSpecies();

	Object doStep(IScope scope);
}
