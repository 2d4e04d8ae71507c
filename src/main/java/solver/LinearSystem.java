package solver;

/** The system the rows belong to: numbers its variables into the pool. */
public class LinearSystem {
    public interface Row {
        SolverVariable pickPivot(boolean[] unrestrictedVars);
    }

    public final SolverPool pool;
    public boolean graphOptimized;
    private int variablesCount;

    public LinearSystem(SolverPool pool) {
        this.pool = pool;
    }

    public SolverVariable createErrorVariable(int strength) {
        SolverVariable variable = new SolverVariable(4);
        variable.id = ++variablesCount;
        ((SolverVariable[]) pool.variables)[variable.id] = variable;
        return variable;
    }
}
