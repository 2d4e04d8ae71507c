/*
 * Represents one equation as variable = constant + sum of coefficient times variable, with the
 * terms held in an ArrayLinkedVariables tied to a shared pool. Builder methods fill in the
 * constant and terms. pickPivotCandidate chooses a term, pivot rewrites the row to define that
 * term's variable, and updateFromRow and updateFromSystem substitute other rows or restricted
 * values, marking the row solved once no terms remain.
 */
package solver;

import java.util.ArrayList;

public class LinearRow implements LinearSystem.Row {
    /**
     * The variable this row defines, or null before any pivot.
     */
    public SolverVariable variable;
    public float constant;
    public final ArrayList<SolverVariable> variables;
    /**
     * Set when substitution leaves no terms; system.graphOptimized is raised at the same time.
     */
    public boolean solved;
    public RowVariables vars;

    public interface RowVariables {
        float remove(SolverVariable v, boolean removeFromRow);

        int size();

        void accumulate(SolverVariable v, float value, boolean removeFromRow);

        void clear();

        void add(SolverVariable v, float value);

        SolverVariable variableAt(int index);

        float valueFor(SolverVariable v);

        void negate();

        float valueAt(int index);

        boolean contains(SolverVariable v);

        float substituteRow(LinearRow row, boolean removeFromRow);

        void divideBy(float denominator);
    }

    /**
     * Leaves vars null; only the pool constructor creates term storage, so a row built this way
     * needs vars assigned before use.
     */
    public LinearRow() {
        this.variable = null;
        this.constant = 0.0f;
        this.variables = new ArrayList<>();
        this.solved = false;
    }

    public LinearRow(SolverPool pool) {
        this();
        this.vars = new ArrayLinkedVariables(this, pool);
    }

    @Override
    public SolverVariable pickPivot(boolean[] unrestrictedVars) {
        return pickPivotCandidate(unrestrictedVars, null);
    }

    /**
     * Adds two fresh error variables for the given direction, with coefficients +1 and -1.
     */
    public final void addError(LinearSystem system, int direction) {
        this.vars.add(system.createErrorVariable(direction), 1.0f);
        this.vars.add(system.createErrorVariable(direction), -1.0f);
    }

    /**
     * A negative strength is folded into the signs: the constant becomes the absolute strength and
     * every coefficient flips. Example: strength 5 gives constant 5 with -a + b + slack, strength
     * -5 gives constant 5 with a - b - slack, and strength 0 leaves the constant unchanged.
     */
    public final void addGreaterConstraint(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int strength) {
        boolean swap = false;
        if (strength != 0) {
            if (strength < 0) {
                strength = -strength;
                swap = true;
            }
            this.constant = (float) strength;
        }
        if (!swap) {
            this.vars.add(variableA, -1.0f);
            this.vars.add(variableB, 1.0f);
            this.vars.add(slack, 1.0f);
        } else {
            this.vars.add(variableA, 1.0f);
            this.vars.add(variableB, -1.0f);
            this.vars.add(slack, -1.0f);
        }
    }

    /**
     * Works like addGreaterConstraint, except that the slack enters with the opposite sign.
     */
    public final void addLesserConstraint(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int strength) {
        boolean swap = false;
        if (strength != 0) {
            if (strength < 0) {
                strength = -strength;
                swap = true;
            }
            this.constant = (float) strength;
        }
        if (!swap) {
            this.vars.add(variableA, -1.0f);
            this.vars.add(variableB, 1.0f);
            this.vars.add(slack, -1.0f);
        } else {
            this.vars.add(variableA, 1.0f);
            this.vars.add(variableB, -1.0f);
            this.vars.add(slack, 1.0f);
        }
    }

    /**
     * The row is empty only when it defines no variable, has a zero constant and has no terms.
     */
    public boolean isEmpty() {
        if (this.variable == null && this.constant == 0.0f) {
            return this.vars.size() == 0;
        }
        return false;
    }

    /**
     * Looks only at terms with a negative coefficient and skips variables flagged by id in
     * unrestrictedVars as well as the excluded one. Of the variables of type 3 or 4 that remain,
     * it returns the one with the most negative coefficient, or null if there is none. Example:
     * eligible coefficients -1 and -3 pick the -3 variable.
     */
    public final SolverVariable pickPivotCandidate(boolean[] unrestrictedVars, SolverVariable exclude) {
        SolverVariable result = null;
        float pivotValue = 0.0f;
        int size = this.vars.size();
        for (int i = 0; i < size; i++) {
            float amount = this.vars.valueAt(i);
            if (amount < 0.0f) {
                SolverVariable v = this.vars.variableAt(i);
                if ((unrestrictedVars == null || !unrestrictedVars[v.id]) && v != exclude) {
                    int type = v.type;
                    if ((type == 3 || type == 4) && amount < pivotValue) {
                        pivotValue = amount;
                        result = v;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Makes v the defined variable. A previously defined variable moves back into the terms at -1
     * with its definitionId reset, then v's coefficient is removed and the row is divided by its
     * negation. Example: 0 = 4 + 2x - 2v removes -2, divides by 2 and yields v = 2 + x.
     */
    public final void pivot(SolverVariable v) {
        if (this.variable != null) {
            this.vars.add(this.variable, -1.0f);
            this.variable.definitionId = -1;
            this.variable = null;
        }
        float amount = this.vars.remove(v, true) * -1.0f;
        this.variable = v;
        if (amount == 1.0f) {
            return;
        }
        this.constant /= amount;
        this.vars.divideBy(amount);
    }

    /**
     * For a restricted variable, adds computedValue times its coefficient to the constant and
     * drops the term. A null or unrestricted variable leaves the row unchanged.
     */
    public final void updateFromSystem(LinearSystem system, SolverVariable variable, boolean removePivot) {
        if (variable == null) {
            return;
        }
        if (variable.isRestricted) {
            float amount = this.vars.valueFor(variable);
            this.constant += variable.computedValue * amount;
            this.vars.remove(variable, removePivot);
            if (removePivot) {
                variable.removeRow(this);
            }
            if (this.vars.size() == 0) {
                this.solved = true;
                system.graphOptimized = true;
            }
        }
    }

    /**
     * Substitutes row into this one, and the coefficient returned by substituteRow scales row's
     * constant into ours. solved is set only when this row defines a variable and has no terms
     * left.
     */
    public void updateFromRow(LinearSystem system, LinearRow row, boolean removePivot) {
        float amount = this.vars.substituteRow(row, removePivot);
        this.constant += row.constant * amount;
        if (removePivot) {
            row.variable.removeRow(this);
        }
        if (this.variable != null && this.vars.size() == 0) {
            this.solved = true;
            system.graphOptimized = true;
        }
    }

    /**
     * Prints "variable = constant" followed by the signed terms, leaving out zero terms and
     * coefficients of 1, for example "x = 2.0 + y - 3.0 z". When there is nothing to show, the
     * output ends in "0.0".
     */
    @Override
    public String toString() {
        String toString = "" + (this.variable == null ? "0" : this.variable.toString()) + " = ";
        boolean addedVariable = false;
        if (this.constant != 0.0f) {
            toString = toString + this.constant;
            addedVariable = true;
        }
        int count = this.vars.size();
        for (int i = 0; i < count; i++) {
            SolverVariable v = this.vars.variableAt(i);
            if (v != null) {
                float amount = this.vars.valueAt(i);
                if (amount != 0.0f) {
                    String name = v.toString();
                    if (!addedVariable) {
                        if (amount < 0.0f) {
                            toString = toString + "- ";
                            amount *= -1.0f;
                        }
                    } else if (amount > 0.0f) {
                        toString = toString + " + ";
                    } else {
                        toString = toString + " - ";
                        amount *= -1.0f;
                    }
                    if (amount == 1.0f) {
                        toString = toString + name;
                    } else {
                        toString = toString + amount + " " + name;
                    }
                    addedVariable = true;
                }
            }
        }
        if (!addedVariable) {
            return toString + "0.0";
        }
        return toString;
    }
}
