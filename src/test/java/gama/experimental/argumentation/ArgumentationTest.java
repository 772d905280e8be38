/*
 * Loads the plug-in's registrations into the stub host and drives its argument type, operators,
 * species and actions by name. The tests cover casting, file loading, graph building, evaluation,
 * extensions, acceptabilities, decision, learning, two-agent dialogue and stepping through the
 * adoption states. Registration runs before each test. Every call goes through one scope per test
 * instance, whose frames share its Random and copy its time step.
 */
package gama.experimental.argumentation;

import static gama.core.runtime.GAMA.*;
import static gama.gaml.compilation.AbstractGamlAdditions.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.GAMA;
import gama.core.runtime.IScope;
import gama.core.util.GamaPair;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.file.GamaFile;
import gama.core.util.graph.GamaGraph;
import gama.core.util.graph.IGraph;
import gaml.additions.argumentation.GamlAdditions;

public class ArgumentationTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh scope with seed 1 and
	 * step 1.0, and setStep in one test never reaches another.
	 */
	private final IScope scope = new IScope(1);

	@Before
	public void load() throws Exception { new GamlAdditions().initialize(); }

	/**
	 * Arguments alternate name and value, as in run(agent, "add_argument", "argument", x, "graph",
	 * g), and the action's frame sees only these.
	 */
	private Object run(final IAgent agent, final String action, final Object... args) { return GAMA.run(scope, agent, action, args); }

	/**
	 * get and set go through the variable's registered accessors, so a name that is not registered
	 * for the agent's species throws NoSuchElementException.
	 */
	private Object get(final IAgent agent, final String name) { return GAMA.get(scope, agent, name); }

	private void set(final IAgent agent, final String name, final Object value) { GAMA.set(scope, agent, name, value); }

	/**
	 * One criterion named c carries the strength; no option, actor or source type is given, so
	 * those read as empty text or null.
	 */
	private Object arg(final String id, final String conclusion, final double strength) {
		return cast(scope, "argument", Map.of("id", id, "conclusion", conclusion, "criteria", Map.of("c", strength)));
	}

	// a graph of the given attacks, as pairs source, target
	private IGraph graph(final Object... attacks) {
		final IGraph graph = new GamaGraph();
		// Attacks come as source, target pairs, so an odd count overruns the array. graph(p, p)
		// gives p a self-attack. An argument that appears in several pairs is added once, since a
		// repeated add_argument is refused.
		for (int i = 0; i < attacks.length; i += 2) {
			apply(scope, "add_argument", graph, attacks[i]);
			apply(scope, "add_argument", graph, attacks[i + 1]);
			apply(scope, "add_attack", graph, attacks[i], attacks[i + 1]);
		}
		return graph;
	}

	private IAgent adopter(final IGraph global, final Object... known) {
		final IAgent adopter = create("abstract_adopter");
		set(adopter, "global_argumentation_graph", global);
		// Each known argument goes through the agent's own add_argument with the global graph,
		// which, as the own-graph test shows, also copies the attacks among known arguments into
		// the agent's graph.
		for (final Object argument : known) { run(adopter, "add_argument", "argument", argument, "graph", global); }
		return adopter;
	}

	private IMap map(final Object key, final Object value) {
		final IMap map = new IMap<>();
		map.put(key, value);
		return map;
	}

	private GamaFile file(final String content) throws Exception {
		final File file = File.createTempFile("argumentation", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), content);
		return new GamaFile(file.getPath());
	}

	private List<Object> fields(final Object argument, final String... names) { return List.of(names).stream().map(f -> field(scope, argument, f)).toList(); }

	@Test
	public void pluginLoadsAndAdopterStartsAtItsInitValues() {
		assertTrue(TYPES.containsKey("argument") && SKILLS.containsKey("argumenting"));
		assertTrue(SPECIES.keySet().containsAll(List.of("abstract_communication_channel", "abstract_adopter")));
		assertTrue(OPERATORS.keySet().containsAll(List.of("load_arguments", "load_myChoice_arguments", "load_graph", "set_actor", "add_argument", "add_attack")));
		final IAgent adopter = create("abstract_adopter");
		assertEquals(List.of("knowledge", 5, "max"), List.of(get(adopter, "adoption_state"), get(adopter, "decision_threshold"), get(adopter, "semantics")));
		final IGraph graph = (IGraph) get(adopter, "argumentation_graph");
		assertTrue(graph.vertexSet().isEmpty() && graph.getType().isDirected());
	}

	@Test
	public void argumentCastFromMapReadsBackThroughFields() {
		final IAgent actor = create("abstract_adopter");
		final Object argument = cast(scope, "argument", Map.of("id", "a", "option", "o", "conclusion", "+", "criteria", Map.of("cost", 2.0), "source_type", "advisor"));
		assertSame(argument, apply(scope, "set_actor", argument, actor));
		// rationale was not in the map, so it reads as the empty string; Map.of equals the stored
		// IMap because map equality compares entries.
		assertEquals(List.of("a", "o", "+", "", Map.of("cost", 2.0), actor, "advisor"), fields(argument, "id", "option", "conclusion", "rationale", "criteria", "actor", "source_type"));
		assertSame(argument, cast(scope, "argument", argument));
		assertNull(cast(scope, "argument", "a"));
	}

	@Test
	public void loadersReadTheirFormats() throws Exception {
		// The second line has an empty id and yields no argument. A criterion written with a value
		// after :: takes that value, and one without a value, like soil, takes 1.0.
		final IList arguments = (IList) apply(scope, "load_arguments", "o", file("a,+,cost::2.5,soil\n,-,cost\nb,-,cost\n"));
		assertEquals("[a, b]", arguments.toString());
		assertEquals(Map.of("cost", 2.5, "soil", 1.0), field(scope, arguments.get(0), "criteria"));
		// The header row, with 17 columns, yields no argument. In the data row the quoted "x, y"
		// stays one column, so o2, - and cost fill columns 2 to 4 and farmer fills the last,
		// column 16.
		final IList myChoice = (IList) apply(scope, "load_myChoice_arguments", file("id" + ",".repeat(16) + "\nm,\"x, y\",o2,-,cost" + ",".repeat(12) + "farmer\n"));
		assertEquals(List.of("m", "o2", "-", Map.of("cost", 1.0), "farmer"), fields(myChoice.get(0), "id", "option", "conclusion", "criteria", "source_type"));
		arguments.addAll(myChoice);
		// Only arguments that are both declared with arg and present in the list are kept. z is
		// not in the list and m has no arg line, so the attacks z→a and b→m are dropped and only
		// a→b remains.
		assertEquals("([a, b], [(a,b)])", apply(scope, "load_graph", file("arg(a).\narg(b).\narg(z).\natt(a,b).\natt(z,a).\natt(b,m).\n"), arguments).toString());
	}

	@Test
	public void graphOperatorsRefuseWhatIsThereOrMissing() {
		final IGraph graph = new GamaGraph();
		final Object a = arg("a", "+", 1), b = arg("b", "-", 1);
		// In order: a is added, a again is refused, a→b is refused while b is missing, b is added,
		// a→b is added, and the same attack again is refused.
		assertEquals(List.of(true, false, false, true, true, false), List.of(apply(scope, "add_argument", graph, a), apply(scope, "add_argument", graph, a),
				apply(scope, "add_attack", graph, a, b), apply(scope, "add_argument", graph, b), apply(scope, "add_attack", graph, a, b), apply(scope, "add_attack", graph, a, b)));
	}

	@Test
	public void strengthAndConclusionWeighCriteriaAndSources() {
		final IAgent agent = adopter(null);
		set(agent, "crit_importance", map("cost", 2.0));
		set(agent, "source_type_confidence", map("advisor", 0.5));
		final Object a = cast(scope, "argument", Map.of("id", "a", "conclusion", "+", "criteria", Map.of("cost", 1.0, "soil", 0.5), "source_type", "advisor"));
		assertEquals(1.25, (Double) run(agent, "evaluate_argument", "argument", a), 1e-9);
		// 0.25 / 2.25 equals (1.25 − 1) / (1.25 + 1), which fits a on the + side at the 1.25
		// checked above and b on the − side at 1; n, with strength 0, changes neither sum.
		assertEquals(0.25 / 2.25, (Double) run(agent, "evaluate_conclusion", "arguments", List.of(a, arg("b", "-", 1), arg("n", "?", 0))), 1e-9);
		assertEquals(0.0, run(agent, "evaluate_conclusion", "arguments", List.of()));
	}

	@Test
	public void extensionsOfEachSemantics() {
		final Object a = arg("a", "+", 1), b = arg("b", "+", 1), c = arg("c", "+", 1), x = arg("x", "+", 1), y = arg("y", "+", 1), z = arg("z", "+", 1);
		// a and b attack each other, b also attacks c, c attacks itself, and x→y→z→x is an odd
		// cycle.
		final IGraph graph = graph(a, b, b, a, b, c, c, c, x, y, y, z, z, x);
		// No extension can hold c or any of x, y, z, and none is stable because nothing attacks
		// into the cycle. {b} alone is semi-stable because its range {a, b, c} is larger than {a,
		// b}, the range of {a}.
		final Map<String, Set<List<Object>>> expected = Map.of("complete", Set.of(List.of(), List.of(a), List.of(b)), "preferred", Set.of(List.of(a), List.of(b)),
				"semi_stable", Set.of(List.of(b)), "stable", Set.of());
		expected.forEach((kind, extensions) -> assertEquals(kind, extensions, new HashSet<>((List) run(adopter(null), kind + "_extensions", "graph", graph))));
	}

	@Test
	public void ownGraphTakesTheReferenceAttacksAndSimplifyDropsTheWeakerOfMutualOnes() {
		final Object a = arg("a", "+", 2), b = arg("b", "-", 1), c = arg("c", "+", 1), d = arg("d", "-", 1);
		final IAgent agent = adopter(graph(a, b, b, a, c, d, d, c), a, b, c, d);
		final IGraph own = (IGraph) get(agent, "argumentation_graph");
		// b is already known, so adding it again returns false.
		assertEquals(false, run(agent, "add_argument", "argument", b, "graph", get(agent, "global_argumentation_graph")));
		// The weights, 2.0 on a→b and 1.0 on b→a, match the strengths of the attacking arguments.
		assertEquals(List.of(2.0, 1.0), List.of(own.getEdgeWeight(own.getEdge(a, b)), own.getEdgeWeight(own.getEdge(b, a))));
		// Of the mutual attacks between a and b, the one from the weaker b is dropped. c and d are
		// equally strong, so both of their attacks stay. The returned graph is separate, since the
		// own graph still has four edges.
		assertEquals("[(a : b), (c : d), (d : c)]", ((IGraph) run(agent, "simplify_graph")).edgeSet().toString());
		assertEquals(4, own.edgeSet().size());
		// Removing a succeeds once and then returns false; its two edges go, leaving the two edges
		// between c and d.
		assertEquals(List.of(true, false), List.of(run(agent, "remove_argument", "argument", a), run(agent, "remove_argument", "argument", a)));
		assertEquals(2, own.edgeSet().size());
	}

	@Test
	public void decisionTakesTheExtensionOfLargestAbsoluteValue() {
		final Object p = arg("p", "+", 1), n = arg("n", "-", 1), q = arg("q", "+", 1), m = arg("m", "-", 3);
		assertEquals(new GamaPair<>(List.of(), 0.0), run(adopter(null), "make_decision"));
		// p and n attack each other while q and m are unattacked. Scoring an extension as (for −
		// against) / total, {p, q, m} gives (2 − 3) / 5 = −0.2 and {n, q, m} gives (1 − 4) / 5 =
		// −0.6. −0.6 has the larger absolute value.
		assertEquals(new GamaPair<>(List.of(n, q, m), -0.6), run(adopter(graph(p, n, n, p), p, n, q, m), "make_decision"));
	}

	@Test
	public void acceptabilitiesUnderEachSemantics() {
		final Object a = arg("a", "+", 1), b = arg("b", "+", 1), c = arg("c", "+", 1), d = arg("d", "+", 1), e = arg("e", "+", 1);
		final IAgent agent = adopter(graph(b, a, c, a, d, e, e, d), a, b, c, d, e);
		// b and c attack a and are unattacked themselves, so they score 1. a gets 1/(1 + 1) = 0.5
		// under max, 1/(1 + 1 + 1) under categorizer and 1/(1 + 2 + 2/2) = 0.25 under card. d and
		// e attack each other, so d's score x solves x = 1/(1 + x) under max and categorizer,
		// giving about 0.618. Under card it solves x = 1/(2 + x), giving √2 − 1, about 0.414.
		final Map<String, List<Double>> expected = Map.of("max", List.of(0.5, 0.618), "categorizer", List.of(1 / 3.0, 0.618), "card", List.of(0.25, 0.414));
		expected.forEach((semantics, values) -> {
			final IMap acceptabilities = (IMap) run(agent, "get_arguments_acceptabilities", "semantics", semantics);
			assertEquals(semantics, values.get(0), (Double) acceptabilities.get(a), 0.005);
			assertEquals(semantics, values.get(1), (Double) acceptabilities.get(d), 0.005);
		});
	}

	@Test
	public void learningArgumentsSetsAttitudeUncertaintyAndIntention() {
		final Object a = arg("a", "+", 1), b = arg("b", "-", 1);
		final IAgent agent = adopter(graph(a, b));
		set(agent, "pbc", 0.3);
		run(agent, "new_argument", "argument", a, "lifespan", 5.0);
		run(agent, "new_argument", "argument", b);
		// Learning a again without a lifespan leaves it at 100 like b, so the later call replaces
		// the 5 given first.
		run(agent, "new_argument", "argument", a);
		assertEquals(Map.of(a, 100.0, b, 100.0), get(agent, "known_arguments"));
		assertEquals("[(a : b)]", ((IGraph) get(agent, "argumentation_graph")).edgeSet().toString());
		final double attitude = Math.tanh(0.25);
		assertEquals(List.of(attitude, 0.6, (attitude + 0.3) / 3), List.of(get(agent, "attitude"), get(agent, "intention_uncertainty"), get(agent, "intention")));
		// With all three weights at 0, compute_intention still gives (attitude + 0.3) / 3, where
		// 0.3 is the pbc set above.
		List.of("weight_attitude", "weight_social_norm", "weight_pbc").forEach(w -> set(agent, w, 0.0));
		assertEquals((attitude + 0.3) / 3, (Double) run(agent, "compute_intention"), 1e-9);
	}

	@Test
	public void receiverCountersWithAnArgumentItKnowsAndTheRolesSwap() {
		final Object p = arg("p", "+", 1), c = arg("c", "-", 1);
		final IGraph global = graph(p, c, c, p);
		// The two adopters share the global graph and differ only in pbc, 3 against −3, and in the
		// one argument each learns.
		final IAgent proposer = adopter(global), receiver = adopter(global);
		set(proposer, "pbc", 3.0);
		set(receiver, "pbc", -3.0);
		run(proposer, "new_argument", "argument", p);
		run(receiver, "new_argument", "argument", c);
		final IList exchanged = new IList<>();
		run(proposer, "argument_react", "agent_proposing", proposer, "agent_receiving", receiver, "arguments_exchanged", exchanged, "argument_proposed", p, "graph", global);
		assertEquals(List.of(c, p), exchanged);
		assertTrue(((Map) get(proposer, "known_arguments")).containsKey(c) && ((Map) get(receiver, "known_arguments")).containsKey(p));
	}

	@Test
	public void receiverWithoutCounterLearnsOnlyFromWhomItTrusts() {
		final Object p = arg("p", "+", 1);
		// graph(p, p) makes p the only argument in the global graph, attacking itself, and the
		// receiver knows nothing to counter with.
		final IGraph global = graph(p, p);
		final IAgent proposer = adopter(global), receiver = adopter(global);
		set(proposer, "pbc", 3.0);
		run(proposer, "new_argument", "argument", p);
		// The array, and the one IList in it, serve both calls, so whatever the first call adds to
		// the exchanged list is still there for the second.
		final Object[] dialogue = { "agent_proposing", proposer, "agent_receiving", receiver, "arguments_exchanged", new IList<>(), "argument_proposed", p, "graph", global };
		run(proposer, "argument_react", dialogue);
		assertEquals(Map.of(), get(receiver, "known_arguments"));
		set(proposer, "influence_factor", 0.5);
		run(proposer, "argument_react", dialogue);
		assertEquals(Set.of(p), ((Map) get(receiver, "known_arguments")).keySet());
	}

	@Test
	public void consistencyFollowsWhereTheProposerStands() {
		final IAgent high = create("abstract_adopter"), low = create("abstract_adopter");
		set(high, "intention", 0.5);
		final Object plus = arg("p", "+", 1), minus = arg("m", "-", 1);
		// Each case is proposer, receiver, argument and expected result; high has intention 0.5,
		// low keeps the intention it was created with, and the action always runs on high.
		final Object[][] cases = { { high, low, minus, false }, { low, high, minus, true }, { low, high, plus, false }, { low, low, plus, true } };
		for (final Object[] c : cases) { assertEquals(c[3], run(high, "argument_consistency", "agent_proposing", c[0], "agent_receiving", c[1], "argument_proposed", c[2])); }
	}

	@Test
	public void adopterStepsThroughEveryStateAndForgets() {
		final Object a = arg("a", "+", 1);
		final IAgent channel = create("abstract_communication_channel"), adopter = adopter(graph(a, a));
		set(channel, "arguments", new IList<>(List.of(a)));
		set(adopter, "proba_communication_channel", map(channel, 1.0));
		set(adopter, "persuasion_threshold", -1.0);
		set(adopter, "adoption_threshold", -1.0);
		set(adopter, "decision_threshold", 1);
		set(adopter, "confirmation_time", 1.0);
		set(adopter, "argument_lifespan", 3.0);
		// Each step runs doStep on every agent of every registered species, the channel included,
		// and the 0.5 step is copied into every action frame.
		scope.setStep(0.5);
		final IList<Object> states = new IList<>();
		for (int i = 0; i < 5; i++) {
			step(scope);
			states.add(get(adopter, "adoption_state"));
		}
		assertEquals(List.of("persuasion", "decision", "implementation", "implementation", "confirmation"), states);
		assertEquals(1.0, get(adopter, "addoption_time"));
		// After nine steps of 0.5 in all, the adopter has forgotten a, whose lifespan was set to
		// 3.0, and its own graph is empty again.
		for (int i = 0; i < 4; i++) { step(scope); }
		assertEquals(Map.of(), get(adopter, "known_arguments"));
		assertTrue(((IGraph) get(adopter, "argumentation_graph")).vertexSet().isEmpty());
	}
}
