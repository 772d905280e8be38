/*
 * Models an adopter whose intention mixes attitude, social norm and perceived control, and who
 * moves through adoption stages. known_arguments maps each argument to its remaining lifetime, and
 * changes to that set run change_in_known_arguments, which recomputes attitude from
 * acceptabilities, then uncertainty, then intention. Arguments arrive from channels, from usage,
 * or from dialogues in which proposer and receiver answer each other with attacking arguments
 * until none is left or trust decides. Each step ages known arguments, forgets expired ones and
 * checks one stage transition.
 */
package gama.experimental.argumentation.species;

import static gama.experimental.argumentation.skills.ArgumentingSkill.*;

import java.util.Map;
import java.util.Random;

import org.jgrapht.Graphs;

import gama.core.metamodel.agent.GamlAgent;
import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.graph.IGraph;
import gama.experimental.argumentation.types.GamaArgument;
import gama.gaml.species.GamlSpecies;

// an adopter of an innovation: intention from the theory of planned behaviour, Rogers' stages in adoption_state
public class MIDAO extends GamlAgent {
	public MIDAO(final GamlSpecies species, final int index) { super(species, index); }

	public Double getIntention(final IAgent agent) { return (Double) agent.getAttribute("intention"); }
	public void setIntention(final IAgent agent, final Double value) { agent.setAttribute("intention", value); }
	public Double getAttitude(final IAgent agent) { return (Double) agent.getAttribute("attitude"); }
	public void setAttitude(final IAgent agent, final Double value) { agent.setAttribute("attitude", value); }
	public Double getSocialNorm(final IAgent agent) { return (Double) agent.getAttribute("social_norm"); }
	public void setSocialNorm(final IAgent agent, final Double value) { agent.setAttribute("social_norm", value); }
	public Double getPBC(final IAgent agent) { return (Double) agent.getAttribute("pbc"); }
	public void setPBC(final IAgent agent, final Double value) { agent.setAttribute("pbc", value); }
	public Double getWeightAttitude(final IAgent agent) { return (Double) agent.getAttribute("weight_attitude"); }
	public void setWeightAttitude(final IAgent agent, final Double value) { agent.setAttribute("weight_attitude", value); }
	public Double getWeightSocialNorm(final IAgent agent) { return (Double) agent.getAttribute("weight_social_norm"); }
	public void setWeightSocialNorm(final IAgent agent, final Double value) { agent.setAttribute("weight_social_norm", value); }
	public Double getWeightPBC(final IAgent agent) { return (Double) agent.getAttribute("weight_pbc"); }
	public void setWeightPBC(final IAgent agent, final Double value) { agent.setAttribute("weight_pbc", value); }
	public String getAdoptionState(final IAgent agent) { return (String) agent.getAttribute("adoption_state"); }
	public void setAdoptionState(final IAgent agent, final String value) { agent.setAttribute("adoption_state", value); }
	public Double getPersuasionThreshold(final IAgent agent) { return (Double) agent.getAttribute("persuasion_threshold"); }
	public void setPersuasionThreshold(final IAgent agent, final Double value) { agent.setAttribute("persuasion_threshold", value); }
	public Integer getDecisionThreshold(final IAgent agent) { return (Integer) agent.getAttribute("decision_threshold"); }
	public void setDecisionThreshold(final IAgent agent, final Integer value) { agent.setAttribute("decision_threshold", value); }
	public Double getAdoptionThreshold(final IAgent agent) { return (Double) agent.getAttribute("adoption_threshold"); }
	public void setAdoptionThreshold(final IAgent agent, final Double value) { agent.setAttribute("adoption_threshold", value); }
	public Double getConfirmationTime(final IAgent agent) { return (Double) agent.getAttribute("confirmation_time"); }
	public void setConfirmationTime(final IAgent agent, final Double value) { agent.setAttribute("confirmation_time", value); }
	public Double getAdoptionTime(final IAgent agent) { return (Double) agent.getAttribute("addoption_time"); }
	public void setAdoptionTime(final IAgent agent, final Double value) { agent.setAttribute("addoption_time", value); }
	public IList getSocialNetwork(final IAgent agent) { return (IList) agent.getAttribute("social_network"); }
	public void setSocialNetwork(final IAgent agent, final IList value) { agent.setAttribute("social_network", value); }
	public IMap<IAgent, Number> getProbaCommunicationChannel(final IAgent agent) { return (IMap) agent.getAttribute("proba_communication_channel"); }
	public void setProbaCommunicationChannel(final IAgent agent, final IMap value) { agent.setAttribute("proba_communication_channel", value); }
	public Double getInfluenceFactor(final IAgent agent) { return (Double) agent.getAttribute("influence_factor"); }
	public void setInfluenceFactor(final IAgent agent, final Double value) { agent.setAttribute("influence_factor", value); }
	public IMap getKnownArguments(final IAgent agent) { return (IMap) agent.getAttribute("known_arguments"); }
	public void setKnownArguments(final IAgent agent, final IMap value) { agent.setAttribute("known_arguments", value); }
	public Double getIntentionUncertainty(final IAgent agent) { return (Double) agent.getAttribute("intention_uncertainty"); }
	public void setIntentionUncertainty(final IAgent agent, final Double value) { agent.setAttribute("intention_uncertainty", value); }
	public Double getConvergenceSpeed(final IAgent agent) { return (Double) agent.getAttribute("convergence_speed"); }
	public void setConvergenceSpeed(final IAgent agent, final Double value) { agent.setAttribute("convergence_speed", value); }
	public Double getSigmoidCoeff(final IAgent agent) { return (Double) agent.getAttribute("sigmoid_coeff"); }
	public void setSigmoidCoeff(final IAgent agent, final Double value) { agent.setAttribute("sigmoid_coeff", value); }
	public Double getProbaExchange(final IAgent agent) { return (Double) agent.getAttribute("probability_exchange"); }
	public void setProbaExchange(final IAgent agent, final Double value) { agent.setAttribute("probability_exchange", value); }
	public Double getArgumentLifespan(final IAgent agent) { return (Double) agent.getAttribute("argument_lifespan"); }
	public void setArgumentLifespan(final IAgent agent, final Double value) { agent.setAttribute("argument_lifespan", value); }
	public IList getUsageArguments(final IAgent agent) { return (IList) agent.getAttribute("usage_arguments"); }
	public void setUsageArguments(final IAgent agent, final IList value) { agent.setAttribute("usage_arguments", value); }
	public Double getProbaInnovationUsage(final IAgent agent) { return (Double) agent.getAttribute("probability_innovation_usage"); }
	public void setProbaInnovationUsage(final IAgent agent, final Double value) { agent.setAttribute("probability_innovation_usage", value); }
	public String getSemantics(final IAgent agent) { return (String) agent.getAttribute("semantics"); }
	public void setSemantics(final IAgent agent, final String value) { agent.setAttribute("semantics", value); }
	public static IGraph getGlobalArgGraph(final IAgent agent) { return (IGraph) agent.getAttribute("global_argumentation_graph"); }
	public static void setGlobalArgGraph(final IAgent agent, final IGraph graph) { agent.setAttribute("global_argumentation_graph", graph); }

	private IMap<Object, Double> acceptabilities(final IScope scope, final IAgent agent) {
		// Acceptabilities over the agent's own graph, under the semantics the agent names.
		return (IMap<Object, Double>) run(scope, agent, "get_arguments_acceptabilities", "agent", agent, "semantics", getSemantics(agent));
	}

	// the path of new_argument: a known argument gets its time back, a new one enters the agent's graph with the given graph's attacks
	private void learn(final IScope scope, final IAgent agent, final Object argument, final Double lifespan, final IGraph graph) {
		// put returns the previous lifetime, so a null result marks a new argument; a known one
		// only gets its lifetime reset, and a null lifespan means the agent's argument_lifespan.
		if (getKnownArguments(agent).put(argument, lifespan == null ? getArgumentLifespan(agent) : lifespan) == null) {
			// The given graph serves as the reference whose attacks on or by the argument are
			// copied.
			run(scope, agent, "add_argument", "argument", argument, "graph", graph);
			run(scope, agent, "change_in_known_arguments");
		}
	}

	public Double primComputeIntention(final IScope scope) {
		final IAgent a = agent(scope);
		// Weighted mean of the three components, or their plain mean when the weights sum to 0:
		// attitude 0.4, norm 0.2 and pbc 0.6 with weights 1, 1, 2 give (0.4 + 0.2 + 1.2) / 4 =
		// 0.45.
		final double weights = getWeightAttitude(a) + getWeightSocialNorm(a) + getWeightPBC(a);
		final double intention = weights == 0 ? (getAttitude(a) + getSocialNorm(a) + getPBC(a)) / 3
				: (getWeightAttitude(a) * getAttitude(a) + getWeightSocialNorm(a) * getSocialNorm(a) + getWeightPBC(a) * getPBC(a)) / weights;
		setIntention(a, intention);
		return intention;
	}

	public Double primNormalizeAttitude(final IScope scope) {
		// (1 - e) / (1 + e) with e = exp(-k x) equals tanh(k x / 2), mapping any sum into (-1, 1)
		// with 0 kept at 0; k = 1 and x = 2 give about 0.762.
		final double e = Math.exp(-getSigmoidCoeff(agent(scope)) * (Double) scope.getArg("attitude"));
		return (1 - e) / (1 + e);
	}

	public Double primComputeAttitude(final IScope scope) {
		final IAgent a = agent(scope);
		double sum = 0;
		// Acceptabilities of "+" arguments add, those of "-" ones subtract, and others count
		// nothing.
		for (final Map.Entry<Object, Double> acceptability : acceptabilities(scope, a).entrySet()) { sum += acceptability.getValue() * sign((GamaArgument) acceptability.getKey()); }
		final Double attitude = (Double) run(scope, a, "normalize_attitude", "attitude", sum);
		setAttitude(a, attitude);
		return attitude;
	}

	public Double primUpdateUncertainty(final IScope scope) {
		final IAgent a = agent(scope);
		double confidence = 0;
		for (final Object argument : getKnownArguments(a).keySet()) { confidence += ((Number) getSourceConf(a).getOrDefault(((GamaArgument) argument).getSourceType(), 1.0)).doubleValue(); }
		// Sets total confidence in the sources of known arguments against decision_threshold:
		// three advisor arguments at 0.5 with threshold 3 give 1 - 1.5 / 3 = 0.5, and reaching the
		// threshold gives 0.
		final double uncertainty = Math.max(0, 1 - confidence / getDecisionThreshold(a));
		setIntentionUncertainty(a, uncertainty);
		return uncertainty;
	}

	public void primKnownArgumentsModification(final IScope scope) {
		final IAgent a = agent(scope);
		// Attitude must be current before intention, which reads it; uncertainty is also set here
		// for trust_other and update_social_norm, which read it.
		run(scope, a, "compute_attitude");
		run(scope, a, "compute_uncertainty");
		run(scope, a, "compute_intention");
	}

	public void primNewArgument(final IScope scope) { learn(scope, this, scope.getArg("argument"), (Double) scope.getArg("lifespan"), getGlobalArgGraph(this)); }

	public void primUpdateSocialNorm(final IScope scope) {
		final IAgent o = (IAgent) scope.getArg("other");
		// The norm moves toward the other's attitude by convergence_speed times the other's
		// certainty: norm 0.2, attitude 0.6, speed 0.1 and uncertainty 0.5 give 0.2 + 0.1 × 0.5 ×
		// 0.4 = 0.22.
		setSocialNorm(this, getSocialNorm(this) + getConvergenceSpeed(this) * (1 - getIntentionUncertainty(o)) * (getAttitude(o) - getSocialNorm(this)));
		run(scope, this, "compute_intention");
	}

	public Boolean primTrustOther(final IScope scope) {
		final IAgent p = (IAgent) scope.getArg("agent_proposing"), r = (IAgent) scope.getArg("agent_receiving");
		// Trust holds when the intention gap fits within the receiver's uncertainty plus the
		// proposer's influence minus the receiver's: a gap of 0.3 against 0.2 + 0.3 - 0.1 = 0.4
		// passes.
		return Math.abs(getIntention(p) - getIntention(r)) <= getIntentionUncertainty(r) + getInfluenceFactor(p) - getInfluenceFactor(r);
	}

	public Boolean primArgumentConsistency(final IScope scope) {
		// A proposal is consistent when it points the way the proposer's intention lies from the
		// receiver's, or when both intentions are equal; a neutral argument passes only in that
		// case.
		final double side = Math.signum(getIntention((IAgent) scope.getArg("agent_proposing")) - getIntention((IAgent) scope.getArg("agent_receiving")));
		return side == 0 || side == sign((GamaArgument) scope.getArg("argument_proposed"));
	}

	public GamaArgument primArgumentAttacking(final IScope scope) {
		final IAgent r = (IAgent) scope.getArg("agent_receiving");
		final Object proposed = scope.getArg("argument_proposed");
		final IList exchanged = (IList) scope.getArg("arguments_exchanged");
		final IGraph graph = getGlobalArgGraph(r);
		// Returns null when the proposed argument is outside the receiver's global graph.
		if (!graph.containsVertex(proposed)) { return null; }
		final IMap<Object, Double> acceptabilities = acceptabilities(scope, r);
		Object best = null;
		// Among the proposed argument's attackers, only those the receiver knows and that have not
		// been exchanged yet compete, and the most acceptable one wins.
		for (final Object a : Graphs.predecessorListOf(graph, proposed)) {
			if (getKnownArguments(r).containsKey(a) && !exchanged.contains(a) && (best == null || acceptabilities.get(a) > acceptabilities.get(best))) { best = a; }
		}
		return (GamaArgument) best;
	}

	public void primArgumentReact(final IScope scope) {
		final IAgent p = (IAgent) scope.getArg("agent_proposing"), r = (IAgent) scope.getArg("agent_receiving");
		final IList exchanged = (IList) scope.getArg("arguments_exchanged");
		final Object proposed = scope.getArg("argument_proposed");
		final IGraph graph = (IGraph) scope.getArg("graph");
		// The proposer records the argument with its own lifespan straight in the map, without
		// add_argument or change_in_known_arguments.
		getKnownArguments(p).put(proposed, getArgumentLifespan(p));
		final Object counter = run(scope, this, "argument_attacking", "agent_receiving", r, "argument_proposed", proposed, "arguments_exchanged", exchanged);
		// With a consistent counter the receiver still learns the proposal, and the dialogue
		// recurses with roles swapped; each round adds a counter not yet in exchanged, and
		// exchanged arguments are never picked again, so the chain ends within the number of
		// arguments.
		if (counter != null && (Boolean) run(scope, this, "argument_consistency", "agent_proposing", r, "agent_receiving", p, "argument_proposed", counter)) {
			exchanged.add(counter);
			learn(scope, r, proposed, null, graph);
			run(scope, this, "argument_react", "agent_proposing", r, "agent_receiving", p, "arguments_exchanged", exchanged, "argument_proposed", counter, "graph", graph);
		} else if ((Boolean) run(scope, this, "trust_other", "agent_proposing", p, "agent_receiving", r)) {
			learn(scope, r, proposed, null, graph);
		}
	}

	public void primExchangeArgument(final IScope scope) {
		final IMap<Object, Double> acceptabilities = acceptabilities(scope, this);
		// Roulette draw weighted by acceptability: with a at 0.2 and b at 0.6, a draw of 0.5
		// leaves 0.3 after a and goes negative at b, so b is proposed.
		double draw = scope.getRandom().nextDouble() * acceptabilities.values().stream().mapToDouble(Double::doubleValue).sum();
		Object chosen = null;
		// If the draw never goes below 0 the last entry is kept; an empty map leaves chosen null.
		for (final Map.Entry<Object, Double> acceptability : acceptabilities.entrySet()) {
			chosen = acceptability.getKey();
			draw -= acceptability.getValue();
			if (draw < 0) { break; }
		}
		final Object graph = scope.getArg("graph") == null ? getGlobalArgGraph(this) : scope.getArg("graph");
		// Each exchange starts with an empty list of exchanged arguments.
		run(scope, this, "argument_react", "agent_proposing", this, "agent_receiving", scope.getArg("other"), "arguments_exchanged", new IList<>(), "argument_proposed", chosen, "graph", graph);
	}

	public void primInteractionWithOther(final IScope scope) {
		// The social norm is updated on every contact; arguments are exchanged only when the agent
		// knows at least one.
		run(scope, this, "update_social_norm", "other", scope.getArg("other"));
		if (!getKnownArguments(this).isEmpty()) { run(scope, this, "exchange_arguments", "other", scope.getArg("other")); }
	}

	private Object any(final Random random, final IList list) { return list.get(random.nextInt(list.size())); }

	public void primSearchForInformation(final IScope scope) {
		final Random random = scope.getRandom();
		// At most one contact per step, picked uniformly from the network with probability
		// probability_exchange.
		if (!getSocialNetwork(this).isEmpty() && random.nextDouble() < getProbaExchange(this)) { run(scope, this, "interaction_with_other", "other", any(random, getSocialNetwork(this))); }
		// Each channel is drawn independently with its own probability; a channel with no
		// arguments gives nothing.
		for (final Map.Entry<IAgent, Number> channel : getProbaCommunicationChannel(this).entrySet()) {
			final IList arguments = CommunicationChannel.getArguments(channel.getKey());
			if (random.nextDouble() < channel.getValue().doubleValue() && !arguments.isEmpty()) { run(scope, this, "new_argument", "argument", any(random, arguments)); }
		}
	}

	public void primGetUsageKnowledge(final IScope scope) {
		// Learns one usage argument with probability probability_innovation_usage, if any usage
		// arguments exist.
		if (!getUsageArguments(this).isEmpty() && scope.getRandom().nextDouble() < getProbaInnovationUsage(this)) { run(scope, this, "new_argument", "argument", any(scope.getRandom(), getUsageArguments(this))); }
	}

	public Object doStep(final IScope scope) {
		final IMap<Object, Double> known = getKnownArguments(this);
		final IList<Object> forgotten = new IList<>();
		// Lifetimes drop by the step length; with lifespan 3 and step 1, an argument is forgotten
		// on the third step, when it reaches 0.
		known.replaceAll((argument, time) -> time - scope.getStep());
		// Expired keys are collected inside the predicate; add returns true, so it does not change
		// which entries go.
		known.entrySet().removeIf(e -> e.getValue() <= 0 && forgotten.add(e.getKey()));
		// Graph removal follows map removal, and the recomputation runs once for all forgotten
		// arguments.
		forgotten.forEach(argument -> run(scope, this, "remove_argument", "argument", argument));
		if (!forgotten.isEmpty()) { run(scope, this, "change_in_known_arguments"); }
		// One transition check runs per step; a new state takes effect from the next step, and the
		// arrow cases never fall through.
		switch (getAdoptionState(this)) {
		case "knowledge" -> { if (getIntention(this) >= getPersuasionThreshold(this)) { setAdoptionState(this, "persuasion"); } }
		case "persuasion" -> {
			run(scope, this, "search_information");
			// Persuasion ends once the number of known arguments reaches decision_threshold.
			if (known.size() >= getDecisionThreshold(this)) { setAdoptionState(this, "decision"); }
		}
		case "decision" -> {
			run(scope, this, "search_information");
			if (getIntention(this) >= getAdoptionThreshold(this)) {
				setAdoptionState(this, "implementation");
				// The adoption time restarts at 0 on entering implementation and grows by the step
				// length each step after.
				setAdoptionTime(this, 0.0);
			}
		}
		case "implementation" -> {
			run(scope, this, "get_usage_knowledge");
			setAdoptionTime(this, getAdoptionTime(this) + scope.getStep());
			// Confirmation needs both a high enough intention and confirmation_time spent in
			// implementation.
			if (getIntention(this) >= getAdoptionThreshold(this) && getAdoptionTime(this) >= getConfirmationTime(this)) { setAdoptionState(this, "confirmation"); }
		}
		// confirmation and any unlisted state only keep gathering usage knowledge.
		default -> run(scope, this, "get_usage_knowledge");
		}
		return null;
	}
}
