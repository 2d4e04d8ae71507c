/*
 * Wraps a Kotlin Function1 as an androidx lifecycle Observer, so that values LiveData emits while
 * its owner is active reach a lambda. The case id and callback are fixed in the constructor.
 * onChanged passes each value unchanged to the callback and ignores what it returns.
 * LoadClipDetailTask builds one with id 2.
 */
package app.goods.detail;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SourceIdObserver implements Observer {
    // Selects the originating call site; every case forwards the value to the callback.
    public final int $caseId;
    public final Function1 callback;

    public SourceIdObserver(int caseId, Function1 callback) {
        this.$caseId = caseId;
        this.callback = callback;
    }

    /**
     * Ids 0 through 20 have explicit cases and any other id reaches default. Each branch only
     * invokes the callback, so id 2 and id 50 behave the same: callback.invoke(it).
     */
    @Override
    public final void onChanged(Object it) {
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
            // Any id outside 0 to 20, negative ones included, is still delivered here.
            default: {
                this.callback.invoke(it);
                return;
            }
        }
    }
}
