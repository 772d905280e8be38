// Stand-in for GAMA: the registration that GamlAdditions calls, kept for the host.
package gama.gaml.compilation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.GamaPair;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.graph.GamaGraph;
import gama.gaml.skills.Skill;
import gama.gaml.species.GamlSpecies;
import gama.gaml.types.GamaType;

public abstract class AbstractGamlAdditions {
	public interface Operator {
		Object run(IScope scope, Object[] args);
	}

	public record Var(Class<?> owner, Map<String, String> desc, GamaHelper.Body getter, GamaHelper.Body setter) {
		public String name() { return desc.get("name"); }

		/**
		 * In GAMA an init facet is a GAML expression evaluated for each agent; this stub only
		 * parses numbers or text by type code, strips quotes, and turns any init starting with
		 * directed(graph( into an empty GamaGraph, whatever its arguments.
		 */
		public Object init() {
			final String init = desc.get("init"), type = desc.get("type");
			if (init == null) { return switch (type) { case "1" -> 0; case "2" -> 0.0; case "5" -> new IList<>(); case "10" -> new IMap<>(); default -> null; }; }
			if (init.startsWith("directed(graph(")) { return new GamaGraph(); }
			return switch (type) { case "1" -> Integer.valueOf(init); case "2" -> Double.valueOf(init); default -> init.replace("'", ""); };
		}
	}

	public static class Children {
		public Children(final Object... args) {}
	}

	public static final String[] AS = {};
	public static final Class<?> SC = IScope.class, S = String.class, LI = IList.class, IA = IAgent.class, B = Boolean.class, GP = GamaPair.class, GM = IMap.class, D = Double.class;
	public static final int[] AI = {};
	public static final Map<String, GamaType<?>> TYPES = new HashMap<>();
	public static final Map<String, GamlSpecies> SPECIES = new LinkedHashMap<>();
	public static final Map<String, Skill> SKILLS = new HashMap<>();
	public static final Map<String, Operator> FIELDS = new HashMap<>(), OPERATORS = new HashMap<>();
	public static final List<Var> VARS = new ArrayList<>();
	public static final List<GamaHelper> ACTIONS = new ArrayList<>();

	public abstract void initialize() throws SecurityException, NoSuchMethodException;

	protected static String[] S(final String... strings) { return strings; }

	protected static String Ti(final Class<?> type) { return type.getSimpleName(); }

	protected static Map<String, String> desc(final int type, final String... pairs) {
		final Map<String, String> desc = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) { desc.put(pairs[i], pairs[i + 1]); }
		return desc;
	}

	protected static Map<String, String> desc(final String kind, final Children children, final String... pairs) { return desc(0, pairs); }

	protected static Object _arg(final String name, final int type, final boolean optional) { return name; }

	protected void _type(final String name, final GamaType<?> type, final int id, final int kind, final Class<?>... wraps) { TYPES.put(name, type); }

	protected void _species(final String name, final Class<?> javaClass, final GamlSpecies.Constructor constructor, final String... skills) {
		SPECIES.put(name, new GamlSpecies(name, javaClass, constructor, skills));
	}

	protected void _skill(final String name, final Class<? extends Skill> javaClass, final String... species) {
		try {
			SKILLS.put(name, javaClass.getDeclaredConstructor().newInstance());
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void _var(final Class<?> owner, final Map<String, String> desc, final GamaHelper.Body getter, final GamaHelper.Body initer, final GamaHelper.Body setter) {
		VARS.add(new Var(owner, desc, getter, setter));
	}

	protected void _field(final Class<?> owner, final String name, final Operator getter, final int type, final Class<?> returnClass, final int a, final int b, final int c) {
		FIELDS.put(name, getter);
	}

	protected void _operator(final String[] names, final Method method, final Object keys, final int[] ai, final Class<?> returnClass, final boolean b,
			final int t1, final int t2, final int t3, final int t4, final Operator operator, final boolean c) {
		// GAMA registers an operator under each of its names; this stub keeps only the first.
		OPERATORS.put(names[0], operator);
	}

	protected void _action(final GamaHelper action, final Map<String, String> desc, final Method method) { ACTIONS.add(action); }
}
