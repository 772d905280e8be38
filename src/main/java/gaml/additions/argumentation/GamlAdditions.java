/*
 * Registers the argumentation additions with the GAMA compiler so GAML models can use them: the
 * argument type, two species, agent attributes, fields of arguments, operators, primitive actions
 * and the argumenting skill. initialize runs six registration steps in a fixed order. Each step
 * hands the inherited registration helpers a name, a Java class and lambdas that bridge GAML calls
 * to methods of ArgumentingSkill, CommunicationChannel, MIDAO, GamaArgument and
 * ArgumentationOperators. Attribute lambdas read and write per-agent values, field lambdas read
 * GamaArgument accessors, and action and operator lambdas unpack the scope or an operand array and
 * forward it. No state is kept in this class; every value lives in agents or arguments.
 */
package gaml.additions.argumentation;

import gama.core.common.interfaces.IVarAndActionSupport;
import gama.core.metamodel.agent.IAgent;
import gama.core.runtime.IScope;
import gama.core.util.IList;
import gama.core.util.IMap;
import gama.core.util.file.GamaFile;
import gama.core.util.graph.GamaGraph;
import gama.core.util.graph.IGraph;
import gama.experimental.argumentation.operators.ArgumentationOperators;
import gama.experimental.argumentation.skills.ArgumentingSkill;
import gama.experimental.argumentation.species.CommunicationChannel;
import gama.experimental.argumentation.species.MIDAO;
import gama.experimental.argumentation.types.GamaArgument;
import gama.experimental.argumentation.types.GamaArgumentType;
import gama.gaml.compilation.AbstractGamlAdditions;
import gama.gaml.compilation.GamaHelper;

/**
 * Has no fields; each method only feeds names, descriptions and lambdas to registration methods
 * inherited from AbstractGamlAdditions.
 */
public class GamlAdditions extends AbstractGamlAdditions {

	/**
	 * Declares the reflection exceptions because initializeOperator and initializeAction look up
	 * their target methods with Class.getMethod, which throws NoSuchMethodException when a name or
	 * parameter list does not match.
	 */
	@Override
	public void initialize() throws SecurityException,NoSuchMethodException {
		// The argument type is registered before anything else that refers to its id 175769925:
		// attribute descriptions, action arguments and the evaluate_argument family.
		initializeType();				// -- Types --
		initializeSpecies();			// -- Species --
		initializeVars();				// -- Attributes --
		initializeOperator();			// -- Operators --
		initializeAction();				// -- Actions --
		initializeSkill();				// -- Skills --
	}

	/**
	 * Registers a single type named argument whose values are GamaArgument instances and whose
	 * behaviour comes from GamaArgumentType.
	 */
	public void initializeType() {
		// 175769925 is the id of the argument type, used below wherever an argument is expected
		_type("argument", new GamaArgumentType(), 175769925, 104, GamaArgument.class);
	}

	/**
	 * Both species are built through constructor references. abstract_adopter lists the skill name
	 * argumenting, the same string initializeSkill binds to ArgumentingSkill, so the two names
	 * have to stay identical.
	 */
	public void initializeSpecies() {
		_species("abstract_communication_channel", CommunicationChannel.class, CommunicationChannel::new, AS);
		_species("abstract_adopter", MIDAO.class, MIDAO::new, S("argumenting"));
	}

	/**
	 * Each _var pairs a description (type, name and, for some, an init expression) with a getter
	 * lambda and a setter lambda. When target is null, getters return a default: null for object
	 * values, 0.0 for float values and 0 for decision_threshold. Setters then do nothing. Every
	 * setter returns null. Setters cast the incoming value, so a value of another Java class
	 * raises ClassCastException.
	 */
	public void initializeVars() {
		// The graph is read and written through static ArgumentingSkill methods that take the
		// agent; target is only tested for null, never cast. The init expression builds an empty
		// directed graph.
		_var(ArgumentingSkill.class, desc(15, S("type", "15", "name", "argumentation_graph", "init", "directed(graph([]))")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ArgumentingSkill.getArgGraph(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				// The value must be an IGraph, or null, for this cast to pass.
				ArgumentingSkill.setArgGraph(agent, (IGraph) value);
			}
			return null;
		});
		// Stored as a map through static ArgumentingSkill accessors keyed by the agent, with no
		// init expression.
		_var(ArgumentingSkill.class, desc(10, S("type", "10", "name", "source_type_confidence")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ArgumentingSkill.getSourceConf(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				ArgumentingSkill.setSourceConf(agent, (IMap) value);
			}
			return null;
		});
		// The getter and setter here are two differently named static methods, getCritImp and
		// setCritImpo, both taking the agent.
		_var(ArgumentingSkill.class, desc(10, S("type", "10", "name", "crit_importance")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ArgumentingSkill.getCritImp(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				ArgumentingSkill.setCritImpo(agent, (IMap) value);
			}
			return null;
		});

		// Unlike the ArgumentingSkill attributes, these lambdas cast target to
		// CommunicationChannel and call instance methods, passing the agent whose value is read or
		// written.
		_var(CommunicationChannel.class, desc(4, S("type", "4", "name", "type")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((CommunicationChannel) target).getType(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((CommunicationChannel) target).setType(agent, (String) value);
			}
			return null;
		});
		// The of entry refers to the argument type id, so the list is described as holding
		// arguments. The getter is static, while the setter goes through the target instance.
		_var(CommunicationChannel.class, desc(5, S("type", "5", "name", "arguments", "of", "175769925")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : CommunicationChannel.getArguments(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((CommunicationChannel) target).setArguments(agent, (IList) value);
			}
			return null;
		});
		// Most MIDAO attributes below follow one pattern: cast target to MIDAO and call the
		// matching instance getter or setter with the agent. Float attributes fall back to 0.0
		// when target is null.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "intention")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getIntention(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			// The cast accepts only a Double or null, so an Integer value fails here.
			if (target != null) {
				((MIDAO) target).setIntention(agent, (Double) value);
			}
			return null;
		});
		_var(MIDAO.class, desc(2, S("type", "2", "name", "attitude")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getAttitude(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setAttitude(agent, (Double) value);
			}
			return null;
		});
		_var(MIDAO.class, desc(2, S("type", "2", "name", "social_norm")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getSocialNorm(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setSocialNorm(agent, (Double) value);
			}
			return null;
		});
		_var(MIDAO.class, desc(2, S("type", "2", "name", "pbc")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getPBC(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setPBC(agent, (Double) value);
			}
			return null;
		});
		// weight_attitude, weight_social_norm and weight_pbc all start at 1.0 through their init
		// expressions.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "weight_attitude","init", "1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getWeightAttitude(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setWeightAttitude(agent, (Double) value);
			}
			return null;
		});
		_var(MIDAO.class, desc(2, S("type", "2", "name", "weight_social_norm","init", "1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getWeightSocialNorm(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setWeightSocialNorm(agent, (Double) value);
			}
			return null;
		});
		_var(MIDAO.class, desc(2, S("type", "2", "name", "weight_pbc","init", "1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getWeightPBC(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setWeightPBC(agent, (Double) value);
			}
			return null;
		});
		// The init value is quoted so that it is parsed as the string literal knowledge rather
		// than as a name.
		_var(MIDAO.class, desc(4, S("type", "4", "name", "adoption_state","init", "'knowledge'")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getAdoptionState(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setAdoptionState(agent, (String) value);
			}
			return null;
		});
		// Starts at 0.1. Like the other thresholds, it is only stored here, and its use lies in
		// MIDAO.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "persuasion_threshold","init", "0.1")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getPersuasionThreshold(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setPersuasionThreshold(agent, (Double) value);
			}
			return null;
		});
		// The only int attribute in this list. Its null-target getter returns 0 rather than 0.0,
		// and its setter casts to Integer, so a Double value is rejected.
		_var(MIDAO.class, desc(1, S("type", "1", "name", "decision_threshold","init", "5")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0 : ((MIDAO) target).getDecisionThreshold(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setDecisionThreshold(agent, (Integer) value);
			}
			return null;
		});
		// Starts at 0.5. This is a plain float with the same getter and setter pattern as
		// persuasion_threshold.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "adoption_threshold","init", "0.5")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getAdoptionThreshold(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setAdoptionThreshold(agent, (Double) value);
			}
			return null;
		});
		// Starts at 200.0, stored through getConfirmationTime and setConfirmationTime.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "confirmation_time","init", "200.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getConfirmationTime(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setConfirmationTime(agent, (Double) value);
			}
			return null;
		});
		// Models address this attribute by the name string in the description, while the Java side
		// uses getAdoptionTime and setAdoptionTime. It starts at 0.0.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "addoption_time","init", "0.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getAdoptionTime(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setAdoptionTime(agent, (Double) value);
			}
			return null;
		});
		// A list attribute whose element type is given by the of entry. The setter only checks
		// that the value is an IList.
		_var(MIDAO.class, desc(5, S("type", "5", "name", "social_network", "of", "11")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getSocialNetwork(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setSocialNetwork(agent, (IList) value);
			}
			return null;
		});
		// A map attribute with no init expression, written through setProbaCommunicationChannel
		// after an IMap cast.
		_var(MIDAO.class, desc(10, S("type", "10", "name", "proba_communication_channel")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getProbaCommunicationChannel(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setProbaCommunicationChannel(agent, (IMap) value);
			}
			return null;
		});
		// A float with no init expression, so its starting value comes from the type's default
		// rather than from this description.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "influence_factor")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getInfluenceFactor(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setInfluenceFactor(agent, (Double) value);
			}
			return null;
		});
		// A map attribute. Its entries are read and changed by MIDAO code such as the
		// change_in_known_arguments action.
		_var(MIDAO.class, desc(10, S("type", "10", "name", "known_arguments")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getKnownArguments(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setKnownArguments(agent, (IMap) value);
			}
			return null;
		});
		// Starts at 1.0, and compute_uncertainty returns a float computed by MIDAO.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "intention_uncertainty","init", "1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getIntentionUncertainty(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setIntentionUncertainty(agent, (Double) value);
			}
			return null;
		});
		// No init expression is given, unlike sigmoid_coeff just below.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "convergence_speed")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getConvergenceSpeed(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setConvergenceSpeed(agent, (Double) value);
			}
			return null;
		});
		// Starts at 1.0, stored through getSigmoidCoeff and setSigmoidCoeff.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "sigmoid_coeff","init", "1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getSigmoidCoeff(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setSigmoidCoeff(agent, (Double) value);
			}
			return null;
		});
		// Starts at 1.0. Its Java accessors are getProbaExchange and setProbaExchange.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "probability_exchange","init","1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getProbaExchange(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setProbaExchange(agent, (Double) value);
			}
			return null;
		});
		// Starts at 100.0. The new_argument action also takes its own lifespan argument.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "argument_lifespan","init","100.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getArgumentLifespan(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setArgumentLifespan(agent, (Double) value);
			}
			return null;
		});
		// Like argumentation_graph, this goes through static MIDAO methods keyed by the agent
		// instead of through the target instance.
		_var(MIDAO.class, desc(15, S("type", "15", "name", "global_argumentation_graph")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : MIDAO.getGlobalArgGraph(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				MIDAO.setGlobalArgGraph(agent, (IGraph) value);
			}
			return null;
		});
		// A list described as holding arguments through the of entry, read and written through
		// MIDAO instance methods.
		_var(MIDAO.class, desc(5, S("type", "5", "name", "usage_arguments", "of", "175769925")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getUsageArguments(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setUsageArguments(agent, (IList) value);
			}
			return null;
		});
		// Starts at 1.0, stored through getProbaInnovationUsage and setProbaInnovationUsage.
		_var(MIDAO.class, desc(2, S("type", "2", "name", "probability_innovation_usage","init","1.0")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? 0.0 : ((MIDAO) target).getProbaInnovationUsage(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setProbaInnovationUsage(agent, (Double) value);
			}
			return null;
		});
		// A string attribute. A semantics name is also an argument of the
		// get_arguments_acceptabilities action.
		_var(MIDAO.class, desc(4, S("type", "4", "name", "semantics","init","max")), (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> target == null ? null : ((MIDAO) target).getSemantics(agent), null, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			if (target != null) {
				((MIDAO) target).setSemantics(agent, (String) value);
			}
			return null;
		});
		/* ------------------------- Definition of the GamaArgumentType ----------------------- */
		_field(GamaArgument.class, "id", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getId(), 4, GamaArgument.class, 4, 0, 0);
		// Each field lambda casts the first element of the array to GamaArgument and returns one
		// accessor value. id, option, conclusion, statement and rationale are all described with
		// the same type.
		_field(GamaArgument.class, "option", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getOption(), 4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "conclusion", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getConclusion(), 4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "statement", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getStatement(), 4, GamaArgument.class, 4, 0, 0);
		_field(GamaArgument.class, "rationale", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getRationale(), 4, GamaArgument.class, 4, 0, 0);
		// criteria is declared with a different type number than the text fields above, and its
		// value comes from getCriteria.
		_field(GamaArgument.class, "criteria", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getCriteria(), 10, GamaArgument.class,10, 0, 0);
		// actor returns whatever getActor holds; the set_actor operator below is the way to change
		// it from GAML.
		_field(GamaArgument.class, "actor", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getActor(), 11, GamaArgument.class, 11, 0, 0);
		// source_type uses yet another type number, and its value comes from getSourceType.
		_field(GamaArgument.class, "source_type", (final IScope scope, final Object[] obj) -> ((GamaArgument) obj[0]).getSourceType(), 0, GamaArgument.class, 0, 0, 0);
	}

	/**
	 * Each operator names its Java method by reflection with exact parameter classes, then gives a
	 * lambda that unpacks the operand array in declaration order and casts each element. A wrong
	 * operand class fails with ClassCastException inside the lambda.
	 */
	public void initializeOperator()  throws SecurityException, NoSuchMethodException {
		// obj[0] must be the GamaFile and obj[1] the list, in the same order as the parameters
		// after the scope in the getMethod lookup.
		_operator(S("load_graph"), ArgumentationOperators.class.getMethod("loadGraph",SC,GamaFile.class,LI), null,
				AI, IGraph.class, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.loadGraph(scope,
						(GamaFile)obj[0],
						(IList) obj[1]
						),
				false);
		// Takes one file operand, and the Java method also receives the scope.
		_operator(S("load_myChoice_arguments"), ArgumentationOperators.class.getMethod("loadMyChoiceArguments",SC,GamaFile.class), null,
				AI, LI, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.loadMyChoiceArguments(scope,
						(GamaFile)obj[0]
						),
				false);
		// The Java signature has no scope, so the lambda drops the scope and forwards only the
		// argument and the agent.
		_operator(S("set_actor"), ArgumentationOperators.class.getMethod("setActor", GamaArgument.class,IA), null,
				AI, GamaArgument.class, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.setActor(
						(GamaArgument)obj[0],
						(IAgent)obj[1]
						),
				false);
		// The String comes before the file both in getMethod and in the unpacking. Changing the
		// order in only one place breaks either the lookup or the casts.
		_operator(S("load_arguments"), ArgumentationOperators.class.getMethod("loadArguments",SC,S,GamaFile.class), null,
				AI, LI, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.loadArguments(scope,
						(String)obj[0],
						(GamaFile)obj[1]
						),
				false);
		// No scope parameter: the lambda passes the graph from obj[0] and the argument from
		// obj[1].
		_operator(S("add_argument"), ArgumentationOperators.class.getMethod("addArgument", GamaGraph.class,GamaArgument.class), null,
				AI, B, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.addArgument(
						(GamaGraph)obj[0],
						(GamaArgument) obj[1]
						),
				false);
		// obj[1] and obj[2] are passed to addAttack in operand order, after the graph in obj[0].
		_operator(S("add_attack"), ArgumentationOperators.class.getMethod("addAttack", GamaGraph.class,GamaArgument.class,GamaArgument.class), null,
				AI, B, false, -13,-13,-13,-13,
				(final IScope scope, final Object[] obj) -> ArgumentationOperators.addAttack(
						(GamaGraph)obj[0],
						(GamaArgument) obj[1],
						(GamaArgument) obj[2]
						),
				false);
	}

	/**
	 * Each action wraps a prim method in a GamaHelper whose lambda casts target to the owning
	 * class and passes only the scope. The Children list declares the GAML arguments, and the
	 * description sets the return type. getMethod also checks at run time that a public method
	 * with exactly one scope parameter exists under that name.
	 */
	public void initializeAction()  throws SecurityException, NoSuchMethodException {
		// Takes no arguments and forwards straight to primMakeDecision.
		_action(new GamaHelper("make_decision", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primMakeDecision(scope)),
				desc("primitive", new Children(), S("name", "make_decision", "type", Ti(GP), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primMakeDecision", SC)
				);
		// Declares a single graph argument, which the lambda does not pass itself; it hands over
		// only the scope.
		_action(new GamaHelper("semi_stable_extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primComputeSemiStableExtension(scope)),
				desc("primitive", new Children(
						_arg("graph", 15, true)),
						S("name", "semi_stable_extensions", "type", Ti(LI), "virtual","false")),
				ArgumentingSkill.class.getMethod("primComputeSemiStableExtension", SC));
		// The prim method returns nothing, so the lambda calls it and then returns null, because
		// the helper lambda must yield a value.
		_action(new GamaHelper("update_graph", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((ArgumentingSkill) target).primUpdateArgumentationGraph(scope);
			return null;
		}), desc("primitive", new Children(), S("name", "update_graph", "type", Ti(void.class), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primUpdateArgumentationGraph", SC));
		// Declares two arguments, agent and semantics, and returns a map.
		_action(new GamaHelper("get_arguments_acceptabilities", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primGetArgumentsAcceptabilities(scope)),
				desc("primitive", new Children(_arg("agent", 11, true),_arg("semantics", 4, true)), S("name", "get_arguments_acceptabilities", "type", Ti(GM), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primGetArgumentsAcceptabilities", SC));
		// The argument parameter uses the argument type id registered in initializeType.
		_action(new GamaHelper("evaluate_argument", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primEvaluateArg(scope)),
				desc("primitive", new Children(_arg("argument", 175769925, false)), S("name", "evaluate_argument", "type", Ti(D), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primEvaluateArg", SC));
		// Same shape as semi_stable_extensions: one graph argument and a list result.
		_action(new GamaHelper("preferred_extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primComputePreferedExtension(scope)),
				desc("primitive", new Children(_arg("graph", 15, true)), S("name", "preferred_extensions", "type", Ti(LI), "virtual","false")),
				ArgumentingSkill.class.getMethod("primComputePreferedExtension", SC));
		// Shares its name with the add_argument operator. This action form runs on an
		// ArgumentingSkill target and declares agent, argument and graph arguments.
		_action(new GamaHelper("add_argument", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primAddArguments(scope)),
				desc("primitive", new Children(_arg("agent", 11, true),_arg("argument", 175769925, false),_arg("graph", 15, false)), S("name", "add_argument", "type", Ti(B), "virtual","false")),
				ArgumentingSkill.class.getMethod("primAddArguments", SC));
		// Takes no arguments and returns a map.
		_action(new GamaHelper("evaluate_extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primEvaluateExtensions(scope)),
				desc("primitive", new Children(), S("name", "evaluate_extensions", "type", Ti(GM), "virtual","false")),
				ArgumentingSkill.class.getMethod("primEvaluateExtensions", SC));
		// Also shares its name with an operator. Here the graph, source and target are declared
		// action arguments, and source and target are arguments.
		_action(new GamaHelper("add_attack", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primAddAttacks(scope)),
				desc("primitive", new Children(_arg("graph", 15, true), _arg("source", 175769925, false),_arg("target", 175769925, false)), S("name", "add_attack", "type", Ti(B), "virtual","false")),
				ArgumentingSkill.class.getMethod("primAddAttacks", SC));
		// Takes no arguments and is described as returning a graph.
		_action(new GamaHelper("simplify_graph", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primSimplifyArgumentationGraph(scope)),
				desc("primitive", new Children(), S("name", "simplify_graph", "type", Ti(IGraph.class), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primSimplifyArgumentationGraph", SC));
		// Declares one arguments parameter and returns a float.
		_action(new GamaHelper("evaluate_conclusion", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primEvaluateConcl(scope)),
				desc("primitive", new Children(_arg("arguments", 16, false)), S("name", "evaluate_conclusion", "type", Ti(D), "virtual","false")),
				ArgumentingSkill.class.getMethod("primEvaluateConcl", SC));
		// The only ArgumentingSkill action whose lambda calls a static method, so target is
		// neither cast nor used.
		_action(new GamaHelper("remove_argument", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ArgumentingSkill.primRemoveArguments(scope)),
				desc("primitive", new Children(_arg("argument", 175769925, false)), S("name", "remove_argument", "type", Ti(B), "virtual", "false")),
				ArgumentingSkill.class.getMethod("primRemoveArguments", SC));
		// extensions, stable_extensions and complete_extensions all declare one graph argument and
		// return a list.
		_action(new GamaHelper("extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primComputeExtension(scope)),
				desc("primitive", new Children(_arg("graph", 15, true)), S("name", "extensions", "type", Ti(LI), "virtual","false")),
				ArgumentingSkill.class.getMethod("primComputeExtension", SC));
		_action(new GamaHelper("stable_extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primComputeStableExtension(scope)),
				desc("primitive", new Children(_arg("graph", 15, true)), S("name", "stable_extensions", "type", Ti(LI), "virtual","false")),
				ArgumentingSkill.class.getMethod("primComputeStableExtension", SC));
		// Takes no arguments, like make_decision, and returns the same result type as it.
		_action(new GamaHelper("get_best_extension", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primGetBestExtension(scope)),
				desc("primitive", new Children(), S("name", "get_best_extension", "type", Ti(GP),"virtual","false")),
				ArgumentingSkill.class.getMethod("primGetBestExtension", SC));
		_action(new GamaHelper("complete_extensions", ArgumentingSkill.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((ArgumentingSkill) target).primComputeCompletedExtension(scope)),
				desc("primitive", new Children(_arg("graph", 15, true)), S("name", "complete_extensions", "type", Ti(LI), "virtual","false")),
				ArgumentingSkill.class.getMethod("primComputeCompletedExtension", SC));
		// The MIDAO actions start here. Their lambdas cast target to MIDAO, so they run only where
		// the target is a MIDAO instance.
		_action(new GamaHelper("compute_uncertainty", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primUpdateUncertainty(scope)),
				desc("primitive", new Children(_arg("agent", 2, true)), S("name", "compute_uncertainty", "type", Ti(D), "virtual", "false")),
				MIDAO.class.getMethod("primUpdateUncertainty", SC));
		// Declares agent_proposing and agent_receiving and returns a boolean.
		_action(new GamaHelper("trust_other", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primTrustOther(scope)),
				desc("primitive", new Children(_arg("agent_proposing", 11, false),_arg("agent_receiving", 11, false)), S("name", "trust_other", "type", Ti(B), "virtual", "false")),
				MIDAO.class.getMethod("primTrustOther", SC));
		// Declares agent and attitude arguments and returns a float.
		_action(new GamaHelper("normalize_attitude", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primNormalizeAttitude(scope)),
				desc("primitive", new Children(_arg("agent", 2, true),_arg("attitude", 2, false)), S("name", "normalize_attitude", "type", Ti(D), "virtual", "false")),
				MIDAO.class.getMethod("primNormalizeAttitude", SC));
		// A void action: it takes other and graph as arguments and returns null after
		// primExchangeArgument runs.
		_action(new GamaHelper("exchange_arguments", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primExchangeArgument(scope);
			return null;
		}), desc("primitive", new Children(_arg("other", 11, false),_arg("graph", 15, false)), S("name", "exchange_arguments", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primExchangeArgument", SC));
		// Declares one agent argument and returns a float.
		_action(new GamaHelper("compute_intention", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primComputeIntention(scope)),
				desc("primitive", new Children(_arg("agent", 11, true)), S("name", "compute_intention", "type", Ti(D),"virtual","false")),
				MIDAO.class.getMethod("primComputeIntention", SC));
		// A void action with a single other argument.
		_action(new GamaHelper("update_social_norm", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primUpdateSocialNorm(scope);
			return null;
		}), desc("primitive", new Children(_arg("other", 11, false)), S("name", "update_social_norm", "type", Ti(void.class), "virtual", "false")),
				MIDAO.class.getMethod("primUpdateSocialNorm", SC));
		// Takes the proposing and receiving agents plus the proposed argument, and returns a
		// boolean.
		_action(new GamaHelper("argument_consistency", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primArgumentConsistency(scope)),
				desc("primitive", new Children(_arg("agent_proposing", 11, false),_arg("agent_receiving", 11, false),_arg("argument_proposed", 175769925, false)), S("name", "argument_consistency", "type", Ti(B), "virtual","false")),
				MIDAO.class.getMethod("primArgumentConsistency", SC));
		// The only action here described as returning an argument. It takes the receiving agent,
		// the proposed argument and the arguments exchanged so far.
		_action(new GamaHelper("argument_attacking", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primArgumentAttacking(scope)),
				desc("primitive", new Children(_arg("agent_receiving", 11, false),_arg("argument_proposed", 175769925, false),_arg("arguments_exchanged", 5, false)), S("name", "argument_attacking", "type", Ti(GamaArgument.class), "virtual","false")),
				MIDAO.class.getMethod("primArgumentAttacking", SC));
		// A void action with one other argument; the lambda returns null after the call.
		_action(new GamaHelper("interaction_with_other", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primInteractionWithOther(scope);
			return null;
		}), desc("primitive", new Children(_arg("other", 11, false)) ,S("name", "interaction_with_other", "type", Ti(void.class),"virtual","false")),
				MIDAO.class.getMethod("primInteractionWithOther", SC));
		// Takes an argument and a lifespan. The call result is dropped and the lambda returns
		// null.
		_action(new GamaHelper("new_argument", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primNewArgument(scope);
			return null;
		}), desc("primitive", new Children(_arg("argument", 175769925, false),_arg("lifespan", 2, true)), S("name", "new_argument", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primNewArgument", SC));
		// Declares five arguments, the most of any action, and returns null after
		// primArgumentReact runs.
		_action(new GamaHelper("argument_react", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primArgumentReact(scope);
			return null;
		}), desc("primitive", new Children(_arg("agent_proposing", 11, false),_arg("agent_receiving", 11, false),_arg("arguments_exchanged", 5, false),_arg("argument_proposed", 175769925, false),_arg("graph", 15, false)), S("name", "argument_react", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primArgumentReact", SC));
		// get_usage_knowledge and search_information take no arguments and return nothing.
		_action(new GamaHelper("get_usage_knowledge", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primGetUsageKnowledge(scope);
			return null;
		}), desc("primitive", new Children(), S("name", "get_usage_knowledge", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primGetUsageKnowledge", SC));
		_action(new GamaHelper("search_information", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primSearchForInformation(scope);
			return null;
		}), desc("primitive", new Children(), S("name", "search_information", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primSearchForInformation", SC));
		// Declares one agent argument. It is void, so the lambda returns null.
		_action(new GamaHelper("change_in_known_arguments", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> {
			((MIDAO) target).primKnownArgumentsModification(scope);
			return null;
		}), desc("primitive", new Children(_arg("agent", 2, true)), S("name", "change_in_known_arguments", "type", Ti(void.class), "virtual","false")),
				MIDAO.class.getMethod("primKnownArgumentsModification", SC));
		// Declares one agent argument and returns a float.
		_action(new GamaHelper("compute_attitude", MIDAO.class, (final IScope scope, final IAgent agent, final IVarAndActionSupport target, final Object value) -> ((MIDAO) target).primComputeAttitude(scope)),
				desc("primitive", new Children(_arg("agent", 2, true)), S("name", "compute_attitude", "type", Ti(D), "virtual", "false")),
				MIDAO.class.getMethod("primComputeAttitude", SC));
	}

	/**
	 * Binds the skill name to ArgumentingSkill, the class under which the skill attributes and
	 * actions above were registered.
	 */
	public void initializeSkill() {
		_skill("argumenting", ArgumentingSkill.class, AS);
	}

}
