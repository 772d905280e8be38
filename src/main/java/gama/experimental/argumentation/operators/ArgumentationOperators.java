/*
 * Turns input files into argument objects and an attack graph. It reads one CSV layout with
 * criteria cells, another with a header and fixed columns, and a text of arg and att facts. The
 * graph is built from the loaded arguments by id, and attacks are accepted only between arguments
 * already in it.
 */
package gama.experimental.argumentation.operators;

import java.util.HashMap;
import java.util.Map;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.file.GamaFile;
import gama.core.util.graph.GamaGraph;
import gama.core.util.graph.IGraph;
import gama.experimental.argumentation.types.GamaArgument;

public class ArgumentationOperators {
	// CSV cells, commas inside quotes kept
	private static String[] cells(final String line) {
		// Splits only at commas followed by an even number of quotes, that is, outside quoted
		// text; the -1 limit keeps trailing empty cells, so a,"b,c", gives a, b,c and an empty
		// cell.
		final String[] cells = line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
		for (int i = 0; i < cells.length; i++) { cells[i] = cells[i].trim().replaceAll("^\"|\"$", ""); }
		return cells;
	}

	public static IList<GamaArgument> loadArguments(final IScope scope, final String option, final GamaFile file) {
		final IList<GamaArgument> arguments = new IList<>();
		for (final String line : file.getContents(scope)) {
			final String[] cells = cells(line);
			if (cells[0].isEmpty()) { continue; }
			final IMap<String, Double> criteria = new IMap<>();
			// Criteria start at the third cell and stop at the first empty one; "cost::0.5" gives
			// cost 0.5 and a bare "cost" gives 1.0.
			for (int i = 2; i < cells.length && !cells[i].isEmpty(); i++) {
				final String[] criterion = cells[i].split("::");
				criteria.put(criterion[0], criterion.length > 1 ? Double.parseDouble(criterion[1]) : 1.0);
			}
			arguments.add(new GamaArgument(cells[0], option, cells[1], "", "", criteria, null, ""));
		}
		return arguments;
	}

	public static IList<GamaArgument> loadMyChoiceArguments(final IScope scope, final GamaFile file) {
		final IList<GamaArgument> arguments = new IList<>();
		final IList<String> lines = file.getContents(scope);
		// The first line is skipped as a header; each row needs at least 17 cells, and its cell 4
		// becomes the only criterion.
		for (final String line : lines.subList(1, lines.size())) {
			final String[] cells = cells(line);
			final IMap<String, Double> criteria = new IMap<>();
			criteria.put(cells[4], 1.0);
			arguments.add(new GamaArgument(cells[0], cells[2], cells[3], "", "", criteria, null, cells[16]));
		}
		return arguments;
	}

	public static IGraph loadGraph(final IScope scope, final GamaFile file, final IList arguments) {
		final Map<String, GamaArgument> byId = new HashMap<>();
		for (final Object argument : arguments) { byId.put(((GamaArgument) argument).getId(), (GamaArgument) argument); }
		final GamaGraph graph = new GamaGraph();
		for (final String line : file.getContents(scope)) {
			final String fact = line.replace(" ", "");
			final boolean arg = fact.startsWith("arg("), att = fact.startsWith("att(");
			if (!arg && !att) { continue; }
			// "att(a1, a2)." becomes att(a1,a2). once spaces are removed, and the names are read
			// between the parentheses.
			final String[] names = fact.substring(4, fact.indexOf(')')).split(",");
			if (arg && byId.containsKey(names[0])) { graph.addVertex(byId.get(names[0])); }
			// Attacks go in only between arguments already added, so arg facts must come before
			// the att facts that use them.
			if (att) { addAttack(graph, byId.get(names[0]), byId.get(names[1])); }
		}
		return graph;
	}

	public static GamaArgument setActor(final GamaArgument argument, final IAgent agent) {
		argument.setActor(agent);
		return argument;
	}

	public static Boolean addArgument(final GamaGraph graph, final GamaArgument argument) { return graph.addVertex(argument); }

	public static Boolean addAttack(final GamaGraph graph, final GamaArgument source, final GamaArgument target) {
		return graph.containsVertex(source) && graph.containsVertex(target) && graph.addEdge(source, target) != null;
	}
}
