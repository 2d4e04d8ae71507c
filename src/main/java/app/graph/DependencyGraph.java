/*
 * Holds a dependency graph and orders its nodes by depth-first search so that each node comes
 * after the nodes it depends on. The constructor picks the container types from kind; visit reads
 * edges as a SimpleArrayMap from a node to an ArrayList of its dependencies, which is the layout
 * built when kind is not 1.
 */
package app.graph;

import androidx.collection.ArraySet;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph {
    public final Object nodes;
    public final Object edges;
    public final Cloneable sorted;
    public final Object visiting;

    public DependencyGraph(int kind) {
        if (kind != 1) {
            nodes = new Pools.SimplePool<>(10);
            edges = new SimpleArrayMap<>();
            sorted = new ArrayList<>();
            visiting = new HashSet<>();
            return;
        }
        nodes = new ArraySet<>();
        edges = new SparseArray<>();
        sorted = new LongSparseArray<>();
        visiting = new ArraySet<>();
    }

    // Depth-first visit that appends a node only after all of its dependencies.
    public final void visit(Object node, ArrayList sorted, HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }

        // A node still in visiting is on the current search path, so reaching it again means a
        // cycle: if A depends on B and B on A, visiting A reaches B, then A again, and throws.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);

        ArrayList dependencies = (ArrayList) ((SimpleArrayMap) edges).getOrDefault(node, null);
        if (dependencies != null) {
            final int cnt = dependencies.size();

            for (int i = 0; i < cnt; i++) {
                visit(dependencies.get(i), sorted, visiting);
            }
        }

        visiting.remove(node);

        sorted.add(node);
    }
}
