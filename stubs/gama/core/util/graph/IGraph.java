// Stand-in for GAMA: a directed weighted graph (JGraphT's); an edge is an attack, its weight a double.
package gama.core.util.graph;

import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultWeightedEdge;

public interface IGraph extends Graph<Object, DefaultWeightedEdge> {}
