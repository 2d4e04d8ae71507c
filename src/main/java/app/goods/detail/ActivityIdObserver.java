/*
 * Adapts a Kotlin Function1 to an androidx lifecycle Observer so that a LiveData value can be
 * handed to a lambda. The constructor fixes a numeric case id and the callback, and both stay the
 * same for the observer's whole life. LiveData calls onChanged with each value it emits while its
 * owner is active. onChanged passes that value unchanged to the callback, discards the callback's
 * return value and keeps no state between calls.
 */
package app.goods.detail;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ActivityIdObserver implements Observer {
    // Selects the originating call site; every case forwards the value to the callback.
    public final int $caseId;
    /**
     * Raw Function1, so invoke takes the value as a plain Object and nothing checks its type on
     * the way in; the lambda must accept whatever the observed LiveData emits.
     */
    public final Function1 callback;

    /**
     * Nothing here checks the id's range; out-of-range ids are still accepted and handled by the
     * default branch in onChanged.
     */
    public ActivityIdObserver(int caseId, Function1 callback) {
        this.$caseId = caseId;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object it) {
        // Ids 0 through 27 each have their own case, and any other id, negative ones included,
        // reaches default. Every branch makes the same single call, so id 5 and id 99 both end in
        // callback.invoke(it).
        switch ($caseId) {
            case 0: {
                this.callback.invoke(it);
                return;
            }
            case 1: {
                this.callback.invoke(it);
                return;
            }
            case 2: {
                this.callback.invoke(it);
                return;
            }
            case 3: {
                this.callback.invoke(it);
                return;
            }
            case 4: {
                this.callback.invoke(it);
                return;
            }
            case 5: {
                this.callback.invoke(it);
                return;
            }
            case 6: {
                this.callback.invoke(it);
                return;
            }
            case 7: {
                this.callback.invoke(it);
                return;
            }
            case 8: {
                this.callback.invoke(it);
                return;
            }
            case 9: {
                this.callback.invoke(it);
                return;
            }
            case 10: {
                this.callback.invoke(it);
                return;
            }
            case 11: {
                this.callback.invoke(it);
                return;
            }
            case 12: {
                this.callback.invoke(it);
                return;
            }
            case 13: {
                this.callback.invoke(it);
                return;
            }
            case 14: {
                this.callback.invoke(it);
                return;
            }
            case 15: {
                this.callback.invoke(it);
                return;
            }
            case 16: {
                this.callback.invoke(it);
                return;
            }
            case 17: {
                this.callback.invoke(it);
                return;
            }
            case 18: {
                this.callback.invoke(it);
                return;
            }
            case 19: {
                this.callback.invoke(it);
                return;
            }
            case 20: {
                this.callback.invoke(it);
                return;
            }
            case 21: {
                this.callback.invoke(it);
                return;
            }
            case 22: {
                this.callback.invoke(it);
                return;
            }
            case 23: {
                this.callback.invoke(it);
                return;
            }
            case 24: {
                this.callback.invoke(it);
                return;
            }
            case 25: {
                this.callback.invoke(it);
                return;
            }
            case 26: {
                this.callback.invoke(it);
                return;
            }
            case 27: {
                this.callback.invoke(it);
                return;
            }
            // Catches every id without an explicit case, so no id leaves an emitted value
            // undelivered.
            default: {
                this.callback.invoke(it);
                return;
            }
        }
    }
}
