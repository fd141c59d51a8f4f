/*
 * Callable with no state whose call always returns null.
 */
package app.util;

import java.util.concurrent.Callable;

public class CallbackTask implements Callable {
    public Object call() {
        return null;
    }
}
