/*
 * Holds one argument: six final text fields, a criteria map from name to double, and an actor
 * agent, which is the only field with a setter. Equality, hash code and printed form all use the
 * id alone. So arguments that share an id are one key in maps and sets, and one vertex in a graph.
 */
package gama.experimental.argumentation.types;

import gama.core.metamodel.agent.IAgent;
import gama.core.util.IMap;

public class GamaArgument {
	private final String id, option, conclusion, statement, rationale, sourceType;
	private final IMap<String, Double> criteria;
	private IAgent actor;

	public GamaArgument(final String id, final String option, final String conclusion, final String statement, final String rationale,
			final IMap<String, Double> criteria, final IAgent actor, final String sourceType) {
		this.id = id;
		this.option = option;
		this.conclusion = conclusion;
		this.statement = statement;
		this.rationale = rationale;
		this.criteria = criteria;
		this.actor = actor;
		this.sourceType = sourceType;
	}

	public String getId() { return id; }
	public String getOption() { return option; }
	public String getConclusion() { return conclusion; }
	public String getStatement() { return statement; }
	public String getRationale() { return rationale; }
	public IMap<String, Double> getCriteria() { return criteria; }
	public IAgent getActor() { return actor; }
	public String getSourceType() { return sourceType; }
	public void setActor(final IAgent actor) { this.actor = actor; }
	/**
	 * Because only ids are compared, a null id throws NullPointerException here and in hashCode.
	 */
	public boolean equals(final Object other) { return other instanceof GamaArgument && id.equals(((GamaArgument) other).id); }
	public int hashCode() { return id.hashCode(); }
	public String toString() { return id; }
}
