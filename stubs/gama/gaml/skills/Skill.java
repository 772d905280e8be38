// Stand-in for GAMA: a skill, whose one instance is the target of its attributes and actions.
package gama.gaml.skills;

import gama.core.common.interfaces.IVarAndActionSupport;

public class Skill implements IVarAndActionSupport {}
