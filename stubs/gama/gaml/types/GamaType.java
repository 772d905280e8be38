// Stand-in for GAMA: a type, which casts values to itself.
package gama.gaml.types;

import gama.core.runtime.IScope;

public abstract class GamaType<T> {
	public abstract T cast(IScope scope, Object value);
}
