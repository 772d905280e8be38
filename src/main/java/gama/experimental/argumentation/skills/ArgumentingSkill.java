/*
 * Gives agents Dung-style argumentation over a graph kept in their argumentation_graph attribute,
 * together with criterion importances and source-type confidences. An argument's strength comes
 * from evaluate_argument and is reused as the weight of each attack it makes. The graph is
 * weighted, simplified by dropping weaker mutual attacks, and searched for complete extensions,
 * from which preferred, stable and semi-stable ones are filtered. Extensions are scored by
 * evaluate_conclusion, and the one with the largest absolute score becomes the decision. Helpers
 * call other actions through run, so an action redefined in a model replaces the Java one on those
 * paths.
 */
package gama.experimental.argumentation.skills;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultWeightedEdge;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.GamaPair;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.graph.GamaGraph;
import gama.core.util.graph.IGraph;
import gama.experimental.argumentation.operators.ArgumentationOperators;
import gama.experimental.argumentation.types.GamaArgument;
import gama.gaml.skills.Skill;

public class ArgumentingSkill extends Skill {
	public static IGraph getArgGraph(final IAgent agent) { return (IGraph) agent.getAttribute("argumentation_graph"); }
	public static void setArgGraph(final IAgent agent, final IGraph graph) { agent.setAttribute("argumentation_graph", graph); }
	public static IMap getSourceConf(final IAgent agent) { return (IMap) agent.getAttribute("source_type_confidence"); }
	public static void setSourceConf(final IAgent agent, final IMap confidences) { agent.setAttribute("source_type_confidence", confidences); }
	public static IMap getCritImp(final IAgent agent) { return (IMap) agent.getAttribute("crit_importance"); }
	public static void setCritImpo(final IAgent agent, final IMap importances) { agent.setAttribute("crit_importance", importances); }

	// runs an action through the agent's species, so that a model's redefinition is obeyed
	public static Object run(final IScope scope, final IAgent agent, final String action, final Object... namesAndValues) {
		return scope.execute(agent.getSpecies().getAction(action), agent, namesAndValues);
	}

	/**
	 * "+" counts 1, "-" counts -1, and any other conclusion counts 0.
	 */
	public static int sign(final GamaArgument argument) { return "+".equals(argument.getConclusion()) ? 1 : "-".equals(argument.getConclusion()) ? -1 : 0; }

	private static double strength(final IScope scope, final IAgent agent, final Object argument) {
		return (Double) run(scope, agent, "evaluate_argument", "argument", argument);
	}

	// the optional argument "agent", else the acting agent
	public static IAgent agent(final IScope scope) { return scope.getArg("agent") == null ? scope.getAgent() : (IAgent) scope.getArg("agent"); }

	/**
	 * The optional argument "graph", else the acting agent's own argumentation graph.
	 */
	private static IGraph graph(final IScope scope) { return scope.getArg("graph") == null ? getArgGraph(scope.getAgent()) : (IGraph) scope.getArg("graph"); }

	/**
	 * Sums each criterion's value times its importance for this agent, defaulting to 1.0, then
	 * scales by the confidence in the source type, also 1.0 by default: 0.6 on soil_quality with
	 * importance 2.0 from an advisor at 0.5 gives 0.6.
	 */
	public Double primEvaluateArg(final IScope scope) {
		final GamaArgument argument = (GamaArgument) scope.getArg("argument");
		final Map importances = getCritImp(scope.getAgent()), confidences = getSourceConf(scope.getAgent());
		double strength = 0;
		for (final Map.Entry<String, Double> criterion : argument.getCriteria().entrySet()) {
			strength += criterion.getValue() * ((Number) importances.getOrDefault(criterion.getKey(), 1.0)).doubleValue();
		}
		return strength * ((Number) confidences.getOrDefault(argument.getSourceType(), 1.0)).doubleValue();
	}

	/**
	 * Gives the signed share of strength: a "+" argument of strength 3 and a "-" one of strength 1
	 * give (3 - 1) / 4 = 0.5; an empty list or a zero total gives 0.
	 */
	public Double primEvaluateConcl(final IScope scope) {
		double sum = 0, signed = 0;
		for (final Object argument : (List) scope.getArg("arguments")) {
			final double strength = strength(scope, scope.getAgent(), argument);
			sum += strength;
			signed += sign((GamaArgument) argument) * strength;
		}
		return sum == 0 ? 0.0 : signed / sum;
	}

	public Boolean primAddArguments(final IScope scope) {
		final IAgent agent = agent(scope);
		final IGraph own = getArgGraph(agent), reference = (IGraph) scope.getArg("graph");
		final GamaArgument argument = (GamaArgument) scope.getArg("argument");
		// An argument already in the graph returns false without its attacks being copied again.
		if (!own.addVertex(argument)) { return false; }
		// Copies every attack of the reference graph that touches the argument; add_attack drops
		// those whose other end this agent does not hold yet, and they come in when that end is
		// later added with the same reference graph.
		for (final DefaultWeightedEdge attack : reference.edgeSet()) {
			final Object source = reference.getEdgeSource(attack), target = reference.getEdgeTarget(attack);
			if (source.equals(argument) || target.equals(argument)) { run(scope, agent, "add_attack", "graph", own, "source", source, "target", target); }
		}
		return true;
	}

	public static Boolean primRemoveArguments(final IScope scope) { return getArgGraph(scope.getAgent()).removeVertex(scope.getArg("argument")); }

	public Boolean primAddAttacks(final IScope scope) {
		final IGraph graph = graph(scope);
		final GamaArgument source = (GamaArgument) scope.getArg("source");
		if (!ArgumentationOperators.addAttack((GamaGraph) graph, source, (GamaArgument) scope.getArg("target"))) { return false; }
		// The new attack is weighted with the attacker's strength for the acting agent.
		graph.setEdgeWeight(source, scope.getArg("target"), strength(scope, scope.getAgent(), source));
		return true;
	}

	// Dung's complete extensions: the conflict-free sets that hold exactly the arguments they defend
	private static IList<IList<Object>> completeExtensions(final IGraph graph) {
		final IList<IList<Object>> extensions = new IList<>();
		// Tries each subset of the vertices, pruned to conflict-free ones, so the cost grows up to
		// 2^n for n arguments.
		search(graph, new IList<>(graph.vertexSet()), 0, new IList<>(), extensions);
		return extensions;
	}

	private static void search(final IGraph graph, final IList<Object> arguments, final int i, final IList<Object> chosen, final IList<IList<Object>> extensions) {
		if (i == arguments.size()) {
			// A leaf is kept when every argument is in the set exactly if the set defends it; a
			// copy is stored because chosen keeps changing.
			if (arguments.stream().allMatch(a -> chosen.contains(a) == defended(graph, chosen, a))) { extensions.add(new IList<>(chosen)); }
			return;
		}
		search(graph, arguments, i + 1, chosen, extensions);
		final Object argument = arguments.get(i);
		// Including the argument is tried only when it does not attack itself and no attack runs
		// either way between it and a chosen one.
		if (graph.containsEdge(argument, argument) || chosen.stream().anyMatch(c -> graph.containsEdge(c, argument) || graph.containsEdge(argument, c))) { return; }
		chosen.add(argument);
		search(graph, arguments, i + 1, chosen, extensions);
		// Undoing the add leaves chosen as the caller had it.
		chosen.remove(argument);
	}

	private static boolean defended(final IGraph graph, final Collection<Object> set, final Object argument) {
		// An argument with no attackers is defended by any set, the empty set included.
		return Graphs.predecessorListOf(graph, argument).stream().allMatch(attacker -> attacked(graph, set, attacker));
	}

	private static boolean attacked(final IGraph graph, final Collection<Object> set, final Object argument) {
		return set.stream().anyMatch(a -> graph.containsEdge(a, argument));
	}

	private static Set<Object> range(final IGraph graph, final Collection<Object> set) {
		final Set<Object> range = new HashSet<>(set);
		// The range is the set plus every argument it attacks.
		graph.vertexSet().stream().filter(a -> attacked(graph, set, a)).forEach(range::add);
		return range;
	}

	// the sets whose view no other set's view strictly contains
	private static IList<IList<Object>> maximal(final IList<IList<Object>> sets, final Function<IList<Object>, Collection<Object>> view) {
		final IList<IList<Object>> result = new IList<>(sets);
		// s is dropped when some t's view strictly contains s's view; with the identity view this
		// keeps the preferred extensions, and with range it keeps the semi-stable ones.
		result.removeIf(s -> sets.stream().anyMatch(t -> view.apply(t).containsAll(view.apply(s)) && !view.apply(s).containsAll(view.apply(t))));
		return result;
	}

	public IList<IList<Object>> primComputeCompletedExtension(final IScope scope) { return completeExtensions(graph(scope)); }
	public IList<IList<Object>> primComputePreferedExtension(final IScope scope) { return maximal(completeExtensions(graph(scope)), s -> s); }

	public IList<IList<Object>> primComputeSemiStableExtension(final IScope scope) {
		final IGraph graph = graph(scope);
		return maximal(completeExtensions(graph), s -> range(graph, s));
	}

	public IList<IList<Object>> primComputeStableExtension(final IScope scope) {
		final IGraph graph = graph(scope);
		final IList<IList<Object>> extensions = completeExtensions(graph);
		// Keeps extensions whose range covers every vertex: for a single attack from a to b, {a}
		// has range {a, b} and stays.
		extensions.removeIf(s -> range(graph, s).size() < graph.vertexSet().size());
		return extensions;
	}

	/**
	 * The generic extensions action returns the preferred ones.
	 */
	public IList<IList<Object>> primComputeExtension(final IScope scope) { return primComputePreferedExtension(scope); }

	public void primUpdateArgumentationGraph(final IScope scope) {
		final IGraph graph = getArgGraph(scope.getAgent());
		// Recomputes every attack weight from its source's current strength, so changed
		// importances or confidences reach the weights.
		for (final DefaultWeightedEdge attack : graph.edgeSet()) { graph.setEdgeWeight(attack, strength(scope, scope.getAgent(), graph.getEdgeSource(attack))); }
	}

	public IGraph primSimplifyArgumentationGraph(final IScope scope) {
		final IGraph graph = getArgGraph(scope.getAgent()), simplified = new GamaGraph();
		graph.vertexSet().forEach(simplified::addVertex);
		for (final DefaultWeightedEdge attack : graph.edgeSet()) {
			// An attack is kept unless the reverse attack weighs strictly more; with a to b at 0.6
			// and b to a at 0.4 only a to b stays, while equal weights keep both.
			final DefaultWeightedEdge back = graph.getEdge(graph.getEdgeTarget(attack), graph.getEdgeSource(attack));
			if (back == null || graph.getEdgeWeight(attack) >= graph.getEdgeWeight(back)) {
				simplified.setEdgeWeight(simplified.addEdge(graph.getEdgeSource(attack), graph.getEdgeTarget(attack)), graph.getEdgeWeight(attack));
			}
		}
		return simplified;
	}

	public IMap<IList, Double> primEvaluateExtensions(final IScope scope) {
		final IAgent agent = scope.getAgent();
		// Weights are refreshed first so the simplified graph reflects current strengths;
		// extensions are taken on that simplified graph and each is scored by evaluate_conclusion.
		run(scope, agent, "update_graph");
		final IMap<IList, Double> values = new IMap<>();
		for (final IList extension : (IList<IList>) run(scope, agent, "extensions", "graph", run(scope, agent, "simplify_graph"))) {
			values.put(extension, (Double) run(scope, agent, "evaluate_conclusion", "arguments", extension));
		}
		return values;
	}

	public GamaPair<IList, Double> primGetBestExtension(final IScope scope) {
		GamaPair<IList, Double> best = null;
		for (final Map.Entry<IList, Double> e : ((IMap<IList, Double>) run(scope, scope.getAgent(), "evaluate_extensions")).entrySet()) {
			// Keeps the score farthest from 0 whatever its sign, and the earlier one on ties; with
			// no extensions the result is an empty list and 0.0.
			if (best == null || Math.abs(e.getValue()) > Math.abs(best.getValue())) { best = new GamaPair<>(e.getKey(), e.getValue()); }
		}
		return best == null ? new GamaPair<>(new IList(), 0.0) : best;
	}

	public GamaPair<IList, Double> primMakeDecision(final IScope scope) { return (GamaPair<IList, Double>) run(scope, scope.getAgent(), "get_best_extension"); }

	// acc(a) = w(a) / (1 + f(acceptabilities of a's attackers)), iterated from w until no value moves by 0.001
	public IMap<Object, Double> primGetArgumentsAcceptabilities(final IScope scope) {
		final IAgent agent = agent(scope);
		final String semantics = scope.getArg("semantics") == null ? "max" : (String) scope.getArg("semantics");
		final IGraph graph = getArgGraph(agent);
		final IMap<Object, Double> weights = new IMap<>();
		graph.vertexSet().forEach(a -> weights.put(a, strength(scope, agent, a)));
		// The first round starts from the strengths themselves; each round reads only the previous
		// round's values.
		IMap<Object, Double> acceptabilities = weights;
		boolean moved = true;
		while (moved) {
			moved = false;
			final IMap<Object, Double> previous = acceptabilities;
			acceptabilities = new IMap<>();
			for (final Object argument : graph.vertexSet()) {
				double max = 0, sum = 0;
				int positive = 0;
				for (final DefaultWeightedEdge attack : graph.incomingEdgesOf(argument)) {
					final double value = previous.get(graph.getEdgeSource(attack));
					max = Math.max(max, value);
					sum += value;
					positive += value > 0 ? 1 : 0;
				}
				// With attackers at 0.5 and 0.3, max gives f = 0.5, categorizer 0.8, and card 2 +
				// 0.8 / 2 = 2.4, so an argument of weight 1 scores 0.67, 0.56 or 0.29.
				final double f = "categorizer".equals(semantics) ? sum : "card".equals(semantics) ? positive == 0 ? 0 : positive + sum / positive : max;
				acceptabilities.put(argument, weights.get(argument) / (1 + f));
				moved |= Math.abs(acceptabilities.get(argument) - previous.get(argument)) > 0.001;
			}
		}
		return acceptabilities;
	}
}
