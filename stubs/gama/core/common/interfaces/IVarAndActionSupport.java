// Stand-in for GAMA: what owns attributes and actions (a species' agent or a skill).
package gama.core.common.interfaces;

public interface IVarAndActionSupport {}
