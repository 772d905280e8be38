/*
 * Drives the argumentation plug-in outside a running model: it loads arguments from two CSV files
 * and an attack graph, and adds one hand-built argument. It then gives eight adopters on a ring
 * network a shared advisor channel, and prints their extensions, acceptabilities, decision and
 * adoption states over 300 steps.
 */
import static gama.core.runtime.GAMA.*;

import java.util.List;
import java.util.Map;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.file.GamaFile;
import gaml.additions.argumentation.GamlAdditions;

// plays GAMA's part: loads the plug-in, its arguments and graph, creates a channel and adopters, then steps them
public class Example {
	/**
	 * Builds a map holding one entry, used for each adopter's importance, confidence and channel
	 * settings.
	 */
	private static IMap map(final Object key, final Object value) {
		final IMap map = new IMap<>();
		map.put(key, value);
		return map;
	}

	public static void main(final String[] args) throws Exception {
		new GamlAdditions().initialize();
		final IScope scope = new IScope(7);
		// The MyChoice arguments are appended after the cover_crops ones, so every index used
		// below counts across both files.
		final IList arguments = (IList) apply(scope, "load_arguments", "cover_crops", new GamaFile("example/arguments.csv"));
		arguments.addAll((IList) apply(scope, "load_myChoice_arguments", new GamaFile("example/mychoice.csv")));
		final Object global = apply(scope, "load_graph", new GamaFile("example/graph.apx"), arguments);
		// This argument is made after load_graph ran, so it has to be put into the graph and
		// linked to the fifth loaded argument by hand; the list needs at least five entries at
		// that point.
		final Object roots = cast(scope, "argument", Map.of("id", "roots", "option", "cover_crops", "conclusion", "+", "criteria", Map.of("soil_quality", 0.6)));
		arguments.add(roots);
		apply(scope, "add_argument", global, roots);
		apply(scope, "add_attack", global, roots, arguments.get(4));
		System.out.println("arguments: " + arguments + "\nglobal graph: " + global);
		// The channel gets arguments 5 to 10, six in all, so the list must hold at least 11.
		final IAgent channel = create("abstract_communication_channel");
		set(scope, channel, "type", "advisor");
		set(scope, channel, "arguments", new IList<>(arguments.subList(5, 11)));
		final IList<IAgent> adopters = new IList<>();
		// All eight adopters exist before the settings loop, since each one's social network names
		// its two ring neighbours.
		for (int i = 0; i < 8; i++) { adopters.add(create("abstract_adopter")); }
		for (int i = 0; i < 8; i++) {
			// Example for i = 3: importance 2.0 on soil_quality, advisor confidence 0.5, pbc 0.5,
			// influence 0.3, and neighbours 4 and 2.
			final IAgent adopter = adopters.get(i);
			set(scope, adopter, "crit_importance", map(i % 2 == 0 ? "cost" : "soil_quality", 2.0));
			set(scope, adopter, "source_type_confidence", map("advisor", 0.5 + i % 3 * 0.25));
			set(scope, adopter, "proba_communication_channel", map(channel, 0.05));
			set(scope, adopter, "social_network", new IList<>(List.of(adopters.get((i + 1) % 8), adopters.get((i + 7) % 8))));
			set(scope, adopter, "global_argumentation_graph", global);
			set(scope, adopter, "usage_arguments", new IList<>(arguments.subList(0, 2)));
			set(scope, adopter, "pbc", 0.2 + 0.1 * i);
			set(scope, adopter, "convergence_speed", 0.1);
			set(scope, adopter, "influence_factor", 0.1 * (i % 4));
			// Each adopter learns three consecutive arguments starting at index 3i, wrapping
			// around the end of the list.
			for (int k = 0; k < 3; k++) { run(scope, adopter, "new_argument", "argument", arguments.get((i * 3 + k) % arguments.size())); }
			System.out.printf("%s knows %s: attitude %.3f, intention %.3f%n", adopter, get(scope, adopter, "known_arguments"), get(scope, adopter, "attitude"), get(scope, adopter, "intention"));
		}
		final IAgent first = adopters.get(1);
		for (final String kind : List.of("preferred", "complete", "stable", "semi_stable")) { System.out.println(kind + " extensions of " + first + ": " + run(scope, first, kind + "_extensions")); }
		for (final String semantics : List.of("max", "card", "categorizer")) {
			System.out.println(semantics + " acceptabilities: " + run(scope, first, "get_arguments_acceptabilities", "semantics", semantics));
		}
		System.out.println("decision: " + run(scope, first, "make_decision"));
		// Reports every 50 cycles, six times in all, counting adopters per adoption state and
		// averaging their intention over all eight.
		for (int cycle = 1; cycle <= 300; cycle++) {
			step(scope);
			if (cycle % 50 == 0) {
				final IMap<Object, Integer> states = new IMap<>();
				double intention = 0;
				for (final IAgent adopter : adopters) {
					states.merge(get(scope, adopter, "adoption_state"), 1, Integer::sum);
					intention += (Double) get(scope, adopter, "intention");
				}
				System.out.printf("cycle %d: %s, mean intention %.3f%n", cycle, states, intention / adopters.size());
			}
		}
	}
}
