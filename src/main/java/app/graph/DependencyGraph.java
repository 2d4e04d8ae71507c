package app.graph;

import a0.d_2;

import android.util.SparseArray;

import h.e_2;
import h.h_2;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Holds nodes and dependency edges. The kind passed in picks the container types.
 */
public final class DependencyGraph {
    public final Object nodes;
    public final Object edges;
    public final Cloneable sorted;
    public final Object visiting;

    public DependencyGraph(int kind) {
        if (kind != 1) {
            nodes = new d_2<>(10);
            edges = new h_2<>();
            sorted = new ArrayList<>();
            visiting = new HashSet<>();
            return;
        }
        nodes = new h.b_2<>();
        edges = new SparseArray<>();
        sorted = new e_2<>();
        visiting = new h.b_2<>();
    }

    // Depth-first visit that appends a node only after all of its dependencies.
    public final void visit(Object node, ArrayList sorted, HashSet visiting) {
        // Nodes already placed are skipped, so a shared dependency appears once.
        if (sorted.contains(node)) {
            return;
        }

        // A node still on the current path means a cycle. Example: A needs B and B needs C gives
        // C, B, A.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);

        ArrayList dependencies = (ArrayList) ((h_2) edges).getOrDefault(node, null);
        if (dependencies != null) {
            final int cnt = dependencies.size();

            for (int i = 0; i < cnt; i++) {
                visit(dependencies.get(i), sorted, visiting);
            }
        }

        // Leaving the path here lets other branches reach this node without a false cycle.
        visiting.remove(node);

        sorted.add(node);
    }
}
