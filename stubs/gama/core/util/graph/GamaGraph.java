// Stand-in for GAMA: the directed weighted graph, built on JGraphT.
package gama.core.util.graph;

import org.jgrapht.graph.DefaultDirectedWeightedGraph;
import org.jgrapht.graph.DefaultWeightedEdge;

public class GamaGraph extends DefaultDirectedWeightedGraph<Object, DefaultWeightedEdge> implements IGraph {
	public GamaGraph() { super(DefaultWeightedEdge.class); }
}
