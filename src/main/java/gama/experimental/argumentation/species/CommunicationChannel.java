/*
 * Holds a channel's type and argument list as agent attributes; each accessor works on the agent
 * passed in, which need not be this one.
 */
package gama.experimental.argumentation.species;

import gama.core.metamodel.agent.GamlAgent;
import gama.core.metamodel.agent.IAgent;
import gama.core.util.IList;
import gama.gaml.species.GamlSpecies;

// a source of information (a medium, an advisor) that spreads its arguments
public class CommunicationChannel extends GamlAgent {
	public CommunicationChannel(final GamlSpecies species, final int index) { super(species, index); }

	public String getType(final IAgent agent) { return (String) agent.getAttribute("type"); }

	public void setType(final IAgent agent, final String type) { agent.setAttribute("type", type); }

	/**
	 * Static, so adopters read a channel's arguments directly when drawing one to learn.
	 */
	public static IList getArguments(final IAgent agent) { return (IList) agent.getAttribute("arguments"); }

	public void setArguments(final IAgent agent, final IList arguments) { agent.setAttribute("arguments", arguments); }
}
